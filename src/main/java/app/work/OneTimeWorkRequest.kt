/*
 * Builds one-time work requests: the nested builder writes the OverwritingInputMerger class name
 * into h().d on creation, and create and createRequest both return b() of a new builder for the
 * given worker class.
 */
package app.work

import androidx.work.OverwritingInputMerger

class OneTimeWorkRequest(builder: OneTimeWorkRequestBuilder) :
    WorkRequest(
        builder.e(),
        builder.h(),
        builder.f()
    ) {

    class OneTimeWorkRequestBuilder(workerClass: Class<out androidx.work.c_2>) :
        WorkRequest.Builder<OneTimeWorkRequestBuilder, OneTimeWorkRequest>(workerClass) {

        override fun g(): OneTimeWorkRequestBuilder = this

        init {
            h().d = OverwritingInputMerger::class.java.name
        }

        override fun c(): OneTimeWorkRequest {
            // require throws IllegalArgumentException when d() and h().j.h() are both true, so no
            // request is built then.
            require(!(d() && h().j.h())) { "Cannot set backoff criteria on an idle mode job".toString() }
            return OneTimeWorkRequest(this)
        }
    }

    companion object Companion {

        @JvmStatic
        fun create(c: Class<out androidx.work.c_2>): OneTimeWorkRequest {
           return createRequest(c)
        }

        fun createRequest(workerClass: Class<out androidx.work.c_2>): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder(workerClass).b()
        }
    }

}
