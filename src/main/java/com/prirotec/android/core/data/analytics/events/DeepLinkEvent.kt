/*
 * Deep-link analytics event that keeps a null link url as a null map value, alongside the provider
 * and voice flag.
 */
package com.prirotec.android.core.data.analytics.events

class DeepLinkEvent(linkUrl: String?, provider: String, fromVoice: Boolean = false) :
    BaseEvent {
    override val name = "Deep Link Opened"
    override val optionMap = mapOf(
        "deep_link_url" to linkUrl,
        "deep_link_provider" to provider,
        "from_voice" to fromVoice
    )
}
