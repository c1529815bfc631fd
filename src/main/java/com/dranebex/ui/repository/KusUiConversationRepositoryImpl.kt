/*
 * Keeps an observable, paged list of conversations that is filled from the chat provider and
 * updated one conversation at a time. fetchConversations loads pages of up to
 * CONVERSATION_FETCH_LIMIT and merges them into the LiveData, using pageToFetch and
 * morePagesToFetch as its paging state; clear and refreshing reset that state. The single-field
 * updates load the conversation from the provider, change it in place, then pass it to
 * addOrReplace, which may drop it when the noHistory setting applies. All suspend work runs on
 * defaultDispatcher.
 */
package com.dranebex.ui.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusChatMessage
import com.dranebex.core.models.chat.KusConversation
import com.dranebex.core.models.chat.KusConversationPreview
import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusUploadAttachment
import com.dranebex.core.models.chat.KusUser
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.ui.utils.extensions.addOrReplace
import com.dranebex.ui.utils.extensions.addToStart
import com.dranebex.ui.utils.extensions.remove
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The LiveData can be passed in, and observeConversations returns this same instance, so callers
 * observe exactly what this class posts.
 */
internal class KusUiConversationRepositoryImpl(
    private val chatProvider: KusChatProvider,
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.Default,
    private val _conversationList: MutableLiveData<KusResult<List<KusConversation>>> = MutableLiveData(),
) : KusUiConversationRepository {

    // Paging state for fetchConversations
    private var pageToFetch: Int = 1
    /**
     * Becomes false once a page comes back shorter than the limit; after that fetchConversations
     * does nothing until a refresh or clear resets it.
     */
    private var morePagesToFetch: Boolean = true

    /**
     * Fetches a single conversation from the chat provider
     */
    private suspend fun getConversation(conversationId: String): KusResult<KusConversation> {
        return chatProvider.getConversation(conversationId)
    }

    /**
     * The users are copied into a set before the agent is added, so an agent who is already
     * present is not listed twice. The provider's result is returned either way; on failure the
     * list is left untouched.
     */
    override suspend fun addAgent(
        conversationId: String,
        agent: KusUser,
    ): KusResult<KusConversation> {
        return withContext(defaultDispatcher) {
            val conversationResult = getConversation(conversationId)
            if (conversationResult is KusResult.Success) {
                conversationResult.data.apply {
                    users = users.orEmpty().toMutableSet().apply {
                        add(agent)
                    }
                }
                addOrReplace(conversationResult.data)
            }

            conversationResult
        }
    }

    override suspend fun addOrReplace(conversation: KusConversation) {
        withContext(defaultDispatcher) {

            // with noHistory enabled, closed conversations without unread messages are removed from the list
            val isNoHistory = chatProvider.getChatSettings().dataOrNull?.noHistory ?: false
            // With noHistory on, a closed conversation with 0 unread is removed, while one with 1
            // unread stays and is replaced in place.
            if (isNoHistory && conversation.isConversationClosed && conversation.unreadMessageCount == 0 ) {
                _conversationList.remove(conversation)
            }
            else {

            _conversationList.addOrReplace(conversation)
            }
        }
    }

    override fun clear() {
        pageToFetch = 1
        morePagesToFetch = true
        // An empty Success is posted, not Loading. postValue is asynchronous, so a value read
        // straight after this may still be the old list.
        _conversationList.postValue(KusResult.Success(emptyList()))
    }

    override suspend fun createConversation(
        title: String,
        messages: List<String>,
        attachments: List<KusUploadAttachment>,
        messageAction: KusMessageAction?,
        lastDeflectionData: KusKbLastDeflectionData?,
        attributes: Map<String, Any?>?,
        initialMessages: List<String>,
    ): KusResult<Pair<KusConversation, List<KusChatMessage>>> {
        return withContext(defaultDispatcher) {
            val result = chatProvider.createConversation(
                title,
                messages,
                attachments,
                messageAction,
                lastDeflectionData,
                attributes,
                initialMessages,
            )

            if (result is KusResult.Success) {
                val (conversation, _) = result.data
                // New conversations go to the front directly, without the noHistory check in
                // addOrReplace.
                _conversationList.addToStart(conversation)
            }

            result
        }
    }

    override suspend fun fetchConversations(isRefreshing: Boolean) {
        withContext(defaultDispatcher) {
            val initialPageToFetch = 1
            if (isRefreshing) {
                pageToFetch = initialPageToFetch
                morePagesToFetch = true
                _conversationList.postValue(KusResult.Loading)
            }
            if (!morePagesToFetch) {
                // if there are no more pages to fetch, then no-op
                return@withContext
            }

            // add the existing conversation to be added to the new list
            val conversations = if (isRefreshing) {
                mutableListOf()
            } else {
                // When appending, the next page builds on the list currently held. A value posted
                // but not yet delivered is not seen here.
                _conversationList.value?.dataOrNull.orEmpty().toMutableList()
            }
            try {
                val result = chatProvider.fetchConversations(pageToFetch, CONVERSATION_FETCH_LIMIT)
                // Loading is posted after the provider call returns and before the merged result.
                _conversationList.postValue(KusResult.Loading)
                when (result) {
                    is KusResult.Success -> {
                        val fetchedConversations = result.dataOrNull ?: return@withContext
                        conversations.addAll(fetchedConversations)
                        // distinctBy keeps the first occurrence, so an entry already in the list
                        // wins over a later copy with the same id.
                        val newSet = conversations.distinctBy { it.id }
                        _conversationList.postValue(KusResult.Success(newSet))
                        // For example, page 1 returns 100 items, so the next page is 2 and more
                        // remain; page 2 returns 40, so the next page is 3 and paging stops.
                        pageToFetch++
                        if (fetchedConversations.size < CONVERSATION_FETCH_LIMIT) {
                            morePagesToFetch = false
                        }
                    }
                    else -> _conversationList.postValue(result)
                }
            } catch (ex: Exception) {
                // The paging state is not advanced, so the next non-refresh call asks for the same
                // page again.
                _conversationList.postValue(KusResult.Error(ex))
            }
        }
    }

    override fun observeConversations(): LiveData<KusResult<List<KusConversation>>> {
        return _conversationList
    }

    override suspend fun onConversationMerged(
        source: KusConversation,
        target: KusConversation,
    ) {
        withContext(defaultDispatcher) {
            // source and target are not used; the whole list is reloaded from page 1.
            fetchConversations(true)
        }
    }

    /**
     * Same pattern as addAgent: the conversation is reloaded from the provider, one field is set,
     * and the result goes through addOrReplace. Provider errors are ignored.
     */
    override suspend fun updateLastMessageAt(conversationId: String, lastMessageAt: Long) {
        withContext(defaultDispatcher) {
            val conversationResult = getConversation(conversationId)
            if (conversationResult is KusResult.Success) {
                conversationResult.data.apply {
                    this.lastMessageAt = lastMessageAt
                }
                addOrReplace(conversationResult.data)
            }
        }
    }

    override suspend fun updatePreview(conversationId: String, preview: KusConversationPreview?) {
        withContext(defaultDispatcher) {
            val conversationResult = getConversation(conversationId)
            if (conversationResult is KusResult.Success) {
                conversationResult.data.apply {
                    this.preview = preview
                }
                addOrReplace(conversationResult.data)
            }
        }
    }

    /**
     * Setting the count to 0 on a closed conversation can remove it from the list when noHistory
     * is on.
     */
    override suspend fun updateUnreadCount(conversationId: String, unreadCount: Int) {
        withContext(defaultDispatcher) {
            val conversationResult = getConversation(conversationId)
            if (conversationResult is KusResult.Success) {
                conversationResult.data.apply {
                    this.unreadMessageCount = unreadCount
                }
                addOrReplace(conversationResult.data)
            }
        }
    }

    companion object {
        /**
         * This is both the page size sent to the provider and the threshold for detecting the last
         * page.
         */
        private const val CONVERSATION_FETCH_LIMIT = 100

    }
}
