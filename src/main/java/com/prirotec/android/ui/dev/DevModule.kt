/*
 * Koin view model factories for the lab and feature-access screens, where each get() resolves one
 * constructor argument by type from the Koin graph.
 */
package com.prirotec.android.ui.dev

import com.prirotec.android.ui.dev.feature.FeatureAccessViewModel
import com.prirotec.android.ui.dev.lab.LabViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val devModule = module {
    viewModel { LabViewModel(get()) }
    viewModel {
        FeatureAccessViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
