/*
 * Puts a count on an ActionBarView and re-enables the bar on every update.
 */
package gallery2;

import android.view.View;

public class CounterBinder {
    
    private final boolean counterEnabled;
    private final ActionBarView view;

    public CounterBinder(ActionBarView actionBarView,
                         boolean counterEnabled) {
        view = actionBarView;
        this.counterEnabled = counterEnabled;
    }

    public void setCount(int count) {
        view.setCount(count);
        view.enable();

        // The counter shows only for a positive count when counterEnabled is set. For example, a
        // count of 0 hides it, and a count of 3 with counterEnabled false sets the text but stays
        // hidden.
        if (count > 0 && counterEnabled) {
            view.showCounter();
        } else {
            view.hideCounter();
        }
    }

    public void setClickListener(View.OnClickListener listener) {
        view.setClickListener(listener);
    }

}
