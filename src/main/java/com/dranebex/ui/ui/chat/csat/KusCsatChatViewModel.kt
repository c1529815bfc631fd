/*
 * Holds a satisfaction form's questions as UI templates keyed by question id, fills them from the
 * form and any stored response, and changes them on each checkbox, radio or text input before
 * posting the answers. The questions LiveData runs populateCsat when first observed, and that
 * fills questionMap; until then the handlers find no entry, and their casts throw. Each handler
 * swaps in a copied template and then recomputes submitDisabled. submitFeedback reads whatever
 * questionMap holds at that moment and posts the provider's result as an event.
 */
package com.dranebex.ui.ui.chat.csat

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.dranebex.core.models.KusResult
import com.dranebex.core.models.chat.KusSatisfaction
import com.dranebex.core.models.chat.KusSatisfactionNetworkPostBody
import com.dranebex.core.providers.KusChatProvider
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.model.KusEvent
import com.dranebex.ui.model.KusUICsatCheckboxTemplate
import com.dranebex.ui.model.KusUICsatQuestionTemplate
import com.dranebex.ui.model.KusUICsatRadioTemplate
import com.dranebex.ui.model.KusUICsatTextTemplate
import com.dranebex.ui.model.asUIModel
import kotlinx.coroutines.launch

internal class KusCsatChatViewModel(
    private val csat: KusSatisfaction,
    private val chatProvider: KusChatProvider
) : ViewModel() {
    private val _feedbackSubmittedEvent = MutableLiveData<KusEvent<KusResult<KusSatisfaction>>>()
    val feedbackSubmittedEvent: LiveData<KusEvent<KusResult<KusSatisfaction>>> = _feedbackSubmittedEvent

    /**
     * mutableMapOf keeps insertion order, so the list and the submitted answers follow the form's
     * question order; replacing a key keeps its place.
     */
    val questionMap = mutableMapOf<String, KusUICsatQuestionTemplate>()
    /**
     * Emits one snapshot; later handler edits change questionMap but are not re-emitted here.
     */
    val questions: LiveData<List<KusUICsatQuestionTemplate>> = liveData { emit(populateCsat()) }

    private val _submitDisabled = MutableLiveData(true)
    val submitDisabled: LiveData<Boolean> = _submitDisabled

    private fun populateCsat(): List<KusUICsatQuestionTemplate> {
        // A missing form gives no questions, so no template is mandatory and submit ends up
        // enabled.
        val questions = this.csat.form?.questions ?: mutableListOf()
        val answers = this.csat.response?.answers ?: mutableListOf()
        for (question in questions) {
            val answer = answers.firstOrNull { answer -> answer.id == question.id }

            // Convert our models into UI models
            (question.asUIModel(answer))?.let { model ->
                this.questionMap[question.id] = model
            }
        }

        updateSubmitButton()
        return this.questionMap.values.toList()
    }

    private fun updateSubmitButton() {
        var hasAnswer = false
        for (question in this.questionMap.values) {
            // Submit is disabled while any question is mandatory.
            if (question.isMandatory()) {
                hasAnswer = true
                break
            }
        }
        // postValue is used because this also runs inside the liveData coroutine; observers get
        // the value later on the main thread.
        this._submitDisabled.postValue(hasAnswer)
    }

    fun onCheckboxSelected(id: String, value: String, rawValue: String?, isChecked: Boolean) {
        KusLog.kusLogDebug("Csat checkbox selection $id & $value $isChecked")
        val currentModel = this.questionMap[id] as KusUICsatCheckboxTemplate

        // Lists are copied so the old template is not mutated, and null is treated as empty;
        // checking "A" then unchecking "A" leaves selections empty.
        val selections = currentModel.selections?.toMutableList() ?: mutableListOf()
        val selectionsRaw = currentModel.selectionsRaw?.toMutableList() ?: mutableListOf()
        if (isChecked) {
            selections.add(value)
            rawValue?.let { selectionsRaw.add(it) }
        } else {
            selections.remove(value)
            selectionsRaw.remove(rawValue)
        }
        val newModel = currentModel.copy(
            selections = selections,
            selectionsRaw = selectionsRaw,
        )
        this.questionMap[id] = newModel
        updateSubmitButton()
    }

    fun onRadioSelected(id: String, value: String, rawValue: String?) {
        KusLog.kusLogDebug("Csat radio selection $id & $value")
        val currentModel = this.questionMap[id] as KusUICsatRadioTemplate
        val newModel = currentModel.copy(
            answer = value,
            answerRaw = rawValue,
        )
        this.questionMap[id] = newModel
        updateSubmitButton()
    }

    fun onTextChanged(id: String, value: String) {
        KusLog.kusLogDebug("Csat text selection $id & $value")
        val currentModel = this.questionMap[id] as KusUICsatTextTemplate
        val newModel = currentModel.copy(
            answer = value,
        )
        this.questionMap[id] = newModel
        updateSubmitButton()
    }

    fun submitFeedback() {
        viewModelScope.launch {
            // Runs in viewModelScope, so if the ViewModel is cleared mid-call the coroutine is
            // cancelled and no event is posted.
            val result = chatProvider.submitSatisfactionForm(
                csat.id,
                KusSatisfactionNetworkPostBody(this@KusCsatChatViewModel.questionMap.values.map { template ->
                    template.convertToAnswer()
                }),
                csat.conversationId ?: ""
            )
            // Success and failure alike are posted, wrapped in KusEvent.
            _feedbackSubmittedEvent.postValue(KusEvent(result))
        }
    }
}
