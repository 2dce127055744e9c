package adapter.binding;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Shows one item in a holder made for it; the item is null for rows that carry no data.
 */
public interface ItemBinder<VH extends RecyclerView.ViewHolder, T> {

    void onBindViewHolder(VH holder, int position, T item);
}
