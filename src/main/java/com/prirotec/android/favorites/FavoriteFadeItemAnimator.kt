package com.prirotec.android.favorites

import androidx.recyclerview.widget.DefaultItemAnimator

/**
 * Item animator of the favorites lists: rows fade in and out, and a changed row (for example one
 * whose favourite state changed) cross-fades between its old and new look.
 */
class FavoriteFadeItemAnimator : DefaultItemAnimator()
