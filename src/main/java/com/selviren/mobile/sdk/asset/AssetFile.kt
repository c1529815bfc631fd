/*
 * Each singleton names a fixed asset, with a file name and the name under which its copy is
 * persisted; AssetCache uses persistedFileName in its error messages. The two names are the same
 * for the scripts and init preconditions, while the config and index entries persist under
 * different names.
 */
package com.selviren.mobile.sdk.asset

internal sealed class AssetFile(
    val fileName: String,
    val persistedFileName: String,
) {
    object ConfigJson : AssetFile("config.json", "config-v2.json")
    object ConfigPreconditions : AssetFile("config.preconditions", "config-v2.preconditions")

    object WrapperInitScript : AssetFile("WrapperInitScript.js", "WrapperInitScript.js")

    object InitPreconditions : AssetFile("init.preconditions", "init.preconditions")

    object IndexHtml :
        AssetFile(
            fileName = "index.html",
            persistedFileName = "kp_index.html"
        )

    object IndexPreconditions :
        AssetFile(
            fileName = "index.preconditions",
            persistedFileName = "kp_index.preconditions"
        )

    object MessageBridgeScript : AssetFile("MessageBridge.js", "MessageBridge.js")

    object MessageBridgePreconditions : AssetFile("MessageBridge.preconditions", "MessageBridge.preconditions")
}
