/*
 * Runnable that resumes the waiting continuation with Unit when run, for example from a one-shot
 * pre-draw listener.
 */
package com.prirotec.android.core.utils.ext

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class ResumeOnPreDraw(
    view: RecyclerView,
    val cont: CancellableContinuation<Unit>
) : Runnable {
    override fun run() {
        cont.resume(Unit)
    }
}
