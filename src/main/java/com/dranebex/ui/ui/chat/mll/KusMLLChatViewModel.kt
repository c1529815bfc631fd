/*
 * Drives step-by-step navigation through a tree of KusMLLChild options. Each child with children
 * that is passed to addChild is pushed onto the stack and becomes the current node, and title and
 * children are derived from that node. removeChild pops back toward the root but never removes the
 * root. showBackButton is true only while more than one node is stacked. Choosing a leaf posts a
 * one-shot KusMllSelection event and leaves the stack and the current node unchanged. A root
 * without children submits at once from init.
 */
package com.dranebex.ui.ui.chat.mll

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.map
import com.dranebex.core.models.chat.KusMLLChild
import com.dranebex.core.models.chat.KusMllSelection
import com.dranebex.ui.model.KusEvent
import java.util.Stack

internal class KusMLLChatViewModel(mllChild: KusMLLChild) : ViewModel() {

    private val stack: Stack<KusMLLChild> = Stack()

    private val _currentChild = MutableLiveData<KusMLLChild>()

    val title = _currentChild.map { it.displayName }

    val children = _currentChild.map { it.children ?: emptyList() }

    private val _showBackButton = MutableLiveData<Boolean>()

    val showBackButton: LiveData<Boolean> = _showBackButton

    private val _mllSubmitEvent = MutableLiveData<KusEvent<KusMllSelection>>()

    val mllSubmitEvent: LiveData<KusEvent<KusMllSelection>> = _mllSubmitEvent

    init {
        addChild(mllChild)
    }

    fun addChild(data: KusMLLChild) {
        if (data.children.isNullOrEmpty()) {
            // Leaf reached: submit the dot-separated path of ids down to this child
            val submitId = buildString {
                // Stack iterates from bottom to top, so ids come root first: stacked ids 1 and 4
                // with leaf id 7 give submitId "1.4.7".
                stack.forEach { append("${it.id}.") }
                append(data.id)
            }
            _mllSubmitEvent.postValue(KusEvent(KusMllSelection(submitId, data.displayName)))
            return
        }

        stack.push(data)
        _currentChild.postValue(data)
        _showBackButton.postValue(stack.size > 1)
    }

    fun removeChild() {
        val stackSize = stack.size
        // Keeps the root, so a call made with only one node stacked changes nothing and posts
        // nothing.
        if (stackSize > 1) {
            stack.pop()
            _currentChild.postValue(stack.peek())
            _showBackButton.postValue(stack.size > 1)
        }
    }

}
