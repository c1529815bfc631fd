/*
 * Exception with no fields, message or cause, marking a cancelled flow.
 */
package com.prirotec.android.core.cart

class UserCancelledFlowException : Exception()
