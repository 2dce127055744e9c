/*
 * Holds the settings of one feedback form in final, serializable fields, filled through the nested
 * Builder. The builder starts from defaults, a few chained setters change them, and build copies
 * every field into a new instance. FeedbackRequestMapper later reads the result to fill a request.
 * @Keep stops code shrinking from removing or renaming the class.
 */
package com.norlavia.android.feedback.model;

import androidx.annotation.Keep;

import fields.CustomField;
import fields.CustomProperty;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

@Keep
public class FeedbackConfiguration implements Serializable {
    public final GeneralData generalData;
    public final boolean isEmailRequired;
    public final boolean isImageRequired;
    /**
     * Defaults to 0, since the builder never assigns it.
     */
    public final int customImageRequiredText;
    public final boolean askForGoogleAccount;
    public final boolean shouldValidateEmail;
    public final boolean shouldAllowHideQuestionHint;
    public final List<String> tags;
    public final List<CustomField> customFields;
    public final List<CustomProperty> customProperties;
    /**
     * Shown as the form's input hint; by default it is the fixed text set in the Builder
     * constructor.
     */
    public final String hint;
    public final String questionHint;
    /**
     * Defaults to 0, and the mapper turns any value of 0 or below into a null question id.
     */
    public final int questionId;
    public final int imageMax;
    /**
     * Both region and city default to -1, and the mapper sends that value as the string "-1".
     */
    public final int region;
    public final int city;
    public final String userId;
    public final String userLogin;
    public final String userEmail;
    public final String prefilledFeedback;

    /**
     * The constructor is private, so instances come only from Builder.build. It copies references,
     * so the three lists are the builder's own objects, not copies.
     */
    private FeedbackConfiguration(Builder builder) {
        this.generalData = builder.generalData;
        this.isEmailRequired = builder.isEmailRequired;
        this.isImageRequired = builder.isImageRequired;
        this.customImageRequiredText = builder.customImageRequiredText;
        this.askForGoogleAccount = builder.askForGoogleAccount;
        this.shouldValidateEmail = builder.shouldValidateEmail;
        this.shouldAllowHideQuestionHint = builder.shouldAllowHideQuestionHint;
        this.tags = builder.tags;
        this.customFields = builder.customFields;
        this.customProperties = builder.customProperties;
        this.hint = builder.hint;
        this.questionHint = builder.questionHint;
        this.questionId = builder.questionId;
        this.imageMax = builder.imageMax;
        this.region = builder.region;
        this.city = builder.city;
        this.userId = builder.userId;
        this.userLogin = builder.userLogin;
        this.userEmail = builder.userEmail;
        this.prefilledFeedback = builder.prefilledFeedback;
    }

    public static class Builder {
        private final GeneralData generalData;
        private boolean isEmailRequired;
        private boolean isImageRequired;
        private int customImageRequiredText;
        private boolean askForGoogleAccount;
        private boolean shouldValidateEmail;
        private boolean shouldAllowHideQuestionHint;
        private List<String> tags;
        private List<CustomField> customFields;
        private List<CustomProperty> customProperties;
        private String hint;
        private String questionHint;
        private int questionId;
        private int imageMax;
        private int region;
        private int city;
        private String userId;
        private String userLogin;
        private String userEmail;
        private String prefilledFeedback;

        /**
         * generalData is the one required input. The defaults are: email required, Google account
         * asked, email validated, question hint hideable, 5 images at most, region and city -1,
         * image not required, and question id 0. The user fields, prefilled text and questionHint
         * start as null.
         */
        public Builder(GeneralData generalData) {
            this.generalData = generalData;
            this.isEmailRequired = true;
            this.askForGoogleAccount = true;
            this.shouldValidateEmail = true;
            this.shouldAllowHideQuestionHint = true;
            // These LinkedLists are the same objects the built configuration exposes, and
            // addCustomProperty appends to this list.
            this.tags = new LinkedList<>();
            this.customFields = new LinkedList<>();
            this.customProperties = new LinkedList<>();
            this.hint = "\u041e\u043f\u0438\u0448\u0438\u0442\u0435 \u0441\u0432\u043e\u044e \u043f\u0440\u043e\u0431\u043b\u0435\u043c\u0443";
            this.imageMax = 5;
            this.region = -1;
            this.city = -1;
        }

        public Builder setShouldValidateEmail(boolean shouldValidateEmail) {
            this.shouldValidateEmail = shouldValidateEmail;
            return this;
        }

        public Builder setAskForGoogleAccount(boolean askForGoogleAccount) {
            this.askForGoogleAccount = askForGoogleAccount;
            return this;
        }

        /**
         * Can be called more than once. Every result shares the builder's lists, so a later
         * addCustomProperty also shows up in configurations already built.
         */
        public FeedbackConfiguration build() {
            return new FeedbackConfiguration(this);
        }

        /**
         * Keeps duplicates and insertion order, and the mapper sends the properties in this order.
         */
        public Builder addCustomProperty(CustomProperty customProperty) {
            this.customProperties.add(customProperty);
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * No range check is done, so 0 or a negative value is stored as given.
         */
        public Builder setImageMax(int imageMax) {
            this.imageMax = imageMax;
            return this;
        }

        public Builder setEmailRequired(boolean emailRequired) {
            this.isEmailRequired = emailRequired;
            return this;
        }
    }
}
