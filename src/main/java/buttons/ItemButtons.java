package buttons;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

/**
 * The action button of the gallery page (crop) in its bar; the bar is shown only while the
 * gallery has an action for the image.
 */
public class ItemButtons {

    private final ImageButton button;
    private final ViewGroup container;

    public ItemButtons(ImageButton button, ViewGroup container) {
        this.button = button;
        this.container = container;
    }

    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    public void hide() {
        container.setVisibility(View.GONE);
    }

    /** The image's name, read out for the button. */
    public void setTitle(String title) {
        button.setContentDescription(title);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
