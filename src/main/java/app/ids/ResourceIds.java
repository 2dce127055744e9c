/*
 * Fixed integer resource identifiers for a dialog layout, title style, message and button.
 */
package app.ids;

public final class ResourceIds {
	public static final int DIALOG_LAYOUT = 2131951620;
	public static final int DIALOG_TITLE_STYLE = 2131952197;
	public static final int DIALOG_MESSAGE = 2131952209;
	public static final int DIALOG_BUTTON = 2131952210;
}
