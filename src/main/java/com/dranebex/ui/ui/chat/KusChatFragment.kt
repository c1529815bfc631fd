/*
 * Shows one chat conversation: it builds a view model from optional navigation arguments and
 * service-locator dependencies, inflates the view binding, and wires the app bar, the input view
 * and a recycler adapter. Each row type has an item view whose listener object forwards taps
 * either to the view model or to a navigation action. The observers in setupObservers rebuild one
 * flat item list from every chatUiData emission and toggle buttons, banners and input state from
 * the other LiveData. The view model and binding are created in onCreateView, and onViewCreated
 * then runs setupAppbar, initView, setupRecyclerView, setupObservers and setupMllObserver.
 * setupObservers reads the adapter field, so setupRecyclerView must come before it.
 */
package com.dranebex.ui.ui.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.view.setPadding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dranebex.core.models.KusChatAvailability
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusKObjectAction
import com.dranebex.core.models.chat.KusMLLChild
import com.dranebex.core.models.chat.KusMessageAction
import com.dranebex.core.models.chat.KusMllSelection
import com.dranebex.core.models.chat.KusTypingStatus
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.Dranebex
import com.dranebex.ui.KusUiServiceLocator
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.databinding.KusFragmentChatBinding
import com.dranebex.ui.model.AnswerFeedbackClickListener
import com.dranebex.ui.model.ChatMessageItemListener
import com.dranebex.ui.model.KusEventObserver
import com.dranebex.ui.model.KusQuickReply
import com.dranebex.ui.model.KusUIAnswerFeedbackTemplate
import com.dranebex.ui.model.KusUIChatDeletedEvent
import com.dranebex.ui.model.KusUIChatEndedEvent
import com.dranebex.ui.model.KusUIChatMergedEvent
import com.dranebex.ui.model.KusUIChatMessage
import com.dranebex.ui.model.KusUIChatMessageError
import com.dranebex.ui.model.KusUIChatSatisfaction
import com.dranebex.ui.model.QuickReplyClickListener
import com.dranebex.ui.model.SatisfactionRatingItemListener
import com.dranebex.ui.ui.chat.itemview.KbDeflectClickListener
import com.dranebex.ui.ui.chat.itemview.KusAnswerFeedbackItemView
import com.dranebex.ui.ui.chat.itemview.KusChatDeletedItemView
import com.dranebex.ui.ui.chat.itemview.KusChatEndedItemView
import com.dranebex.ui.ui.chat.itemview.KusChatEventItemView
import com.dranebex.ui.ui.chat.itemview.KusChatMergedItemView
import com.dranebex.ui.ui.chat.itemview.KusChatSatisfactionItemView
import com.dranebex.ui.ui.chat.itemview.KusKbDeflectItemView
import com.dranebex.ui.ui.chat.itemview.KusOpenMergedConversationClickListener
import com.dranebex.ui.ui.chat.itemview.KusOpenNewConversationClickListener
import com.dranebex.ui.ui.chat.itemview.KusOtherChatMessageItemView
import com.dranebex.ui.ui.chat.itemview.KusQuickReplyItemView
import com.dranebex.ui.ui.chat.itemview.KusSelfChatMessageItemView
import com.dranebex.ui.ui.chat.itemview.KusTypingIndicatorItemView
import com.dranebex.ui.ui.customviews.KusBlankItem
import com.dranebex.ui.ui.customviews.KusBlankItemView
import com.dranebex.ui.utils.extensions.hideKeyboard
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.show
import com.dranebex.ui.utils.extensions.showRetrySnackBar
import com.dranebex.ui.utils.extensions.showSnackbar
import com.dranebex.ui.utils.extensions.showToast

internal class KusChatFragment : Fragment() {

    /**
     * Backing field for the view binding: set in onCreateView and nulled in onDestroyView, so
     * views are not held past the view's lifetime.
     */
    private var _binding: KusFragmentChatBinding? = null

    /**
     * Non-null accessor that throws if used before onCreateView or after onDestroyView, so
     * listeners and observers may only touch it while the view exists.
     */
    private val binding get() = _binding!!

    /**
     * Stays null when the fragment is created without navigation arguments, as in
     * openConversation; every reader uses safe calls.
     */
    private var safeArgs: KusChatFragmentArgs? = null

    /**
     * Assigned in onCreateView; onDestroy checks isInitialized because onCreateView may never have
     * run.
     */
    internal lateinit var viewModel: KusChatViewModel

    private var viewModelFactory: KusChatViewModelFactory? = null

    /**
     * Assigned in setupRecyclerView; it is read by setupObservers and the scroll button handler.
     */
    private lateinit var adapter: KusAdapter

    /**
     * Shared by both the self and the other message item views, so one object handles taps on
     * every chat bubble.
     */
    private val chatMessageItemClickListener = object : ChatMessageItemListener {
        override fun onRetryClicked(tempChatMessage: KusUIChatMessage.SelfChatMessage) {
            viewModel.retryMessage(tempChatMessage)
        }

        override fun onTextLongClicked(text: String?) {
            // Copies the long-pressed text to the system clipboard, using the text as both the
            // clip label and its content, and confirms with a snackbar.
            val clipboard = ContextCompat.getSystemService(
                binding.root.context,
                ClipboardManager::class.java
            ) as ClipboardManager
            val clip = ClipData.newPlainText(text, text)
            clipboard.setPrimaryClip(clip)
            binding.root.showSnackbar(getString(R.string.kus_text_copied))
        }

        override fun onImageClicked(imageUrl: String?) {
            // Navigates only when the conversation LiveData holds loaded data; a null image URL is
            // passed as an empty string, and navigation failures are logged instead of thrown.
            viewModel.conversation.value?.dataOrNull?.let { conversation ->
                try {
                    val action =
                        KusChatFragmentDirections.actionShowLargeImageviewer(conversation.id, imageUrl.orEmpty())
                    findNavController().navigate(action)
                } catch (e: Exception) {
                    KusLog.kusLogInfo("Error while navigating to large image viewer", e)
                }
            }
        }

        // Needs both an attachment and a non-null link. It opens the link as a document with its
        // content type through a chooser in a new task, with read permission granted.
        override fun onAttachmentClicked(chatMessage: KusUIChatMessage) {
            chatMessage.attachment?.let { attachment ->
                attachment.link?.let { att ->
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                        setDataAndType(Uri.parse(attachment.link), attachment.contentType)
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }

                    var chooser = Intent.createChooser(intent, getString(R.string.kus_open_with)).apply {
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    }

                    val packageManager = requireContext().packageManager
                    // Resolves the unwrapped document intent, not the chooser. Example: an https
                    // link with no matching document handler switches to a plain ACTION_VIEW; a
                    // non-https link with no handler keeps the chooser.
                    val list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (list.isEmpty() && att.startsWith("https")) {
                        chooser = Intent(Intent.ACTION_VIEW, Uri.parse(attachment.link))
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    }

                    startActivity(chooser)
                }
            }
        }
    }

    /**
     * Rating taps are submitted to the view model; the change-feedback action reopens the
     * follow-up sheet with the given lock flag.
     */
    private val satisfactionRatingItemListener = object : SatisfactionRatingItemListener {
        override fun onRatingClicked(rating: Int, satisfaction: KusUIChatSatisfaction) {
            viewModel.submitSatisfactionRating(rating, satisfaction)
        }

        override fun changeFeedbackClicked(satisfaction: KusUIChatSatisfaction, isLocked: Boolean) {
            openSatisfactionFeedback(satisfaction, isLocked)
        }
    }

    private val answerFeedbackClickListener = object : AnswerFeedbackClickListener {
        // Only the chosen action is forwarded; the template data is not passed on.
        override fun answerFeedbackSelected(action: KusMessageAction, data: KusUIAnswerFeedbackTemplate) {
            viewModel.answerFeedbackClicked(action)
        }
    }

    /**
     * Routes the four kinds of chip taps: plain quick replies, knowledge-base follow-ups together
     * with their articles, object actions, and multi-level list options.
     */
    private val quickReplyClickListener = object : QuickReplyClickListener {
        override fun chipSelected(action: KusMessageAction) {
            viewModel.sendQuickReply(action)
        }

        override fun kbChipSelected(action: KusMessageAction, data: KusQuickReply) {
            viewModel.kbDeflectFollowupClicked(action, data.articles)
        }

        override fun kObjectActionSelected(action: KusKObjectAction) {
            viewModel.kObjectSelected(action)
        }

        // A leaf option (children null or empty) is selected at once from its id and display name.
        // Otherwise a bottom sheet shows the children, and its pick comes back through the
        // "mllSelection" saved-state key read in setupMllObserver.
        override fun mllChipSelected(action: KusMLLChild, data: KusQuickReply) {
            if (action.children.isNullOrEmpty()) {
                viewModel.mllOptionSelected(KusMllSelection(action.id, action.displayName))
            } else {
                val gotoChildMll = KusChatFragmentDirections
                    .showMLLBottomSheet(action)
                findNavController().navigate(gotoChildMll)
            }
        }
    }

    private val kbDeflectClickListener = object : KbDeflectClickListener {
        override fun kbDeflectArticleClicked(data: KusKbArticle) {
            // The visit is recorded even when the article has no id; navigation to the article
            // screen happens only when articleId is non-null.
            viewModel.visitKbArticle(data)
            val id = data.articleId
            if (id != null) {
                val gotoKbArticle = KusChatFragmentDirections.showKbDeflectArticle(id, data.knowledgeBaseId)
                findNavController().navigate(gotoKbArticle)
            }
        }
    }

    private val openMergedConversationClickListener = object : KusOpenMergedConversationClickListener {
        override fun openMergedConversation(conversationId: String) {
            // Opening is delegated to the SDK singleton; only an error result is handled here, by
            // logging it.
            Dranebex.instance.openConversationWithId(conversationId) { result ->
                if (result is KusResult.Error) {
                    KusLog.kusLogError("Could not open merged conversation", result.exception)
                }
            }
        }
    }

    private val openNewConversationClickListener = object : KusOpenNewConversationClickListener {
        override fun openNewConversation() {
            openConversation()
        }
    }

    /**
     * Replaces the contents of nav_host_fragment_container with a new chat fragment that has no
     * arguments, so its navArgs lookup fails, safeArgs stays null and the factory gets a null
     * conversation id. Transaction failures are logged.
     */
    private fun openConversation() {
        try {
            val fragment = KusChatFragment()
            parentFragmentManager.beginTransaction()
                .replace(R.id.nav_host_fragment_container, fragment)
                .commit()
        } catch (e: Exception) {
            KusLog.kusLogInfo("Error while navigating to new conversation", e)
        }
    }

    private fun setupAppbar() {
        binding.kusChatAppBarLayout.background = null
        val chatAppBar = binding.chatAppBar
        // With history navigation hidden, back finishes the whole activity; the callback is tied
        // to viewLifecycleOwner, so it goes away with the view. Otherwise the toolbar follows the
        // nav controller.
        if (viewModel.hideHistoryNavigation) {
            requireActivity().onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        requireActivity().finish()
                    }
                }
            )
        } else {
            val navController = findNavController()
            // Only the graph's start destination is top-level, so the toolbar shows an up arrow on
            // every other destination.
            val destinationSet = setOf(navController.graph.findStartDestination().id)
            val appBarConfiguration = AppBarConfiguration(destinationSet)

            chatAppBar.chatToolbar.setupWithNavController(navController, appBarConfiguration)
        }

        // The end-chat button is shown only for an explicit true; false or null removes it.
        viewModel.endChatButtonEnabled.observe(viewLifecycleOwner) {
            val endChatBtn = chatAppBar.endChat
            if (it == true) {
                endChatBtn.show()
            } else {
                endChatBtn.remove()
            }
        }

        viewModel.avatarView.observe(viewLifecycleOwner) { user ->
            chatAppBar.chatTeamAvatar.setAvatarView(user?.displayName, user?.avatarUrl)
            chatAppBar.chatTitle.text = user?.displayName
        }

        // Any availability other than KUS_ONLINE, null included, shows the offline image and
        // relabels the new-conversation button as a leave-a-message action.
        viewModel.chatAvailability.observe(viewLifecycleOwner) { availability ->
            if (availability != KusChatAvailability.KUS_ONLINE) {
                binding.offlineImage.show()
                binding.btnNewConversation.text = getString(R.string.kus_leave_a_message)
            } else {
                binding.offlineImage.remove()
                binding.btnNewConversation.text = getString(R.string.kus_new_conversation)
            }
        }

        // Null or blank text leaves the previous label text in place; showing or hiding the label
        // is done separately by shouldHideWaitingLabel.
        viewModel.waitingText.observe(viewLifecycleOwner) {
            if (!it.isNullOrBlank()) {
                val chatWaiting = chatAppBar.chatWaiting
                chatWaiting.text = it
            }
        }

        viewModel.shouldHideWaitingLabel.observe(viewLifecycleOwner) {
            val chatWaiting = chatAppBar.chatWaiting
            if (it) {
                chatWaiting.remove()
            } else {
                chatWaiting.show()
            }
        }

        // Minimize finishes the activity and then hides the keyboard.
        chatAppBar.chatMin.setOnClickListener {
            requireActivity().finish()
            binding.root.hideKeyboard()
        }

        chatAppBar.endChat.setOnClickListener {
            (viewModel.conversation.value as? KusResult.Success)?.data?.let {
                try {
                    findNavController().navigate(KusChatFragmentDirections.showEndChatBottomSheet(it.id))
                } catch (e: Exception) {
                    KusLog.kusLogInfo("Error while navigating to end chat bottom sheet", e)
                }
            }
        }
    }

    /**
     * Observe the chat screen's back stack entry; when it is resumed, pass any saved
     * "mllSelection" to the viewmodel and clear it
     */
    private fun setupMllObserver() {
        // The lookup throws when the chat destination is not on the back stack; the entry is then
        // null and no selection observer is attached.
        val mllNavController = findNavController()

        val mllDestinationToNavigateBackTo = R.id.kus_chat_screen_dest
        val mllSelectionBackstackEntry = try {
            mllNavController.getBackStackEntry(mllDestinationToNavigateBackTo)
        } catch (e: Exception) {
            null
        }

        // The key is checked on each resume of the chat entry. It is removed after use, even when
        // its value is null, so one selection is applied only once.
        val selectionObserver = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME &&
                mllSelectionBackstackEntry != null &&
                mllSelectionBackstackEntry.savedStateHandle.contains("mllSelection")) {

                val mllSelection = mllSelectionBackstackEntry.savedStateHandle.get<KusMllSelection>("mllSelection")
                if (mllSelection != null) {
                    viewModel.mllOptionSelected(mllSelection)
                }

                mllSelectionBackstackEntry.savedStateHandle.remove<KusMllSelection>("mllSelection")
            }
        }

        mllSelectionBackstackEntry?.lifecycle?.addObserver(selectionObserver)

        // The back stack entry can outlive this view, so the observer is detached when the view is
        // destroyed to stop it calling into a gone view.
        this.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                mllSelectionBackstackEntry?.lifecycle?.removeObserver(selectionObserver)
            }
        })
    }

    @Suppress("ComplexMethod", "LongMethod")
    private fun setupObservers() {
        val adapter = this.adapter
        binding.apply {
            // Builds the list in a fixed order: a leading blank (only if server messages exist),
            // server then local messages, the ended event and satisfaction if ended, a started
            // typing indicator, the quick reply, the merged event, the deleted event, then a
            // trailing blank. Example: three messages plus a quick reply with branding shown gives
            // blank, m1, m2, m3, quickReply, blank, with input disabled.
            viewModel.chatUiData.observe(viewLifecycleOwner) { chatList ->

                val newChatList = mutableListOf<Any>()


                if (!chatList.chatMessages.isNullOrEmpty()) {
                    newChatList.add(KusBlankItem())
                }

                chatList.chatMessages?.let { newChatList.addAll(it) }
                chatList.localMessages?.let { newChatList.addAll(it) }

                if (chatList.isChatEnded == true) {
                    newChatList.add(KusUIChatEndedEvent())
                    chatList.satisfaction?.let {
                        newChatList.add(it)
                    }
                }

                chatList.typingIndicator?.let {
                    if (it.status == KusTypingStatus.USER_TYPING_STARTED) {
                        newChatList.add(it)
                    }
                }

                // A quick reply locks the input; the elvis branch re-enables it when there is
                // none.
                chatList.quickReply?.let {
                    newChatList.add(it)
                    inputView.disableInputView()
                } ?: inputView.enableInputView()

                // The merge and delete checks come after the quick-reply step, so their
                // disableInputView overrides the re-enable done when no quick reply is present.
                chatList.conversationMergeId?.let {
                    newChatList.add(KusUIChatMergedEvent(it))
                    inputView.disableInputView()
                }

                if (chatList.conversationDeleted == true) {
                    newChatList.add(KusUIChatDeletedEvent())
                    inputView.disableInputView()
                }

                if (newChatList.isNotEmpty()) {
                    // Answer feedback as the last item with branding hidden:
                    // scroll past the end instead of adding a trailing blank item
                    if (newChatList.last() is KusUIAnswerFeedbackTemplate &&
                        chatList.showBranding == false) {
                        rvChat.smoothScrollToPosition(adapter.itemCount + 1)
                    } else {
                        newChatList.add(KusBlankItem())
                    }
                }

                // Hands the rebuilt list to the adapter; item animations are off, so rows update
                // without change animations.
                adapter.submitList(newChatList)

                // Messages are marked read only while the fragment is visible to the user.
                if (isVisible) {
                    viewModel.markRead()
                }

                // On an idle scroll state (0) with no room to scroll up, the view model fetches
                // older messages. The scroll button is requested whenever content remains below.
                binding.rvChat.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (!recyclerView.canScrollVertically(-1) && newState == 0) {
                            viewModel.fetchChatMessages()
                        }

                        if (recyclerView.canScrollVertically(1)) {
                            viewModel.toggleScrollButton(true)
                        } else {
                            viewModel.toggleScrollButton(false)
                        }
                    }
                })
            }

            // With new messages the button shows a label and right padding only; otherwise it is
            // icon-only with zero padding.
            viewModel.showScrollButton.observe(viewLifecycleOwner) {
                if (it.shouldShowButton) {
                    if (it.shouldShowNewMessageText) {
                        binding.scrollButton.text = getString(R.string.kus_new_messages)
                        binding.scrollButton.setPadding(
                            0,
                            0,
                            resources.getDimensionPixelSize(R.dimen.kus_padding_small),
                            0
                        )
                    } else {
                        binding.scrollButton.text = null
                        binding.scrollButton.setPadding(0)
                    }
                    binding.scrollButton.show()
                } else if (!it.shouldShowButton) {
                    binding.scrollButton.remove()
                }
            }

            viewModel.scrollToBottomEvent.observe(viewLifecycleOwner, KusEventObserver { shouldScroll ->
                //Forcing this to verify that button is shown, provides a guarantee to prevent scrolling on new message loads without the Jump To New Messages enabled
                if (shouldScroll && binding.scrollButton.visibility == View.VISIBLE) {
                    //Account for extra view at top of list
                    binding.rvChat.smoothScrollToPosition(adapter.itemCount + 1)
                }
            })

            // An ended chat removes the input view; a false event shows it again. Deleted
            // conversations follow the same rule below.
            viewModel.chatEndedEvent.observe(viewLifecycleOwner, KusEventObserver { shouldHideView ->
                if (shouldHideView) {
                    inputView.remove()
                } else if (!shouldHideView) {
                    inputView.show()
                }
            })

            viewModel.conversationDeletedEvent.observe(viewLifecycleOwner, KusEventObserver { shouldHideView ->
                if (shouldHideView) {
                    inputView.remove()
                } else if (!shouldHideView) {
                    inputView.show()
                }
            })

            viewModel.hideNewConversationButton.observe(viewLifecycleOwner) {
                if(it){
                    newConversationBtnLayout.remove()
                } else {
                    newConversationBtnLayout.show()
                }
            }

            // Permission requests come from the view model, and their results return through
            // onRequestPermissionsResult to the input view.
            viewModel.requestPermissionEvent.observe(
                viewLifecycleOwner,
                KusEventObserver { permissionEvent ->
                    requestPermissions(
                        arrayOf(permissionEvent.manifestString),
                        permissionEvent.permissionCode
                    )
                }
            )

            // Activities started here report back through onActivityResult, which passes the
            // request code on to the input view.
            viewModel.startIntentEvent.observe(
                viewLifecycleOwner,
                KusEventObserver { startActivityObj ->
                    startActivityForResult(startActivityObj.intent, startActivityObj.permissionCode)
                }
            )

            viewModel.dranebexBranding.observe(viewLifecycleOwner){
                if(it){
                    dranebexWatermark.show()
                } else {
                    dranebexWatermark.remove()
                }
            }

            // Feedback opened from the view model event is never locked.
            viewModel.showSatisfactionFeedback.observe(
                viewLifecycleOwner,
                KusEventObserver { satisfaction ->
                    openSatisfactionFeedback(satisfaction, false)
                }
            )

            viewModel.showSatisfactionConfirmation.observe(
                viewLifecycleOwner,
                KusEventObserver {
                    showSatisfactionSubmittedConfirmation()
                }
            )

            // The event carries a string resource id, which is resolved before the toast is shown.
            viewModel.showOfflineErrorToast.observe(
                viewLifecycleOwner,
                KusEventObserver { errorStringId ->
                    context?.showToast(resources.getString(errorStringId))
                }
            )

            // A null or blank URL leaves any previously loaded image in place.
            viewModel.offHoursImageUrl.observe(viewLifecycleOwner) { url ->
                if (!url.isNullOrBlank()) {
                    Glide.with(root).load(url).into(offlineImage)
                }
            }

            viewModel.networkConnected.observe(viewLifecycleOwner) { networkConnected ->
                if (networkConnected) {
                    offlineBanner.root.remove()
                } else {
                    offlineBanner.root.show()
                }
            }

            // Only a true event triggers a refetch, with no conversation id argument.
            viewModel.tryReconnect.observe(viewLifecycleOwner, KusEventObserver { retry ->
                if (retry) {
                    viewModel.retryFetchConversation()
                }
            })

            viewModel.errorFetchingMessagesEvent.observe(viewLifecycleOwner, KusEventObserver { error ->
                when (error) {
                    // A general error offers a retry snackbar for the navigation-argument
                    // conversation id. An auth error shows the same message prefixed with " (403)"
                    // and no retry; other values are ignored.
                    KusUIChatMessageError.OTHER_ERROR -> {
                        binding.root.showRetrySnackBar(
                            resources.getString(R.string.kus_error_loading_chat_messages),
                            RetryListener(viewModel, safeArgs?.conversationId)
                        )
                    }
                    KusUIChatMessageError.AUTH_ERROR -> {
                        val message = resources.getString(R.string.kus_error_loading_chat_messages)
                        binding.root.showSnackbar(" (403)$message")
                    }
                    else -> {}
                }
            })
        }
    }

    /**
     * Retries fetching with the conversation id captured when the snackbar was built; the id is
     * null when the fragment had no arguments.
     */
    class RetryListener(val viewModel: KusChatViewModel, val conversationId: String?) :
        View.OnClickListener {
        override fun onClick(v: View) {
            viewModel.retryFetchConversation(conversationId)
        }
    }

    /**
     * Registers one item view per row type with the adapter, each bound to its listener object;
     * the other-party message view also gets viewLifecycleOwner. The return value is unused by
     * onViewCreated, which relies on the field.
     */
    private fun setupRecyclerView(): KusAdapter {
        val otherChatMessageItemView = KusOtherChatMessageItemView(
            chatMessageItemClickListener,
            viewLifecycleOwner
        )
        val selfChatMessageItemView = KusSelfChatMessageItemView(chatMessageItemClickListener)
        adapter = KusAdapter.createInstance(
            selfChatMessageItemView,
            otherChatMessageItemView,
            KusChatEventItemView(),
            KusChatEndedItemView(),
            KusChatDeletedItemView(openNewConversationClickListener),
            KusChatMergedItemView(openMergedConversationClickListener),
            KusTypingIndicatorItemView(),
            KusBlankItemView(),
            KusChatSatisfactionItemView(satisfactionRatingItemListener),
            KusQuickReplyItemView(quickReplyClickListener),
            KusAnswerFeedbackItemView(answerFeedbackClickListener),
            KusKbDeflectItemView(kbDeflectClickListener)
        )

        binding.rvChat.apply {
            // The qualified this is needed because inside apply, a bare adapter refers to
            // RecyclerView.adapter.
            adapter = this@KusChatFragment.adapter
            itemAnimator = null
        }

        return adapter
    }

    private fun showSatisfactionSubmittedConfirmation() {
        try {
            val action = KusChatFragmentDirections.showCsatconfirmation()
            findNavController().navigate(action)
        } catch (e: Exception) {
            KusLog.kusLogInfo("Error while navigating to satisfaction confirmation bottom sheet", e)
        }
    }


    /**
     * The response sheet opens only when the satisfaction has a follow-up question; otherwise it
     * is a logged no-op. isLocked is passed to the sheet unchanged.
     */
    fun openSatisfactionFeedback(satisfaction: KusUIChatSatisfaction, isLocked: Boolean) {
        try {
            if (satisfaction.hasFollowupQuestion) {
                val action = KusChatFragmentDirections
                    .showCsatResponseBottomSheet(satisfaction.originalCsat, isLocked)
                findNavController().navigate(action)
            } else {
                KusLog.kusLogDebug("Error opening satisfaction feedback, question cannot be null")
            }
        } catch (e: Exception) {
            KusLog.kusLogInfo("Error while navigating to satisfaction response bottom sheet", e)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Navigation args are optional; without them the fragment starts with no safe args
        try {
            val safeArgs: KusChatFragmentArgs by navArgs()
            this.safeArgs = safeArgs
        } catch (e: IllegalStateException) {
            this.safeArgs = null
        }
        // Nullable argument values go to the factory, while repositories, the chat provider and
        // network LiveData come from the service locator.
        viewModelFactory = KusChatViewModelFactory(
            safeArgs?.conversationId,
            safeArgs?.conversationTitle,
            safeArgs?.defaultMessage,
            safeArgs?.describeAttributes,
            chatProvider = KusUiServiceLocator.chatProvider(),
            chatMessageRepository = KusUiServiceLocator.provideChatMessageRepository(),
            kbRepository = KusUiServiceLocator.provideKbRepository(),
            networkLiveData = KusUiServiceLocator.provideNetworkLiveData(requireContext())
        )
        // Scoped to this fragment, so the provider returns an existing view model when one is
        // already stored, and the factory runs only when none exists.
        viewModel = ViewModelProvider(this, viewModelFactory!!)[KusChatViewModel::class.java]
        _binding = KusFragmentChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the view model's own resources when the fragment is destroyed.
        if (::viewModel.isInitialized) {
            viewModel.onDestroy()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides the keyboard while the binding is still set, since the binding is cleared next.
        binding.root.hideKeyboard()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Pausing marks messages read, passing true, unlike the visible-only call made on list
        // updates.
        viewModel.markRead(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded to the input view, which matches them against the request codes it
        // issued.
        binding.inputView.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        binding.inputView.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAppbar()
        binding.inputView.initView(viewModel, viewLifecycleOwner)
        setupRecyclerView()
        setupObservers()

        // Swipe-to-refresh is off; older messages load through the scroll listener instead.
        binding.chatSwiperefresh.isEnabled = false

        binding.btnNewConversation.setOnClickListener {
            // Runs this fragment's onDestroy, which calls the view model's onDestroy, before
            // replacing the screen with a fresh argument-less chat fragment.
            onDestroy()
            openConversation()
        }

        binding.scrollButton.setOnClickListener {
            // Scrolls toward the end of the list, past the trailing blank item.
            binding.rvChat.smoothScrollToPosition(adapter.itemCount)
        }

        // Runs last, once the nav controller and view lifecycle are available for attaching the
        // saved-state observer.
        setupMllObserver()
    }
}
