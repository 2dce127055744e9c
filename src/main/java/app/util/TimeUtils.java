/*
 * Millisecond arithmetic: one hour is 3,600,000 ms, and the window test uses the absolute distance
 * from now, so past and future times both count while a time exactly windowMillis away does not.
 */
package app.util;

public class TimeUtils {
    public static long hoursToMillis(long hours) {
        return hours * 3600000L;
    }

    public static boolean isWithinWindow(long timeMillis, long windowMillis) {
        return Math.abs(System.currentTimeMillis() - timeMillis) < windowMillis;
    }
}
