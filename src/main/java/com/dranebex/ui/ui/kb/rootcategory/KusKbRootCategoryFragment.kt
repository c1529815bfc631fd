/*
 * Shows the knowledge-base landing screen: a list of featured articles followed by root
 * categories, plus a toolbar for search and closing, and overlays for loading, empty, error and
 * offline states. The view model supplies the page data through LiveData and the screen states
 * through flows. onViewCreated wires the toolbar, the list and the observers in that order. Taps
 * on list rows or search controls navigate to sub-category, article or search destinations. The
 * view binding exists only between onCreateView and onDestroyView, so every view access goes
 * through a nullable binding.
 */
package com.dranebex.ui.ui.kb.rootcategory

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.KusUiServiceLocator
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.databinding.KusFragmentKbRootCategoryBinding
import com.dranebex.ui.ui.customviews.KusHeaderItem
import com.dranebex.ui.ui.customviews.KusHeaderItemView
import com.dranebex.ui.ui.kb.itemview.KbArticleItemListener
import com.dranebex.ui.ui.kb.itemview.KbCategoryItemListener
import com.dranebex.ui.ui.kb.itemview.KusKbArticleItemView
import com.dranebex.ui.ui.kb.itemview.KusKbCategoryItemView
import com.dranebex.ui.utils.extensions.hideKeyboard
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.show
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class KusKbRootCategoryFragment : Fragment() {

    /**
     * Assigned in onCreateView and cleared in onDestroyView; outside that window binding is null
     * and every binding?. call does nothing.
     */
    private var _binding: KusFragmentKbRootCategoryBinding? = null
    val binding: KusFragmentKbRootCategoryBinding?
        get() = _binding

    /**
     * viewModels creates this lazily on first access, and requireContext() throws if that access
     * happens while the fragment is not attached.
     */
    val viewModel: KusKbRootCategoryViewModel by viewModels {
        KusKbViewModelFactory(
            DranebexCore.instance.kusKbProvider(),
            DranebexCore.instance.kusChatProvider(),
            KusUiServiceLocator.provideNetworkLiveData(requireContext())
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = KusFragmentKbRootCategoryBinding.inflate(inflater, container, false)
        // The !! cannot fail here because _binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view hierarchy references so the fragment, which can outlive its view, does
        // not keep destroyed views alive.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        binding?.root?.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupAdapter observes with viewLifecycleOwner and setupObservers uses its
        // lifecycleScope, so both must run here, after the view exists, rather than in onCreate.
        setupAppBar()
        setupAdapter()
        setupObservers()
        // Retrying calls the same fetch that tryReconnect triggers, and its result reaches the
        // spinner and error views through the observers below.
        binding?.noNetworkView?.retryConversation?.setOnClickListener {
            viewModel.fetchRootCategory()
        }
    }

    private fun openSearch() {
        // Any exception from navigate is logged and swallowed, so a failed navigation leaves the
        // user on this screen.
        try {
            findNavController().navigate(KusKbRootCategoryFragmentDirections.actionFromCategoryToSearch())
        } catch (ex: Exception) {
            KusLog.kusLogInfo("Error while navigating to Search from category", ex)
        }
    }

    private fun setupAdapter() {
        // The submitted list mixes KusKbCategory, KusKbArticle and KusHeaderItem entries, and one
        // item view is supplied for each of these types.
        val adapter = KusAdapter.createInstance(
            KusKbCategoryItemView(object : KbCategoryItemListener {
                override fun onClick(category: KusKbCategory) {
                    try {
                        findNavController().navigate(
                            KusKbRootCategoryFragmentDirections.actionFromCategoryToSubCategory(
                                category.id
                            )
                        )
                    } catch (ex: Exception) {
                        KusLog.kusLogInfo("Error while navigating to Sub category from category", ex)
                    }
                }
            }),
            KusKbArticleItemView(object : KbArticleItemListener {
                override fun onClick(article: KusKbArticle) {
                    try {
                        findNavController().navigate(
                            KusKbRootCategoryFragmentDirections.actionFromCategoryToArticle(
                                article.id
                            )
                        )
                    } catch (ex: Exception) {
                        KusLog.kusLogInfo("Error while navigating to Article from category", ex)
                    }
                }
            }),
            KusHeaderItemView()
        )
        // Runs once per onViewCreated on a fresh binding, so decorations do not pile up on the
        // same RecyclerView.
        binding?.rvKbCategories?.addItemDecoration(
            DividerItemDecoration(
                context, DividerItemDecoration.VERTICAL
            )
        )

        binding?.rvKbCategories?.adapter = adapter

        // Featured articles are listed before the categories
        viewModel.pageResults.observe(viewLifecycleOwner) {
            // For a pair of categories [c1, c2] and articles [], the list becomes [Categories
            // header, c1, c2]. A null or empty side adds neither its header nor rows, and if both
            // are empty the adapter gets an empty list.
            val list = mutableListOf<Any>()
            it.second?.let { articles ->
                if (articles.isNotEmpty()) {
                    list += KusHeaderItem(title = "Featured Articles")
                    list.addAll(articles)
                }
            }
            it.first?.let { categories ->
                if (categories.isNotEmpty()) {
                    list += KusHeaderItem(title = "Categories")
                    list.addAll(categories)
                }
            }
            adapter.submitList(list)
        }
    }

    private fun setupAppBar() {
        // chatSettings is read once. If it has no data yet, the avatar and title get null, and
        // later updates are not applied here.
        val chatSettings = viewModel.chatSettings.value.dataOrNull
        // The orientation is checked only when the view is set up, and it decides which toolbar
        // gets the title and listeners.
        when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                binding?.searchToolbar?.teamAvatar?.setAvatarView(
                    chatSettings?.teamName,
                    chatSettings?.teamIconUrl
                )
                binding?.searchToolbar?.title?.text = chatSettings?.teamName
                binding?.searchToolbar?.min?.setOnClickListener {
                    // Finishes the whole hosting activity, not just this fragment.
                    requireActivity().finish()
                }
                binding?.searchToolbar?.searchBar?.setOnClickListener {
                    openSearch()
                }
                binding?.searchToolbar?.searchButton?.setOnClickListener {
                    openSearch()
                }
            }
            // Any non-portrait orientation uses the plain toolbar
            else -> {
                binding?.toolbar?.title = chatSettings?.teamName
                binding?.toolbar?.setOnMenuItemClickListener { item ->
                    when (item.itemId) {
                        R.id.close_chat -> requireActivity().finish()
                        R.id.kb_search -> openSearch()
                    }
                    // Returning true marks every menu click as handled, even when its id matches
                    // neither branch.
                    true
                }
            }
        }
    }

    private fun setupObservers() {
        // repeatOnLifecycle cancels all these collectors when the view drops below STARTED and
        // starts them again on return. Each launchIn(this) runs its flow in a separate child
        // coroutine, so the flows are collected concurrently.
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

                viewModel.rootCategoryResult.onEach {
                    // Only Loading shows the spinner; every other result, success or failure,
                    // hides it.
                    if (it is KusResult.Loading) {
                        binding?.loadingSpinner?.visibility = View.VISIBLE
                    } else {
                        binding?.loadingSpinner?.visibility = View.GONE
                    }
                }.launchIn(this)

                viewModel.noResult.onEach { isEmpty ->
                    if (isEmpty) {
                        binding?.emptySearchView?.root?.show()
                    } else {
                        binding?.emptySearchView?.root?.remove()
                    }
                }.launchIn(this)

                viewModel.networkError.onEach { isError ->
                    if (isError) {
                        binding?.noNetworkView?.root?.show()
                    } else {
                        binding?.noNetworkView?.root?.remove()
                    }
                }.launchIn(this)

                // The offline banner is the inverse of connectivity: it is shown when isConnected
                // is false.
                viewModel.networkConnected.onEach { isConnected ->
                    if (isConnected) {
                        binding?.offlineBanner?.root?.remove()
                    } else {
                        binding?.offlineBanner?.root?.show()
                    }
                }.launchIn(this)

                viewModel.tryReconnect.onEach { event ->
                    if (event.contentIfNotHandled == true) {
                        viewModel.fetchRootCategory()
                    }
                }.launchIn(this)

                viewModel.dranebexBranding.onEach { show ->
                    if (show == true) {
                        binding?.dranebexWatermark?.show()
                    } else {
                        binding?.dranebexWatermark?.remove()
                    }
                }.launchIn(this)

            }
        }
    }
}
