/*
 * Signals that a requested kind of page is not supported.
 */
package com.prirotec.android.api.repository

class PageNotSupportedException : Exception()
