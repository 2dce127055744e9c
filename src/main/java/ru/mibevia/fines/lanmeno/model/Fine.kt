/*
 * Gson reads the keys Division, NumPost and Summa into fields; both flags use their own property
 * names.
 */
package ru.mibevia.fines.lanmeno.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as c_2

@Keep
data class Fine(
    @c_2("Division")
    val division: String,
    @c_2("NumPost")
    val quanoTiaNumber: String,
    @c_2("Summa")
    val sum: Int,
    val enableDiscount: Boolean,
    val enablePics: Boolean
)
