/*
 * Turns a FeedbackRequestModel into a multipart form body for FeedbackSendTask to post. The eight
 * identity fields and authenticated are written for every request. question is added when
 * non-null, and user_id, user_login and push_token only when non-empty. Tags go out as one
 * comma-joined part, custom params under their own names when their value is non-null, and each
 * image as a compressed JPEG file part.
 */
package feedback;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import app.util.ImageCompressor;

import com.norlavia.android.feedback.model.FeedbackRequestModel;

import feedbackparams.FeedbackParam;

public class FeedbackRequestFactory {

    /**
     * Relies on the collection's toString form "[a, b]" and strips the brackets, so tags x and y
     * are sent as the single value "x, y".
     */
    private String joinValues(Collection<String> values) {
        return values.toString().replace("[", "").replace("]", "");
    }


    public RequestBody buildRequest(FeedbackRequestModel requestModel) {
        MultipartBody.Builder requestBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        requestBuilder.addFormDataPart("email", requestModel.email)
                .addFormDataPart("message", requestModel.message)
                .addFormDataPart("application", requestModel.application)
                .addFormDataPart("application_version", requestModel.applicationVersion)
                .addFormDataPart("os", requestModel.os)
                .addFormDataPart("os_version", requestModel.osVersion)
                .addFormDataPart("device_name", requestModel.deviceName)
                .addFormDataPart("device_id", requestModel.deviceId);

        if (requestModel.questionId != null) {
            requestBuilder.addFormDataPart("question", requestModel.questionId);
        }

        requestBuilder.addFormDataPart("authenticated", requestModel.authenticated);

        // TextUtils.isEmpty treats both null and the empty string as empty, so either one skips
        // these optional parts.
        if (!TextUtils.isEmpty(requestModel.userId)) {
            requestBuilder.addFormDataPart("user_id", requestModel.userId);
        }

        if (!TextUtils.isEmpty(requestModel.userLogin)) {
            requestBuilder.addFormDataPart("user_login", requestModel.userLogin);
        }

        if (!TextUtils.isEmpty(requestModel.pushToken)) {
            requestBuilder.addFormDataPart("push_token", requestModel.pushToken);
        }

        if (requestModel.tags != null && requestModel.tags.size() > 0) {
            requestBuilder.addFormDataPart("tags", joinValues(requestModel.tags));
        }

        if (requestModel.customParams != null && requestModel.customParams.size() > 0) {
            for (FeedbackParam param : requestModel.customParams) {
                if (param.value != null) {
                    requestBuilder.addFormDataPart(param.name, param.value);
                }
            }
        }

        boolean hasImages = requestModel.images != null && !requestModel.images.isEmpty();
        final String contentType = hasImages ? "image/jpeg" : "application/x-www-form-urlencoded";
        final MediaType type = MediaType.parse(contentType);
        // Images are compressed one at a time in list order; with two images the parts are image0
        // with file name image0.jpeg and image1 with image1.jpeg, each typed image/jpeg.
        if (hasImages) {
            for (int i = 0; i < requestModel.images.size(); i++) {
                Uri imageUri = requestModel.images.get(i);
                byte[] imageData = ImageCompressor.compressToJpeg(imageUri);
                requestBuilder.addFormDataPart("image" + i, "image" + i + ".jpeg", RequestBody.create(type, imageData));
            }
        }

        return requestBuilder.build();
    }
}
