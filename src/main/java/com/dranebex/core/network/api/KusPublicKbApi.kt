/*
 * Declares the Retrofit suspend endpoints for reading a knowledge base: its settings by id, single
 * articles, search results, featured articles, and the category tree from its root down. Every
 * call except the settings call scopes the request by knowledgeBaseId and lang as query
 * parameters, so a caller needs the knowledge base id first. Paths are relative and resolve
 * against the base URL of the Retrofit instance that builds the interface.
 */
package com.dranebex.core.network.api

import com.dranebex.core.models.kb.KusKbArticle
import com.dranebex.core.models.kb.KusKbCategory
import com.dranebex.core.models.kb.KusKnowledgeBaseConfig
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Knowledge base endpoints; lang is the formatted language of the reader's locale.
 */
internal interface KusPublicKbApi {
    @GET("c/v1/kb/knowledge-bases/{knowledgeBaseId}")
    suspend fun getKnowledgeBaseSettings(@Path("knowledgeBaseId") knowledgeBaseId: String): KusKnowledgeBaseConfig

    @GET("c/v1/kb/articles/{articleId}")
    suspend fun getArticle(
        @Path("articleId") articleId: String,
        @Query("lang") lang: String,
        @Query("knowledgeBaseId") knowledgeBaseId: String
    ): KusKbArticle

    /**
     * page and pageSize are nullable, and Retrofit drops a query parameter whose value is null, so
     * leaving them out sends a search with no paging values.
     */
    @GET("c/v1/kb/search")
    suspend fun searchArticles(
        @Query("term") term: String,
        @Query("lang") lang: String,
        @Query("knowledgeBaseId") knowledgeBaseId: String,
        @Query("page") page: Int?,
        @Query("pageSize") pageSize: Int?
    ): List<KusKbArticle>

    @GET("c/v1/kb/articles/featured")
    suspend fun getFeaturedArticles(
        @Query("lang") lang: String,
        @Query("knowledgeBaseId") knowledgeBaseId: String
    ): List<KusKbArticle>

    @GET("c/v1/kb/categories/root")
    suspend fun getRootCategory(
        @Query("lang") lang: String,
        @Query("knowledgeBaseId") knowledgeBaseId: String
    ): KusKbCategory

    /**
     * offset is the number of entries of the category already loaded.
     */
    @GET("c/v1/kb/categories/{categoryId}")
    suspend fun getCategory(
        @Path("categoryId") categoryId: String,
        @Query("offset") offset: Int,
        @Query("lang") lang: String,
        @Query("knowledgeBaseId") knowledgeBaseId: String
    ): KusKbCategory
}
