/*
 * Runs an NPS survey screen. It finds the survey model and keeps the user's answer in a
 * StateProperty held by the state registry. It connects the survey view's submit, back, slider and
 * text callbacks to that answer. Submit tells the optional listener, enqueues the answer through
 * the work scheduler, hides the keyboard and finishes the activity; back tells the listener and
 * exits without enqueuing. All wiring happens in the constructor, so no further calls are needed
 * once the controller is built.
 */
package com.norlavia.android.nps.controller

import android.text.Editable
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.norlavia.android.alrevio.controller.back.BackButtonRegistry
import com.norlavia.android.nps.model.NPSModel
import com.norlavia.android.nps.model.NPSUserResponse
import foreground.ErrorReporter
import keyboard.KeyboardWidget
import app.activityresult.ActivityRouter
import app.nps4.NpsManager
import app.nps4.NpsWorkScheduler
import app.nps.NPSResponseListener
import state.StateProperty
import state.StateRegistry2
import app.survey.NpsSurveyView

class NPSController(
  private val router: ActivityRouter,
  private val interactor: NpsWorkScheduler,
  npsManager: NpsManager,
  widget: NpsSurveyView,
  private val keyboardWidget: KeyboardWidget,
  slug: String?,
  model: NPSModel?,
  stateRegistry: StateRegistry2,
  backButtonController: BackButtonRegistry,
  private val listener: NPSResponseListener?,
  info: String?,
  exceptionListener: ErrorReporter,
  lifecycle: Lifecycle
) : DefaultLifecycleObserver {

  init {
    // A model passed in is used as is; otherwise the slug must be non-null, because it is
    // force-unwrapped to ask the manager.
    val checkedModelValue = if (model == null) {
      npsManager.getModel(slug!!)
    } else model

    // When no model is found, the error is reported and the activity finished, and no view
    // binding, back handler or lifecycle observer is registered.
    if (checkedModelValue == null) {
      exceptionListener.report(IllegalStateException("NPSModel is null!"))
      router.finishActivity()
    } else {
      val userResponseProperty = StateProperty(
          "go_go_power_rangers",
          NPSUserResponse(checkedModelValue.slug, info),
          stateRegistry
      )
      bindWidget(widget, checkedModelValue, userResponseProperty)
      // The back handler hands the current answer to the listener as dismissed and returns false.
      backButtonController.add { handleBack(userResponseProperty) }
      lifecycle.addObserver(this)
    }
  }

  private fun handleBack(userResponseProperty: StateProperty<NPSUserResponse>): Boolean {
    listener?.onDismiss(userResponseProperty.get())
    return false
  }

  private fun hideKeyboardAndExit() {
    keyboardWidget.hide()
    router.finishActivity()
  }

  private fun bindWidget(
    widget: NpsSurveyView,
    model: NPSModel,
    userResponseProperty: StateProperty<NPSUserResponse>
  ) {
    widget.bindModel(model)
    widget.setSubmitListener {
      val userResponse = userResponseProperty.get()
      listener?.onSend(userResponse)
      interactor.enqueueResponse(userResponse)
      hideKeyboardAndExit()
    }

    widget.setBackListener {
      listener?.onClose(userResponseProperty.get())
      hideKeyboardAndExit()
    }
    widget.setProgressListener { id ->
      val userResponse = userResponseProperty.get()

      // The stored position is one less than the slider id, so id 1 is stored as 0 and id 10 as 9.
      userResponse.votePosition = id - 1
      // The text field is expanded and the view rebound on the first vote only.
      if (!userResponse.editTextExpanded) {
        userResponse.editTextExpanded = true
        widget.bindUserResponse(userResponse)
      }
      userResponseProperty.set(userResponse)
    }
    widget.setTextWatcher { text ->
      saveEditText(userResponseProperty, text)
    }

    // Binding the stored answer last makes the view show whatever the state property holds when
    // the controller is built.
    val userResponse = userResponseProperty.get()
    widget.bindUserResponse(userResponse)
  }

  private fun saveEditText(userResponseProperty: StateProperty<NPSUserResponse>, text: Editable) {
    // Each text change reads, changes and writes back the whole response.
    val userResponse = userResponseProperty.get()
    userResponse.userResponse = text.toString()
    userResponseProperty.set(userResponse)
  }

  // Lifecycle callback: tells the listener that the survey screen is closed
  override fun onResume(owner: LifecycleOwner) {
    listener?.onClose()
  }
}
