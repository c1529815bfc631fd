package com.dranebex.ui.ui.chat

import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusResult

/**
 *  The branding is hidden while the scroll button is displayed; otherwise it is
 *  displayed unless the showBrandingIdentifier property is false.
 */
internal object BrandingVisibility : (KusResult<KusChatSetting>, ScrollButtonState) -> Boolean {
    override fun invoke(
        kusChatSettings: KusResult<KusChatSetting>,
        showScrollButtonState: ScrollButtonState
    ) = if (showScrollButtonState.shouldShowButton) {
        false
    } else {
        // Shows branding when settings are not loaded or the flag is absent.
        kusChatSettings.dataOrNull?.showBrandingIdentifier ?: true
    }
}
