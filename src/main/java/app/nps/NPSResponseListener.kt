package app.nps

import com.norlavia.android.nps.model.NPSUserResponse

/**
 * Hears what happens to one NPS survey: the screen closed or dismissed, the answer sent, and
 * whether its upload finally succeeded or failed.
 */
interface NPSResponseListener {

    fun onClose(userResponse: NPSUserResponse)

    /** The survey screen came (back) to the front. */
    fun onClose() {}

    fun onDismiss(userResponse: NPSUserResponse)

    fun onSend(userResponse: NPSUserResponse)

    fun onSuccess(userResponse: NPSUserResponse) {}

    fun onFailure(userResponse: NPSUserResponse) {}
}
