/*
 * Pairs a Reason for how a permission request ended with an optional Throwable cause, which is
 * null when omitted.
 */
package permissions3;

public class Outcome {

	public final Reason reason;
	public final Throwable cause;


	public Outcome(Reason reason, Throwable cause) {
		this.reason = reason;
		this.cause = cause;
	}


	public Outcome(Reason reason) {
		this(reason, null);
	}


	public enum Reason {

		USER_CANCELED,
		REQUEST_PERMISSIONS_DECLINED,
		EXCEPTION,

	}

}
