package com.selviren.mobile.sdk.core.io.configuration.model

/**
 * Names under which the config lists the URLs of each asset and of the analytics endpoint.
 */
internal object ConfigConstants {
    /**
     * Matched exactly, case-sensitively, against [NamedUrls.name] by findUrls; renaming one breaks
     * its lookup.
     */
    object UrlNames {
        object Assets {
            const val KpWrapper = "kpWrapper"
            const val InitScript = "initScript"
            const val MessageBridge = "messageBridge"
        }

        object Analytics {
            const val EvtV1 = "evtV1"
        }
    }
}
