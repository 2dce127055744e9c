/*
 * Builds the NPS survey screen. The slug, model, layout and info for this launch come from the
 * scope's cache, keyed by the intent. It sets the layout, assembles the toolbar, menu and
 * NpsSurveyView from view ids, and hands them to an NPSController. A launch with neither a model
 * nor a slug is reported and closed before any views are wired.
 */
package com.norlavia.android.nps.implementation

import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import com.norlavia.android.alrevio.AlrevioActivity
import com.norlavia.android.nps.R
import com.norlavia.android.nps.controller.NPSController
import app.di2.AppDependencies as NPSScope
import keyboard.KeyboardWidgetImpl
import focus.ServiceLocator
import menu.MenuProvider
import app.survey.NpsSurveyView
import toolbar.ToolbarConfigurator

class NPSActivity : AlrevioActivity() {
  private val scope: NPSScope = ServiceLocator.get(NPSScope::class.java)

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    val cache = scope.getCache()

    val slugFromIntent = cache.getSlug(intent)
    val model = cache.getModel(intent)
    val layout = cache.getLayout(intent)
    val info = cache.getInfo(intent)

    // The layout must be set before any findViewById call below.
    setContentView(layout)

    if (model == null && slugFromIntent == null) {
      scope.getErrorTracker().report(IllegalStateException("NPSModel is null!"))
      finish()
      return
    } else {
      val menuController = this.optionsMenuHost()
      val menuProvider = MenuProvider(R.menu.nps_menu)
      menuController.addMenuProvider(menuProvider)

      val widget = findViewById<Toolbar>(R.id.toolbar)
      val toolbarConfigurator = ToolbarConfigurator(widget, this)

      val npsSurveyView = NpsSurveyView(
        toolbarConfigurator,
        menuProvider,
        findViewById(R.id.nps_title),
        findViewById(R.id.nps_slider),
        findViewById(R.id.nps_edit_text),
        findViewById(R.id.nps_negative_vote_text),
        findViewById(R.id.nps_positive_vote_text),
        findViewById(R.id.nps_scroll_view),
        findViewById(R.id.nps_root_view)
      )

      // The controller is not stored; the callbacks it registers on the view, the back button
      // registry and the lifecycle refer to it.
      NPSController(
        activityRouter(),
        scope.getRingStorage(),
        scope.getRepository(),
        npsSurveyView,
        KeyboardWidgetImpl(this),
        slugFromIntent,
        model,
        stateRegistry("nps_registry"),
        backButtonController(),
        scope.getControllerListeners().find(slugFromIntent ?: model?.slug ?: ""),
        info,
        scope.getErrorTracker(),
        lifecycle
      )
    }
  }
}
