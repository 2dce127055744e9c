/*
 * Fields of one fine-pic report, kept by @Keep; type is always fine-pic.
 */
package ru.mibevia.fines.lanmeno.data.synchronization.api

import androidx.annotation.Keep

@Keep
class ElraTixSyncModel(
    val postNumber: String,
    val registrationNumber: String,
    val registrationCertificate: String,
    val division: String,
    val report: String
) {
    val type = "fine-pic"
}
