/*
 * Wires the skip button so that each click calls the router's onStart and then the tracker's
 * closePicker.
 */
package app.profile.edit2

import app.settings.callbacks.SettingsCallbacks
import profile.edit.DocumentNumberListener

/** Coordinator: подключение кнопки пропуска ввода */
class SkipButtonBinder(
  skipButtonWidget: ButtonClickWidget,
  profileDocumentEditRouter: SettingsCallbacks,
  analyticsController: DocumentNumberListener
) {
  init {
    skipButtonWidget.setClickListener {
      // The router is notified before analytics, in the same click.
      profileDocumentEditRouter.onStart()
      analyticsController.closePicker()
    }
  }

}
