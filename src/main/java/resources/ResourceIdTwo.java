/*
 * Exposes one int resource id, fixed by its static initializer.
 */
package resources;

public final class ResourceIdTwo {
	public static final int resId;

	static {
		resId = 2131623943;
	}
}
