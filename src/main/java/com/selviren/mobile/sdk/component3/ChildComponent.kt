package com.selviren.mobile.sdk.component3

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.lifecycle.LifecycleStep
import com.selviren.mobile.sdk.util.ComponentDelegate

/**
 * Component that is a child of another [SdkComponent].
 * It uses the default implementation of all the properties inherited from the [SdkComponent] interface.
 * @param parent The parent of this component that this component can refer to access common instances.
 *
 */
internal class ChildComponent(parent: SdkComponent?) : SdkComponent {

    /**
     * The parent of this component.
     */
    override var parentComponent: SdkComponent? by ComponentDelegate(parent)

    // State of every lifecycle step, each one starting as idle.
    val stepStates =
        mutableMapOf<LifecycleStep, ActionState>().apply {
            // Seeding every step up front means a lookup for any LifecycleStep finds a state and
            // never null, and steps added to the enum later start out idle too.
            LifecycleStep.values().forEach { step ->
                this[step] = ActionState.IDLE
            }
        }

}
