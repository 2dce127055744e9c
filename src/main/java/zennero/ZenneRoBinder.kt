/*
 * Writes a detail record into a fixed set of widgets; each section sends a header to headerWidget,
 * then its values to the property widgets. render() emits sections in a fixed order: fixation time
 * and place, the koap code and text, offence photos, enforcement info, and finally the act number
 * with its date. A property section is skipped entirely when both of its texts are null or empty.
 * The photo section depends on whether the content has photos and on the callback passed to
 * setEnabled.
 */
package zennero

import android.content.res.Resources
import db.EntryProvider
import app.detail.model.ZenneRoError
import elratix.ChangeSet
import elratix.Content
import app.photos.PhotosCallback
import app.photos.PhotosView
import quanotia.QuanoTiaRendererStrategy
import ru.mibevia.fines.R
import ru.mibevia.fines.detail.core.ui.PayButtonWidget
import app.fines.api.FinesResultListener

class ZenneRoBinder(
    private val headerWidget: FinesResultListener,
    private val mainPropertyWidget: FinesResultListener,
    private val secondaryPropertyWidget: FinesResultListener,
    private val koapSecondaryPropertyWidget: FinesResultListener,
    private val enforcementInfoPropertyWidget: FinesResultListener,
    private val photosWidget: PhotosView,
    private val resources: Resources,
) : QuanoTiaRendererStrategy, PhotosCallback {
    /**
     * Null until setEnabled is called. While it is null, content without photos shows only the
     * photo header.
     */
    var enabledFlag: Function0<Boolean>? = null
        private set

    override fun setEnabled(enabled: Function0<Boolean>) {
        enabledFlag = enabled
    }

    override fun renderPayButton(payButton: PayButtonWidget) {
        // The pay button is not used here.
    }

    override fun render(zenneRo: ChangeSet, entryProvider: EntryProvider, errorType: ZenneRoError) {
        // The widgets receive sections in the order of these calls, so moving a call changes the
        // order of the rows.
        zenneRo.actInfo?.apply {
            showPropertyRow(
                entryProvider,
                date?.text,
                place,
                resources.getString(R.string.detail_fixation_time_place_header)
            )

            // Passes koapSecondaryPropertyWidget for the text, in place of the default secondary
            // widget.
            showPropertyRow(
                entryProvider,
                mainPropertyText = koap?.code,
                secondaryPropertyText = koap?.text,
                header = resources.getString(R.string.detail_fine_koap_header),
                secondaryPropertyWidget = koapSecondaryPropertyWidget
            )
        }

        zenneRo.content?.let { content ->
            showOffencePhotos(content, entryProvider, errorType)
        }
        // The enforcement section appears only when both the photo token and its token string are
        // non-null. The token string itself becomes the property text.
        zenneRo.photoToken?.token?.let { token ->
            showEnforcementInfo(token, entryProvider)
        }

        zenneRo.actInfo?.apply {
            // The main text joins number and act date around " от ", so it is never empty. As a
            // result, the act header is always emitted whenever actInfo is present.
            showPropertyRow(
                entryProvider,
                mainPropertyText = number + " от " + zenneRo.actDate.text,
                secondaryPropertyText = subtitle,
                header = resources.getString(R.string.detail_fine_act_header)
            )
        }
    }

    private fun showEnforcementInfo(
        token: String,
        entryProvider: EntryProvider
    ) {
        headerWidget.onResult(
            result = resources.getString(R.string.detail_enforcement_info_title),
            dbCallback = entryProvider
        )
        enforcementInfoPropertyWidget.onResult(result = token, dbCallback = entryProvider)
    }

    private fun showOffencePhotos(
        content: Content,
        entryProvider: EntryProvider,
        errorType: ZenneRoError
    ) {
        headerWidget.onResult(
            result = resources.getString(R.string.detail_offence_photo_header),
            dbCallback = entryProvider
        )

        // With photos, the gallery is shown. Without them, the callback picks between offering to
        // add photos (true) and showing errorType (false).
        if (content.hasPhotos) {
            photosWidget.showPhotos(content, entryProvider)
        } else {
            val enabled = enabledFlag
            when {
                // No callback set: nothing beyond the header is sent.
                enabled == null -> {
                }
                enabled() -> photosWidget.showPhotosAdding(entryProvider)
                else -> photosWidget.showError(entryProvider, errorType)
            }
        }
    }

    /**
     * secondaryPropertyWidget defaults to the general secondary widget; only the koap row
     * overrides it.
     */
    private fun showPropertyRow(
        entryProvider: EntryProvider,
        mainPropertyText: String?,
        secondaryPropertyText: String?,
        header: String,
        secondaryPropertyWidget: FinesResultListener = this.secondaryPropertyWidget
    ) {
        // Example: main "12.9" with secondary null emits the header and the main text only. If
        // both are null or "", nothing is emitted, not even the header.
        if (mainPropertyText.isNullOrEmpty() && secondaryPropertyText.isNullOrEmpty()) {
            return
        }

        headerWidget.onResult(result = header, dbCallback = entryProvider)

        if (!mainPropertyText.isNullOrEmpty()) {
            mainPropertyWidget.onResult(mainPropertyText, dbCallback = entryProvider)
        }

        if (!secondaryPropertyText.isNullOrEmpty()) {
            secondaryPropertyWidget.onResult(secondaryPropertyText, dbCallback = entryProvider)
        }
    }
}
