/*
 * Runnable that finishes a broadcast's PendingResult when run, so a receiver can end the broadcast
 * after its async work.
 */
package app.analytics2;

import android.content.BroadcastReceiver;

final class PendingResultFinisher implements Runnable {
    final BroadcastReceiver.PendingResult pendingResult;

    PendingResultFinisher(TrackingReceiver receiver, BroadcastReceiver.PendingResult pendingResult2) {
        this.pendingResult = pendingResult2;
    }

    @Override
    public final void run() {
        BroadcastReceiver.PendingResult pendingResult2 = this.pendingResult;
        // A null result is skipped instead of dereferenced.
        if (pendingResult2 != null) {
            pendingResult2.finish();
        }
    }
}
