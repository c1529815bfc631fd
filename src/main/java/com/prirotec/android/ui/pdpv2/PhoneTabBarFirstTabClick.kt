/*
 * Click callback that sends tab index 0 to onTabClick; it does nothing when onTabClick is null.
 */
package com.prirotec.android.ui.pdpv2

internal class PhoneTabBarFirstTabClick(
    private val onTabClick: ((Int) -> Unit)?
) : Function0<Unit> {
    override fun invoke() { onTabClick?.invoke(0) }
}
