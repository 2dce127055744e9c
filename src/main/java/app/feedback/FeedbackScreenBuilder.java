/*
 * Builds the feedback screen's view and a new object graph behind it on each createView call. The
 * inflated root supplies the recycler view and toolbar. The host activity supplies routers,
 * permission and request factories, a dialog registry and named stores. The configuration goes to
 * the presenter and controller and also provides imageMax and shouldAllowHideQuestionHint. Image
 * picking flows from CameraPickPresenter through AttachmentLoader into AccountPicker, and
 * everything ends in a FeedbackController that is attached to the listener before the root is
 * returned.
 */
package app.feedback;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.controller.FeedbackController;
import app.dialog2.DialogPresenter;
import app.dialogs.AnimatedDialogPresenter;
import app.dialogs.AlrevioDialogFactory;
import okhttp3.OkHttpClient;
import app.background.BackgroundExecutor;
import app.feedback.ui.FeedbackPresenter;
import app.feedback.ui.ToolbarMenuBinder;
import keyboard.KeyboardWidgetImpl;
import app.imagepicker.CameraPickPresenter;
import app.imagepicker.ImageSelectLauncher;

import com.norlavia.android.alrevio.AlrevioActivity;
import com.norlavia.android.alrevio.interact.BgInteractor;
import com.norlavia.android.feedback.model.FeedbackConfiguration;
import com.norlavia.android.feedback.model.FeedbackRequestMapper;

import feedback.FeedbackInteractor;
import feedback.FeedbackRequestFactory;

public class FeedbackScreenBuilder {

  private final AlrevioActivity alrevioHost;
  private final androidx.appcompat.app.AppCompatActivity activity;
  private final FeedbackConfiguration configuration;

  private final FeedbackController.ViewListener listener;
  /**
   * An OkHttpClient handed unchanged to FeedbackInteractor.
   */
  private final OkHttpClient eventBus;

  public FeedbackScreenBuilder(
      AlrevioActivity alrevioHost,
      androidx.appcompat.app.AppCompatActivity activity,
      FeedbackConfiguration configuration,
      FeedbackController.ViewListener listener,
      OkHttpClient eventBus
  ) {
    this.alrevioHost = alrevioHost;
    this.activity = activity;
    this.configuration = configuration;
    this.listener = listener;
    this.eventBus = eventBus;
  }

  public View createView() {
    // Inflating with a null parent ignores the layout's root layout-params attributes, and the
    // caller must add the returned view to a parent itself.
    View root = LayoutInflater.from(activity).inflate(FeedbackLayoutIds.feedbackLayout, null);

    // Each component gets its own host store under a distinct key, such as
    // "multiselect_with_camera_image", "feedback_widget" or "feedback_controller".
    CameraPickPresenter cameraPickPresenter = new CameraPickPresenter(
        new ImageSelectLauncher(root.getContext(), alrevioHost.countingActivityRequestFactory()),
        alrevioHost.permissionRequestFactory(),
        alrevioHost.getNamedStore("multiselect_with_camera_image"),
        configuration.imageMax
    );

    AttachmentLoader attachmentSource = new AttachmentLoader(cameraPickPresenter);

    AccountPicker accountPicker = new AccountPicker(
        alrevioHost.activityRouter(),
        attachmentSource,
        alrevioHost.countingActivityRequestFactory()
    );

    FeedbackPresenter presenter = new FeedbackPresenter(
        root.findViewById(FeedbackViewIds.recyclerView),
        new KeyboardWidgetImpl(activity),
        configuration,
        alrevioHost.getNamedStore("feedback_widget"),
        configuration.shouldAllowHideQuestionHint
    );

    Toolbar toolBar = root.findViewById(FeedbackViewIds.toolbar);
    // The title is a fixed string literal, not looked up from resources.
    toolBar.setTitle("\u041e\u0431\u0440\u0430\u0442\u043d\u0430\u044f \u0441\u0432\u044f\u0437\u044c");

    ToolbarMenuBinder menuPresenter = new ToolbarMenuBinder(toolBar, activity);
    alrevioHost.optionsMenuHost().addMenuProvider(menuPresenter);

    DialogPresenter quitConfirmPresenter = new DialogPresenter(activity,
        alrevioHost.getNamedStore("confirm_quit_dialog_widget"), alrevioHost.dialogRegistry());
    AnimatedDialogPresenter retainedPresenter = new AnimatedDialogPresenter(
        alrevioHost.getNamedStore("retained_dialog_widget"),
        alrevioHost.dialogRegistry(),
        new AlrevioDialogFactory(
            root.getContext(),
            DialogStringIds.dialogTitle
        )
    );

    // Work runs on a newly created background executor, which BgInteractor receives together with
    // the activity lifecycle. The mapper and request factory shape what is sent through the
    // client.
    FeedbackInteractor interactor = new FeedbackInteractor(
        new BgInteractor(BackgroundExecutor.create(), activity.getLifecycle()),
        eventBus,
        new FeedbackRequestMapper(),
        new FeedbackRequestFactory()
    );

    // The presenter and the controller each receive their own KeyboardWidgetImpl instance.
    FeedbackController controller = new FeedbackController(
        interactor,
        alrevioHost.backButtonController(),
        accountPicker,
        presenter,
        menuPresenter,
        quitConfirmPresenter,
        retainedPresenter,
        alrevioHost.getNamedStore("feedback_controller"),
        configuration,
        new KeyboardWidgetImpl(activity),
        alrevioHost.toaster()
    );

    // Attaching happens only after every dependency exists, and the root is returned without being
    // added to any parent.
    controller.attach(listener);

    return root;
  }
}
