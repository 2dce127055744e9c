package feedback;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collection;

import pj.b0_2;
import pj.w_2;
import pj.x_2;

import app.util.ImageCompressor;

import com.norlavia.android.feedback.model.FeedbackRequestModel;

import feedbackparams.FeedbackParam;

public class FeedbackRequestFactory {

    /**
     * Strips brackets from the collection's toString, so [a, b] becomes "a, b". Brackets inside
     * values are removed as well.
     */
    private String joinValues(Collection<String> values) {
        return values.toString().replace("[", "").replace("]", "");
    }


    public b0_2 buildRequest(FeedbackRequestModel requestModel) {
        x_2.a_2 requestBuilder = new x_2.a_2().e(x_2.k);
        requestBuilder.a("email", requestModel.email)
                .a("message", requestModel.message)
                .a("application", requestModel.application)
                .a("application_version", requestModel.applicationVersion)
                .a("os", requestModel.os)
                .a("os_version", requestModel.osVersion)
                .a("device_name", requestModel.deviceName)
                .a("device_id", requestModel.deviceId);

        // question is added only for a non-null questionId. The user and push fields below are
        // skipped when null or empty.
        if (requestModel.questionId != null) {
            requestBuilder.a("question", requestModel.questionId);
        }

        // authenticated is always sent.
        requestBuilder.a("authenticated", requestModel.authenticated);

        if (!TextUtils.isEmpty(requestModel.userId)) {
            requestBuilder.a("user_id", requestModel.userId);
        }

        if (!TextUtils.isEmpty(requestModel.userLogin)) {
            requestBuilder.a("user_login", requestModel.userLogin);
        }

        if (!TextUtils.isEmpty(requestModel.pushToken)) {
            requestBuilder.a("push_token", requestModel.pushToken);
        }

        if (requestModel.tags != null && requestModel.tags.size() > 0) {
            requestBuilder.a("tags", joinValues(requestModel.tags));
        }

        if (requestModel.customParams != null && requestModel.customParams.size() > 0) {
            for (FeedbackParam param : requestModel.customParams) {
                // Params with a null value are skipped; names are used as given.
                if (param.value != null) {
                    requestBuilder.a(param.name, param.value);
                }
            }
        }

        // The content type applies to every image part. With no images, no parts are added and the
        // type goes unused.
        boolean hasImages = requestModel.images != null && !requestModel.images.isEmpty();
        final String contentType = hasImages ? "image/jpeg" : "application/x-www-form-urlencoded";
        final w_2 type = w_2.f(contentType);
        if (hasImages) {
            for (int i = 0; i < requestModel.images.size(); i++) {
                Uri imageUri = requestModel.images.get(i);
                byte[] imageData = ImageCompressor.compressToJpeg(imageUri);
                // Parts are named by index: image0 with file name image0.jpeg, then image1, and so
                // on.
                requestBuilder.b("image" + i, "image" + i + ".jpeg", b0_2.e(type, imageData));
            }
        }

        return requestBuilder.d();
    }
}
