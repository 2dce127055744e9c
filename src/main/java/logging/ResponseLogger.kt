package logging

import android.util.Log
import app.http.HttpResponse

/** Writes a report server's answer (status and body) to logcat. */
class ResponseLogger {
    fun log(response: HttpResponse) {
        Log.d("ReportSync", "${response.statusCode}: ${response.body}")
    }
}
