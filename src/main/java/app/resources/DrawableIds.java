package app.resources;

import ru.mibevia.fines.R;

/**
 * Drawables of the form widgets and the placeholder view.
 */
public final class DrawableIds {
    public static final int disabledText = R.color.form_text_disabled;
    public static final int enabledText = R.color.form_text_enabled;
    public static final int placeholderBackground = R.drawable.placeholder_background;
    public static final int subtitleText = R.color.form_subtitle;
}
