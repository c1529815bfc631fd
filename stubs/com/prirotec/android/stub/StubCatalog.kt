/*
 * Backend stand-in (see StubBackend.kt): the catalog. Deal lists, feeds, explore modules,
 * collections, navigation, CMS pages, search (suggestions and the Algolia-style index query),
 * favorites, sellers and reviews, all computed from the data file's deals and what was sold since.
 */
package com.prirotec.android.stub

import com.prirotec.android.api.services.dto.AlgoliaSearchRequest
import com.prirotec.android.api.services.dto.DtoAssociationRequest
import com.prirotec.android.api.services.dto.DtoCartRecommendationsRequest
import com.prirotec.android.api.services.dto.DtoDeal
import com.prirotec.android.api.services.dto.DtoDealListIdsRequest
import com.prirotec.android.api.services.dto.DtoExploreRequest
import com.prirotec.android.api.services.dto.DtoFavoriteCache
import com.prirotec.android.api.services.dto.DtoFeed
import com.prirotec.android.api.services.dto.DtoHydrateRequest
import com.prirotec.android.api.services.dto.DtoProductReview
import com.prirotec.android.api.services.dto.DtoReview
import com.prirotec.android.api.services.dto.DtoReviewFields
import com.prirotec.android.api.services.dto.DtoSellerReview
import com.prirotec.android.api.services.enums.DealStatus
import com.prirotec.android.api.services.enums.SortOption
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

object StubCatalog {

    // region deals

    /** A deal as the app reads it: the data-file JSON with today's likes, stock and review metrics. */
    @Suppress("UNCHECKED_CAST")
    fun dealJson(store: StubStore, deal: StubDeal, fields: Collection<String>? = null): Map<String, Any?> {
        val json = LinkedHashMap(deal.raw)
        json["likeCount"] = deal.likes
        json["soldQuantity"] = deal.sold
        deal.remaining()?.let { json["remainingQuantity"] = it }
        json["isSoldOut"] = deal.soldOut
        (deal.raw["variants"] as? List<Map<String, Any?>>)?.let { variants ->
            json["variants"] = variants.map { v ->
                v + ("soldQuantity" to (deal.soldByVariant[(v["productVariantId"] as Number).toLong()] ?: 0))
            }
        }
        val productReviews = store.reviews.filter { it.productId == deal.dto.productId }
        val metrics = metrics(productReviews)
        json["metrics"] = metrics
        json["dealMetrics"] = mapOf(
            "averageRating" to metrics["averageRating"], "totalReviewsCount" to productReviews.size,
            "oneStarReviewsCount" to metrics["reviewsOneStarCount"], "twoStarReviewsCount" to metrics["reviewsTwoStarCount"],
            "threeStarReviewsCount" to metrics["reviewsThreeStarCount"], "fourStarReviewsCount" to metrics["reviewsFourStarCount"],
            "fiveStarReviewsCount" to metrics["reviewsFiveStarCount"],
        )
        val sellerReviews = reviewsOfSeller(store, deal.dto.sellerAccountId)
        json["averageRating"] = metrics(sellerReviews)["averageRating"]
        json["sellerReviewCount"] = sellerReviews.size
        if (fields != null) json.keys.retainAll(fields.toSet() + "dealId")
        return json
    }

    fun deal(call: StubCall): StubReply =
        StubReply.raw(dealJson(call.store, call.store.deal(call.param("id").toLongOrNull() ?: throw StubError(404, "Deal not found"))))

    fun dealsByProduct(call: StubCall): StubReply {
        val productId = call.param("productId").toLongOrNull()
        return StubReply.raw(call.store.deals.values.filter { it.dto.productId == productId }.map { dealJson(call.store, it) })
    }

    fun popularity(deal: StubDeal) = deal.sold + deal.likes

    private fun optionalUser(call: StubCall) = call.token?.let { call.store.userForToken(it) }

    /** The deals of a feed: a category code, "all", the caller's "favorites", or a sorted one. Unknown feeds are empty. */
    fun feedDeals(store: StubStore, user: StubUser?, feedCode: String?): List<StubDeal> = when (feedCode) {
        null, "", "all" -> store.deals.values.toList()
        "favorites" -> user?.favorites.orEmpty().mapNotNull { store.deals[it] }
        "popular" -> store.deals.values.sortedByDescending(::popularity)
        "new" -> store.deals.values.sortedByDescending { it.start }
        "ending-soon" -> store.deals.values.sortedBy { it.end }
        else -> store.deals.values.filter { it.dto.categoryCodes.orEmpty().contains(feedCode) }
    }

    fun dealList(call: StubCall): StubReply {
        val request = call.body(DtoDealListIdsRequest::class.java)
        val store = call.store
        val user = optionalUser(call)
        val statuses = request.dealStatus?.takeIf { it.isNotEmpty() } ?: listOf(DealStatus.LIVE)
        val words = request.query?.lowercase()?.split(Regex("\\s+"))?.filter { it.isNotEmpty() }.orEmpty()
        var deals = feedDeals(store, user, request.feedCode).filter { deal ->
            deal.status(call.now) in statuses &&
                (request.sellerAccountId == null || deal.dto.sellerAccountId == request.sellerAccountId) &&
                (request.isLiked != true || user?.favorites?.contains(deal.dto.dealId) == true) &&
                (request.freeShipping != true || deal.shipping(1) == 0.0) &&
                request.exclude.orEmpty().none { it == deal.dto.dealId } &&
                words.all { w -> deal.dto.title.lowercase().contains(w) || deal.dto.description.orEmpty().lowercase().contains(w) }
        }
        val sort = request.sortByType ?: SortOption.values().firstOrNull { it.serverName == request.sortType }
        deals = when (sort) {
            SortOption.PRICE_LOW_TO_HIGH -> deals.sortedBy { it.dto.price }
            SortOption.PRICE_HIGH_TO_LOW -> deals.sortedByDescending { it.dto.price }
            SortOption.NEW -> deals.sortedByDescending { it.start }
            SortOption.POPULAR -> deals.sortedByDescending(::popularity)
            SortOption.ENDING_SOON -> deals.sortedBy { it.end }
            null -> deals
        }
        val soonest = deals.mapNotNull { it.start }.filter { it.isAfter(call.now) }.minOrNull()
        // sneak peeks (upcoming deals) are for signed-in shoppers once revealed; others only learn when the next one launches
        deals = deals.filter { it.status(call.now) != DealStatus.UPCOMING || (user != null && !user.guest && it.revealAt?.isAfter(call.now) != true) }
        val total = deals.size
        request.take?.let { deals = deals.take(it) }
        val result = linkedMapOf<String, Any?>(
            "dealIds" to deals.map { it.dto.dealId },
            "cacheKey" to store.newCacheKey(),
            "totalCount" to total,
            "dealSort" to (sort?.serverName ?: "Default"),
        )
        soonest?.let {
            result["sneakPeekInfo"] = mapOf("updatedAt" to call.now.toString(), "secondsUntilLaunch" to Duration.between(call.now, it).seconds)
        }
        request.preHydrateCount?.takeIf { it > 0 }?.let { count ->
            result["deals"] = deals.take(count).map { dealJson(store, it, request.dealFields) }
        }
        if (request.includeTrending == true) {
            store.section("explore").firstOrNull { it["type"] == "trending-categories" }?.let {
                result["trending"] = mapOf("items" to it["categories"])
            }
        }
        return StubReply.raw(result)
    }

    fun hydrate(call: StubCall): StubReply {
        val request = call.body(DtoHydrateRequest::class.java)
        val issued = call.store.cacheKeys[request.cacheKey]
        return StubReply.raw(mapOf(
            "deals" to request.dealIds.mapNotNull { call.store.deals[it] }.map { dealJson(call.store, it, request.dealFields.takeIf { f -> f.isNotEmpty() }) },
            "keyExpired" to (issued == null || issued.plus(StubStore.CACHE_KEY_AGE).isBefore(call.now)),
        ))
    }

    private fun group(store: StubStore, code: String, title: String, position: Int, deals: List<StubDeal>, fields: List<String>?, prehydrate: Boolean) =
        linkedMapOf<String, Any?>("dealIds" to deals.map { it.dto.dealId }, "position" to position, "title" to title, "groupCode" to code).apply {
            if (prehydrate) put("deals", deals.map { dealJson(store, it, fields) })
        }

    /** "More from this seller" and "Similar items": live deals sharing the seller or a category. */
    fun associations(call: StubCall): StubReply {
        val request = call.body(DtoAssociationRequest::class.java)
        val store = call.store
        val deal = store.deal(request.dealId)
        val others = store.deals.values.filter {
            it.dto.dealId != deal.dto.dealId && it.status(call.now) == DealStatus.LIVE && request.exclude.orEmpty().none { id -> id == it.dto.dealId }
        }.sortedByDescending(::popularity)
        val take = request.dealTake ?: 10
        val groups = listOf(
            Triple("more-from-seller", "More from ${deal.dto.sellerName}", others.filter { it.dto.sellerAccountId == deal.dto.sellerAccountId }),
            Triple("similar-items", "Similar items", others.filter { o -> o.dto.categoryCodes.orEmpty().any { it in deal.dto.categoryCodes.orEmpty() } }),
        ).filter { (code, _, deals) -> deals.isNotEmpty() && (request.groupCodes == null || code in request.groupCodes) }
            .take(request.groupTake ?: Int.MAX_VALUE)
            .mapIndexed { i, (code, title, deals) -> group(store, code, title, i, deals.take(take), request.dealFields, request.prehydrate) }
        return StubReply.raw(mapOf("dealGroups" to groups))
    }

    fun cartRecommendations(call: StubCall): StubReply {
        val request = call.body(DtoCartRecommendationsRequest::class.java)
        val store = call.store
        val inCart = request.dealIds.mapNotNull { store.deals[it] }
        val picks = store.deals.values.filter { d ->
            d.dto.dealId !in request.dealIds && d.status(call.now) == DealStatus.LIVE && !d.soldOut &&
                inCart.any { c -> c.dto.sellerAccountId == d.dto.sellerAccountId || c.dto.categoryCodes.orEmpty().any { it in d.dto.categoryCodes.orEmpty() } }
        }.sortedByDescending(::popularity)
        val groups = if (picks.isEmpty()) emptyList() else
            listOf(group(store, "cart-recommendations", "Complete your order", 0, picks.take(10), DtoDeal.PROPERTIES_LIST, true))
        return StubReply.raw(mapOf("dealGroups" to groups))
    }

    fun giftCards(call: StubCall) = StubReply.raw(call.store.deals.values
        .filter { it.isGiftCard && it.status(call.now) == DealStatus.LIVE }
        .map { mapOf("giftCardDeliveryType" to it.giftCardType, "deal" to dealJson(call.store, it)) })

    // endregion

    // region feeds, explore, collections, navigation, pages

    fun feeds(call: StubCall) = StubReply.list(call.store.feeds, DtoFeed::class.java)

    fun collections(call: StubCall) = StubReply.raw(activeCollections(call.store))

    /** The data file's collections that are active, by ordinal. */
    @Suppress("UNCHECKED_CAST")
    private fun activeCollections(store: StubStore): Map<String, Any?> {
        val data = store.map("collections")
        val active = (data["collections"] as List<Map<String, Any?>>).filter { it["active"] == true }
            .sortedBy { (it["ordinal"] as Number).toInt() }
        return data + ("collections" to active)
    }

    fun navigation(call: StubCall) = StubReply.raw(call.store.section("navigation"))

    /** Deal modules get today's deals of their feed; the first preHydrateModuleCount carry the deals themselves. */
    fun exploreModules(call: StubCall): StubReply {
        val request = call.body(DtoExploreRequest::class.java)
        val store = call.store
        val user = optionalUser(call)
        val live = { deals: List<StubDeal> -> deals.filter { it.status(call.now) == DealStatus.LIVE } }
        var hydrated = 0
        val modules = store.section("explore").mapNotNull { module ->
            val deals = when (module["type"]) {
                "preview", "deal-list" -> live(feedDeals(store, user, module["seeMoreFeedCode"] as String?))
                "top-picks" -> live(store.deals.values.toList()).sortedByDescending(::popularity)
                "favorites" -> feedDeals(store, user, "favorites").filter { it.status(call.now) != DealStatus.HISTORY }
                    .ifEmpty { return@mapNotNull null }
                "sneakpeek-preview" -> store.deals.values.filter { it.status(call.now) == DealStatus.UPCOMING }.sortedBy { it.start }
                else -> return@mapNotNull module
            }
            val out = LinkedHashMap(module)
            out["dealIds"] = deals.map { it.dto.dealId }
            out["dealSort"] = "Default"
            deals.mapNotNull { it.start }.filter { it.isAfter(call.now) }.minOrNull()?.let {
                out["sneakPeekInfo"] = mapOf("updatedAt" to call.now.toString(), "secondsUntilLaunch" to Duration.between(call.now, it).seconds)
            }
            if (hydrated < (request.preHydrateModuleCount ?: 0)) {
                hydrated++
                out["deals"] = deals.map { dealJson(store, it, request.dealFields) }
            }
            out
        }.toMutableList()
        if (request.includeActiveCollectionsSection) modules.add(activeCollections(store) + ("type" to "active-collections"))
        return StubReply.raw(modules)
    }

    fun page(call: StubCall): StubReply {
        val code = call.q("code")
        val pages = call.store.section("pages").filter { it["code"] == code }
        val page = (if (call.qBool("staging") == true) pages.firstOrNull { it["staging"] == true } else null)
            ?: pages.firstOrNull { it["staging"] != true } ?: throw StubError(404, "Page not found")
        return StubReply.raw(mapOf("page" to page - "staging"))
    }

    // endregion

    // region search

    fun searchSuggestions(call: StubCall): StubReply {
        val query = call.q("searchString")?.trim()?.lowercase().orEmpty()
        val take = call.qInt("take") ?: 10
        if (query.isEmpty()) return StubReply.raw(emptyList<Any>())
        val store = call.store
        val titles = store.deals.values.filter { it.status(call.now) == DealStatus.LIVE && it.dto.title.lowercase().contains(query) }
            .sortedByDescending(::popularity)
            .map { mapOf("phrase" to it.dto.title, "weight" to popularity(it).toString(), "type" to 0) }
        val categories = store.feeds.filter { it.displayName.orEmpty().lowercase().contains(query) }
            .map { mapOf("phrase" to it.displayName, "type" to 1, "dealCategory" to mapOf("title" to it.displayName, "feedCode" to it.code)) }
        return StubReply.raw((categories + titles).take(take))
    }

    /** Query of the search indexes named in config.algoliaIndexes: deals, or query suggestions. */
    fun indexQuery(call: StubCall): StubReply {
        val request = call.body(AlgoliaSearchRequest::class.java)
        val indexes = call.store.map("config.algoliaIndexes")
        // Query words must match title words exactly, and only the last word may match as a
        // prefix. Algolia also tolerates typos by default. An empty query matches nothing here,
        // while Algolia answers an empty query with every record of the index.
        val words = request.query.lowercase().split(Regex("\\s+")).filter { it.isNotEmpty() }
        val store = call.store
        val hits: List<Map<String, Any?>> = when (call.param("index")) {
            indexes["searchIndex"] -> store.deals.values
                .filter { it.status(call.now) != DealStatus.HISTORY && matchLevel(it.dto.title, words) == "full" }
                .sortedByDescending(::popularity)
                .map { d ->
                    mapOf(
                        "dealId" to d.dto.dealId, "productId" to d.dto.productId, "title" to d.dto.title, "price" to d.dto.price,
                        "retailPrice" to d.dto.retail, "startDate" to d.start?.toString(), "endDate" to d.end?.toString(),
                        "isSoldOut" to d.soldOut, "mainImageUrl" to d.dto.mainImageUrl, "productPageUrl" to d.dto.url,
                        "_highlightResult" to mapOf("title" to mapOf(
                            "value" to highlight(d.dto.title, words), "matchLevel" to "full", "fullyHighlighted" to false,
                            "matchedWords" to words,
                        )),
                    )
                }
            indexes["querySuggestionIndex"] -> (store.feeds.mapNotNull { it.displayName } +
                store.deals.values.filter { it.status(call.now) == DealStatus.LIVE }.map { it.dto.title })
                .distinct()
                .filter { matchLevel(it, words) != "none" }
                .sortedBy { if (matchLevel(it, words) == "full") 0 else 1 }
                .map { phrase ->
                    mapOf("query" to phrase.lowercase(), "_highlightResult" to mapOf(
                        "query" to mapOf("value" to highlight(phrase.lowercase(), words), "matchLevel" to matchLevel(phrase, words)),
                    ))
                }
            else -> throw StubError(404, "Index does not exist")
        }
        // Only the first hitsPerPage hits are returned, and the answer carries only hits, nbHits
        // and query. Algolia can page through hits and also returns page, nbPages and hitsPerPage.
        return StubReply.raw(mapOf("hits" to hits.take(request.hitsPerPage), "nbHits" to hits.size, "query" to request.query))
    }

    /** Every word found (the last one as a prefix of a word) is "full", some is "partial". */
    private fun matchLevel(text: String, words: List<String>): String {
        val tokens = text.lowercase().split(Regex("[^\\p{L}\\p{N}]+")).filter { it.isNotEmpty() }
        val found = words.withIndex().count { (i, w) -> tokens.any { if (i == words.lastIndex) it.startsWith(w) else it == w } }
        return when {
            words.isEmpty() || found == 0 -> "none"
            found == words.size -> "full"
            else -> "partial"
        }
    }

    private fun highlight(text: String, words: List<String>): String =
        words.fold(text) { acc, w -> acc.replace(Regex("(?i)(?<![\\p{L}>])(" + Regex.escape(w) + ")")) { "<em>${it.value}</em>" } }

    // endregion

    // region favorites

    fun favorites(call: StubCall): StubReply {
        val user = call.user()
        val deals = user.favorites.mapNotNull { call.store.deals[it] }
        return StubReply.json(DtoFavoriteCache(
            upcomingDealIds = deals.filter { it.status(call.now) == DealStatus.UPCOMING }.map { it.dto.dealId },
            liveDealIds = deals.filter { it.status(call.now) == DealStatus.LIVE }.map { it.dto.dealId },
        ))
    }

    fun addFavorite(call: StubCall): StubReply {
        val user = call.user()
        val deal = call.store.deal(call.longParam("id"))
        if (user.favorites.add(deal.dto.dealId)) deal.likes++
        return StubReply.empty()
    }

    fun removeFavorite(call: StubCall): StubReply {
        val user = call.user()
        val deal = call.store.deal(call.longParam("id"))
        if (user.favorites.remove(deal.dto.dealId)) deal.likes = maxOf(deal.likes - 1, 0)
        return StubReply.empty()
    }

    // endregion

    // region sellers and reviews

    fun reviewsOfSeller(store: StubStore, sellerId: Long) =
        store.reviews.filter { r -> store.deals[r.dealId]?.dto?.sellerAccountId == sellerId }

    private fun sellerRaw(store: StubStore, path: String) = store.section("sellers")
        .firstOrNull { it["profileSlug"] == path || (it["sellerId"] as Number).toString() == path }
        ?: throw StubError(404, "Seller not found")

    fun sellerProfile(call: StubCall): StubReply {
        val seller = sellerRaw(call.store, call.param("path"))
        return StubReply.raw(seller + ("metrics" to metrics(reviewsOfSeller(call.store, (seller["sellerId"] as Number).toLong()))))
    }

    /** Star counts, size and width ratings and recommendations over [reviews]. */
    fun metrics(reviews: List<DtoSellerReview>): Map<String, Any?> {
        fun count(p: (DtoSellerReview) -> Boolean) = reviews.count(p)
        return linkedMapOf(
            "averageRating" to if (reviews.isEmpty()) 0.0 else (reviews.sumOf { it.rating }.toDouble() / reviews.size).round2(),
            "reviewsTotalCount" to reviews.size,
            "reviewsOneStarCount" to count { it.rating == 1 }, "reviewsTwoStarCount" to count { it.rating == 2 },
            "reviewsThreeStarCount" to count { it.rating == 3 }, "reviewsFourStarCount" to count { it.rating == 4 },
            "reviewsFiveStarCount" to count { it.rating == 5 },
            "sizeRatingCounts" to mapOf(
                "sizeRatingTotalCount" to count { it.sizeRating != null },
                "verySmall" to count { it.sizeRating == 1 }, "small" to count { it.sizeRating == 2 }, "trueToSize" to count { it.sizeRating == 3 },
                "large" to count { it.sizeRating == 4 }, "veryLarge" to count { it.sizeRating == 5 },
            ),
            "shoeWidthRatingCounts" to mapOf(
                "shoeWidthRatingTotalCount" to count { it.shoeWidthRating != null },
                "narrow" to count { it.shoeWidthRating == 1 }, "normal" to count { it.shoeWidthRating == 2 }, "wide" to count { it.shoeWidthRating == 3 },
            ),
            "customerRecommendsCounts" to mapOf(
                "customersVoted" to count { it.customerRecommendsProduct != null },
                "customersRecommend" to count { it.customerRecommendsProduct == true },
                "customersDontRecommend" to count { it.customerRecommendsProduct == false },
            ),
        )
    }

    fun reviewStats(call: StubCall): StubReply {
        val productId = call.param("productId").toLongOrNull() ?: throw StubError(404, "Product not found")
        if (call.store.deals.values.none { it.dto.productId == productId }) throw StubError(404, "Product not found")
        return StubReply.raw(mapOf("productId" to productId, "metrics" to metrics(call.store.reviews.filter { it.productId == productId })))
    }

    /** Page (from 1) of a seller's reviews, newest first, filtered by product, stars and text. */
    fun sellerReviews(call: StubCall): StubReply {
        val store = call.store
        val sellerId = (sellerRaw(store, call.param("sellerPath"))["sellerId"] as Number).toLong()
        val productId = call.q("productId")?.toLongOrNull()
        val stars: (Int) -> Boolean = when (call.q("reviewFilter")) {
            "Positive" -> { r -> r >= 4 }
            "Negative" -> { r -> r <= 2 }
            "FiveStar" -> { r -> r == 5 }
            "FourStar" -> { r -> r == 4 }
            "ThreeStar" -> { r -> r == 3 }
            "TwoStar" -> { r -> r == 2 }
            "OneStar" -> { r -> r == 1 }
            else -> { _ -> true }
        }
        val matching = reviewsOfSeller(store, sellerId).filter {
            (productId == null || it.productId == productId) && stars(it.rating) && (call.qBool("onlyWithBody") != true || !it.body.isNullOrBlank())
        }.sortedByDescending { it.createdDate }
        val page = maxOf(call.qInt("page") ?: 1, 1)
        val take = maxOf(call.qInt("take") ?: 10, 1)
        val resultSet = matching.drop((page - 1) * take).take(take).map { r ->
            val deal = store.deals[r.dealId]
            r.copy(sellerName = deal?.dto?.sellerName, productName = deal?.dto?.title, productThumbnail = deal?.dto?.mainImageUrl)
        }
        return StubReply.raw(mapOf(
            "reviewType" to if (productId != null) "product" else "seller",
            "currentPage" to page,
            "totalPages" to (matching.size + take - 1) / take,
            "totalResults" to matching.size,
            "resultSet" to resultSet,
        ))
    }

    /** The caller's purchased deals with their review, if written; [selectedDealId] first. */
    fun userReviews(call: StubCall): StubReply {
        val user = call.user()
        val store = call.store
        val fields = store.read(store.data["reviewFields"], DtoReviewFields::class.java)
        val selected = call.q("selectedDealId")?.toLongOrNull()
        val items = user.orders.flatMap { o -> o.suborders.flatMap { it.items } }.filter { it.quantity > it.cancelled }
            .distinctBy { it.deal.dto.dealId }
            .sortedBy { if (it.deal.dto.dealId == selected) 0 else 1 }
        val list = items.map { item ->
            val review = store.reviews.firstOrNull { it.reviewableDealId == item.id && it.customerAccountId == user.id.toLong() }
            DtoProductReview(
                reviewId = review?.reviewId?.toInt(), reviewableDealId = item.id, dealId = item.deal.dto.dealId.toInt(),
                sellerName = item.deal.dto.sellerName, productName = item.deal.dto.title, productThumbnail = item.deal.dto.mainImageUrl,
                body = review?.body, rating = review?.rating ?: 0, sizeRating = review?.sizeRating,
                shoeWidthRating = review?.shoeWidthRating, customerRecommendsProduct = review?.customerRecommendsProduct,
                dynamicReviewFields = fields,
            )
        }
        return StubReply.list(list, DtoProductReview::class.java)
    }

    fun postReview(call: StubCall): StubReply {
        val user = call.user()
        val store = call.store
        val review = call.body(DtoReview::class.java)
        val item = user.orders.flatMap { o -> o.suborders.flatMap { it.items } }
            .firstOrNull { (review.reviewableDealId == null || it.id == review.reviewableDealId) && it.deal.dto.dealId == review.dealId.toLong() }
            ?: throw StubError(400, "You can only review deals you bought.")
        val rating = review.rating ?: 0
        if (rating !in 1..5) throw StubError(400, "Please choose a rating from 1 to 5 stars.")
        val old = store.reviews.firstOrNull { it.reviewableDealId == item.id && it.customerAccountId == user.id.toLong() }
        val saved = DtoSellerReview(
            reviewId = old?.reviewId ?: store.nextId(), reviewableDealId = item.id, dealId = item.deal.dto.dealId,
            productId = item.deal.dto.productId, body = review.body?.trim()?.takeIf { it.isNotEmpty() }, rating = rating,
            sizeRating = review.sizeRating, shoeWidthRating = review.shoeWidthRating,
            customerRecommendsProduct = review.customerRecommendsProduct, customerFirstName = user.firstName,
            customerAccountId = user.id.toLong(), customerEmail = user.email, createdDate = call.now,
        )
        if (old != null) store.reviews[store.reviews.indexOf(old)] = saved else store.reviews.add(saved)
        return StubReply.json(review.copy(reviewableDealId = item.id, rating = rating, id = saved.reviewId.toInt()))
    }

    fun deleteReview(call: StubCall): StubReply {
        val user = call.user()
        val id = call.param("id").toLongOrNull()
        if (!call.store.reviews.removeAll { it.reviewId == id && it.customerAccountId == user.id.toLong() }) {
            throw StubError(404, "Review not found")
        }
        return StubReply.empty()
    }

    // endregion

    /** The catalog's pictures: a small solid PNG whose colour follows the name. */
    fun image(call: StubCall): StubReply {
        val rgb = call.param("name").hashCode()
        val size = 16
        val row = ByteArray(1 + size * 3).also { r -> for (x in 0 until size) { r[1 + x * 3] = (rgb shr 16).toByte(); r[2 + x * 3] = (rgb shr 8).toByte(); r[3 + x * 3] = rgb.toByte() } }
        val pixels = ByteArrayOutputStream().also { out -> DeflaterOutputStream(out).use { z -> repeat(size) { z.write(row) } } }.toByteArray()
        val png = ByteArrayOutputStream()
        fun chunk(type: String, data: ByteArray) {
            val body = type.toByteArray() + data
            png.write(java.nio.ByteBuffer.allocate(4).putInt(data.size).array())
            png.write(body)
            png.write(java.nio.ByteBuffer.allocate(4).putInt(CRC32().apply { update(body) }.value.toInt()).array())
        }
        png.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        chunk("IHDR", java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size).put(8).put(2).put(0).put(0).put(0).array())
        chunk("IDAT", pixels)
        chunk("IEND", ByteArray(0))
        return StubReply(200, png.toByteArray(), contentType = "image/png")
    }
}
