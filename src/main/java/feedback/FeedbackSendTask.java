package feedback;

import com.norlavia.android.bg.BgTaskException;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;

import app.background.BackgroundTask;

import pj.a0_2;
import pj.c0_2;
import pj.y_2;

import com.norlavia.android.feedback.model.FeedbackRequestModel;

public class FeedbackSendTask implements BackgroundTask<FeedbackRequestModel> {

    public final FeedbackRequestModel feedback;
    private final y_2 httpClient;
    private final FeedbackRequestFactory requestFactory;


    public FeedbackSendTask(FeedbackRequestFactory requestFactory,
            FeedbackRequestModel feedback, y_2 httpClient) {

        this.requestFactory = requestFactory;
        this.feedback = feedback;
        this.httpClient = httpClient;
    }


    @Override
    public FeedbackRequestModel run() throws BgTaskException {
        c0_2 response;
        try {
            // The body, including image compression, is built only when run() is called.
            a0_2.a_2 requestBuilder = new a0_2.a_2().h("https://feedback-api.example/user");
            requestBuilder.f(requestFactory.buildRequest(feedback));
            response = FirebasePerfOkHttpClient.execute(httpClient.D(requestBuilder.b()));
        }
        catch (IOException e) {
            // Network failures use code 12345; an unsuccessful response uses code 0 below.
            throw new BgTaskException(12345, e);
        }

        // Any unsuccessful response fails the task, with the response text in the message.
        if (!response.q0()) {
            throw new BgTaskException(0, "Send error!" + response.toString());
        }

        // Returns the same model that was sent.
        return feedback;
    }

}
