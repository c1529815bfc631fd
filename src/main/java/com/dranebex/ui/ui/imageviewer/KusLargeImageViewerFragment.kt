/*
 * Shows one image full screen, loaded from a navigation argument, with a close button that returns
 * to the previous destination. The view binding is created in onCreateView and used once the
 * activity is created, to start the Glide load and wire up the close click. It is cleared in
 * onDestroyView, so binding and the _binding!! calls throw if they are touched outside that
 * window.
 */
package com.dranebex.ui.ui.imageviewer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.bumptech.glide.Glide
import com.dranebex.ui.databinding.KusFragmentImageViewerBinding

internal class KusLargeImageViewerFragment : Fragment() {

    private var _binding: KusFragmentImageViewerBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    private val safeArgs: KusLargeImageViewerFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = KusFragmentImageViewerBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // centerInside scales a large image down to fit entirely inside the view without cropping,
        // and does not enlarge a smaller one.
        Glide.with(_binding!!.root).load(safeArgs.currentImageUrl)
            .centerInside()
            .into(_binding!!.imageView)
        _binding!!.ivClose.setOnClickListener { findNavController().navigateUp() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
