package textfilter;

import android.text.InputFilter;
import android.text.Spanned;

/** Keeps a text within maxLength characters and tells the listener whenever input is cut. */
public class MaxLengthFilter extends InputFilter.LengthFilter {

    private LengthLimitListener listener;

    public MaxLengthFilter(int maxLength) {
        super(maxLength);
    }

    public void setLengthLimitListener(LengthLimitListener listener) {
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence result = super.filter(source, start, end, dest, dstart, dend);
        // null keeps the input as typed; anything else means it was cut.
        if (result != null && listener != null) {
            listener.onLengthLimitReached();
        }
        return result;
    }
}
