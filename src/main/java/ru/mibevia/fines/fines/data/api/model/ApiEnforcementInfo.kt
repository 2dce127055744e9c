/*
 * Holds one nullable text field; @Keep keeps the class through code shrinking.
 */
package ru.mibevia.fines.fines.data.api.model

import androidx.annotation.Keep

@Keep
class ApiEnforcementInfo(
        val text: String?
)
