/*
 * Exception whose message joins the request's email and message text, separated by a line break.
 */
package ru.mibevia.fines.settings.feedback

import com.norlavia.android.feedback.model.FeedbackRequestModel

class FeedbackException(feedbackRequestModel: FeedbackRequestModel) :
        Exception("Email=${feedbackRequestModel.email};\n Message=${feedbackRequestModel.message}")
