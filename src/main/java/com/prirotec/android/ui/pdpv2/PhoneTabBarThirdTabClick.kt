/*
 * Click callback that sends tab index 2 to onTabClick; it does nothing when onTabClick is null.
 */
package com.prirotec.android.ui.pdpv2

internal class PhoneTabBarThirdTabClick(
    private val onTabClick: ((Int) -> Unit)?
) : Function0<Unit> {
    override fun invoke() { onTabClick?.invoke(2) }
}
