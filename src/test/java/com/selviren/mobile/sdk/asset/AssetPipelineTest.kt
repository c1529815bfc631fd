/*
 * Checks how the controller gets its config and page assets and keeps them in filesDir. With the
 * test hosts running, the config is fetched first, then the page and scripts it names, and the
 * served copies are written to storage. With the hosts not started, a file already in storage is
 * used, and anything missing falls back to the bundled copy.
 */
package com.selviren.mobile.sdk.asset

import org.robolectric.RuntimeEnvironment
import com.selviren.mobile.sdk.PaymentsTestSupport
import com.selviren.mobile.sdk.PaymentsTestSupport.Companion.waitUntil
import com.selviren.mobile.sdk.core.io.configuration.model.ConfigFile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AssetPipelineTest {

    private val filesDir = RuntimeEnvironment.getApplication().filesDir

    /**
     * Nullable so that each test can build its support with its own options. tearDown closes
     * whichever one was made.
     */
    private var support: PaymentsTestSupport? = null

    @After
    fun tearDown() {
        support?.close()
    }

    /**
     * A missing file reads as the empty string, so the contains checks below stay false until the
     * file is written.
     */
    private fun stored(name: String) = File(filesDir, name).takeIf { it.exists() }?.readText() ?: ""

    @Test
    fun configThenAssetsItNamesAreFetchedAndStored() {
        val support = PaymentsTestSupport().also { support = it }
        val controller = support.view.paymentSDKController!!

        // Served copies are told apart by a marker: the scripts carry the text "served copy", and
        // the page carries a data-copy attribute.
        waitUntil { listOf("kp_index.html", "WrapperInitScript.js", "MessageBridge.js").all { stored(it).contains("served copy") || stored(it).contains("data-copy=\"served\"") } }
        waitUntil { stored("config-v2.json").contains("served-2") }

        val paths = support.hosts.fetched
        // The config path must be the first one fetched, before any asset path.
        assertEquals("/mobile-sdk/config/v2/config.json", paths.first())
        assertTrue(paths.containsAll(listOf("/mobile-sdk/payments-wrapper/v2/index.html",
            "/mobile-sdk/wrapper-init-script/v1/WrapperInitScript.js", "/mobile-sdk/message-bridge/v1/MessageBridge.js")))
        // The controller's current config must be the served one, not the bundled one.
        assertEquals("served-2", (controller.configManager.getCurrentAsset()?.data as ConfigFile).meta?.version)
        waitUntil { stored("kp_index.preconditions").contains("Last-Modified") && !stored("kp_index.preconditions").contains("2024") }
    }

    @Test
    fun unreachableHostsLeaveTheStoredOrBundledCopies() {
        // The script is written before the support starts, so the controller finds it in storage
        // when it starts.
        File(filesDir, "WrapperInitScript.js").writeText("// stored copy")
        val support = PaymentsTestSupport(startHosts = false).also { support = it }
        val assets = support.view.paymentSDKController!!.assetsController

        // The stored file wins for the script. The page and the config have no stored copy, so
        // they come from the bundle.
        assertEquals("// stored copy", assets.appBridgeController.getCurrentAsset()?.data)
        assertTrue(assets.viewController.getCurrentAsset()?.data!!.contains("data-copy=\"bundled\""))
        assertEquals("bundled-1", (support.view.paymentSDKController!!.configManager.getCurrentAsset()?.data as ConfigFile).meta?.version)
        // The bundled page is written to storage, where the web view loads it from
        waitUntil { stored("kp_index.html").contains("data-copy=\"bundled\"") }
    }
}
