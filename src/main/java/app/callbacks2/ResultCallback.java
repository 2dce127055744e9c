/*
 * Callback that delivers one PaymentDocument together with a list of string snapshots.
 */
package app.callbacks2;

import app.nps.PaymentDocument;

import java.util.List;

public interface ResultCallback {
	void onResults(PaymentDocument result, List<String> userInfoSnapshots);
}
