/*
 * Holds an optional enforcement text, and @Keep stops code shrinking from removing it.
 */
package ru.mibevia.fines.detail.core.data.models

import androidx.annotation.Keep

@Keep
internal class ApiEnforcementInfo(val text: String?)
