/*
 * Holds a single int resource id assigned in a static initializer.
 */
package resources;

public final class ResourceIdThree {
	public static final int resId;

	static {
		resId = 2131886609;
	}
}
