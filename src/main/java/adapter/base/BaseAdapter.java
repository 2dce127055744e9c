/*
 * Abstract RecyclerView adapter type combining view-holder creation and item binding, adding no
 * members.
 */
package adapter.base;

import androidx.recyclerview.widget.RecyclerView;

import adapter.binding.ItemBinder;
import adapter.binding.ViewHolderFactory;

public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder, T> implements ViewHolderFactory<VH>, ItemBinder<VH, T> {
}
