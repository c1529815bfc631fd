// Stand-in for the ScaleRatingBar view (com.willy.ratingbar, not served): the platform's rating bar,
// without the scaling animation.
package com.willy.ratingbar

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar

/**
 * srb_ attributes go unread here, while the library's bar reads them and extends LinearLayout, not
 * RatingBar.
 */
class ScaleRatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatRatingBar(context, attrs)
