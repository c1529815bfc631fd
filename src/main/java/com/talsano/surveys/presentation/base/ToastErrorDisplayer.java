/*
 * Declares no fields or methods, so its instances carry no state.
 */
package com.talsano.surveys.presentation.base;

public final class ToastErrorDisplayer {
}
