package fields;

import feedbackparams.FeedbackParam;

/**
 * A fixed extra value of the feedback configuration (e.g. the "ring"), sent as a form part.
 */
public class CustomProperty extends FeedbackParam {

    public CustomProperty(String name, String value) {
        super(name, value);
    }
}
