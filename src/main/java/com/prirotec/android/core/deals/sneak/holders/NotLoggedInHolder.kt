package com.prirotec.android.core.deals.sneak.holders

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.prirotec.android.R
import com.prirotec.android.kotlinx.inflate

/** Sneak peeks row asking a signed-out user to log in or sign up; the shorter form leaves out the description. */
class NotLoggedInHolder(parent: ViewGroup, showShorter: Boolean) :
    RecyclerView.ViewHolder(parent.inflate(R.layout.layout_sneak_peek_login_sign_up)) {

    /**
     * Read at click time, so it can be set after construction or changed on rebind; while null the
     * button does nothing.
     */
    var loginSignUpListener: (() -> Unit)? = null

    init {
        // Fixed at construction; a holder never switches between the short and full forms.
        itemView.findViewById<TextView>(R.id.sneakPeekLoginDesc).isVisible = !showShorter
        itemView.findViewById<android.view.View>(R.id.sneakPeekLoginSignUpBtn).setOnClickListener { loginSignUpListener?.invoke() }
    }
}
