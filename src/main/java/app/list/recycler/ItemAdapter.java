/*
 * Adapts an ItemDataSource to RecyclerView: the item count, view types, holder creation and
 * binding are all delegated to the source. The constructor registers this adapter with the source,
 * so binds and clears on the source send insert, change and remove notices here. A source handed
 * to a second adapter notifies only the last one.
 */
package app.list.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.list.data.ItemDataSource;

/**
 * Shows the rows of an ItemDataSource; the source tells it of each change.
 */
public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final ItemDataSource dataSource;

  public ItemAdapter(ItemDataSource dataSource) {
    this.dataSource = dataSource;
    dataSource.setAdapter(this);
  }

  public ItemDataSource getDataSource() {
    return dataSource;
  }

  @Override
  public int getItemCount() {
    return dataSource.count();
  }

  @Override
  public int getItemViewType(int position) {
    return dataSource.viewType(position);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return dataSource.create(parent, viewType);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    dataSource.bindHolder(holder, position);
  }
}
