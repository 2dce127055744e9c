package resources;

/**
 * Title of the NPS survey screen.
 */
public final class StringIds {
    public static final int resId = R.string.nps_title;
}
