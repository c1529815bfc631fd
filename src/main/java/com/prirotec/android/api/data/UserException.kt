package com.prirotec.android.api.data

import com.prirotec.android.api.services.dto.DtoUserException

/**
 * Исключение, возвращаемое пользователю
 */
data class UserException(
  val userError: DtoUserException? = null,
) : Exception()
