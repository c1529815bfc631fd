/*
 * Shows satisfaction-survey questions in a bottom sheet and submits the answers. onCreateView
 * builds KusCsatChatViewModel from the csat navigation argument and the core chat provider, then
 * inflates the binding. onViewCreated fills the question list, wires submit and cancel, and
 * observes the submit result. Text, radio and checkbox item views report changes through three
 * listener objects that forward to the view model, which publishes the question list and whether
 * submit is disabled. A successful submit opens a confirmation sheet, any other result shows a
 * toast, and both paths then navigate up, while onStart sizes the sheet to its content after the
 * first layout.
 */
package com.dranebex.ui.ui.chat.csat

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
import com.dranebex.core.DranebexCore
import com.dranebex.core.models.KusResult
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.databinding.KusBottomsheetCsatResponseBinding
import com.dranebex.ui.model.KusEventObserver
import com.dranebex.ui.ui.chat.csat.itemview.KusCsatCheckboxQuestionItemView
import com.dranebex.ui.ui.chat.csat.itemview.KusCsatCheckboxQuestionListener
import com.dranebex.ui.ui.chat.csat.itemview.KusCsatRadioQuestionItemView
import com.dranebex.ui.ui.chat.csat.itemview.KusCsatRadioQuestionListener
import com.dranebex.ui.ui.chat.csat.itemview.KusCsatTextQuestionItemView
import com.dranebex.ui.ui.chat.csat.itemview.KusCsatTextQuestionListener
import com.dranebex.ui.utils.extensions.hideKeyboard
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.show
import com.dranebex.ui.utils.extensions.showToast

internal class KusCsatResponseBottomSheet : BottomSheetDialogFragment() {

    /**
     * Navigation arguments: csat feeds the view model factory, and isLocked decides whether
     * questions are editable and whether submit is shown.
     */
    private val safeArgs by navArgs<KusCsatResponseBottomSheetArgs>()

    private lateinit var viewModel: KusCsatChatViewModel
    private lateinit var binding: KusBottomsheetCsatResponseBinding
    /**
     * Assigned in onCreateView just before it is passed to ViewModelProvider, so the !! there
     * cannot see null.
     */
    private var viewModelFactory: KusSatisfactionChatViewModelFactory? = null

    override fun getTheme(): Int {
        return R.style.KusAppTheme_BottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModelFactory = KusSatisfactionChatViewModelFactory(
            safeArgs.csat,
            DranebexCore.instance.kusChatProvider()
        )

        // Scoped to this fragment, so the provider returns the existing view model when one is
        // already stored for it and uses the factory only when it must create one.
        viewModel = ViewModelProvider(this, viewModelFactory!!)
            .get(KusCsatChatViewModel::class.java)

        binding = KusBottomsheetCsatResponseBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.root.hideKeyboard()
    }

    override fun onStart() {
        super.onStart()

        if (dialog != null) {

            // design_bottom_sheet is the Material container inside the dialog, and WRAP_CONTENT
            // lets it shrink to the question list instead of a fixed height.
            val view = dialog?.findViewById<View>(R.id.design_bottom_sheet)
            view?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // view!! throws if the dialog layout has no such container.
            val bottomSheetBehavior = BottomSheetBehavior.from(view!!)

            val rootView = binding.root

            val viewTreeObserver = binding.root.viewTreeObserver
            if (viewTreeObserver != null) {
                // Once laid out, use the content height as the sheet's peek height
                viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        try {
                            // Removing the listener first means the peek height is set on the
                            // first layout pass only, so later layout changes do not reset it.
                            rootView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            // The peek height equals the measured content, so a root 900 px tall
                            // peeks at 900 px and shows in full without dragging; false skips the
                            // animation.
                            bottomSheetBehavior.setPeekHeight(rootView.height, false)
                            this@KusCsatResponseBottomSheet.view?.requestLayout()
                        } catch (e: Exception) {
                            KusLog.kusLogDebug("${e.localizedMessage}Error setting bottom sheet peek height ")
                        }
                    }
                })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter and its list observer are set up first, so the first question list emitted
        // has somewhere to go.
        setupAdapter(safeArgs.isLocked)

        if (safeArgs.isLocked) {
            // A locked survey is read only, so there is nothing to submit.
            binding.submit.remove()
        } else {
            binding.submit.show()
        }

        viewModel.submitDisabled.observe(viewLifecycleOwner) {
            binding.submit.isEnabled = !it
        }

        binding.submit.setOnClickListener {
            viewModel.submitFeedback()
        }

        binding.cancel.setOnClickListener {
            closeBottomSheet(binding.root)
        }

        // Both result branches end by closing this sheet, so the confirmation sheet is shown
        // through parentFragmentManager rather than this fragment's own manager.
        viewModel.feedbackSubmittedEvent.observe(
            viewLifecycleOwner,
            KusEventObserver { result ->
                val context = binding.root.context

                when (result) {
                    is KusResult.Success -> {
                        val confirmationDialog = KusCsatConfirmationBottomSheet()
                        confirmationDialog.show(
                            parentFragmentManager,
                            "csat_confirmation_dialog"
                        )
                    }
                    else -> context?.showToast(
                        binding.root.resources.getString(R.string.kus_error_while_submitting_feedback)
                    )
                }

                closeBottomSheet(binding.root)
            }
        )
    }

    private fun closeBottomSheet(view: View) {
        view.hideKeyboard()
        // Pops this sheet off the navigation back stack after the keyboard is dismissed.
        findNavController().navigateUp()
    }

    private fun setupAdapter(isLocked: Boolean) {
        // isLocked is passed to every item view so each question type can render as read only.
        val adapter = KusAdapter.createInstance(
            KusCsatTextQuestionItemView(textQuestionListener, isLocked),
            KusCsatRadioQuestionItemView(radioQuestionListener, isLocked),
            KusCsatCheckboxQuestionItemView(checkboxQuestionListener, isLocked)
        )
        binding.rvQuestions.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        binding.rvQuestions.adapter = adapter
        viewModel.questions.observe(viewLifecycleOwner) {
            adapter.submitList(it)
        }
    }

    /**
     * Created at construction but only touches viewModel when an item view calls it, which happens
     * after onCreateView has set it.
     */
    private val textQuestionListener = object : KusCsatTextQuestionListener {
        override fun onTextChanged(questionId: String, value: String) {
            viewModel.onTextChanged(questionId, value)
        }
    }

    private val radioQuestionListener = object : KusCsatRadioQuestionListener {
        override fun onOptionSelected(
            questionId: String,
            value: String,
            rawValue: String?,
        ) {
            // Picking an option dismisses any keyboard a text question left open before the choice
            // reaches the view model.
            binding.root.hideKeyboard()
            viewModel.onRadioSelected(questionId, value, rawValue)
        }
    }

    private val checkboxQuestionListener = object : KusCsatCheckboxQuestionListener {
        override fun onOptionSelected(
            questionId: String,
            value: String,
            rawValue: String?,
            isChecked: Boolean,
        ) {
            binding.root.hideKeyboard()
            // isChecked lets the view model add or remove this option, since several may be chosen
            // per question.
            viewModel.onCheckboxSelected(questionId, value, rawValue, isChecked)
        }
    }
}
