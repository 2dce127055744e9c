package app.list.data;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import adapter.ViewHolderFactory;
import adapter.binding.ItemBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a list, bound in order on each pass: bind fills the next row (replacing the row of
 * the last pass at that place), clear ends the pass and drops the rows it did not bind again.
 * Rows made by one holder factory class share one view type.
 */
public class ItemDataSource {

  private static class Row {
    final Object data;
    final ViewHolderFactory<?> factory;
    final ItemBinder<RecyclerView.ViewHolder, Object> binder;

    @SuppressWarnings("unchecked")
    Row(Object data, ViewHolderFactory<?> factory, ItemBinder<?, ?> binder) {
      this.data = data;
      this.factory = factory;
      this.binder = (ItemBinder<RecyclerView.ViewHolder, Object>) binder;
    }
  }

  private final List<Row> rows = new ArrayList<>();
  private final List<Class<?>> types = new ArrayList<>();
  private final List<ViewHolderFactory<?>> factories = new ArrayList<>();
  private RecyclerView.Adapter<?> adapter;
  private int next;

  public void setAdapter(RecyclerView.Adapter<?> adapter) {
    this.adapter = adapter;
  }

  public <VH extends RecyclerView.ViewHolder, T> void bind(T data, ViewHolderFactory<? extends VH> vhf, ItemBinder<VH, T> binder) {
    if (!types.contains(vhf.getClass())) {
      types.add(vhf.getClass());
      factories.add(vhf);
    }
    Row row = new Row(data, vhf, binder);
    if (next < rows.size()) {
      rows.set(next, row);
      if (adapter != null) adapter.notifyItemChanged(next);
    } else {
      rows.add(row);
      if (adapter != null) adapter.notifyItemInserted(next);
    }
    next++;
  }

  public int count() {
    return rows.size();
  }

  public void clear() {
    int end = rows.size();
    if (next < end) {
      rows.subList(next, end).clear();
      if (adapter != null) adapter.notifyItemRangeRemoved(next, end - next);
    }
    next = 0;
  }

  /** The rows from start on are bound afresh by the next binds. */
  public void invalidateRange(int start, int end) {
    next = Math.min(start, rows.size());
  }

  public void notifyRangeChanged(int start, int end) {
    if (adapter != null && end > start) adapter.notifyItemRangeChanged(start, end - start);
  }

  public Class<?> typeClass(int viewType) {
    return types.get(viewType);
  }

  public int viewType(int position) {
    return types.indexOf(rows.get(position).factory.getClass());
  }

  public RecyclerView.ViewHolder create(ViewGroup parent, int viewType) {
    return factories.get(viewType).create(parent);
  }

  public void bindHolder(RecyclerView.ViewHolder holder, int position) {
    Row row = rows.get(position);
    row.binder.onBindViewHolder(holder, position, row.data);
  }
}
