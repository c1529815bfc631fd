package com.dranebex.ui.repository

import com.dranebex.core.models.chat.KusKbLastDeflectionData
import com.dranebex.core.models.kb.KusKbArticle

/**
 * Remembers which deflection articles the customer opened, for the data sent with the next reply.
 */
internal interface KusUiKbRepository {

    fun addKbDeflectArticle(article: KusKbArticle)

    fun clear()

    /**
     * A null article list is accepted; the result itself is never null.
     */
    suspend fun getKbLastDeflectionData(articles: List<KusKbArticle>?): KusKbLastDeflectionData
}
