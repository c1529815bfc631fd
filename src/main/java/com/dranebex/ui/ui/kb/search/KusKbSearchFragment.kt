/*
 * Runs a knowledge-base search screen: a submitted query goes to the view model's search, and
 * LiveData observers switch the results list, empty-state view, no-network view and offline banner
 * on or off. onViewCreated wires the app bar, adapter, observers and query listener in that order.
 * The binding exists only between onCreateView and onDestroyView. Tapping an article navigates to
 * it by id, and a reconnect event repeats the search with the bar's current text.
 */
package com.dranebex.ui.ui.kb.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.KusUiServiceLocator
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.databinding.KusFragmentKbSearchBinding
import com.dranebex.ui.model.KusEventObserver
import com.dranebex.ui.ui.customviews.KusTextItem
import com.dranebex.ui.ui.customviews.KusTextItemView
import com.dranebex.ui.ui.kb.itemview.KbArticleItemListener
import com.dranebex.ui.ui.kb.itemview.KusKbArticleItemView
import com.dranebex.ui.utils.extensions.forceShowKeyboard
import com.dranebex.ui.utils.extensions.hideKeyboard
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.show

internal class KusKbSearchFragment : Fragment() {
    private var _binding: KusFragmentKbSearchBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView has cleared the backing field, so
     * only view-lifecycle code may use it.
     */
    private val binding: KusFragmentKbSearchBinding get() = _binding!!

    /**
     * The factory lambda runs lazily on first access, which happens in setupAdapter during
     * onViewCreated, so requireContext finds the fragment attached.
     */
    private val viewModel by viewModels<KusKbSearchViewModel> {
        KusKbSearchViewModelFactory(
            DranebexCore.instance.kusKbProvider(),
            KusUiServiceLocator.provideNetworkLiveData(requireContext())
        )
    }

    // ╭──────────────────────────────────────────────────╮
    // │ Setup Functions for the Search View              │
    // ╰──────────────────────────────────────────────────╯

    private fun setupAdapter() {
        val articleAdapter = KusAdapter.createInstance(
            KusKbArticleItemView(object : KbArticleItemListener {
                override fun onClick(article: KusKbArticle) {
                    try {
                        // Any exception from navigate is logged instead of propagating, so a
                        // failed tap leaves the search screen as it is.
                        this@KusKbSearchFragment.findNavController().navigate(
                            KusKbSearchFragmentDirections.actionOpenArticle(article.id)
                        )
                    } catch (e: Exception) {
                        KusLog.kusLogInfo("Error while navigating to article from search", e)
                    }
                }
            }),
            KusTextItemView()
        )

        binding.rvSearchArticles.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.rvSearchArticles.adapter = articleAdapter

        viewModel.articles.observe(viewLifecycleOwner) { articles ->
            if (!articles.isNullOrEmpty()) {
                binding.rvSearchArticles.show()
                // Above 100 articles the full list is still shown, followed by one text row; 150
                // articles become 151 items, which works because the adapter registers both item
                // views.
                if (articles.size > 100) {
                    articleAdapter.submitList(
                        articles.toMutableList() + KusTextItem(resources.getString(R.string.kus_100_plus_results))
                    )
                } else
                    articleAdapter.submitList(articles)
            } else binding.rvSearchArticles.remove()
        }
    }

    private fun setupAppbar() {
        val navController = findNavController()
        // Only the graph's start destination counts as top level, so the toolbar shows an up arrow
        // here; null means no drawer or fallback handler.
        val appBarConfiguration = AppBarConfiguration(setOf(navController.graph.findStartDestination().id) , null)
        binding.toolbar.setupWithNavController(navController, appBarConfiguration)
        binding.toolbar.setOnMenuItemClickListener(KusKbSearchFragmentMenuListener(this))
    }

    private fun setupObservers() {
        // Runs independently of the articles observer, so list and empty-state visibility each
        // follow their own LiveData.
        viewModel.noResult.observe(viewLifecycleOwner) { hasNoResult ->
            if (hasNoResult)
                binding.emptySearchView.root.show()
            else
                binding.emptySearchView.root.remove()
        }

        viewModel.networkError.observe(viewLifecycleOwner) { hasNetworkError ->
            if (hasNetworkError) {
                binding.noNetworkView.root.show()
            } else binding.noNetworkView.root.remove()
        }

        // The banner is the inverse of connectivity: hidden while connected, shown while offline.
        viewModel.networkConnected.observe(viewLifecycleOwner) { isConnected ->
            if (isConnected)
                binding.offlineBanner.root.remove()
            else
                binding.offlineBanner.root.show()
        }

        // A true reconnect event reruns the search with whatever text the bar holds at that
        // moment.
        viewModel.tryReconnect.observe(viewLifecycleOwner, KusEventObserver { tryReconnect ->
            if (tryReconnect) {
                viewModel.search(binding.searchBar.query.toString())
            }
        })
    }

    // ╭──────────────────────────────────────────────────╮
    // │ Overridden fun's for lifecycle management        │
    // ╰──────────────────────────────────────────────────╯

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = KusFragmentKbSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The keyboard is hidden before the binding is cleared, because binding.root cannot be
        // reached once the binding is null.
        binding.root.hideKeyboard()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        binding.root.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupAdapter must run before the observers that show or hide the list, and all three
        // need the binding created in onCreateView.
        setupAppbar()
        setupAdapter()
        setupObservers()
        // The object implements both the AndroidX and the framework listener interfaces, so it
        // fits whichever SearchView class the binding's searchBar uses.
        binding.searchBar.setOnQueryTextListener(object : androidx.appcompat.widget.SearchView.OnQueryTextListener, SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                KusLog.kusLogDebug(query + "Kb search ")
                // Null or blank submissions are ignored, and the rest are trimmed, so "  wifi "
                // searches "wifi"; returning true marks the submit as handled either way.
                if (!query.isNullOrBlank())
                    viewModel.search(query.trim())
                return true
            }

            // Typing alone never searches; only a submit triggers a query.
            override fun onQueryTextChange(newText: String?) = true
        })
        // If the search bar already has focus when the view is created, the keyboard is forced
        // open.
        if (binding.searchBar.hasFocus())
            binding.searchBar.forceShowKeyboard()
    }
}
