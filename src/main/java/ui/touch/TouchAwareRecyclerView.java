/*
 * RecyclerView subclass that hooks touch dispatch: for an ACTION_DOWN event it looks up the child
 * view under the touch coordinates, and every event then goes through the standard RecyclerView
 * dispatch, whose result is returned.
 */
package ui.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class TouchAwareRecyclerView extends RecyclerView {
    public TouchAwareRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchAwareRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public interface NoChildClickListener {

    }

    public void setOnNoChildClickListener(NoChildClickListener l) {}

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // getAction is compared unmasked, so only a plain ACTION_DOWN matches.
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = e.getX();
                float y = e.getY();

                findChildViewUnder(x,y);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(e);
    }

}
