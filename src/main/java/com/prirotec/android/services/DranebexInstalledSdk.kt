package com.prirotec.android.services

import android.app.Application
import android.content.Context

import com.dranebex.core.DranebexCoreOptions
import com.dranebex.core.models.KusPreferredView
import com.dranebex.core.models.KusResult
import com.dranebex.ui.Dranebex
import com.dranebex.ui.DranebexOptions
import com.prirotec.android.R
import com.prirotec.android.core.services.DranebexSdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import timber.log.Timber

/**
 * The support chat and FAQ of the profile screen, served by the Dranebex chat screens. The chat
 * part is initialized when this is created, with the org's key and chat host of dranebex_config.xml;
 * the signed-in user's email identifies the customer.
 */
internal class DranebexInstalledSdk(
    private val app: Application,
    private val coroutineScope: CoroutineScope,
) : DranebexSdk {

    /**
     * Runs once, at construction. Only a Success result enables the calls below.
     */
    private val initialized: Boolean = try {
        Dranebex.init(
            app, app.getString(R.string.dranebex_api_key),
            DranebexOptions.Builder().setDranebexCoreOptions(
                DranebexCoreOptions.Builder().setHostDomain(app.getString(R.string.dranebex_host_domain)).build()
            ).build(),
        ) is KusResult.Success
    } catch (e: Throwable) {
        // A missing or invalid key leaves the chat unavailable but must not stop the app.
        Timber.e(e, "Dranebex init")
        // Left false, so openChat, openKnowledgeBase and setEmail all do nothing from then on.
        false
    }

    override fun openChat(context: Context) {
        if (initialized) Dranebex.getInstance().open(KusPreferredView.CHAT_HISTORY)
    }

    override fun openKnowledgeBase(context: Context) {
        if (initialized) Dranebex.getInstance().open(KusPreferredView.KNOWLEDGE_BASE_HOME)
    }

    /**
     * A blank email (no signed-in user) leaves the chat customer as it is.
     */
    override fun setEmail(email: String) {
        if (!initialized || email.isBlank()) return
        // describeCustomer runs in the given scope; a failure is only logged.
        coroutineScope.launch {
            val result = Dranebex.getInstance().describeCustomer(email)
            if (result is KusResult.Error) Timber.e(result.exception, "Dranebex describeCustomer")
        }
    }
}
