/*
 * Exposes the API layer's Koin module, built from the declaration that apiModuleDeclaration()
 * returns.
 */
package com.prirotec.android.api.inject

import org.koin.core.module.Module
import org.koin.dsl.module

val apiModule: Module = module(moduleDeclaration = apiModuleDeclaration())
