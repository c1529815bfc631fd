/*
 * Gives fragments a class-name-based info string and a screenRecordMask flag.
 */
package com.prirotec.android.core.fragments

interface FragmentScreenInfoProvider {

    fun getFragmentInfo(): String = "Fragment: ${javaClass.simpleName}"

    val screenRecordMask: Boolean
}
