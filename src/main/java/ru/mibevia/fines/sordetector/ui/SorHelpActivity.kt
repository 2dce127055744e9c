/*
 * Shows a three-page help pager for the detector and logs a screen event when help is shown.
 * HelpPagerController binds the button, view pager and indicator from the layout to a fixed array
 * of pages. Each page has a title, a text and a drawable. SorHelpController receives the router,
 * pager, lifecycle and state registry, plus a listener for the show event.
 */
package ru.mibevia.fines.sordetector.ui

import android.os.Bundle
import analytics4.ScreenEvent
import app.analytics.AnalyticsContainer
import help.HelpItem as HelpPage
import help.HelpPagerController as HelpPagerWidget
import app.sor.help.HelpShowListener
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.bridetia.help.SorHelpController
import fines.sordetector.SorDetectComponent as FinesDetectorScope
import fines.sordetector.R
import focus.ServiceLocator

class SorHelpActivity : AlrevioActivity() {

    /**
     * Only the analytics container is taken from the detector scope, resolved when the activity is
     * instantiated.
     */
    private val helpScope: AnalyticsContainer =
            ServiceLocator.get(FinesDetectorScope::class.java).analytics

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sor_help)

        val pagesAdapter = HelpPagerWidget(
                supportFragmentManager,
                findViewById(R.id.button),
                findViewById(R.id.viewPager),
                findViewById(R.id.indicator),
                arrayOf(
                        HelpPage(
                                "Поднесите СТС",
                                "Поднесите СТС со стороны, где указан регистрационный номер автомобиля",
                                R.drawable.sor_help_step_1),
                        HelpPage("Совместите края", "Совместите камеру с СТС, чтобы все четыре стороны рамки на экране стали зелеными", R.drawable.sor_help_step_2),
                        HelpPage("Всё почти готово!", "Осталось проверить правильность заполнения и всё готово!", R.drawable.sor_help_step_3)
                )
        )

        SorHelpController(activityRouter(), pagesAdapter, lifecycle, stateRegistry(), object : HelpShowListener {
            // Each call logs the help screen event through the analytics container.
            override fun onShow() {
                helpScope.onItem(ScreenEvent(R.string.analytics_screen_sor_help))
            }
        })

    }

}
