package app.res.ids;

/**
 * Style resources of the saved cards screen.
 */
public final class StyleIds {
    public static final int DIALOG_THEME = R.style.CardsDialogTheme;
}
