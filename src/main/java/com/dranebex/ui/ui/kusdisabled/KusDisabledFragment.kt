/*
 * Shows either a no-network view or a chat-disabled view, depending on what the chat provider
 * reports about chat availability. The view binding exists only between onCreateView and
 * onDestroyView. onActivityCreated runs inside that window, so it can wire the toolbar and start
 * the availability check. On an error result, a retry re-runs provider init and recreates the host
 * activity, which rebuilds this fragment and repeats the check.
 */
package com.dranebex.ui.ui.kusdisabled

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusChatAvailability
import com.dranebex.core.models.KusResult
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusFragmentDisabledBinding
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.show
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class KusDisabledFragment : Fragment() {

    private var _binding: KusFragmentDisabledBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, since _binding is null outside
     * that window.
     */
    private val binding get() = _binding!!
    private val chatProvider: KusChatProvider = DranebexCore.instance.kusChatProvider()

    // Re-initialises the chat provider in the background and restarts the activity
    private fun retryClicked() {
        // Not awaited: init runs on GlobalScope, so it outlives this fragment, and recreate
        // follows at once without waiting for it.
        GlobalScope.launch { chatProvider.init() }
        requireActivity().recreate()
    }

    @SuppressLint("VisibleForTests")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.toolbar.run {
            // Both branches finish the host activity, so any menu item closes it.
            setOnMenuItemClickListener {
                if (it.itemId == R.id.close_chat) {
                    requireActivity().finish()
                } else requireActivity().finish()
                true
            }
        }

        // Tied to the view lifecycle, so the coroutine is cancelled with the view and never
        // touches the binding after onDestroyView clears it.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = chatProvider.isChatAvailable()

            // There is no else branch, so a success carrying any other availability leaves both
            // views as the layout inflated them.
            when {
                result is KusResult.Error -> {
                    binding.noNetworkView.root.show()
                    binding.chatDisabled.root.remove()
                    binding.noNetworkView.retryConversation.setOnClickListener {
                        retryClicked()
                    }
                }
                result is KusResult.Success && result.data == KusChatAvailability.KUS_DISABLED -> {
                    binding.noNetworkView.root.remove()
                    binding.chatDisabled.root.show()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = KusFragmentDisabledBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
