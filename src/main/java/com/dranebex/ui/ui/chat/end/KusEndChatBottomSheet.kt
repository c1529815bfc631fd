/*
 * Shows a confirmation bottom sheet for ending the conversation whose id arrives as a navigation
 * argument. onCreateView builds the view model from that id and the core chat provider before
 * inflating the layout, and onViewCreated then wires the buttons and observes the result. The end
 * button asks the view model to end the chat, while cancel and a true result both navigate up.
 */
package com.dranebex.ui.ui.chat.end

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusResult
import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusBottomsheetEndChatBinding

class KusEndChatBottomSheet : BottomSheetDialogFragment() {
    private val safeArgs: KusEndChatBottomSheetArgs by navArgs()
    private lateinit var binding: KusBottomsheetEndChatBinding
    private lateinit var viewModel: KusEndChatViewModel
    private lateinit var viewModelFactory: KusEndChatViewModelFactory
    /**
     * Main-thread handler that holds the pending spinner callback, so a later non-loading result
     * can cancel it.
     */
    private val loadingHandler = Handler(Looper.getMainLooper())

    override fun getTheme(): Int = R.style.KusAppTheme_BottomSheetDialog


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        viewModelFactory = KusEndChatViewModelFactory(
            safeArgs.conversationId, DranebexCore.instance.kusChatProvider()
        )
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            KusEndChatViewModel::class.java
        )
        binding = KusBottomsheetEndChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        binding.endChat.setOnClickListener {
            viewModel.endChat()
        }
        binding.cancel.setOnClickListener {
            closeBottomSheet()
        }

        viewModel.chatEndedEvent.observe(viewLifecycleOwner) {
            if (it is KusResult.Loading) {
                // if the call is longer than 1 second then only show a loading indicator, else dont show anything
                loadingHandler.postDelayed({
                    binding.endChat.text = ""
                    binding.loadingSpinner.visibility = View.VISIBLE
                }, 1000)
            } else {
                // Cancels the pending spinner: a call that finishes at 400 ms never shows it,
                // while one that finishes at 1500 ms shows it from 1000 ms until here.
                loadingHandler.removeCallbacksAndMessages(null)
                binding.endChat.text = requireContext().getString(R.string.kus_end_chat)
                binding.loadingSpinner.visibility = View.GONE
            }
            // Only a result holding true closes the sheet, so the initial false and failed calls
            // leave it open for the user to retry or cancel.
            if (it.getDataOrNull() == true) {
                closeBottomSheet()
            }
        }
    }

    private fun closeBottomSheet() {
        findNavController().navigateUp()
    }

}
