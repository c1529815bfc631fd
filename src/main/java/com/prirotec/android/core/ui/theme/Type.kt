package com.prirotec.android.core.ui.theme

import androidx.compose.material.Typography

/** The app's typography: Material's scale set in the body font family. */
val typo = Typography(defaultFontFamily = proximanova)
