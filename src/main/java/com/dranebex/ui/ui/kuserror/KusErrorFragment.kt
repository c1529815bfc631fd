/*
 * Displays an error screen whose image, title and description keep their layout defaults unless a
 * non-empty MISSING_PROPERTY argument is supplied. In that case they switch to an initialisation
 * error naming that property. Any toolbar menu item finishes the host activity, and the binding is
 * held only between onCreateView and onDestroyView.
 */
package com.dranebex.ui.ui.kuserror

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dranebex.ui.R
import com.dranebex.ui.databinding.KusFragmentErrorBinding

internal class KusErrorFragment : Fragment() {
    private var _binding: KusFragmentErrorBinding? = null
    /**
     * Throws if read outside the window from onCreateView to onDestroyView.
     */
    private val binding get() = _binding!!

    @SuppressLint("VisibleForTests")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        binding.toolbar.run {
            setOnMenuItemClickListener {
                if (it.itemId == R.id.close_chat) {
                    requireActivity().finish()
                } else requireActivity().finish()
                true
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = KusFragmentErrorBinding.inflate(inflater, container, false)
        // A missing arguments bundle or key yields an empty string, which skips the override
        // below.
        val propertyName = arguments?.get("MISSING_PROPERTY")?.toString().orEmpty()
        if (propertyName.isNotEmpty()) {
            binding.errorImage.setImageResource(R.drawable.ic_kus_error_outline)
            binding.errorTitle.text = getString(R.string.kus_error_initializing_chat)
            binding.errorDescription.text =
                getString(R.string.kus_invalid_property, propertyName)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
