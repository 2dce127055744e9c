/*
 * Entry point for sending user feedback in the background. sendFeedback maps a Feedback and its
 * FeedbackConfiguration to a FeedbackRequestModel. It wraps that model, together with the shared
 * request factory and HTTP client, in a FeedbackSendTask and hands the task to the BgInteractor
 * through bind. getSendCommand gives callers a BgInteractor request builder keyed on
 * FeedbackSendTask, whose result type is the FeedbackRequestModel the task returns.
 */
package feedback;

import com.norlavia.android.alrevio.interact.BgInteractor;
import com.norlavia.android.feedback.model.Feedback;
import com.norlavia.android.feedback.model.FeedbackConfiguration;
import com.norlavia.android.feedback.model.FeedbackRequestMapper;
import com.norlavia.android.feedback.model.FeedbackRequestModel;

import okhttp3.OkHttpClient;

public class FeedbackInteractor {

    private final BgInteractor interactor;
    private final FeedbackRequestMapper modelMapper;
    private final OkHttpClient httpClient;
    private final FeedbackRequestFactory requestFactory;


    public FeedbackInteractor(BgInteractor interactor,
            OkHttpClient httpClient,
            FeedbackRequestMapper modelMapper,
            FeedbackRequestFactory requestFactory) {

        this.interactor = interactor;
        this.modelMapper = modelMapper;
        this.httpClient = httpClient;
        this.requestFactory = requestFactory;
    }


    public BgInteractor.RequestBuilder<FeedbackSendTask, FeedbackRequestModel> getSendCommand() {
        return interactor.newBuilder(FeedbackSendTask.class);
    }


    public void sendFeedback(Feedback feedback, FeedbackConfiguration configuration) {
        FeedbackRequestModel requestModel = modelMapper.createRequest(feedback, configuration);
        interactor.bind(new FeedbackSendTask(requestFactory, requestModel, httpClient));
    }

}
