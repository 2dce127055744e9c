/*
 * Binds the photos row: a horizontal list with one tile per image uri, and a row tap that asks for
 * more images. Listeners added through addAddListener and addListener are shared by every row this
 * binder binds. Each bind installs a new tile adapter that reads the given list directly. That
 * adapter's item count and tiles follow the list's size and contents at the time they are read.
 */
package binders;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.binding.ItemBinder;
import app.feedback.view.PhotoViewHolder;
import app.feedback.view.PhotosViewHolder;
import app.holders.PhotoHolderFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The attached photos row: one tile per photo, each with a remove button; a tap on the row asks
 * for more photos while fewer than imageMax are attached.
 */
public class ImageBinder implements ItemBinder<PhotosViewHolder, List<Uri>> {

  public interface AddListener {
    void onAddImage();
  }

  public interface Listener {
    void onRemoveImage(int index);
  }

  private final int imageMax;
  private final List<AddListener> addListeners = new ArrayList<>();
  private final List<Listener> listeners = new ArrayList<>();
  /**
   * One factory creates every tile view for all the adapters.
   */
  private final PhotoHolderFactory tileFactory = new PhotoHolderFactory();

  public ImageBinder(int imageMax) {
    this.imageMax = imageMax;
  }

  public void addAddListener(AddListener listener) {
    addListeners.add(listener);
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  @Override
  public void onBindViewHolder(PhotosViewHolder holder, int position, final List<Uri> images) {
    RecyclerView list = holder.getPhotoList();
    // A recycled holder keeps its layout manager, so it is set only the first time. The adapter,
    // by contrast, is replaced on every bind.
    if (list.getLayoutManager() == null) {
      list.setLayoutManager(new LinearLayoutManager(list.getContext(), RecyclerView.HORIZONTAL, false));
    }
    list.setAdapter(new RecyclerView.Adapter<PhotoViewHolder>() {
      @NonNull
      @Override
      public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return tileFactory.create(parent);
      }

      @Override
      public void onBindViewHolder(@NonNull final PhotoViewHolder tile, int index) {
        tile.getPhotoView().setImageURI(images.get(index));
        tile.getRemoveButton().setOnClickListener(v -> {
          // The tile's position is read at click time, not the index it was bound at, so earlier
          // removals that shifted it are accounted for. The value is -1 if the tile is no longer
          // bound.
          for (Listener listener : listeners) listener.onRemoveImage(tile.getBindingAdapterPosition());
        });
      }

      @Override
      public int getItemCount() {
        return images.size();
      }
    });
    holder.itemView.setOnClickListener(v -> {
      // With imageMax 3, a tap with 3 images does nothing, while a tap with 2 calls each add
      // listener once.
      if (images.size() < imageMax) {
        for (AddListener listener : addListeners) listener.onAddImage();
      }
    });
  }
}
