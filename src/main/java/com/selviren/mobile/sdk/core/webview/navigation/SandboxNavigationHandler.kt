/*
 * A WebChromeClient that adds nothing to PermissionWebChromeClient and only passes its component
 * on.
 */
package com.selviren.mobile.sdk.core.webview.navigation

import com.selviren.mobile.sdk.component2.SdkComponent
import com.selviren.mobile.sdk.core.webview.n.PermissionWebChromeClient

internal class SandboxNavigationHandler(sdkComponent: SdkComponent?) : PermissionWebChromeClient(sdkComponent)
