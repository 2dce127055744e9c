/*
 * Turns a user's Feedback plus the form's FeedbackConfiguration into a FeedbackRequestModel. App
 * and device details come from GeneralData, while user identity and tags come from the
 * configuration. Custom properties, per-field answers and image URIs are added only when present,
 * so their lists stay null otherwise.
 */
package com.norlavia.android.feedback.model;

import android.net.Uri;

import fields.CustomField;
import fields.CustomProperty;

import java.util.List;

public class FeedbackRequestMapper {

    /**
     * Custom params come out in a fixed order: configured properties first, then one
     * CustomProperty per additionalData value, built from the field's name and value. Tags are
     * always added, so the model's tag list is never null after this call.
     */
    public FeedbackRequestModel createRequest(Feedback feedback, FeedbackConfiguration feedbackConfiguration) {
        String email = feedback.email;
        String message = feedback.feedback;
        GeneralData generalData = feedbackConfiguration.generalData;
        FeedbackRequestModel feedbackRequestModel = new FeedbackRequestModel(email, message, generalData.application, generalData.applicationVersion, generalData.os, generalData.osVersion, generalData.deviceName, generalData.deviceId, generalData.pushToken, generalData.authenticated);
        feedbackRequestModel.setUserLogin(feedbackConfiguration.userLogin);
        feedbackRequestModel.setUserId(feedbackConfiguration.userId);
        feedbackRequestModel.addTags(feedbackConfiguration.tags);
        if (!feedbackConfiguration.customProperties.isEmpty()) {
            feedbackRequestModel.addCustomParams(feedbackConfiguration.customProperties);
        }
        if (!feedback.additionalData.isEmpty()) {
            for (CustomField customField : feedback.additionalData.values()) {
                feedbackRequestModel.addCustomParam(new CustomProperty(customField.name, customField.value));
            }
        }
        List<Uri> list = feedback.imageAddresses;
        if (list != null && !list.isEmpty()) {
            feedbackRequestModel.addImages(feedback.imageAddresses);
        }
        // A question id of 0 or below becomes null, so the builder default 0 gives null while 12
        // gives "12". City and region are always converted to strings, so -1 is sent as "-1".
        int questionId = feedbackConfiguration.questionId;
        return feedbackRequestModel.setQuestionId(questionId <= 0 ? null : String.valueOf(questionId)).setCity(String.valueOf(feedbackConfiguration.city)).setRegion(String.valueOf(feedbackConfiguration.region));
    }
}
