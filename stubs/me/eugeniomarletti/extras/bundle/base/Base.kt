// Stand-in for me.eugeniomarletti:android-extras-delegates (not served): the typed Bundle delegates.
@file:Suppress("FunctionName")

package me.eugeniomarletti.extras.bundle.base

import me.eugeniomarletti.extras.bundle.BundleExtra

fun BundleExtra.Boolean(name: String? = null, customPrefix: String? = null) =
    nullable<kotlin.Boolean>(name, customPrefix) { k, v -> putBoolean(k, v) }

fun BundleExtra.Boolean(defaultValue: kotlin.Boolean, name: String? = null, customPrefix: String? = null) =
    withDefault(defaultValue, name, customPrefix) { k, v -> putBoolean(k, v) }

fun BundleExtra.Int(name: String? = null, customPrefix: String? = null) =
    nullable<kotlin.Int>(name, customPrefix) { k, v -> putInt(k, v) }

fun BundleExtra.Int(defaultValue: kotlin.Int, name: String? = null, customPrefix: String? = null) =
    withDefault(defaultValue, name, customPrefix) { k, v -> putInt(k, v) }

fun BundleExtra.Long(name: String? = null, customPrefix: String? = null) =
    nullable<kotlin.Long>(name, customPrefix) { k, v -> putLong(k, v) }

fun BundleExtra.Long(defaultValue: kotlin.Long, name: String? = null, customPrefix: String? = null) =
    withDefault(defaultValue, name, customPrefix) { k, v -> putLong(k, v) }

fun BundleExtra.Double(name: String? = null, customPrefix: String? = null) =
    nullable<kotlin.Double>(name, customPrefix) { k, v -> putDouble(k, v) }

fun BundleExtra.Double(defaultValue: kotlin.Double, name: String? = null, customPrefix: String? = null) =
    withDefault(defaultValue, name, customPrefix) { k, v -> putDouble(k, v) }

fun BundleExtra.String(name: String? = null, customPrefix: String? = null) =
    nullable<kotlin.String>(name, customPrefix) { k, v -> putString(k, v) }

fun BundleExtra.String(defaultValue: kotlin.String, name: String? = null, customPrefix: String? = null) =
    withDefault(defaultValue, name, customPrefix) { k, v -> putString(k, v) }

fun <T : android.os.Parcelable> BundleExtra.Parcelable(name: String? = null, customPrefix: String? = null) =
    nullable<T>(name, customPrefix) { k, v -> putParcelable(k, v) }

fun <T : android.os.Parcelable> BundleExtra.Parcelable(defaultValue: T, name: String? = null, customPrefix: String? = null) =
    withDefault(defaultValue, name, customPrefix) { k, v -> putParcelable(k, v) }

fun <T : java.io.Serializable> BundleExtra.Serializable(name: String? = null, customPrefix: String? = null) =
    nullable<T>(name, customPrefix) { k, v -> putSerializable(k, v) }

fun <T : java.io.Serializable> BundleExtra.Serializable(defaultValue: T, name: String? = null, customPrefix: String? = null) =
    withDefault(defaultValue, name, customPrefix) { k, v -> putSerializable(k, v) }
