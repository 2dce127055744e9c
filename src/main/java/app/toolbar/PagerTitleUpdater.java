/*
 * Keeps the toolbar title in step with a pager's page count and selected page, rebuilding it after
 * each change.
 */
package app.toolbar;

import androidx.appcompat.widget.Toolbar;

public class PagerTitleUpdater implements pager.PagerCallback, pager.PagerListener {
    private final Toolbar toolbar;

    private int position = 0;
    private int count = 1;

    public PagerTitleUpdater(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    private void updateTitle() {
        if (this.count > 1) {
            // Position counts from zero, so position 2 of 5 pages shows "3 из 5"; with a count of
            // one or less the title is cleared.
            toolbar.setTitle(String.format("%s из %s", String.valueOf(position + 1), String.valueOf(count)));
        } else {
            toolbar.setTitle(null);
        }
    }

    @Override
    public void onPageCountChanged(int count) {
        this.count = count;
        updateTitle();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        updateTitle();
    }
}
