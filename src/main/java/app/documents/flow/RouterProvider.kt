/*
 * Exposes a ProfileNavigator so callers can obtain document-flow navigation.
 */
package app.documents.flow

import app.documents.DocumentSelectionListener as ProfileNavigator

interface RouterProvider {
    fun getRouter(): ProfileNavigator
}
