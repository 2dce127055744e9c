package resources;

/**
 * Item ids of the NPS survey menu.
 */
public final class MenuIds {
    public static final int submit = R.id.submit;
}
