package ui.fines

import vehicle.VehicleNumber
import ru.mibevia.fines.fines.ui.view.number.NumberView
import widget.Widget

/**
 * Presenter for car number header widget
 */
class LicenseNumberPresenter(
    private val numberView: NumberView
) : Widget {
    
    /**
     * Bind car number to view
     */
    fun bindNumber(number: VehicleNumber) {
        numberView.setDocumentNumber(number)
        // The plain number string becomes the accessibility description for the number view.
        numberView.setContentDescription(number.getNumber())
    }
}
