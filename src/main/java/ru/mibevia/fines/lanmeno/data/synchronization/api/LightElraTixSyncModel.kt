package ru.mibevia.fines.lanmeno.data.synchronization.api

import androidx.annotation.Keep

@Keep
class LightElraTixSyncModel(
    val postNumber: String,
    val report: String
) {
    /**
     * Same type tag as ElraTixSyncModel, with only the post number and report.
     */
    val type = "fine-pic"
}
