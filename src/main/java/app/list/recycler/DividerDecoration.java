/*
 * Reserves a gap under qualifying rows and paints the divider into it. getItemOffsets and onDraw
 * both ask hasDivider and use height(), so the space and the drawing match for each row. With an
 * ItemAdapter, exclusion is decided by the holder factory class that its data source recorded for
 * the row's view type. With any other adapter, every row that has an adapter position qualifies.
 */
package app.list.recycler;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Draws the drawable under each row, `size` times its intrinsic height (at least 1 px), except
 * under rows of excluded types and under the row at lastVisiblePosition.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration implements SelectiveDivider {

  private final Drawable divider;
  private final int size;
  private final List<Class> excluded = new ArrayList<>();
  private int lastVisiblePosition = RecyclerView.NO_POSITION;

  public DividerDecoration(Drawable divider, int size) {
    this.divider = divider;
    this.size = size;
  }

  @Override
  public void setExcludedTypes(Collection<Class> classes) {
    excluded.clear();
    excluded.addAll(classes);
  }

  public void setLastVisiblePosition(int position) {
    lastVisiblePosition = position;
  }

  private int height() {
    // E.g. a 2 px drawable with size 3 gives 6 px, and a drawable reporting no height (0 or -1)
    // counts as 1 px, giving 3. No drawable gives 0.
    return divider == null ? 0 : Math.max(1, divider.getIntrinsicHeight()) * size;
  }

  private boolean hasDivider(View child, RecyclerView parent) {
    int position = parent.getChildAdapterPosition(child);
    // Rows without an adapter position, such as rows being removed, get no divider; the default
    // lastVisiblePosition singles out no row.
    if (divider == null || position == RecyclerView.NO_POSITION || position == lastVisiblePosition) {
      return false;
    }
    if (parent.getAdapter() instanceof ItemAdapter) {
      ItemAdapter adapter = (ItemAdapter) parent.getAdapter();
      return !excluded.contains(adapter.getDataSource().typeClass(adapter.getItemViewType(position)));
    }
    return true;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    outRect.set(0, 0, 0, hasDivider(view, parent) ? height() : 0);
  }

  @Override
  public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
    for (int i = 0; i < parent.getChildCount(); i++) {
      View child = parent.getChildAt(i);
      if (hasDivider(child, parent)) {
        // Spans the width inside the parent's horizontal padding.
        divider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height());
        divider.draw(c);
      }
    }
  }
}
