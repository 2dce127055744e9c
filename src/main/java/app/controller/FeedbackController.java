/*
 * Drives the feedback form. The typed email and message, the attached image uris and whether the
 * account was already asked are kept in properties registered with the state store, and each
 * change re-renders the presenter and refreshes the two toolbar items. The primary item sends
 * through the interactor while a progress dialog shows. attach must be called for the send result
 * to be heard; it hides the progress and, on success, cancels the picker. Back and the navigation
 * button both go through onBack, which asks for confirmation when the form is not empty.
 */
package app.controller;

import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;

import com.norlavia.android.alrevio.controller.back.BackButtonRegistry;
import com.norlavia.android.feedback.model.Feedback;
import com.norlavia.android.feedback.model.FeedbackConfiguration;
import com.norlavia.android.feedback.model.FeedbackRequestModel;

import app.background.BackgroundError;
import app.dialog2.DialogPresenter;
import app.dialogs.AnimatedDialogPresenter;
import app.feedback.AccountPicker;
import app.feedback.ui.FeedbackPresenter;
import app.feedback.ui.ToolbarMenuBinder;
import feedback.FeedbackInteractor;
import feedback.FeedbackSendTask;
import fields.CustomField;
import keyboard.KeyboardWidget;
import permissions3.Outcome;
import ru.mibevia.fines.R;
import state.LiveValue;
import state.ObservableState;
import state.StateRegistry2;
import state.StringStateProperty;
import toast.Toaster;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs the feedback form: keeps what the user typed and attached (across recreation), offers the
 * Google account as the email, lets the send item work only for a complete form, sends it and
 * closes the screen once the server took it; back on a started form asks first.
 */
public class FeedbackController {

  /** Told the outcome of each send. */
  public interface ViewListener {

    void onSuccess(FeedbackRequestModel request);

    void onError(FeedbackSendTask task, BackgroundError error);
  }

  private final FeedbackInteractor interactor;
  private final AccountPicker accountPicker;
  private final FeedbackPresenter presenter;
  private final ToolbarMenuBinder menu;
  private final DialogPresenter quitConfirm;
  private final AnimatedDialogPresenter progress;
  private final FeedbackConfiguration configuration;
  private final KeyboardWidget keyboard;
  private final Toaster toaster;

  private final StringStateProperty email;
  private final StringStateProperty message;
  private final LiveValue<Uri> images;
  private final ObservableState accountAsked;
  private final Map<String, CustomField> fields = new LinkedHashMap<>();

  public FeedbackController(
      FeedbackInteractor interactor,
      BackButtonRegistry backButtons,
      AccountPicker accountPicker,
      FeedbackPresenter presenter,
      ToolbarMenuBinder menu,
      DialogPresenter quitConfirm,
      AnimatedDialogPresenter progress,
      StateRegistry2 store,
      FeedbackConfiguration configuration,
      KeyboardWidget keyboard,
      Toaster toaster
  ) {
    this.interactor = interactor;
    this.accountPicker = accountPicker;
    this.presenter = presenter;
    this.menu = menu;
    this.quitConfirm = quitConfirm;
    this.progress = progress;
    this.configuration = configuration;
    this.keyboard = keyboard;
    this.toaster = toaster;

    // Starting values come from the configuration, with null mapped to an empty string; the keys
    // tie each value to its entry in the store.
    email = new StringStateProperty("email", configuration.userEmail == null ? "" : configuration.userEmail, store);
    message = new StringStateProperty("message", configuration.prefilledFeedback == null ? "" : configuration.prefilledFeedback, store);
    images = new LiveValue<>("images", new ArrayList<>(), store);
    accountAsked = new ObservableState("account_asked", false, store);

    // Custom fields are keyed by name, so a field reported again under the same name replaces the
    // earlier one, and the map keeps the order the fields were first added.
    presenter.addEmailWatcher(watcher(email))
        .addMessageWatcher(watcher(message))
        .addImageAddListener(this::pickImages)
        .addImageListener(this::removeImage)
        .setFieldListener(field -> fields.put(field.name, field));
    // Validation for the starting email is shown before the first render.
    presenter.updateValidation(email.get());
    render();

    menu.setNavigationListener(this::updateMenu)
        .setPrimaryItemClickListener(item -> {
          send();
          return true;
        })
        .setSecondaryItemClickListener(item -> {
          pickImages();
          return true;
        })
        .setNavigationClickListener(v -> {
          // On an empty form onBack returns false and the picker is cancelled at once; otherwise
          // the confirmation dialog decides.
          if (!onBack()) accountPicker.cancel();
        });
    backButtons.add(this::onBack);

    // Confirming the quit dialog calls the same cancel that an empty form gets straight away.
    quitConfirm.setOnClickListener((dialog, which) -> accountPicker.cancel());
    quitConfirm.show();

    accountPicker.loadPhotos(this::addImages);
    accountPicker.requestAccounts(this::onPickFailed);
    accountPicker.attach(new AccountPicker.AccountPickerCallback() {
      @Override
      public void onCancelled() {
      }

      @Override
      public void onAccountPicked(String accountName) {
        email.set(accountName);
        presenter.updateValidation(accountName);
        render();
        updateMenu();
      }
    });
    // The flag is stored before picking, so a recreated screen whose email is still empty does not
    // ask for the account a second time.
    if (configuration.askForGoogleAccount && TextUtils.isEmpty(email.get()) && !accountAsked.get()) {
      accountAsked.set(true);
      accountPicker.pickAccount();
    }
  }

  /** Sends go to the listener: on success the screen closes. */
  public void attach(ViewListener listener) {
    // Both outcomes hide the progress shown by send before telling the listener.
    interactor.getSendCommand()
        .onSuccess((task, request) -> {
          progress.hide();
          listener.onSuccess(request);
          accountPicker.cancel();
        })
        .onError((task, error) -> {
          progress.hide();
          listener.onError(task, error);
        })
        .register();
  }

  private TextWatcher watcher(StringStateProperty property) {
    return new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Each edit is stored untrimmed; trimming happens only when the form is checked or built
        // for sending.
        property.set(s.toString());
        updateMenu();
      }
    };
  }

  private Feedback feedback() {
    // The image list is copied, so a Feedback already built is not changed by later additions or
    // removals.
    Feedback feedback = new Feedback(email.get().trim(), message.get().trim(), new ArrayList<>(images.get()));
    feedback.additionalData.putAll(fields);
    return feedback;
  }

  private void render() {
    presenter.bindFeedback(feedback());
    updateMenu();
  }

  /**
   * Checks in order: a required email must be non-blank; a non-blank email must match the address
   * pattern when validation is on; at least one image when images are required; and in every case
   * the message must be non-blank. For example, with validation on, "x@host" fails because the
   * pattern needs a dot in the domain.
   */
  private boolean canSend() {
    String address = email.get().trim();
    if (configuration.isEmailRequired && address.isEmpty()) return false;
    if (configuration.shouldValidateEmail && !address.isEmpty() && !Patterns.EMAIL_ADDRESS.matcher(address).matches()) return false;
    if (configuration.isImageRequired && images.get().isEmpty()) return false;
    return !message.get().trim().isEmpty();
  }

  private void updateMenu() {
    if (canSend()) menu.enablePrimaryItem(); else menu.disablePrimaryItem();
    // The attach item stays enabled while fewer than imageMax images are attached; with imageMax 3
    // and 3 attached it is disabled.
    if (images.get().size() < configuration.imageMax) menu.enableSecondaryItem(); else menu.disableSecondaryItem();
  }

  private void send() {
    // The same check runs again here, so nothing is sent for an incomplete form even if the item
    // was tapped before the menu was refreshed.
    if (!canSend()) return;
    keyboard.hide();
    progress.show();
    interactor.sendFeedback(feedback(), configuration);
  }

  /** Asks the picker for as many photos as may still be attached. */
  private void pickImages() {
    // With imageMax 5 and 2 attached, 3 photos are asked for; at or above the limit, no request is
    // made.
    int left = configuration.imageMax - images.get().size();
    if (left > 0) accountPicker.removeImage(left);
  }

  private void addImages(List<Uri> picked) {
    for (Uri uri : picked) {
      // Picks beyond the limit are dropped: with imageMax 3, 2 attached and 2 picked, only the
      // first picked uri is added.
      if (images.get().size() < configuration.imageMax) images.get().add(uri);
    }
    render();
  }

  private void removeImage(int index) {
    // Out-of-range indexes are ignored and cause no re-render.
    if (index >= 0 && index < images.get().size()) {
      images.get().remove(index);
      render();
    }
  }

  private void onPickFailed(Outcome outcome) {
    // A user cancellation stays silent; any other failure shows a toast.
    if (outcome.reason != Outcome.Reason.USER_CANCELED) toaster.show(R.string.feedback_photos_fail);
  }

  /** A form with text or photos is left only after the user confirms. */
  private boolean onBack() {
    // Returning false leaves back handling to the caller; returning true means the confirmation is
    // showing and the back press is consumed.
    if (message.get().trim().isEmpty() && images.get().isEmpty()) return false;
    quitConfirm.showPresenter();
    return true;
  }
}
