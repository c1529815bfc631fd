/*
 * A launch activity variant that does not keep the splash screen visible.
 */
package com.prirotec.android.core.activities

class DeepLinkActivity : LaunchActivity() {

    override val keepSplashScreenVisible = false

}
