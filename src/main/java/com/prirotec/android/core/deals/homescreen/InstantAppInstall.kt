/*
 * Declares InstantAppInstall as an empty class with no properties or methods.
 */
package com.prirotec.android.core.deals.homescreen

class InstantAppInstall
