package com.norlavia.android.feedback.model;

import android.net.Uri;

import fields.CustomField;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the user filled in on the feedback form: email, message text, the values of the extra
 * fields by name and the attached photos.
 */
public class Feedback {

    public final String email;
    public final String feedback;
    public final Map<String, CustomField> additionalData = new LinkedHashMap<>();
    public final List<Uri> imageAddresses;

    public Feedback(String email, String feedback, List<Uri> imageAddresses) {
        this.email = email;
        this.feedback = feedback;
        this.imageAddresses = imageAddresses;
    }
}
