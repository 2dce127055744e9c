/*
 * Multipart POST to v1.3/fines/recognize that uploads the file as an image/jpeg part and sends
 * ring as a header. The @field annotations target the backing fields.
 */
package ru.mibevia.fines.sordetector.data.api

import app.api.request.ApiRequest
import com.norlavia.android.belnelio.annotation.Header
import com.norlavia.android.belnelio.annotation.Multipart
import com.norlavia.android.belnelio.annotation.MultipartFile
import com.norlavia.android.belnelio.annotation.POST
import java.io.File

@POST("v1.3/fines/recognize")
@Multipart
class SorRecognizeMethod(
        @field:MultipartFile(type = "image/jpeg") private val sor: File,
        @field:Header private val ring: String?
) : ApiRequest()
