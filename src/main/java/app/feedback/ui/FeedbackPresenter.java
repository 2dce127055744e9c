/*
 * Builds the feedback form as an ordered set of rows in a RecyclerView. The constructor creates
 * one holder factory and one binder for each row kind, and bindFeedback passes each value with its
 * pair to a single adapter wrapper, in display order. Callers attach text watchers and image
 * listeners through the chaining add methods, which forward to the matching binder.
 * setFieldListener must be called before bindFeedback for custom-field rows to get it, and
 * updateValidation later switches which of the two text inputs is active.
 */
package app.feedback.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavia.android.feedback.model.Feedback;
import com.norlavia.android.feedback.model.FeedbackConfiguration;

import app.feedback.FeedbackDimenIds;
import app.holders.TitleHolderFactory;
import app.holders.EmailHolderFactory;
import app.holders.ProblemHolderFactory;
import app.holders.PhotosHolderFactory;
import app.holders.PlaceholderHolderFactory;
import app.holders.HintHolderFactory;
import app.list.RecyclerAdapterWrapper;

import widget.Widget;

import fields.CustomField;

import keyboard.KeyboardWidget;

import binders.CustomFieldBinder;
import binders.EmailBinder;
import binders.EmailInputBinder;
import binders.FeedbackInputBinder;
import binders.ImageBinder;
import binders.QuestionHintBinder;

import state.StateRegistry;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public class FeedbackPresenter implements Widget {

    private final RecyclerAdapterWrapper adapter;

    private final PlaceholderHolderFactory feedbackBinder;

    private final HintHolderFactory questionBinder;

    private final QuestionHintBinder questionHintBinder;

    private final EmailHolderFactory emailFieldBinder;

    private final EmailBinder emailBinder;

    private final EmailInputBinder emailInputBinder;

    private final ProblemHolderFactory messageBinder;

    private final FeedbackInputBinder feedbackInputBinder;

    private final ImageBinder imageBinder;

    private final PhotosHolderFactory imageSlotBinder;

    private final FeedbackConfiguration configuration;

    private final TitleHolderFactory customFieldBinder;

    /**
     * Optional, and read only when bindFeedback creates custom-field binders, so setting it
     * afterwards does not reach rows that are already bound.
     */
    private FieldListener fieldListener;

    public FeedbackPresenter(
            RecyclerView recyclerView,
            KeyboardWidget inputContext,
            FeedbackConfiguration configuration,
            StateRegistry stateRegistry,
            boolean disableInteraction) {

        this.configuration = configuration;
        Resources resources = recyclerView.getResources();
        Context context = recyclerView.getContext();
        Resources.Theme theme = context.getTheme();

        Drawable divider = ResourcesCompat.getDrawable(resources, FeedbackDimenIds.dividerDrawable, theme);

        // Every row bound later goes through this one wrapper, which receives the themed divider
        // and, as excluded types, the classes of three of the holder factories.
        adapter = new RecyclerAdapterWrapper.Builder(recyclerView)
                .addDivider(divider)
                .excludeTypes(Arrays.asList(
                        EmailHolderFactory.class,
                        HintHolderFactory.class,
                        TitleHolderFactory.class))
                .build();

        emailBinder = new EmailBinder();
        feedbackBinder = new PlaceholderHolderFactory();
        // The email binder and the message binder below share the same keyboard widget,
        // inputContext.
        emailInputBinder = new EmailInputBinder(inputContext);
        emailFieldBinder = new EmailHolderFactory();
        questionHintBinder = new QuestionHintBinder(stateRegistry, disableInteraction);
        questionBinder = new HintHolderFactory();
        customFieldBinder = new TitleHolderFactory();
        // The message hint and, two lines down, imageMax are read from the configuration once at
        // construction, so a later change to the configuration does not reach these binders.
        feedbackInputBinder = new FeedbackInputBinder(configuration.hint, inputContext);
        messageBinder = new ProblemHolderFactory();
        imageBinder = new ImageBinder(configuration.imageMax);
        imageSlotBinder = new PhotosHolderFactory();
    }

    /**
     * Each add method returns this, so registrations can be chained after construction.
     */
    public FeedbackPresenter addEmailWatcher(TextWatcher textWatcher) {
        emailInputBinder.addWatcher(textWatcher);
        return this;
    }

    public FeedbackPresenter addMessageWatcher(TextWatcher textWatcher) {
        feedbackInputBinder.addWatcher(textWatcher);
        return this;
    }

    public FeedbackPresenter addImageAddListener(ImageBinder.AddListener listener) {
        imageBinder.addAddListener(listener);
        return this;
    }

    public FeedbackPresenter addImageListener(ImageBinder.Listener listener) {
        imageBinder.addListener(listener);
        return this;
    }

    /**
     * Rows are bound in a fixed order: a leading row with a null value, the email field, an
     * optional question hint, one row per configured custom field, the message text and last the
     * image slots.
     */
    public void bindFeedback(Feedback feedback) {
        // Scrolls to the top before binding, so the form shows from its first row.
        adapter.scrollToTop();

        adapter.bind(null, feedbackBinder, emailBinder);
        adapter.bind(feedback.email, emailFieldBinder, emailInputBinder);

        // A hint that is null or only whitespace, such as "  ", gets no row.
        if (configuration.questionHint != null && !configuration.questionHint.trim().isEmpty()) {
            adapter.bind(configuration.questionHint, questionBinder, questionHintBinder);
        }

        for (CustomField customField : configuration.customFields) {
            // Each custom field gets its own new binder, so only fieldListener is shared between
            // these rows.
            CustomFieldBinder fieldBinder = new CustomFieldBinder();
            if (fieldListener != null) {
                fieldBinder.setFieldListener(fieldListener);
            }
            adapter.bind(customField, customFieldBinder, fieldBinder);
        }

        adapter.bind(feedback.feedback, messageBinder, feedbackInputBinder);


        // The image row is added only when there is at least one address; a null or empty list
        // leaves it out.
        if (feedback.imageAddresses != null && !feedback.imageAddresses.isEmpty()) {
            adapter.bind(feedback.imageAddresses, imageSlotBinder, imageBinder);
        }

        adapter.clear();
    }

    public void updateValidation(String email) {
        boolean emailEnabled = TextUtils.isEmpty(email);
        emailInputBinder.setActive(emailEnabled);
        feedbackInputBinder.setActive(!emailEnabled);
    }

    public FeedbackPresenter setFieldListener(FieldListener fieldListener) {
        this.fieldListener = fieldListener;
        return this;
    }
}
