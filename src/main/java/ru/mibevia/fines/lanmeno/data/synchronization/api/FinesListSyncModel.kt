/*
 * Fines report fields, kept by @Keep, with a constant type of fines.
 */
package ru.mibevia.fines.lanmeno.data.synchronization.api

import androidx.annotation.Keep

@Keep
class FinesListSyncModel(
    val registrationNumber: String,
    val registrationCertificate: String,
    val report: String
) {
    val type = "fines"
}
