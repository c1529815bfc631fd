/*
 * Declares a class with no properties, methods or constructor parameters, so every instance
 * carries no data.
 */
package com.prirotec.android.core.deals.homescreen

class AdditionalProductsHeader
