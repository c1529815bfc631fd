package com.prirotec.android.kotlinx

import android.os.Bundle
import androidx.fragment.app.FragmentResultListener

/**
 * Hands each received fragment result and its request key directly to the supplied function,
 * adding no filtering.
 */
class ResultListenerB(private val function: (String, Bundle) -> Unit) : FragmentResultListener {

    override fun onFragmentResult(requestKey: String, result: Bundle) {
        function(requestKey, result)
    }
}
