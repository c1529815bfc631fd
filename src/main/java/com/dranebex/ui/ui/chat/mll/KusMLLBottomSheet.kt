/*
 * Shows a bottom-sheet dialog that lets the user step through a list of KusMLLChild items,
 * starting from the child passed in the navigation arguments. onCreateView builds the view model
 * from that child, and onViewCreated then wires the list, the buttons and the LiveData observers
 * that fill in the title, back button and list rows. Tapping a row forwards the child to the view
 * model, and the back button asks it to remove one. A submit event from the view model closes the
 * sheet and passes the selection to the previous back-stack entry. onStart sets the sheet's peek
 * height to the content height once the first layout has run.
 */
package com.dranebex.ui.ui.chat.mll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DividerItemDecoration
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.dranebex.core.models.chat.KusMLLChild
import com.dranebex.core.models.chat.KusMllSelection
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.databinding.KusBottomsheetMllBinding
import com.dranebex.ui.model.KusEventObserver
import com.dranebex.ui.ui.chat.itemview.KusMLLItemView
import com.dranebex.ui.ui.chat.itemview.MLLClickListener
import com.dranebex.ui.utils.extensions.hide
import com.dranebex.ui.utils.extensions.hideKeyboard
import com.dranebex.ui.utils.extensions.show

internal class KusMLLBottomSheet : BottomSheetDialogFragment() {
    /**
     * navArgs reads the fragment arguments lazily on first access in onCreateView; a missing or
     * null mll_child makes fromBundle throw IllegalArgumentException there.
     */
    private val safeArgs: KusMLLBottomSheetArgs by navArgs()

    private var viewModelFactory: KusMLLChatViewModelFactory? = null

    private lateinit var viewModel: KusMLLChatViewModel

    private lateinit var binding: KusBottomsheetMllBinding

    private lateinit var adapter: KusAdapter

    /**
     * The listener is created with the fragment, but it reads viewModel only when a row is tapped,
     * which happens after onCreateView has set it.
     */
    private val mllClickListener = object : MLLClickListener {
        override fun mllClicked(data: KusMLLChild) {
            viewModel.addChild(data)
        }
    }

    override fun getTheme(): Int {
        return R.style.KusAppTheme_BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The factory is used only when the fragment-scoped store has no view model yet, so the
        // same instance and its state come back after a configuration change.
        viewModelFactory = KusMLLChatViewModelFactory(safeArgs.mllChild)
        viewModel = ViewModelProvider(this, viewModelFactory!!)[KusMLLChatViewModel::class.java]
        binding = KusBottomsheetMllBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            val bottomSheet: View? = dialog?.findViewById(R.id.design_bottom_sheet)
            // WRAP_CONTENT makes the sheet's height follow the list's content instead of a fixed
            // size.
            bottomSheet?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(bottomSheet!!)

            val root = binding.root
            // root.height is zero until a layout pass has run, so a global-layout listener
            // measures it afterwards.
            root.viewTreeObserver.addOnGlobalLayoutListener(object :
                ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    try {
                        // The listener removes itself first, so later layouts, such as list
                        // updates, do not reset the peek height again.
                        root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                        val desiredPeekHeight = root.height
                        // A peek height equal to the content height shows the whole sheet in its
                        // collapsed state; false applies the change without animation.
                        behavior.setPeekHeight(desiredPeekHeight, false)
                        view?.requestLayout()
                    } catch (e: Exception) {
                        KusLog.kusLogDebug("Error setting bottom sheet peek height " + e.localizedMessage)
                    }
                }
            })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupAdapter()

        binding.back.setOnClickListener { viewModel.removeChild() }

        binding.close.setOnClickListener { closeBottomSheet(binding.root, null) }

        viewModel.title.observe(viewLifecycleOwner) { binding.title.text = it }

        viewModel.showBackButton.observe(viewLifecycleOwner) {
            if (it) {
                binding.back.show()
            } else {
                binding.back.hide()
            }
        }

        // Null or empty lists are skipped, so the adapter keeps showing the previous rows instead
        // of going blank.
        viewModel.children.observe(viewLifecycleOwner) {
            if (it.isNullOrEmpty().not()) adapter.submitList(it)
        }

        viewModel.mllSubmitEvent.observe(viewLifecycleOwner, KusEventObserver {
            closeBottomSheet(binding.root, it)
        })
    }

    /**
     * When data is present, it is written to the previous entry's SavedStateHandle under
     * "mllSelection" before navigating up, so that screen can read it after it returns. The close
     * button passes null, so it only dismisses the sheet.
     */
    private fun closeBottomSheet(root: View, data: KusMllSelection?) {
        root.hideKeyboard()
        val navController = findNavController()
        if (data != null) {
            // Skip the current entry and hand the selection to the previous non-graph entry
            navController.previousBackStackEntry
                ?.savedStateHandle?.set(
                    key = "mllSelection",
                    value = data
                )
        }
        navController.navigateUp()
    }

    private fun setupAdapter() {
        // Each row view reports taps through mllClickListener, which keeps navigation inside the
        // view model.
        adapter = KusAdapter.createInstance(KusMLLItemView(mllClickListener))
        binding.rvMll.adapter = adapter
        binding.rvMll.addItemDecoration(
            DividerItemDecoration(
                context,
                DividerItemDecoration.VERTICAL
            )
        )
    }
}
