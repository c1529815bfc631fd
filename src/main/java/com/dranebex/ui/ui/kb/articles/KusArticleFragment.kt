/*
 * Shows one knowledge-base article in a WebView and routes its toolbar actions and links to other
 * screens or apps. onCreateView picks the article id and asks the view model to open it.
 * onViewCreated then wires the toolbar and three observers: one loads the article's embed URL, one
 * toggles an error view, and one launches a browser. Link navigations inside the page go through
 * ArticleWebViewClient, which hands them to external apps. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.dranebex.ui.ui.kb.articles

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dranebex.core.DranebexCore
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.Dranebex
import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusFragmentArticleBinding
import com.dranebex.ui.utils.extensions.hide
import com.dranebex.ui.utils.extensions.show
import com.dranebex.ui.utils.extensions.showToast

class KusArticleFragment : Fragment() {
    /**
     * Null outside the view lifecycle, so the binding getter throws if it is used there.
     */
    private var _binding: KusFragmentArticleBinding? = null
    /**
     * Captured once in onViewCreated and used only to size the bottom padding under the article.
     */
    private var navBarIsVisible = false

    private val binding get() = _binding!!
    private val safeArgs: KusArticleFragmentArgs by navArgs()
    private val viewModel: KusArticleViewModel by viewModels {
        KusArticleViewModelFactory(DranebexCore.instance.kusKbProvider(), safeArgs.knowledgeBaseId)
    }

    @SuppressLint("InlinedApi", "RequiresFeature")
    private fun enableDarkModeOnWebView() {
        // Masking keeps only the night bits of uiMode, and only NIGHT_YES changes anything. Other
        // modes leave the WebView settings untouched.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                // Force dark rendering where the installed WebView supports it
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(binding.articleWebview.settings, WebSettingsCompat.FORCE_DARK_ON)
                }
            }
        }
    }

    private fun setupAppbar() {
        val navController = findNavController()
        val topLevelDestinations = hashSetOf(navController.graph.findStartDestination().id)
        // Only the graph's start destination counts as top-level, so this screen's toolbar shows
        // an up arrow. The fallback returns false, so nothing else happens when navigateUp fails.
        val appBarConfig = AppBarConfiguration(topLevelDestinations){ false}
        binding.toolbar.setupWithNavController(navController, appBarConfig)

        binding.toolbar.menu.findItem(R.id.kb_open_browser).isVisible =
            Dranebex.dranebexOptions?.hideKbArticleShare == false

        this.binding.toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                // Only visible when dranebexOptions is set and hideKbArticleShare is explicitly
                // false; a null options object hides it.
                R.id.kb_open_browser -> {
                    viewModel.openInBrowser()
                }
                R.id.close_chat -> {
                    requireActivity().finish()
                }
                R.id.kb_search -> {
                    // navigate throws when the current destination lacks this action, for example
                    // on a second tap after the first already left the screen. The error is only
                    // logged.
                    try {
                        val action = KusArticleFragmentDirections.actionOpenSearch()
                        findNavController().navigate(action)
                    } catch (e: Exception) {
                        KusLog.kusLogInfo("Error while navigating to kb search from article", e)
                    }
                }
            }
            // Every item, including unmatched ids, is reported as handled.
            true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = KusFragmentArticleBinding.inflate(inflater, container, false)
        val intentExtras: Bundle? = requireActivity().intent.extras
        // For example, an articleId of "invalid_page" with the extra "abc" opens "abc". Without
        // the extra, kbArticleId is null and the next line falls back to "invalid_page" itself.
        val kbArticleId = if (safeArgs.articleId == "invalid_page") {
            intentExtras?.getString("openArticleWithId")
        } else {
            safeArgs.articleId
        }

        // Loading starts here, but the result is rendered only by the observers registered in
        // onViewCreated.
        viewModel.openArticleById(kbArticleId ?: safeArgs.articleId)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    @SuppressLint("SetJavaScriptEnabled", "RequiresFeature")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAppbar()

        // The cast assumes the host activity's layout contains this view as a
        // BottomNavigationView; otherwise it throws.
        val bnv = requireActivity().findViewById<View>(R.id.kus_bottom_navigation_view) as BottomNavigationView
        navBarIsVisible = bnv.visibility == View.VISIBLE

        this.viewModel.loadingError.observe(viewLifecycleOwner) {
            // True shows the error text and hides the article; false does the reverse.
            if (it) {
                binding.errorTextView.show()
                binding.scrollContainer.hide()
            } else {
                binding.errorTextView.hide()
                binding.scrollContainer.show()
            }
        }

        this.viewModel.openInBrowserEvent.observe(viewLifecycleOwner) {
            it.getContentIfNotHandled()?.let {
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                // If no app can handle the URL, the user sees a toast and the failure is logged
                // instead of crashing.
                if (browserIntent.resolveActivity(requireContext().packageManager) == null) {
                    requireContext().showToast(resources.getString(R.string.kus_something_went_wrong))
                    KusLog.kusLogError("Error opening in browser: No Activity found to handle intent")
                } else {
                    startActivity(browserIntent)
                }
            }
        }

        this.viewModel.article.observe(viewLifecycleOwner) { result ->
            result.dataOrNull?.let {uiArticle ->
                binding.articleWebview.visibility = View.GONE
                binding.articleWebview.loadUrl(uiArticle.articleEmbedUrl)
                binding.articleWebview.reload()

                val spacing = if (navBarIsVisible) 52 else 16
                // The density factor converts dp to px, and adding 0.5 rounds to the nearest
                // pixel. At density 2.0 this gives 52 → 104 px with the nav bar and 16 → 32 px
                // without it.
                val spaceInDp = (spacing * resources.displayMetrics.density + 0.5f).toInt()
                binding.scrollContainer.setPadding(0, 0, 0, spaceInDp)

                binding.articleWebview.visibility = View.VISIBLE
            }
        }

        // These settings run inside onViewCreated. Observers on viewLifecycleOwner get values only
        // after the view lifecycle starts, so the settings are in place before any article loads.
        binding.articleWebview.settings.javaScriptEnabled = true
        binding.articleWebview.webViewClient = ArticleWebViewClient()
        binding.articleWebview.webChromeClient = WebChromeClient()

        enableDarkModeOnWebView()
    }

    inner class ArticleWebViewClient : WebViewClient() {

        /**
         * Only ActivityNotFoundException is caught, and it is only logged. Unlike the browser
         * path, no toast is shown.
         */
        private fun startExternal(intent: Intent) {
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                KusLog.kusLogError("Error opening link: No Activity found to handle intent")
            }
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            when {
                // A null URL is consumed and nothing opens.
                url == null -> return true
                url.startsWith("tel:") -> {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call.
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    startExternal(intent)
                }
                url.startsWith("mailto:") -> {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startExternal(intent)
                }
                else -> {
                    // This builds the same ACTION_VIEW intent as the mailto branch, so any scheme
                    // is offered to whichever app claims it.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startExternal(intent)
                }
            }
            // Returning true for every URL keeps the WebView on the article and sends each clicked
            // link outside.
            return true
        }
    }
}
