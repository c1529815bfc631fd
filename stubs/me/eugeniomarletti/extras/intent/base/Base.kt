// Stand-in for me.eugeniomarletti:android-extras-delegates (not served): the typed Intent extra delegates.
@file:Suppress("FunctionName")

package me.eugeniomarletti.extras.intent.base

import me.eugeniomarletti.extras.intent.IntentExtra

fun IntentExtra.Boolean(name: String? = null, customPrefix: String? = null) =
    nullable<kotlin.Boolean>(name, customPrefix) { k, v -> putExtra(k, v) }

fun IntentExtra.Boolean(defaultValue: kotlin.Boolean, name: String? = null, customPrefix: String? = null) =
    withDefault(defaultValue, name, customPrefix) { k, v -> putExtra(k, v) }

fun IntentExtra.Int(name: String? = null, customPrefix: String? = null) =
    nullable<kotlin.Int>(name, customPrefix) { k, v -> putExtra(k, v) }

fun IntentExtra.Int(defaultValue: kotlin.Int, name: String? = null, customPrefix: String? = null) =
    withDefault(defaultValue, name, customPrefix) { k, v -> putExtra(k, v) }

fun IntentExtra.Long(name: String? = null, customPrefix: String? = null) =
    nullable<kotlin.Long>(name, customPrefix) { k, v -> putExtra(k, v) }

fun IntentExtra.Long(defaultValue: kotlin.Long, name: String? = null, customPrefix: String? = null) =
    withDefault(defaultValue, name, customPrefix) { k, v -> putExtra(k, v) }

fun IntentExtra.Double(name: String? = null, customPrefix: String? = null) =
    nullable<kotlin.Double>(name, customPrefix) { k, v -> putExtra(k, v) }

fun IntentExtra.Double(defaultValue: kotlin.Double, name: String? = null, customPrefix: String? = null) =
    withDefault(defaultValue, name, customPrefix) { k, v -> putExtra(k, v) }

fun IntentExtra.String(name: String? = null, customPrefix: String? = null) =
    nullable<kotlin.String>(name, customPrefix) { k, v -> putExtra(k, v) }

fun IntentExtra.String(defaultValue: kotlin.String, name: String? = null, customPrefix: String? = null) =
    withDefault(defaultValue, name, customPrefix) { k, v -> putExtra(k, v) }

fun <T : android.os.Parcelable> IntentExtra.Parcelable(name: String? = null, customPrefix: String? = null) =
    nullable<T>(name, customPrefix) { k, v -> putExtra(k, v) }

fun <T : android.os.Parcelable> IntentExtra.Parcelable(defaultValue: T, name: String? = null, customPrefix: String? = null) =
    withDefault(defaultValue, name, customPrefix) { k, v -> putExtra(k, v) }

fun <T : java.io.Serializable> IntentExtra.Serializable(name: String? = null, customPrefix: String? = null) =
    nullable<T>(name, customPrefix) { k, v -> putExtra(k, v) }

fun <T : java.io.Serializable> IntentExtra.Serializable(defaultValue: T, name: String? = null, customPrefix: String? = null) =
    withDefault(defaultValue, name, customPrefix) { k, v -> putExtra(k, v) }
