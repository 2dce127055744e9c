package cropresources

import ru.mibevia.fines.R

/**
 * String resources of the crop screen.
 */
object CropStrings {
    const val title = R.string.crop_title
}
