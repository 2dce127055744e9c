/*
 * Flat payload for one feedback submission. The constructor fixes the message, app and device
 * fields. Setters and add methods fill the optional parts and return this so calls can chain, as
 * the mapper does. The three list fields are created on the first add, so a list never added to
 * stays null.
 */
package com.norlavia.android.feedback.model;

import android.net.Uri;

import fields.CustomProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FeedbackRequestModel {
    public final String email;
    public final String message;
    public final String application;
    public final String applicationVersion;
    public final String os;
    public final String osVersion;
    public final String deviceName;
    public final String deviceId;
    public final String pushToken;
    /**
     * Stored as the string "1" or "0" rather than as a boolean.
     */
    public final String authenticated;
    public String region;
    public String city;
    public String questionId;
    public String userId;
    public String userLogin;
    /**
     * The tags, customParams and images lists are null until their first add call. After that each
     * is an ArrayList in insertion order.
     */
    public List<String> tags;
    public List<CustomProperty> customParams;
    public List<Uri> images;

    public FeedbackRequestModel(String email, String message, String application, String applicationVersion, String os, String osVersion, String deviceName, String deviceId, String pushToken, boolean authenticated) {
        this.email = email;
        this.message = message;
        this.application = application;
        this.applicationVersion = applicationVersion;
        this.os = os;
        this.osVersion = osVersion;
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.pushToken = pushToken;
        this.authenticated = authenticated ? "1" : "0";
    }

    /**
     * Creates the list on first use, then appends. Duplicates are kept, and a null property is
     * appended as it is.
     */
    public FeedbackRequestModel addCustomParam(CustomProperty customProperty) {
        if (this.customParams == null) {
            this.customParams = new ArrayList();
        }
        this.customParams.add(customProperty);
        return this;
    }

    /**
     * Appends in the collection's iteration order. An empty collection still creates the list,
     * turning null into an empty list. A null collection throws NullPointerException from addAll.
     */
    public FeedbackRequestModel addCustomParams(Collection<CustomProperty> collection) {
        if (this.customParams == null) {
            this.customParams = new ArrayList();
        }
        this.customParams.addAll(collection);
        return this;
    }

    /**
     * Uses the same lazy creation as addCustomParams, so repeated calls accumulate images and do
     * not replace them.
     */
    public FeedbackRequestModel addImages(Collection<Uri> collection) {
        if (this.images == null) {
            this.images = new ArrayList();
        }
        this.images.addAll(collection);
        return this;
    }

    /**
     * Also called by the mapper with the configuration's tag list, which always yields a non-null
     * list here.
     */
    public FeedbackRequestModel addTags(Collection<String> collection) {
        if (this.tags == null) {
            this.tags = new ArrayList();
        }
        this.tags.addAll(collection);
        return this;
    }

    public FeedbackRequestModel setCity(String city) {
        this.city = city;
        return this;
    }

    /**
     * Accepts null, which is what the mapper passes for a question id of 0 or below.
     */
    public FeedbackRequestModel setQuestionId(String questionId) {
        this.questionId = questionId;
        return this;
    }

    public FeedbackRequestModel setRegion(String region) {
        this.region = region;
        return this;
    }

    public FeedbackRequestModel setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public FeedbackRequestModel setUserLogin(String userLogin) {
        this.userLogin = userLogin;
        return this;
    }

    @Override
    public String toString() {
        // Strings are quoted and lists use their own toString, so unset lists print as null and
        // empty ones as [].
        return "FeedbackRequestModel{email='" + this.email + '\'' + ", message='" + this.message + '\'' + ", application='" + this.application + '\'' + ", applicationVersion='" + this.applicationVersion + '\'' + ", os='" + this.os + '\'' + ", osVersion='" + this.osVersion + '\'' + ", deviceName='" + this.deviceName + '\'' + ", deviceId='" + this.deviceId + '\'' + ", pushToken='" + this.pushToken + '\'' + ", authenticated='" + this.authenticated + '\'' + ", region='" + this.region + '\'' + ", city='" + this.city + '\'' + ", questionId='" + this.questionId + '\'' + ", userId='" + this.userId + '\'' + ", userLogin='" + this.userLogin + '\'' + ", tags=" + this.tags + ", customParams=" + this.customParams + ", images=" + this.images + '}';
    }
}
