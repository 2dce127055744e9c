/*
 * Gson-mapped ResponseStatus whose code comes from the JSON field "code"; @Keep preserves it.
 */
package ru.mibevia.fines.retry.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import fines.response.ResponseStatus

@Keep
class DefaultPingPongStatus(@SerializedName("code") override val code: Int) : ResponseStatus
