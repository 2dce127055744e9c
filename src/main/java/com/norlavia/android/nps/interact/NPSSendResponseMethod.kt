/*
 * Describes the POST to api/vote that sends one survey answer as form fields: the ring name plus
 * the slug, vote position, review text and info copied from the response when the request is
 * built.
 */
package com.norlavia.android.nps.interact

import com.norlavia.android.belnelio.annotation.FormParam
import com.norlavia.android.belnelio.annotation.POST
import com.norlavia.android.nps.model.NPSUserResponse
import app.nps4.NpsEnvironment

@POST("api/vote")
class NPSSendResponseMethod(
  @FormParam private val ring: String,
  model: NPSUserResponse,
  isDebug: Boolean
) : NpsEnvironment(isDebug) {
  @FormParam private val slug: String = model.slug
  @FormParam private val rate: Int = model.votePosition
  /**
   * A null review is sent as an empty string.
   */
  @FormParam private val review: String? = if (model.userResponse == null) "" else model.userResponse
  @FormParam private val info: String? = model.info
}
