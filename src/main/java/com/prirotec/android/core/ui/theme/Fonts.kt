package com.prirotec.android.core.ui.theme

import androidx.compose.ui.text.font.FontFamily

// The brand font files are not in the sources; the platform's serif and sans-serif families stand in.
/** Serif display family of titles and headlines. */
val miller: FontFamily = FontFamily.Serif

/** Sans-serif family of body text. */
val proximanova: FontFamily = FontFamily.SansSerif
