package com.prirotec.android.api.data

import org.json.JSONArray
import org.json.JSONObject

/**
 * Вариация для фичи A/B тестов
 */
class FeatureVariation(data: Any?, val dev: Boolean) {
  /**
   * Из коробки нет готового метода для того, чтобы получить
   * json по любому объекту
   */
  val data: Any? = when (data) {
    is Map<*, *> -> try { JSONObject(data) } catch (t: Throwable) { null }
    is List<*> -> JSONArray(data)
    else -> data
  }

  /**
   * True for any non-Boolean value except the exact string "false", including null and JSON
   * objects.
   */
  val boolVal: Boolean
    get() = (if (data is Boolean) {
      data
    } else data != "false")

  override fun toString(): String = data.toString()
}
