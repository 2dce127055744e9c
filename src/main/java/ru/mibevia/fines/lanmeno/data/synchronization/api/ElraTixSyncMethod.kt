/*
 * Describes a POST to v1.0/save_report/fine-pic/ with a prebuilt string body, delegating
 * BaseUrlProvider members to the given instance.
 */
package ru.mibevia.fines.lanmeno.data.synchronization.api

import com.norlavia.android.belnelio.annotation.Body
import com.norlavia.android.belnelio.annotation.POST
import app.http.BaseUrlProvider

@POST("v1.0/save_report/fine-pic/")
class ElraTixSyncMethod(
    baseHttpModel: BaseUrlProvider,
    @field:Body private val finesListSyncBody: String
) : BaseUrlProvider by baseHttpModel
