/*
 * Draws the footer row of a paged list from its load state. It shows a progress indicator while
 * loading and an error text for errors. The retry button appears only for errors that are not
 * EmptyListException. The text comes either from the string resource held in the exception or from
 * the title and message that extract derives from the throwable. retryCallback is handed to each
 * bound holder and cleared when the holder is recycled.
 */
package com.prirotec.android.core.utils.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import com.prirotec.android.R
import com.prirotec.android.api.ext.extract
import com.prirotec.android.ui.databinding.LayoutNetworkStateFooterBinding
import com.prirotec.android.ui.general.NetworkStateViewHolder

class LoadingAdapter : LoadStateAdapter<NetworkStateViewHolder>() {
    var retryCallback: (Int) -> Unit = {}

    override fun onBindViewHolder(holder: NetworkStateViewHolder, loadState: LoadState) {
        /** Get states **/
        val hasError = loadState is LoadState.Error
        val isLoading: Boolean = loadState is LoadState.Loading

        /** Set sub-states combination **/
        val state = when {
            isLoading -> LOADING
            // A state that is neither loading nor an error also maps to ERROR_EMPTY. This shows
            // the error text view but sets no new text on it.
            !hasError -> ERROR_EMPTY
            (loadState as LoadState.Error).error is EmptyListException -> ERROR_EMPTY
            else -> ERROR_HAS_MESSAGE
        }

        /** Set the message **/
        val message = (loadState as? LoadState.Error)?.error?.let { t ->
            when (t) {
                is EmptyListException -> {
                    holder.itemView.context.getString(t.error)
                }
                else -> {
                    val error = holder.itemView.context.extract(t)
                    holder.itemView.context.getString(
                        R.string.concat_new_line,
                        error.title,
                        error.message
                    )
                }
            }
        }

        /** Update the callback **/
        holder.retryCallback = retryCallback

        /** Update main [holder] data **/
        holder.binding.run {
            footerRetryBtn.isVisible = state == ERROR_HAS_MESSAGE
            footerErrorTv.isVisible = state == ERROR_HAS_MESSAGE || state == ERROR_EMPTY
            footerProgress.isVisible = state == LOADING

            // A null or empty message leaves the previous text in place.
            message?.apply { if (isNotEmpty() && footerErrorTv.isVisible) footerErrorTv.text = this }

            val style: Int = when (state) {
                LOADING -> R.style.Headline6
                else -> R.style.Body1
            }
            TextViewCompat.setTextAppearance(footerErrorTv, style)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): NetworkStateViewHolder {
        return NetworkStateViewHolder(
            LayoutNetworkStateFooterBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onViewRecycled(holder: NetworkStateViewHolder) {
        super.onViewRecycled(holder)
        // Clears the callback so the recycled holder no longer references the adapter's lambda.
        holder.retryCallback = null
    }

    /**
     * error is a string resource id, which onBindViewHolder resolves with getString.
     */
    class EmptyListException(val error: Int) : Throwable()

    private companion object {
        private const val LOADING = 1
        private const val ERROR_HAS_MESSAGE = 2
        private const val ERROR_EMPTY = 3
    }
}
