/*
 * Shows the list of past conversations, with a toolbar, an empty-history view, an offline banner,
 * a no-network view and buttons that start a new conversation, all driven by LiveData from a view
 * model built with service-locator dependencies. onCreateView inflates the binding. onViewCreated
 * builds the app bar and adapter, then wires every observer and click listener. onResume reads
 * intent extras and hands them to the view model, which may answer through openConversationWithId
 * and so navigate via openChat. Paging, swipe-to-refresh, retry and reconnect all call
 * fetchConversations; only paging passes hardRefresh false.
 */
package com.dranebex.ui.ui.chathistory

import android.content.res.Configuration
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navOptions
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dranebex.core.models.KusChatAvailability
import com.dranebex.core.models.KusChatAvailability.KUS_ONLINE
import com.dranebex.core.models.KusChatSetting
import com.dranebex.core.models.KusInitialMessage
import com.dranebex.core.models.KusResult
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.KusUiServiceLocator
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.databinding.KusFragmentChatHistoryBinding
import com.dranebex.ui.model.KusDescribeAttributes
import com.dranebex.ui.model.KusEventObserver
import com.dranebex.ui.model.KusUIConversation
import com.dranebex.ui.ui.customviews.KusOfflineBannerItem
import com.dranebex.ui.ui.customviews.KusOfflineBannerView
import com.dranebex.ui.utils.extensions.hideKeyboard
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.show

internal class KusChatHistoryFragment : Fragment() {
    /**
     * Kept as a field so onDestroyView can unregister the same instance it registered. Because
     * that call is behind safe calls, the argument is only read when an adapter is set, and
     * setupRecyclerView assigns this field before setting one.
     */
    private lateinit var dataChangeObserver: RecyclerView.AdapterDataObserver

    /**
     * Created lazily on first access; the factory needs requireContext(), so the first access must
     * come after the fragment is attached.
     */
    private val viewModel: KusChatHistoryViewModel by viewModels {
        KusChatHistoryViewModelFactory(
            KusUiServiceLocator.chatProvider(),
            KusUiServiceLocator.provideConversationRepository(),
            KusUiServiceLocator.provideNetworkLiveData(requireContext())
        )
    }
    /**
     * Holds the default message, description and title; they are used only when
     * openConversationWithId fires.
     */
    private val safeArgs: KusChatHistoryFragmentArgs by navArgs()

    private var _binding: KusFragmentChatHistoryBinding? = null
    /**
     * Throws if read outside the span between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Called with no arguments from both new-conversation buttons, so each parameter can be null.
     */
    private fun openChat(
        conversationId: String? = null,
        defaultMessage: KusInitialMessage? = null,
        describeAttributes: KusDescribeAttributes? = null,
        title: String? = null
    ) {
        try {
            val directions =
                KusChatHistoryFragmentDirections.actionOpenConversation(
                    describeAttributes = describeAttributes,
                    conversationId = conversationId,
                    defaultMessage = defaultMessage,
                    conversationTitle = title
                )
            // launchSingleTop stops a repeated tap or event from stacking a second copy of the
            // destination. Navigation failures, such as no NavController or an action that is
            // unknown from the current destination, are logged and swallowed, so the tap does
            // nothing.
            findNavController().navigate(directions.actionId, directions.arguments, navOptions {
                launchSingleTop = true
            })
        } catch (e: Exception) {
            KusLog.kusLogInfo("Error while navigating to conversation", e)
        }
    }

    private fun setupAppBar() {
        // min, title and motionToolbar are nullable, so they exist only in some layout variants
        // and every use goes through safe calls.
        binding.min?.setOnClickListener { requireActivity().finish() }
        binding.appbarLayout.background = null

        viewModel.chatSettings.observe(
            viewLifecycleOwner,
            Observer { result: KusResult<KusChatSetting?> ->
                result.dataOrNull?.let { chatSetting: KusChatSetting ->
                    if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        binding.motionToolbar?.teamAvatar?.setAvatarView(
                            chatSetting.teamName,
                            chatSetting.teamIconUrl
                        )
                        binding.motionToolbar?.greeting?.text = chatSetting.greeting
                    }
                    binding.title?.text = chatSetting.teamName
                }
            })
    }

    private fun setupRecyclerView(): KusAdapter {
        // Registers two item views: one for the banner and one for conversation rows, with a tap
        // opening that conversation's id.
        val adapter = KusAdapter.createInstance(
            KusOfflineBannerView(),
            KusConversationItemView(object : KusConversationItemViewHolder.ConversationItemListener {
                override fun onClick(conversation: KusUIConversation) {
                    openChat(conversationId = conversation.id)
                }
            }, viewLifecycleOwner)
        )

        binding.rvConversation.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.rvConversation.adapter = adapter

        binding.rvConversation.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // load more once the list has settled at the bottom
                val isBottom =
                    !recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE
                if (isBottom) {
                    viewModel.fetchConversations(hardRefresh = false)
                }
            }
        })

        // Adapter changes jump back to the top, so a refreshed or reordered list shows its newest
        // item; items inserted below the top, such as a load-more page, keep the scroll position.
        dataChangeObserver = object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                binding.rvConversation.scrollToPosition(0)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                binding.rvConversation.scrollToPosition(0)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                binding.rvConversation.scrollToPosition(0)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                // An insert at position 0, such as the offline banner being prepended, scrolls to
                // the top so it is visible.
                if (positionStart == 0) {
                    binding.rvConversation.scrollToPosition(0)
                }
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                binding.rvConversation.scrollToPosition(0)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                binding.rvConversation.scrollToPosition(0)
            }
        }
        adapter.registerAdapterDataObserver(dataChangeObserver)

        return adapter
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = KusFragmentChatHistoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // This must run before _binding is cleared, because the binding is the only route to the
        // RecyclerView and its adapter.
        _binding?.rvConversation?.adapter?.unregisterAdapterDataObserver(dataChangeObserver)
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        binding.root.hideKeyboard()

        // Bundle.getInt returns 0 for a missing key, so -1 appears only when the intent has no
        // extras at all. The conversation id falls back to "-1" whenever the string is absent.
        val pushNotificationId =
            requireActivity().intent.extras?.getInt("pushNotificationId")
                ?: -1
        val conversationIdToOpen =
            requireActivity().intent.extras?.getString("openConversationWithId") ?: "-1"
        // Runs on every resume, and the view model decides whether these values lead to opening a
        // conversation.
        viewModel.openChat(
            pushNotificationId,
            conversationIdToOpen
        )
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.openConversationWithId.observe(
            viewLifecycleOwner,
            KusEventObserver {
                KusLog.kusLogDebug("Opening conversation with id $it")
                // Whatever id arrives is paired with the navigation defaults, so a new
                // conversation can start with a message, description and title.
                openChat(
                    conversationId = it,
                    defaultMessage = safeArgs.openNewConversationWithDefaultMessage,
                    describeAttributes = safeArgs.openNewConversationWithDescription,
                    title = safeArgs.openNewConversationWithTitle
                )
            }
        )

        setupAppBar()
        val adapter = setupRecyclerView()

        viewModel.historyUiData.observe(viewLifecycleOwner, Observer { data ->
            if (!data.conversations.isNullOrEmpty() || data.showOfflineBanner != false) {
                binding.rvConversation.show()
                // The list is copied into a MutableList<Any> so the banner item can be put in
                // front of the conversations.
                val conversationList: MutableList<Any> = data.conversations?.toMutableList() ?: mutableListOf()
                if (data.showOfflineBanner == true) {
                    conversationList.add(0, KusOfflineBannerItem())
                }
                adapter.submitList(conversationList)
            } else {
                binding.rvConversation.remove()
            }
        })

        viewModel.emptyChatHistory.observe(viewLifecycleOwner, Observer { (isShow, logoUrl) ->
            if (isShow) {
                // Despite its name, widthDimens holds the full display metrics. deviceHeight is in
                // dp: for example, 2400 px at density 3 gives 800, which selects 162 dp, or 486
                // px.
                val widthDimens = requireContext().resources.displayMetrics
                val deviceHeight = widthDimens.heightPixels / widthDimens.density
                val width = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    when {
                        deviceHeight >= 700 -> 100f + 62f
                        deviceHeight >= 550 -> 50f + 48f
                        else -> 50f
                    },
                    resources.displayMetrics
                ).toInt()

                // The logo is requested as a square of the computed size, and the default
                // empty-history drawable is shown if loading fails.
                Glide.with(requireContext())
                    .load(logoUrl)
                    .apply(RequestOptions().override(width, width))
                    .centerCrop()
                    .error(R.drawable.ic_kus_empty_chat_history)
                    .into(binding.emptyChatView.offlineImage)

                binding.emptyChatView.root.show()
            } else {
                binding.emptyChatView.root.remove()
            }
        })

        viewModel.hideNewConversationButton.observe(viewLifecycleOwner,
            Observer { hideNewButton ->
                if (hideNewButton) {
                    // Hides the toolbar-area button; the empty view's button is controlled
                    // separately below.
                    binding.btnNewConversation.remove()
                } else {
                    binding.btnNewConversation.show()
                }
            })

        viewModel.hideNewConversationButtonInEmptyView.observe(
            viewLifecycleOwner,
            Observer { hideNewButton ->
                if (hideNewButton) {
                    binding.emptyChatView.btnCreateConversation.remove()
                } else {
                    binding.emptyChatView.btnCreateConversation.show()
                }
            })

        viewModel.networkError.observe(viewLifecycleOwner, Observer { showNetworkError ->
            if (showNetworkError) {
                // Toggled independently of the list and the empty view.
                binding.noNetworkView.root.show()
            } else {
                binding.noNetworkView.root.remove()
            }
        })

        viewModel.tryReconnect.observe(viewLifecycleOwner, KusEventObserver {
            // Only a true reconnect event forces a full refresh; false is ignored.
            if (it) {
                viewModel.fetchConversations(hardRefresh = true)
            }
        })

        binding.emptyChatView.btnCreateConversation.setOnClickListener {
            openChat()
        }

        binding.noNetworkView.retryConversation.setOnClickListener {
            viewModel.fetchConversations(hardRefresh = true)
        }

        viewModel.swipeRefreshValue.observe(viewLifecycleOwner, {
            // The refresh spinner mirrors the view model, so the view model must reset it when a
            // fetch finishes.
            binding.conversationListSwipeRefresh.isRefreshing = it
        })

        binding.conversationListSwipeRefresh.setOnRefreshListener {
            KusLog.kusLogDebug("onRefresh called from KUS Conversation")
            viewModel.fetchConversations(hardRefresh = true)
        }

        binding.btnNewConversation.setOnClickListener {
            openChat()
        }

        viewModel.chatAvailability.observe(
            viewLifecycleOwner,
            Observer { value: KusChatAvailability ->
                when (value != KUS_ONLINE) {
                    true -> {
                        binding.btnNewConversation.setText(R.string.kus_leave_a_message)
                        binding.emptyChatView.btnCreateConversation.setText(R.string.kus_leave_a_message)
                    }
                    false -> {
                        binding.btnNewConversation.setText(R.string.kus_new_conversation)
                        binding.emptyChatView.btnCreateConversation.setText(R.string.kus_new_conversation)
                    }
                }
            })

        viewModel.greetingText.observe(
            viewLifecycleOwner,
            Observer { str: String? ->
                if (!str.isNullOrBlank()) {
                    // Blank values are skipped, so the greeting from chatSettings is kept;
                    // whichever non-blank greeting arrives last wins.
                    binding.motionToolbar?.greeting?.text = str
                }
            })

        viewModel.waitingText.observe(
            viewLifecycleOwner,
            Observer { str: String? ->
                if (!str.isNullOrBlank()) {
                    binding.motionToolbar?.waiting?.text = str
                }
            })

        viewModel.dranebexBranding.observe(
            viewLifecycleOwner,
            Observer { show: Boolean ->
                if (show) {
                    // Shows or removes the branding watermark.
                    binding.dranebexWatermark.show()
                } else {
                    binding.dranebexWatermark.remove()
                }
            })
    }
}
