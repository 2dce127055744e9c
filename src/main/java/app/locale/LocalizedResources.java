/*
 * Resolves plural strings in a fixed locale, separate from the context's own configuration. It
 * does this by wrapping the context in a theme wrapper that carries an override configuration.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;

import androidx.appcompat.view.ContextThemeWrapper;

import java.util.Locale;

public class LocalizedResources {

    private final Context context;
    private final ContextThemeWrapper themedContext;

    public LocalizedResources(Context context, Locale locale) {
        this.context = context;

        // The configuration is copied before setLocale, so the source context's configuration is
        // left unchanged. The override must be applied before the wrapper's resources are first
        // requested.
        themedContext = new ContextThemeWrapper(context, context.getTheme());
        Configuration overrideConfig = new Configuration(context.getResources().getConfiguration());
        overrideConfig.setLocale(locale);
        themedContext.applyOverrideConfiguration(overrideConfig);
    }

    /**
     * The plural form follows the override locale's rules; in English, quantity 1 picks the "one"
     * form.
     */
    public String getQuantityString2(int id, int quantity, Object... formatArgs) {
        return themedContext.getResources().getQuantityString(id, quantity, formatArgs);
    }
}
