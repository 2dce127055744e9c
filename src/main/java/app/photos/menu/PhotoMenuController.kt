/*
 * Builds a photo options menu and adds it to the host when constructed. The other-photos item
 * opens another photo source only while the selected count is below maxPhotos, and shows a toast
 * otherwise. The camera item gets a click handler only when showCamera is true.
 */
package app.photos.menu

import android.view.MenuItem
import app.imagepicker.PhotoMenuIds
import app.imagepicker.ResourceIdsE
import app.menu.MenuHost
import menu.MenuProvider
import toast.Toaster

class PhotoMenuController(
    menuHost: MenuHost,
    private val otherPhotosRouter: Function0<Unit>,
    private val cameraRouter: Function0<Unit>,
    private val selectedCountPhotosProvider: Function0<Int>,
    private val maxPhotos: Int,
    showCamera: Boolean,
    private val toaster: Toaster,
) {
    init {
        val menuProvider = MenuProvider(resolveMenuRes(showCamera))
        menuProvider.setItemClickListener(PhotoMenuIds.otherPhotos, ::onOtherPhotosSelected)
        if (showCamera) {
            menuProvider.setItemClickListener(PhotoMenuIds.camera, ::onCameraSelected)
        }
        menuHost.addMenuProvider(menuProvider)
    }

    private fun onOtherPhotosSelected(item: MenuItem): Boolean {
        tryOpenOtherPhotos()
        return true
    }

    private fun onCameraSelected(item: MenuItem): Boolean {
        cameraRouter.invoke()
        return true
    }

    private fun tryOpenOtherPhotos() {
        // The count is read at click time: with maxPhotos 5, a count of 5 shows the toast and a
        // count of 4 opens the router.
        val selectedCount = selectedCountPhotosProvider.invoke()
        when {
            selectedCount >= maxPhotos -> {
                // The toast text is in Russian and embeds the current maxPhotos limit.
                toaster.showText("Вы не можете выбрать больше $maxPhotos фото")
            }

            selectedCount < maxPhotos -> otherPhotosRouter.invoke()
        }
    }

    /**
     * A shown camera selects ResourceIdsE.thirdId and a hidden one selects secondId, so the menu
     * resource follows the same flag that decides whether the camera handler is registered.
     */
    private fun resolveMenuRes(showCamera: Boolean): Int {
        return when (showCamera) {
            false -> ResourceIdsE.secondId
            true -> ResourceIdsE.thirdId
        }
    }
}
