package cropresources

import ru.mibevia.fines.R

/**
 * View ids of the crop screen.
 */
object CropIds {
    const val cropImage = R.id.crop_image
    const val flip = R.id.flip
    const val rotateLeft = R.id.rotate_left
    const val rotateRight = R.id.rotate_right
    const val toolbar = R.id.toolbar
}
