/*
 * Configures a RecyclerView once through Builder and then forwards data work to an ItemDataSource.
 * When no layout manager, data source or adapter was given, build uses a LinearLayoutManager, a
 * fresh ItemDataSource and an ItemAdapter over that source. It then attaches an optional divider
 * and layout animation, sets the adapter last, and returns a wrapper holding the same data source,
 * to which bind, clear and the refresh calls all go.
 */
package app.list;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.binding.ItemBinder;
import adapter.ViewHolderFactory;
import app.list.data.ItemDataSource;
import app.list.recycler.DividerDecoration;
import app.list.recycler.ItemAdapter;
import app.list.recycler.SelectiveDivider;

import java.util.Collection;

public class RecyclerAdapterWrapper {

  private final ItemDataSource dataSource;
  private final Bundle state;

  public <VH extends RecyclerView.ViewHolder, T> void bind(
      T data,
      ViewHolderFactory<? extends VH> vhf,
      ItemBinder<VH, T> binder
  ) {
    dataSource.bind(data, vhf, binder);
  }

  public void scrollToTop() {
    // Refreshes every item from 0 to the current count; no scroll call is made here.
    refreshRange(0, dataSource.count());
  }

  public void clear() {
    dataSource.clear();
  }

  /**
   * Only end is clamped: with 5 items, refreshRange(2, 9) invalidates and notifies 2 to 5, while
   * start is passed through unchecked.
   */
  public void refreshRange(int start, final int end) {
    int last = end;
    if (last >= dataSource.count()) {
      last = dataSource.count();
    }

    dataSource.invalidateRange(start, last);
    dataSource.notifyRangeChanged(start, last);
  }

  private RecyclerAdapterWrapper(ItemDataSource dataSource, Bundle state) {
    this.dataSource = dataSource;
    this.state = state;
  }

  public static class Builder {

    private final RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.ItemDecoration decoration;
    private ItemDataSource dataSource;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private Animation layoutAnimation;
    private Bundle bundle;

    public Builder(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
    }

    public RecyclerAdapterWrapper build() {
      if (layoutManager == null) {
        layoutManager = new LinearLayoutManager(recyclerView.getContext());
      }
      if (dataSource == null) {
        dataSource = new ItemDataSource();
      }

      if (adapter == null) {
        adapter = new ItemAdapter(dataSource);
      }

      recyclerView.setLayoutManager(layoutManager);

      if (decoration != null) {
        // The cast needs a LinearLayoutManager, which the default is; a DividerDecoration combined
        // with another manager type throws ClassCastException.
        if (decoration instanceof DividerDecoration) {
          ((DividerDecoration) decoration).setLastVisiblePosition(
              ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition()
          );
        }

        recyclerView.addItemDecoration(decoration);
      }

      // The animation, staggered by 0.4 of its duration per item, is set only when no bundle is
      // held.
      if (layoutAnimation != null && bundle == null) {
        recyclerView.setLayoutAnimation(new LayoutAnimationController(layoutAnimation, 0.4f));
      }

      recyclerView.setAdapter(adapter);
      return new RecyclerAdapterWrapper(dataSource, bundle);
    }

    /**
     * The returned DividerBuilder stores nothing on this builder until excludeTypes is called, so
     * a divider added without that call is never used by build.
     */
    public DividerBuilder addDivider(Drawable dividerDrawable) {
      return new DividerBuilder(new DividerDecoration(dividerDrawable, 1),
          this
      );
    }

    public class DividerBuilder {

      private final RecyclerView.ItemDecoration divider;
      private final Builder builder;

      private DividerBuilder(RecyclerView.ItemDecoration divider, Builder builder) {
        this.divider = divider;
        this.builder = builder;
      }

      public Builder excludeTypes(Collection<Class> classes) {
        // On failure the exception leaves builder.decoration untouched.
        if (divider instanceof SelectiveDivider) {
          builder.decoration = divider;
          ((SelectiveDivider) divider).setExcludedTypes(classes);
          return builder;
        } else {
          throw new IllegalArgumentException("ItemDecoration should implement interface SelectiveDivider");
        }
      }
    }
  }
}
