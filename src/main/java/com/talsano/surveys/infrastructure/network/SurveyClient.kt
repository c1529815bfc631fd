/*
 * Fetches the workspace from the survey server and posts answers to the respondent server. Both
 * use OkHttp and a shared Moshi instance. Every request is queued on one background thread, so
 * calls run strictly in submission order and never overlap. fetchWorkspace hands a parsed
 * Workspace to its callback only on success. Any exception, whether a network error, a non-2xx
 * status or a JSON that does not parse, is logged and the call ends with nothing retried.
 */
package com.talsano.surveys.infrastructure.network

import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.talsano.surveys.entities.ButtonCtaAnswer
import com.talsano.surveys.entities.ButtonLinkCtaAnswer
import com.talsano.surveys.entities.SurveyAnswer
import com.talsano.surveys.entities.SurveyCtaSurveyPoint
import com.talsano.surveys.entities.SurveyFormSurveyPoint
import com.talsano.surveys.entities.SurveyNpsSurveyPoint
import com.talsano.surveys.entities.SurveyPoint
import com.talsano.surveys.entities.SurveyQuestionSurveyPoint
import com.talsano.surveys.entities.Workspace
import com.talsano.surveys.helpers.BasicLogger
import com.talsano.surveys.infrastructure.environment.ApiUrlsProvider
import com.talsano.surveys.presentation.base.SurveyAnswerAction
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.IOException
import java.util.Date
import java.util.concurrent.Executors

/**
 * Talks to the survey server (the workspace of surveys) and the respondent server (answers).
 * Calls run one after another on a background thread; failures are logged and dropped.
 */
class SurveyClient(private val apiUrlsProvider: ApiUrlsProvider, private val logger: BasicLogger) {
    private val httpClient = OkHttpClient()
    /**
     * A single-thread executor keeps the order of calls. For example, answers to point A are
     * posted before answers to point B if they were submitted in that order, and a fetch queued
     * first finishes before any post starts.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Survey points are parsed by their "type" key: "cta", "form", "nps" and "question" map to the
     * four subclasses. A point with any other type makes the whole workspace parse fail. Buttons
     * whose type is "button_link" become ButtonLinkCtaAnswer. Every other button type goes through
     * a fallback adapter built from a plain Moshi, which reads it as a ButtonCtaAnswer.
     */
    private val moshi = Moshi.Builder()
        .add(
            PolymorphicJsonAdapterFactory.of(SurveyPoint::class.java, "type")
                .withSubtype(SurveyCtaSurveyPoint::class.java, "cta")
                .withSubtype(SurveyFormSurveyPoint::class.java, "form")
                .withSubtype(SurveyNpsSurveyPoint::class.java, "nps")
                .withSubtype(SurveyQuestionSurveyPoint::class.java, "question")
        )
        .add(
            PolymorphicJsonAdapterFactory.of(ButtonCtaAnswer::class.java, "type")
                .withSubtype(ButtonLinkCtaAnswer::class.java, "button_link")
                .withFallbackJsonAdapter(Moshi.Builder().build().adapter<Any>(ButtonCtaAnswer::class.java))
        )
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add(KotlinJsonAdapterFactory())
        .build()
    private val workspaceAdapter = moshi.adapter(Workspace::class.java)
    /**
     * The list type is built with Types.newParameterizedType because the element type of a Kotlin
     * List class literal is erased.
     */
    private val answersAdapter = moshi.adapter<List<SurveyAnswer>>(
        Types.newParameterizedType(List::class.java, SurveyAnswer::class.java)
    )

    fun fetchWorkspace(onFetched: (Workspace) -> Unit) {
        executor.execute {
            val workspace = try {
                val url = apiUrlsProvider.getEndpointStringUrl(apiUrlsProvider.surveyBaseUrl, "workspaces/{workspaceKey}")
                // `use` closes the response and its body even when the status check throws.
                httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    // Both `!!` throw when the body is missing or the JSON is a literal null. The
                    // catch below turns that into a logged failure.
                    workspaceAdapter.fromJson(response.body!!.source())!!
                }
            } catch (e: Exception) {
                logger.log("Workspace fetch failed: $e")
                // Returning from the executor lambda skips the callback, so onFetched never sees a
                // failed fetch.
                return@execute
            }
            logger.log("Workspace fetched: ${workspace.surveys.size} surveys")
            // The callback runs on the executor's background thread, not the main thread.
            onFetched(workspace)
        }
    }

    fun postAnswers(surveyId: String, action: SurveyAnswerAction) {
        executor.execute {
            try {
                val url = apiUrlsProvider.getEndpointStringUrl(
                    apiUrlsProvider.respondentBaseUrl,
                    "workspaces/{workspaceKey}/surveys/$surveyId/points/${action.surveyPointId}/answers"
                )
                // The answers list is never null, because SurveyAnswerAction replaces null with an
                // empty list. An action without answers is still posted, as an empty JSON array.
                val body = answersAdapter.toJson(action.answers).toRequestBody("application/json".toMediaType())
                // Only the status is checked. The response body is closed unread.
                httpClient.newCall(Request.Builder().url(url).post(body).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                }
            } catch (e: Exception) {
                logger.log("Answers of survey $surveyId not sent: $e")
            }
        }
    }
}
