/*
 * Background task that posts one feedback request and returns the same model on success. run
 * builds the multipart body with FeedbackRequestFactory, sends it synchronously through the
 * OkHttpClient via FirebasePerfOkHttpClient, and turns failures into BgTaskException.
 */
package feedback;

import com.norlavia.android.bg.BgTaskException;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import app.background.BackgroundTask;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.norlavia.android.feedback.model.FeedbackRequestModel;

public class FeedbackSendTask implements BackgroundTask<FeedbackRequestModel> {

    public final FeedbackRequestModel feedback;
    private final OkHttpClient httpClient;
    private final FeedbackRequestFactory requestFactory;


    public FeedbackSendTask(FeedbackRequestFactory requestFactory,
            FeedbackRequestModel feedback, OkHttpClient httpClient) {

        this.requestFactory = requestFactory;
        this.feedback = feedback;
        this.httpClient = httpClient;
    }


    @Override
    public FeedbackRequestModel run() throws BgTaskException {
        Response response;
        try {
            // The endpoint comes from the feedback.api.url system property, with a built-in
            // default when that property is unset.
            Request.Builder requestBuilder = new Request.Builder().url(System.getProperty("feedback.api.url", "https://feedback-api.example/user"));
            requestBuilder.post(requestFactory.buildRequest(feedback));
            response = FirebasePerfOkHttpClient.execute(httpClient.newCall(requestBuilder.build()));
        }
        catch (IOException e) {
            throw new BgTaskException(12345, e);
        }

        // A non-success status closes the response before throwing, and the success path closes it
        // too, so the response is released on both paths.
        if (!response.isSuccessful()) {
            response.close();
            throw new BgTaskException(0, "Send error!" + response.toString());
        }
        response.close();

        return feedback;
    }

}
