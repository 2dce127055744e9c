package binders;

import androidx.recyclerview.widget.RecyclerView;

import adapter.binding.ItemBinder;

/**
 * The header row of the feedback form; it carries no data, so there is nothing to bind.
 */
public class EmailBinder implements ItemBinder<RecyclerView.ViewHolder, Object> {

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, Object item) {
  }
}
