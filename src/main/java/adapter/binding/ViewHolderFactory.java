package adapter.binding;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds one row holder for a list; the list attaches its view to parent itself.
 */
public interface ViewHolderFactory<VH extends RecyclerView.ViewHolder> {

    VH onCreateViewHolder(ViewGroup parent);
}
