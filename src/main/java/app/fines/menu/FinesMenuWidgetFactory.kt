/*
 * Builds a FinesMenuWidget from an inflated menu by finding its two items by id.
 */
package app.fines.menu

import android.view.Menu
import app.documents2.RawIds
import app.documents2.ViewIds
import controllers.ClickListenerRegistry
import menu.MenuWidgetFactory

class FinesMenuWidgetFactory : MenuWidgetFactory<FinesMenuWidget> {

    override fun getCount(): Int {
        return RawIds.configRaw
    }

    override fun create(menu: Menu, clickListenerRegistry: ClickListenerRegistry): FinesMenuWidget {
        // The menu must contain both ids: findItem returns null otherwise, which the widget's
        // non-null parameters reject.
        val profileItem = menu.findItem(ViewIds.profile_action)
        val addDocumentItem = menu.findItem(ViewIds.add_document_action)
        return FinesMenuWidget(profileItem, addDocumentItem)
    }

}
