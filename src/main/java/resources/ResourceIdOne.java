/*
 * Holds one int resource id, set once in a static initializer.
 */
package resources;

public final class ResourceIdOne {
	public static final int resId;

	static {
		resId = 2131493032;
	}
}
