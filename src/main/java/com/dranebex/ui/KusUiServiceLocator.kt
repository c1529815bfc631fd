/*
 * Lazily builds and caches one instance each of the UI repositories, the chat listener and the
 * network monitor, and hands them out through provide functions. Each provide function reads its
 * volatile field first and, only if it is null, checks again inside synchronized(this) before
 * creating. Creators get their dependencies through other provide functions, so the first chat
 * listener request also creates the conversation and message repositories. The chat provider is
 * read from DranebexCore.instance whenever a repository or listener is first built.
 */
package com.dranebex.ui

import android.content.Context
import com.dranebex.core.DranebexCore
import com.dranebex.core.listeners.KusChatListener
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.providers.KusKbProvider
import com.dranebex.ui.listeners.KusChatListenerImpl
import com.dranebex.ui.repository.KusUiChatMessageRepository
import com.dranebex.ui.repository.KusUiChatMessageRepositoryImpl
import com.dranebex.ui.repository.KusUiConversationRepository
import com.dranebex.ui.repository.KusUiConversationRepositoryImpl
import com.dranebex.ui.repository.KusUiKbRepository
import com.dranebex.ui.repository.KusUiKbRepositoryImpl
import com.dranebex.ui.utils.KusNetworkMonitor
import com.dranebex.ui.utils.KusNetworkMonitorImpl

internal object KusUiServiceLocator {

    /**
     * Volatile lets a thread that reads outside the lock see an instance stored inside it, so
     * later calls skip synchronized entirely.
     */
    @Volatile
    private var conversationRepository: KusUiConversationRepository? = null

    @Volatile
    private var chatMessageRepository: KusUiChatMessageRepository? = null

    @Volatile
    private var kbRepository: KusUiKbRepository? = null

    @Volatile
    private var chatListener: KusChatListener? = null

    @Volatile
    private var networkMonitor: KusNetworkMonitor? = null

    private fun createConversationRepository(): KusUiConversationRepository {
        // Create functions are only called inside synchronized(this) from a provide function; they
        // store the instance before returning it.
        val newRepo = KusUiConversationRepositoryImpl(chatProvider())
        conversationRepository = newRepo
        return newRepo
    }

    private fun createChatMessageRepository(): KusUiChatMessageRepository {
        // This calls provideConversationRepository while already holding the lock; JVM monitors
        // are reentrant, so it does not block, and both repositories share one conversation
        // repository.
        val newRepo = KusUiChatMessageRepositoryImpl(
            chatProvider(),
            provideConversationRepository()
        )
        chatMessageRepository = newRepo
        return newRepo
    }

    private fun createKbRepository(): KusUiKbRepository {
        val newRepo = KusUiKbRepositoryImpl()
        kbRepository = newRepo
        return newRepo
    }

    private fun createChatListener(context: Context): KusChatListener {
        // Building the listener may build both repositories as well, all under the one held lock.
        val newRepo = KusChatListenerImpl(
            provideConversationRepository(),
            provideChatMessageRepository(),
            chatProvider(),
            context
        )
        chatListener = newRepo
        return newRepo
    }

    private fun createNetworkLiveData(context: Context): KusNetworkMonitor {
        val newRepo = KusNetworkMonitorImpl(context)
        networkMonitor = newRepo
        return newRepo
    }

    internal fun provideKbRepository(): KusUiKbRepository =
        kbRepository ?: synchronized(this) {
            kbRepository ?: createKbRepository()
        }

    internal fun provideConversationRepository(): KusUiConversationRepository =
        conversationRepository ?: synchronized(this) {
            conversationRepository ?: createConversationRepository()
        }

    internal fun provideChatMessageRepository(): KusUiChatMessageRepository =
        chatMessageRepository ?: synchronized(this) {
            chatMessageRepository ?: createChatMessageRepository()
        }

    internal fun provideChatListener(context: Context): KusChatListener =
        chatListener ?: synchronized(this) {
            // The context is used only on the first call; later calls return the cached listener
            // and ignore the context they pass.
            chatListener ?: createChatListener(context)
        }

    /**
     * Not cached here; each call reads DranebexCore.instance again.
     */
    internal fun chatProvider(): KusChatProvider = DranebexCore.instance.kusChatProvider()

    internal fun kbProvider(): KusKbProvider = DranebexCore.instance.kusKbProvider()

    internal fun provideNetworkLiveData(application: Context): KusNetworkMonitor =
        networkMonitor ?: synchronized(this) {
            // As with the listener, only the first caller's context reaches the monitor; later
            // contexts are ignored.
            networkMonitor ?: createNetworkLiveData(application)
        }
}
