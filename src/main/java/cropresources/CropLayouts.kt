package cropresources

import ru.mibevia.fines.R

/**
 * Layout of the crop screen.
 */
object CropLayouts {
    const val layoutId = R.layout.activity_crop
}
