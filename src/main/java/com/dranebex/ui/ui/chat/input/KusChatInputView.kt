/*
 * The view is inert until initView hands it a KusChatViewModel. From then on, text edits and
 * clicks go to the view model, and its sendButtonDisabled and inputAttachments LiveData drive the
 * send button and the thumbnail strip. Picking a file takes a round trip: the view model is asked
 * to request a permission or start an intent, and the answers come back through
 * onRequestPermissionsResult and onActivityResult. Both of those act only on this view's own
 * request code.
 */
package com.dranebex.ui.ui.chat.input

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.LifecycleOwner
import com.dranebex.core.exception.KusFileNotSupportedException
import com.dranebex.core.exception.KusFileTooLargeException
import com.dranebex.core.utils.log.KusLog
import com.dranebex.ui.R
import com.dranebex.ui.adapters.KusAdapter
import com.dranebex.ui.databinding.KusViewChatInputBinding
import com.dranebex.ui.model.KusThumbnailFile
import com.dranebex.ui.ui.chat.KusChatViewModel
import com.dranebex.ui.utils.extensions.remove
import com.dranebex.ui.utils.extensions.show
import com.dranebex.ui.utils.extensions.showToast
import com.dranebex.ui.utils.helpers.KusFileUtil

/**
 * The chat screen's composer: message text, picked attachments and the send button. Sending goes
 * through the chat view model, which keeps the send button disabled while there is nothing to send.
 */
internal class KusChatInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * attachToRoot is true, so the inflated views become children of this LinearLayout.
     */
    private val binding = KusViewChatInputBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stays null until initView, so thumbnail removal and file picking do nothing before that
     * call.
     */
    private var viewModel: KusChatViewModel? = null

    /**
     * Shared by both thumbnail item views, so a remove tap on either kind goes to
     * removeAttachment; the strip then updates through inputAttachments.
     */
    private val thumbnailClickListener = object : ThumbnailClickListener {
        override fun removeClicked(thumbnailFile: KusThumbnailFile) {
            viewModel?.removeAttachment(thumbnailFile)
        }
    }

    private val attachmentsAdapter = KusAdapter.createInstance(
        KusImageThumbnailItemView(thumbnailClickListener),
        KusDocumentThumbnailItemView(thumbnailClickListener)
    )

    init {
        orientation = VERTICAL
        binding.rvAttachments.adapter = attachmentsAdapter
    }

    /**
     * Each call adds another text listener and another pair of observers, so a second call would
     * make every edit reach textChanged twice.
     */
    fun initView(viewModel: KusChatViewModel, lifecycleOwner: LifecycleOwner) {
        this.viewModel = viewModel

        // This also fires when the text is cleared after a send, so the view model then receives
        // an empty string.
        binding.etMessage.addTextChangedListener(afterTextChanged = {
            viewModel.textChanged(it?.toString())
        })

        viewModel.sendButtonDisabled.observe(lifecycleOwner) { disabled ->
            binding.ivSend.isEnabled = !disabled
            // Example: when disabled, the icon is drawn at 0.4 opacity and ignores taps.
            binding.ivSend.alpha = if (disabled) DISABLED_ALPHA else 1f
        }

        viewModel.inputAttachments.observe(lifecycleOwner) { attachments ->
            attachmentsAdapter.submitList(attachments.toList())
            if (attachments.isEmpty()) binding.rvAttachments.remove() else binding.rvAttachments.show()
        }

        binding.ivSend.setOnClickListener {
            // The view model's rule decides: nothing is sent while the button is disabled.
            if (viewModel.sendButtonDisabled.value == false) {
                // A null value, before the first emission, also blocks sending, because only false
                // passes the check. sendClicked takes no text, so it works from what textChanged
                // reported; the text is cleared only afterwards.
                viewModel.sendClicked()
                binding.etMessage.text?.clear()
            }
        }

        binding.ivAttachment.setOnClickListener { pickFile() }
    }

    /**
     * Only the text field and the attach button are toggled; the send button stays under
     * sendButtonDisabled.
     */
    fun enableInputView() = setInputEnabled(true)

    fun disableInputView() = setInputEnabled(false)

    private fun setInputEnabled(enabled: Boolean) {
        binding.etMessage.isEnabled = enabled
        binding.ivAttachment.isEnabled = enabled
    }

    /**
     * Before Android 13 reading a picked file may need the storage permission; it is asked for
     * first and the picker opens once it is granted.
     */
    private fun pickFile() {
        // A local copy, so the null check holds for the rest of the method.
        val viewModel = viewModel ?: return
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) !=
            PackageManager.PERMISSION_GRANTED
        ) {
            // The request carries PICK_FILE_REQUEST_CODE so that onRequestPermissionsResult can
            // recognise the answer and call pickFile again.
            viewModel.requestPermission(
                KusRequestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PICK_FILE_REQUEST_CODE)
            )
            return
        }
        // Any MIME type is allowed; CATEGORY_OPENABLE limits the picker to items that can be
        // opened as a stream.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        viewModel.startIntent(KusStartIntent(intent, PICK_FILE_REQUEST_CODE))
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only the first result is checked, since one permission is requested. An empty array, as
        // from a cancelled request, gives null, so the picker stays closed; a denial does nothing.
        if (requestCode == PICK_FILE_REQUEST_CODE &&
            grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED
        ) {
            pickFile()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks and other request codes are ignored, as is a result without a Uri.
        if (requestCode != PICK_FILE_REQUEST_CODE || resultCode != Activity.RESULT_OK) return
        val uri = data?.data ?: return
        try {
            // A null result from getThumbnailFileDetails attaches nothing and shows no message.
            KusFileUtil.getThumbnailFileDetails(context, uri)?.let { viewModel?.attachDocument(it) }
        } catch (e: KusFileTooLargeException) {
            context.showToast(context.getString(R.string.kus_file_too_large))
        } catch (e: KusFileNotSupportedException) {
            context.showToast(context.getString(R.string.kus_file_not_supported))
        } catch (e: Exception) {
            // Any other failure is only logged; the user sees nothing.
            KusLog.kusLogError("Error while reading the picked file", e)
        }
    }

    private companion object {
        /**
         * Shared by the permission request and the picker intent.
         */
        const val PICK_FILE_REQUEST_CODE = 4201
        const val DISABLED_ALPHA = 0.4f
    }
}
