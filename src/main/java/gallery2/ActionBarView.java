/*
 * Drives a header widget made of a container and two text views. enable and disable switch the
 * title colour between two resource colours and toggle the container's enabled flag, and clicks
 * are attached to the container. The counter's text and its visibility are set separately, so a
 * caller must call both setCount and showCounter to display a number.
 */
package gallery2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.imagepicker.ResourceIdsD;
import widget.Widget;

public class ActionBarView implements Widget {

    private final TextView titleView;
    private final TextView counterView;
    private final ViewGroup container;

    public ActionBarView(ViewGroup container,
                                     TextView title, TextView counter) {
        this.container = container;
        this.titleView = title;
        this.counterView = counter;
    }

    public void enable() {
        titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), ResourceIdsD.thirdId));
        container.setEnabled(true);
    }

    public void disable() {
        titleView.setTextColor(ContextCompat.getColor(titleView.getContext(), ResourceIdsD.secondId));
        container.setEnabled(false);
    }

    public void hideCounter() {
        counterView.setVisibility(View.GONE);
    }

    public void setClickListener(View.OnClickListener listener) {
        container.setOnClickListener(listener);
    }

    public void setCount(int count) {
        counterView.setText(String.valueOf(count));
    }

    public void showCounter() {
        counterView.setVisibility(View.VISIBLE);
    }
}
