package feedbackparams;

/**
 * One extra named value sent with a feedback message as its own form part.
 */
public class FeedbackParam {

    public final String name;
    public final String value;

    public FeedbackParam(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
