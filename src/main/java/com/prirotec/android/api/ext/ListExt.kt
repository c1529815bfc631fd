package com.prirotec.android.api.ext

import kotlin.math.min

/**
 * @param excluded remove item after group the items
 * will auto append more elements to keep a total size of [pageSize] according to the [page]
 */
fun <T> List<T>.pagedGroup(
    page: Int, //0,1,...
    endPage: Int = page,
    pageSize: Int = 50,
    excluded: Long? = null
): ArrayList<T> = slice(page * pageSize until
        min(size, (endPage - page + 1) * pageSize + page * pageSize))
    .filterNot { it == excluded }
    .let { ArrayList(it) }
