/*
 * Wraps a single ApiTopline under the field name topline.
 */
package ru.mibevia.fines.fines.topline.api

import androidx.annotation.Keep

@Keep
class ApiToplineContainer(val topline: ApiTopline)
