package app.callbacks5;

import com.norlavia.android.alrevio.AlrevioProvider;

/**
 * Reports the chosen AlrevioProvider item together with its index.
 */
public interface SelectionListener {
    void onSelected(AlrevioProvider item, int index);
}
