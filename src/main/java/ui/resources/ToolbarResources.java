/*
 * Copies three R.id view ids into constants with toolbar names.
 */
package ui.resources;

public final class ToolbarResources {

    public static final int toolbar = R.id.toolbar;
    public static final int toolbarTitle = R.id.toolbarTitle;
    public static final int toolbarSubtitle = R.id.toolbarSubtitle;

}
