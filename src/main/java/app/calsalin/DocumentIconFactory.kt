/*
 * Maps each kind of vehicle document number to the two things needed to render it: a plate
 * background image and a drawer that paints the number text. Both methods branch on the same
 * sealed-style `when` over `VehicleNumber` subtypes, so a new document type must be added to both.
 * Trailer numbers share the car plate and car painter, and taxi numbers share the car painter but
 * get their own plate drawable. Each painter is bound to a `SplitDocumentPartsNumber` wrapper of
 * the given number before it is returned.
 */
package app.calsalin

import android.content.Context
import androidx.appcompat.content.res.AppCompatResources
import app.draw.NumberTextRenderer
import app.meltanor.SpacedMeltaNor
import app.meltanor.TwoPartMeltaNor
import vehicle.AutoNumber
import vehicle.BikeNumber
import vehicle.DriverLicenseNumber
import vehicle.MskTaxiNumber
import vehicle.TrailerNumber
import vehicle.VehicleNumber
import plateicons.R
import pn.DrawablePlateImage
import pn.PlateImage
import pn.SplitDocumentPartsNumber

/**
 * Holds the context only to resolve drawables and build painters; it keeps no other state, so one
 * instance can serve any number of calls.
 */
internal class DocumentIconFactory(private val context: Context) {

    /**
     * A new image object is built on every call; nothing is cached between documents.
     */
    fun createIcon(documentNumber: VehicleNumber): PlateImage {
        return when (documentNumber) {
            is AutoNumber, is TrailerNumber -> {
                DrawablePlateImage(
                    context,
                    AppCompatResources.getDrawable(context, R.drawable.plate_auto),
                    8f
                )
            }
            is BikeNumber -> {
                DrawablePlateImage(
                    context,
                    AppCompatResources.getDrawable(context, R.drawable.plate_bike),
                    8f
                )
            }
            is MskTaxiNumber -> {
                DrawablePlateImage(
                    context,
                    AppCompatResources.getDrawable(context, R.drawable.plate_taxi),
                    8f
                )
            }
            is DriverLicenseNumber -> {
                // The driver license is the only case that passes 4f instead of 8f as the last
                // argument.
                DrawablePlateImage(
                    context,
                    AppCompatResources.getDrawable(context, R.drawable.plate_driver_license),
                    4f
                )
            }
        }
    }

    /**
     * The returned drawer already carries the number, so the caller only needs to call draw on it.
     */
    fun createPainter(documentNumber: VehicleNumber): CanvasDrawer {
        return when (documentNumber) {
            is AutoNumber, is TrailerNumber, is MskTaxiNumber -> {
                SpacedMeltaNor(context).apply {
                    bindNumber(SplitDocumentPartsNumber(documentNumber))
                }
            }
            is BikeNumber -> {
                TwoPartMeltaNor(context).apply {
                    bindNumber(SplitDocumentPartsNumber(documentNumber))
                }
            }
            is DriverLicenseNumber -> {
                // Driver licenses use a text renderer filled via `addNumber` rather than
                // `bindNumber`.
                NumberTextRenderer(context).apply {
                    addNumber(SplitDocumentPartsNumber(documentNumber))
                }
            }
        }
    }
}
