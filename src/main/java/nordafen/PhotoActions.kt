/*
 * Declares add and skip callbacks plus showing or hiding a photo row.
 */
package nordafen

import widget.list.WidgetList

interface PhotoActions {

    fun setAddAction(addAction: () -> Unit)

    fun showPhotos(photoRow: WidgetList)

    fun hidePhotos(photoRow: WidgetList)

    fun setSkipAction(skipAction: () -> Unit)
}
