// Stand-in for me.eugeniomarletti:android-extras-delegates (not served): the companion that holds an
// activity's intent options object.
package me.eugeniomarletti.extras

import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

open class ActivityCompanion<T>(val intentOptions: T, private val kclass: KClass<*>) {

    inline fun <R> Intent.options(block: T.(Intent) -> R): R = intentOptions.block(this)

    fun intent(context: Context): Intent = Intent(context, kclass.java)
}
