/*
 * Path table of the backend stand-in (see StubBackend.kt): every endpoint of the app's Retrofit
 * interfaces that the app calls, mapped to the handler that answers it from StubStore.
 */
package com.prirotec.android.stub

object StubRoutes {
    private class Route(val method: String, template: String, val handler: (StubCall) -> StubReply) {
        /** A leading "**" matches any prefix, for the relative paths of the search index and sandbox clients. */
        val anyPrefix = template.startsWith("**")
        val parts = template.removePrefix("**").split('/').filter { it.isNotEmpty() }

        fun match(segments: List<String>): Map<String, String>? {
            val tail = if (anyPrefix && segments.size >= parts.size) segments.takeLast(parts.size) else segments
            if (tail.size != parts.size) return null
            val params = HashMap<String, String>()
            parts.forEachIndexed { i, part ->
                if (part.startsWith("{")) params[part.trim('{', '}')] = tail[i] else if (part != tail[i]) return null
            }
            return params
        }
    }

    private val routes = listOf(
        // device data collected for the payment provider (lib/android/paypal)
        Route("POST", "/magnes/submit") { it.store.deviceData += it.bodyMap(); StubReply.empty() },
        // LoginAPI
        Route("POST", "/login", StubAccounts::login),
        Route("POST", "/users", StubAccounts::signUp),
        Route("PUT", "/users", StubAccounts::updateUser),
        Route("GET", "/user", StubAccounts::getUser),
        Route("POST", "/fblogin", StubAccounts::facebookLogin),
        Route("POST", "/users/facebook", StubAccounts::facebookSignUp),
        Route("GET", "/token", StubAccounts::refreshToken),
        Route("POST", "/guest-login", StubAccounts::guestLogin),
        Route("POST", "/changepasswordloggedin", StubAccounts::changePassword),
        // AccountsAPI
        Route("GET", "/subscriptions/v1", StubAccounts::reminders),
        Route("POST", "/subscriptions/v1", StubAccounts::remind),
        Route("DELETE", "/subscriptions/v1", StubAccounts::stopReminding),
        Route("GET", "/addresses", StubAccounts::addresses),
        Route("POST", "/addresses", StubAccounts::saveAddress),
        Route("POST", "/addresses/validate", StubAccounts::validateAddress),
        Route("PUT", "/addresses/{id}", StubAccounts::updateAddress),
        Route("DELETE", "/addresses/{id}", StubAccounts::deleteAddress),
        Route("POST", "/addresses/SetDefaultAddress/{id}", StubAccounts::setDefaultAddress),
        Route("GET", "/seller/{path}/profile", StubCatalog::sellerProfile),
        Route("GET", "/subscription-types/v1/account", StubAccounts::subscriptionTypes),
        Route("POST", "/subscription-types/v1/account", StubAccounts::updateSubscriptionTypes),
        Route("DELETE", "/accounts/ccpa", StubAccounts::deleteAccount),
        Route("POST", "/communication-settings-v2/opt-in", StubAccounts::optIn),
        Route("POST", "/communication-settings-v2/opt-out", StubAccounts::optOut),
        // CatalogAPI
        Route("GET", "/storefront/favorites-v3", StubCatalog::favorites),
        Route("POST", "/storefront/favorites/{id}", StubCatalog::addFavorite),
        Route("DELETE", "/storefront/favorites/{id}", StubCatalog::removeFavorite),
        Route("GET", "/storefront/search/suggest", StubCatalog::searchSuggestions),
        Route("GET", "/storefront/by-product/{productId}", StubCatalog::dealsByProduct),
        Route("POST", "/storefront/deal-associations", StubCatalog::associations),
        Route("GET", "/storefront/feeds", StubCatalog::feeds),
        Route("POST", "/storefront/hydrated-deals", StubCatalog::hydrate),
        Route("GET", "/storefront/giftcards", StubCatalog::giftCards),
        Route("GET", "/storefront/collections", StubCatalog::collections),
        Route("POST", "/storefront/explore-modules", StubCatalog::exploreModules),
        Route("GET", "/storefront/{id}", StubCatalog::deal),
        Route("GET", "/reviews/product-review-counts/{productId}", StubCatalog::reviewStats),
        Route("GET", "/reviews/seller/{sellerPath}", StubCatalog::sellerReviews),
        Route("GET", "/review/user-deal-reviews", StubCatalog::userReviews),
        Route("POST", "/review/user-deal-reviews", StubCatalog::postReview),
        Route("DELETE", "/review/user-deal-reviews/{id}", StubCatalog::deleteReview),
        // NativeAPI
        Route("GET", "/config", StubAccounts::config),
        Route("POST", "/log/warning", StubAccounts::logWarning),
        Route("POST", "/orders/add-and-calculate-checkout", StubOrders::addAndCalculate),
        Route("POST", "/orders/calculate-checkout", StubOrders::calculate),
        Route("GET", "/marketplace/v2/navigation", StubCatalog::navigation),
        Route("GET", "/loyalty/customer-details", StubOrders::loyaltyDetails),
        Route("GET", "/loyalty/order-points-earned", StubOrders::pointsEarned),
        Route("POST", "/loyalty/redeem-points", StubOrders::redeemPoints),
        Route("GET", "/communication-settings/v1", StubAccounts::communicationSettings),
        Route("GET", "/content/page", StubCatalog::page),
        Route("POST", "/api/v2/storefront/deals", StubCatalog::dealList),
        // OrdersAPI
        Route("GET", "/cart", StubOrders::cart),
        Route("POST", "/cart", StubOrders::addToCart),
        Route("PATCH", "/cart/items/{id}", StubOrders::updateCartLine),
        Route("DELETE", "/cart/items/{id}", StubOrders::deleteCartLine),
        Route("POST", "/checkout/v2", StubOrders::checkout),
        Route("POST", "/checkout/cvv-verification", StubOrders::cvvVerification),
        Route("GET", "/order/{id}", StubOrders::order),
        Route("GET", "/suborder/{id}", StubOrders::orderBySuborder),
        Route("GET", "/", StubOrders::orders),
        Route("POST", "/refund/order", StubOrders::refund),
        // PaymentsAPI
        Route("GET", "/customer", StubPayments::payments),
        Route("POST", "/customer/card", StubPayments::addCard),
        Route("POST", "/customer/paypal", StubPayments::addPayPal),
        Route("POST", "/customer/venmo", StubPayments::addVenmo),
        Route("GET", "/customer/clienttoken", StubPayments::clientToken),
        Route("POST", "/customer/clienttoken", StubPayments::clientTokens),
        Route("DELETE", "/customer/card/{token}", StubPayments::deleteCard),
        Route("DELETE", "/customer/paypal/{token}", StubPayments::deletePayPal),
        Route("DELETE", "/customer/venmo/{token}", StubPayments::deleteVenmo),
        Route("POST", "/customer/paymentmethod/{token}", StubPayments::setDefault),
        Route("GET", "/customer/janecredit/accounts", StubPayments::creditAccounts),
        Route("GET", "/customer/janecredit/history", StubPayments::creditHistory),
        // SearchAPI, EventsAPI, the search index and the sandbox widget
        Route("POST", "/recommendations/cart", StubCatalog::cartRecommendations),
        Route("POST", "/events/v3/publish", StubAccounts::publishEvents),
        Route("POST", "/events/v3/validate", StubAccounts::validateEvents),
        Route("POST", "**/indexes/{index}/query", StubCatalog::indexQuery),
        Route("GET", "**/mobile-data", StubOrders::sandbox),
        // the payment gateway behind Braintree, and the catalog's images
        Route("GET", StubPaymentGateway.API + "/v1/configuration", StubPaymentGateway.Companion::configuration),
        Route("POST", StubPaymentGateway.API + "/v1/payment_methods/{kind}", StubPaymentGateway.Companion::tokenize),
        Route("POST", StubPaymentGateway.API + "/v1/paypal_hermes/setup_billing_agreement", StubPaymentGateway.Companion::setupBillingAgreement),
        Route("GET", StubPaymentGateway.API + "/paypal/approve", StubPaymentGateway.Companion::approve),
        Route("GET", "/images/{name}", StubCatalog::image),
    )

    fun dispatch(call: StubCall): StubReply {
        var pathKnown = false
        for (route in routes) {
            val params = route.match(call.segments) ?: continue
            pathKnown = true
            if (route.method != call.method) continue
            call.params = params
            return route.handler(call)
        }
        throw if (pathKnown) StubError(405, "Method not allowed") else StubError(404, "No such endpoint")
    }
}
