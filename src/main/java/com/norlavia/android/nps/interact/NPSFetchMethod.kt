/*
 * Describes a GET request to api/widget that sends the given slugs as a query parameter, with the
 * environment chosen by the debug flag.
 */
package com.norlavia.android.nps.interact

import com.norlavia.android.belnelio.annotation.GET
import com.norlavia.android.belnelio.annotation.Query
import app.nps4.NpsEnvironment

@GET("api/widget")
class NPSFetchMethod(
  @Query private val slug: Array<String>,
  isDebug: Boolean
) : NpsEnvironment(isDebug)
