package com.selviren.mobile.sdk.api

/**
 * Set of hosts a component loads its resources from. [configUrl] is where the runtime config is
 * fetched; the config then names the URLs of every other asset for the [alternative].
 */
enum class KlarnaResourceEndpoint(val alternative: Alternative, val configUrl: String) {
    /**
     * Each entry pairs one alternative with its own config file. The alternative picks the config
     * section and the wrapper parameter.
     */
    ALTERNATIVE_1(Alternative.ALTERNATIVE_1, "https://x.klarnacdn.net/mobile-sdk/config/v2/config.json"),
    ALTERNATIVE_2(Alternative.ALTERNATIVE_2, "https://x.klarnacdn.net/mobile-sdk/config/v2/alt2/config.json");

    /**
     * [configName] is the alternative's name in the config, [wrapperName] the one the wrapper page
     * takes as its endpoint parameter.
     */
    enum class Alternative(val configName: String, val wrapperName: String) {
        /**
         * The two name forms differ: config names have no underscore, wrapper names do.
         */
        ALTERNATIVE_1("alternative1", "alternative_1"),
        ALTERNATIVE_2("alternative2", "alternative_2")
    }
}
