/*
 * Shows one knowledge-base category screen. It lists the category's title, an optional
 * description, its child categories and its articles. onCreateView works out the category id from
 * navigation arguments or the activity's intent extras, then builds the view model and the view
 * binding. onViewCreated then wires the toolbar, the list and the state observers; each of these
 * reads binding and viewModel, so they must run between onCreateView and onDestroyView. Taps and
 * menu items open other knowledge-base screens, and any navigation exception is logged rather than
 * rethrown.
 */
package com.dranebex.ui.ui.kb.subcategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.DividerItemDecoration
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.KusUiServiceLocator
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.databinding.KusFragmentKbSubCategoryBinding
import com.dranebex.ui.model.KusEventObserver
import com.dranebex.ui.ui.kb.itemview.KbArticleItemListener
import com.dranebex.ui.ui.kb.itemview.KbCategoryItemListener
import com.dranebex.ui.ui.kb.itemview.KusKbArticleItemView
import com.dranebex.ui.ui.kb.itemview.KusKbCategoryDescription
import com.dranebex.ui.ui.kb.itemview.KusKbCategoryDescriptionItemView
import com.dranebex.ui.ui.kb.itemview.KusKbCategoryItemView
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.show

class KusKbSubCategoryFragment : Fragment() {

    /**
     * Stays null when the fragment has no navigation arguments; onCreateView then falls back to
     * the "invalid_page" id.
     */
    private var safeArgs: KusKbSubCategoryFragmentArgs? = null

    private var viewModel: KusKbSubCategoryViewModel? = null

    private var _binding: KusFragmentKbSubCategoryBinding? = null
    /**
     * Works only between onCreateView and onDestroyView; reading it outside that window throws
     * through the !! on a null _binding.
     */
    private val binding get() = _binding!!

    private fun setupAdapter() {
        // One adapter serves three row types: categories, articles and the category description.
        val kusAdapter: KusAdapter = KusAdapter.createInstance(
            KusKbCategoryItemView(object : KbCategoryItemListener {
                override fun onClick(category: KusKbCategory) {
                    try {
                        // A category tap opens this same screen for the child category, so the
                        // back stack can hold a chain of nested categories.
                        val directions = KusKbSubCategoryFragmentDirections.actionFromSubCategoryToSubCategory(
                            categoryId = category.id
                        )
                        findNavController().navigate(directions)
                    } catch (e: Exception) {
                        KusLog.kusLogInfo("Error while navigating to sub category from sub category", e)
                    }
                }
            }),
            KusKbArticleItemView(object : KbArticleItemListener {
                override fun onClick(article: KusKbArticle) {
                    try {
                        val directions = KusKbSubCategoryFragmentDirections.actionFromSubCategoryToArticle(
                            articleId = article.id
                        )
                        findNavController().navigate(directions)
                    } catch (e: Exception) {
                        KusLog.kusLogInfo("Error while navigating to article from subcategory", e)
                    }
                }
            }),
            KusKbCategoryDescriptionItemView()
        )
        binding.rvSubCategories.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.rvSubCategories.adapter = kusAdapter
        // Each emission rebuilds the whole list in a fixed order: description, then child
        // categories, then articles. For example, a description of "  " with 2 categories and 3
        // articles gives 5 rows, because the blank description is dropped. A null list adds
        // nothing.
        viewModel?.subCategoriesUiData?.observe(viewLifecycleOwner) { item ->
            binding.toolbar.title = item.title

            val finalList: MutableList<Any> = mutableListOf()

            // Adding the description if not null and not empty(after trim)
            val description = item.categoryDescription?.trim()
            if (!description.isNullOrBlank()) {
                finalList.add(KusKbCategoryDescription(description))
            }

            // Adding the children categories
            item.subCategories?.let { finalList.addAll(it) }

            // Adding the children articles
            item.articles?.let { finalList.addAll(it) }

            kusAdapter.submitList(finalList)
        }
    }

    private fun setupAppBar() {
        // Only the graph's start destination counts as top level, so this screen's toolbar shows
        // an Up arrow that navigates back.
        val appBarConfiguration = AppBarConfiguration(setOf(findNavController().graph.findStartDestination().id))
        binding.toolbar.setupWithNavController(findNavController(), appBarConfiguration)
        // "Close chat" finishes the whole hosting activity, not just this fragment.
        binding.toolbar.setOnMenuItemClickListener { menuItem ->
            when (menuItem?.itemId) {
                R.id.close_chat -> {
                    requireActivity().finish()
                }

                R.id.kb_search -> {
                    try {
                        val directions = KusKbSubCategoryFragmentDirections.actionFromSubCategoryToSearch()
                        findNavController().navigate(directions)
                    } catch (e: Exception) {
                        KusLog.kusLogInfo("Error while navigating to search from subcategory", e)
                    }
                }
            }
            // Reports every menu click as handled, including ids not matched above.
            true
        }
    }

    private fun setupObservers() {
        // The empty view reuses the search layout, so its description line is hidden and its title
        // is set to the no-articles text.
        viewModel?.noResult?.observe(viewLifecycleOwner) { hasNoResult ->
            if (hasNoResult) {
                binding.emptySearchView.root.show()
                binding.emptySearchView.emptyTitle.setText(getString(R.string.kus_no_articles))
                binding.emptySearchView.emptyDescription.remove()
            } else {
                binding.emptySearchView.root.remove()
            }
        }
        viewModel?.networkError?.observe(viewLifecycleOwner) { hasError ->
            if (hasError) {
                binding.noNetworkView.root.show()
            } else {
                binding.noNetworkView.root.remove()
            }
        }
        viewModel?.networkConnected?.observe(viewLifecycleOwner) { isConnected ->
            if (isConnected) {
                binding.offlineBanner.root.remove()
            } else {
                binding.offlineBanner.root.show()
            }
        }
        // KusEventObserver wraps the handler, and a true value re-runs the category fetch for the
        // same id.
        viewModel?.tryReconnect?.observe(viewLifecycleOwner, KusEventObserver { shouldReconnect ->
            if (shouldReconnect) {
                viewModel?.fetchCategoryById()
            }
        })
        viewModel?.dranebexBranding?.observe(viewLifecycleOwner) { shouldShow ->
            if (shouldShow) {
                binding.dranebexWatermark.show()
            } else {
                binding.dranebexWatermark.remove()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val kbProvider = DranebexCore.instance.kusKbProvider()
        val chatProvider = DranebexCore.instance.kusChatProvider()

        // navArgs throws IllegalStateException when the fragment has no arguments; catching it
        // leaves safeArgs null instead of crashing.
        safeArgs = try {
            navArgs<KusKbSubCategoryFragmentArgs>().value
        } catch (e: IllegalStateException) {
            null
        }

        val bundle = requireActivity().intent.extras
        // The intent extra is read only when the argument is the "invalid_page" sentinel. If the
        // argument is "invalid_page" and the extra is "42", the id is "42". If the extra is
        // missing, the id stays "invalid_page". If safeArgs is null, the comparison is false and
        // the else branch yields null, so the fallback gives "invalid_page" without reading the
        // extra.
        val categoryId = if (safeArgs?.categoryId == "invalid_page") {
            bundle?.getString("openCategoryWithId")
        } else {
            safeArgs?.categoryId
        } ?: "invalid_page"

        val viewModelFactory = KusKbSubCategoryViewModelFactory(
            categoryId,
            kbProvider,
            chatProvider,
            KusUiServiceLocator.provideNetworkLiveData(requireContext())
        )
        // The provider is scoped to this fragment, so an existing view model is reused and the
        // factory, with its categoryId, applies only when one is first created.
        viewModel = ViewModelProvider(this, viewModelFactory)[KusKbSubCategoryViewModel::class.java]

        _binding = KusFragmentKbSubCategoryBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding with the view, so the next onCreateView must inflate a new one;
        // observers stop on their own because they use viewLifecycleOwner.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAppBar()
        setupAdapter()
        setupObservers()
    }
}
