/*
 * Aliases the R.id view ids that the dialog and placeholder layouts hold, so code that finds those
 * views refers to one place.
 */
package app.resources;

import ru.mibevia.fines.R;

/**
 * View ids of the dialog and placeholder layouts.
 */
public final class DialogViewIds {
    public static final int contentView = R.id.content_view;
    public static final int loadingText = R.id.loading_text;
    public static final int messageContainer = R.id.message_container;
    public static final int messageView = R.id.message_view;
    public static final int retryButton = R.id.retry_button;
    public static final int title = R.id.title;
}
