/*
 * Current screen names, plus the observable that is passed to screen condition toggles.
 */
package com.talsano.surveys.targeting

import com.talsano.surveys.helpers.BehaviourObservable

class CurrentScreensStore {

    val screensObservable: BehaviourObservable<Set<String>> = BehaviourObservable()
    var currentScreens: Set<String> = emptySet()
}
