/*
 * Draws a thin horizontal bar below visible RecyclerView children, deciding per child from its own
 * view type and the view type of the child attached after it. onDraw walks the attached children
 * in order, passes each pair of types to shouldDrawDivider, and paints a rectangle just under the
 * child's bottom margin. Filtering is set through addIncludedPosition and setRequireNextItem; with
 * nothing added, every child gets a bar unless the next-item rule drops it.
 */
package app.divider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

import app.util.DisplayUtils;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int insetLeft;
    private final int insetRight;

    private final int dividerHeight;

    private Paint dividerPaint;

    /**
     * Holds item view types rather than adapter positions, because shouldDrawDivider matches it
     * against getItemViewType values. While it is empty, no type filtering happens.
     */
    private final Set<Integer> includedPositions = new HashSet<>();
    private final Set<Integer> excludedPositions = new HashSet<>();
    /**
     * When true, the last attached child has no next child, so it gets no bar.
     */
    private Boolean requireNextItem = Boolean.FALSE;

    public DividerItemDecoration(final Context context, final int insetLeft, final int insetRight) {
        this.insetLeft = insetLeft;
        this.insetRight = insetRight;

        this.dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setColor(ContextCompat.getColor(context, ColorResIds.divider));

        this.dividerHeight = DisplayUtils.dpToPxCeil(1.0F);
    }

    /**
     * Looks one index ahead among attached children, not adapter items. For example, with 5
     * children and childPos 4, getChildAt(5) returns null, so this returns null.
     */
    private Integer getNextItemType(final RecyclerView parent, final int childPos) {
        final View nextChild = parent.getChildAt(childPos + 1);
        if (nextChild == null) {
            return null;
        }

        final RecyclerView.ViewHolder nextChildHolder = parent.getChildViewHolder(nextChild);
        return nextChildHolder.getItemViewType();
    }

    /**
     * A missing next item is rejected first, but only when requireNextItem is set. For example,
     * with included {2}, currentType 2 and nextType null, the bar is drawn unless requireNextItem
     * is true.
     */
    private boolean shouldDrawDivider(final int currentType, final Integer nextType) {
        if (requireNextItem && nextType == null) {
            return false;
        }

        if (includedPositions.isEmpty()) {
            return true;
        } else {
            return includedPositions.contains(currentType)
                    && (nextType == null || !excludedPositions.contains(nextType));
        }
    }

    @Override
    public void onDraw(final Canvas c, final RecyclerView parent, final RecyclerView.State state) {

        // The horizontal span is the same for every child. For example, a width of 1080 with no
        // padding and insets of 16 and 16 gives a span from 16 to 1064.
        final int dividerLeft = parent.getPaddingLeft() + insetLeft;
        final int dividerRight = parent.getWidth() - parent.getPaddingRight() - insetRight;

        final int childCount = parent.getChildCount();
        for (int childPos = 0; childPos < childCount; childPos++) {

            final View child = parent.getChildAt(childPos);
            final RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);

            if (shouldDrawDivider(holder.getItemViewType(), getNextItemType(parent, childPos))) {

                // This cast assumes children carry RecyclerView.LayoutParams.
                final RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();

                // The bar starts below the bottom margin, so it sits in the gap after the child
                // and extends dividerHeight pixels down.
                final int dividerTop = child.getBottom() + params.bottomMargin;
                final int dividerBottom = dividerTop + dividerHeight;

                c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, dividerPaint);
            }
        }
    }

    /**
     * A repeated type is ignored by the set. Once any type is added, only children of added types
     * get a bar.
     */
    public void addIncludedPosition(final int position) {
        this.includedPositions.add(position);
    }

    public void setRequireNextItem(boolean requireNextItem) {
        this.requireNextItem = requireNextItem;
    }
}
