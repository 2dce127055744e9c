/*
 * Null-tolerant equality: identical references, including two nulls, match; a null first argument
 * otherwise never does.
 */
package measurement;

public final class ObjectUtils {

	/**
	 * Compares two objects for equality.
	 */
	public static boolean objectsEqual(Object obj1, Object obj2) {
		if (obj1 == obj2) {
			return true;
		}
		if (obj1 != null) {
			return obj1.equals(obj2);
		}
		return false;
	}

}
