/*
 * Wraps a Retrofit HTTP failure, reading the error body once on first use and then parsing that
 * text into a DtoApiError.
 */
package com.prirotec.android.api.data

import com.prirotec.android.api.services.dto.DtoApiError
import com.prirotec.android.kotlinx.lazyFast
import org.json.JSONException
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

/**
 * Расширенное исключение для удобного вытаскивания ошибок от бэка
 */
class AppHttpException(response: Response<*>) : HttpException(response) {
  /**
   * string() consumes the body stream, so the text is cached here for apiError to reuse.
   */
  val errorBody: String? by lazyFast {
    response()?.errorBody()?.string()
  }
  val apiError: DtoApiError? by lazyFast {
    try {
      val e = errorBody
      // A null body gives a DtoApiError with both fields null, and malformed JSON falls to the
      // catch and yields null.
      val res = if (e == null) null else JSONObject(e)
      DtoApiError(
        message = res?.optString("message"),
        exceptionMessage = res?.optString("exceptionMessage"),
      )
    } catch (e: JSONException) {
      null
    }
  }
}
