/*
 * Hosts the fines screens: onCreate sets the layout, builds a FragmentNavigator over the activity
 * router, the scope's outRoute and the fragment container, and shows the help screen only when
 * that container is empty.
 */
package ru.mibevia.fines.ui

import android.os.Bundle
import app.documents2.AttrIds
import app.documents2.ContainerIds
import app.documents2.FinesScope
import app.documents2.LayoutIds
import com.norlavia.android.alrevio.AlrevioActivity
import focus.ServiceLocator
import fines.FragmentNavigator
import fines.NavigatorProvider
import payment.callbacks.PaymentFormView

class FinesActivity : AlrevioActivity(), NavigatorProvider {

    override lateinit var navigator: PaymentFormView

    private val scope: FinesScope = ServiceLocator[FinesScope::class.java]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        overridePendingTransition(AttrIds.attrTextSize, AttrIds.attrTextColor)
        setContentView(LayoutIds.main)

        navigator = FragmentNavigator(
                activityRouter(),
                scope.outRoute,
                supportFragmentManager,
                ContainerIds.container
        )

        // The container is empty on first launch; after recreation the fragment manager restores
        // the previous fragment, so help is not shown again.
        if (supportFragmentManager.findFragmentById(ContainerIds.container) == null) {
            navigator.showHelp()
        }
    }
}
