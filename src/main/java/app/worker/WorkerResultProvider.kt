package app.worker

import androidx.work.c_2

internal interface WorkerResultProvider {

    /**
     * A single read-only property; implementers decide whether each read recomputes it.
     */
    val result: c_2.a_2

}
