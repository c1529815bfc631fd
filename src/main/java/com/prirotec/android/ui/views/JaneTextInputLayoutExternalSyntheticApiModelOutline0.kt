/*
 * Declares an empty final class with no state or behavior.
 */
package com.prirotec.android.ui.views

public final class `JaneTextInputLayoutExternalSyntheticApiModelOutline0` {

}
