/*
 * Bottom sheet dialog that can set its peek height to the measured height of its content view.
 * Each setContentView overload ends in the two-argument one, which records the view and builds an
 * internal show listener bound to the parent's BottomSheetBehavior. The constructor installs one
 * base-class show listener, which runs the internal listener first and then any caller listener.
 * The public setOnShowListener only stores the caller's listener.
 */
package app.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

@SuppressWarnings("WeakerAccess")
public class ExpandedBottomSheetDialog extends BottomSheetDialog {
	private DialogInterface.OnShowListener contentShowListener;
	private DialogInterface.OnShowListener showListener;

	private View contentView;

	public ExpandedBottomSheetDialog(@NonNull Context context, @StyleRes int theme) {
		super(context, theme);

		setupShowListener();
	}

	private void notifyShow(@Nullable DialogInterface dialogInterface) {
		if (contentShowListener != null) {
			contentShowListener.onShow(dialogInterface);
		}
		if (showListener != null) {
			showListener.onShow(dialogInterface);
		}
	}

	private static void syncPeekHeight(@NonNull BottomSheetBehavior bottomSheetBehavior, @NonNull View contentView, DialogInterface dialogInterface) {
		bottomSheetBehavior.setPeekHeight(contentView.getHeight());
	}

	private void invokeShowListener() {
		contentShowListener.onShow(this);
	}

	private void setupShowListener() {
		super.setOnShowListener(dialogInterface -> this.notifyShow(dialogInterface));
	}

	private void bindContentView(@NonNull View contentView) {
		this.contentView = contentView;
		final ViewParent parent = contentView.getParent();
		// BottomSheetBehavior.from throws unless the parent carries that behavior, so this must
		// run after the base class has placed the view in its sheet container.
		@NonNull final BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) parent);
		contentShowListener = dialogInterface -> syncPeekHeight(bottomSheetBehavior, contentView, dialogInterface);
	}

	/**
	 * Posting defers the height read to a later main-loop turn rather than this call. Content must
	 * be set first, since contentView and contentShowListener are null until then.
	 */
	public void showWithPeek() {
		contentView.post(() -> this.invokeShowListener());
	}

	@Override
	public void setContentView(@NonNull View view, @Nullable ViewGroup.LayoutParams params) {
		// super must run first: it wraps the view in the sheet container, which bindContentView
		// then reads as the parent.
		super.setContentView(view, params);
		bindContentView(view);
	}

	@Override
	public void setOnShowListener(@Nullable DialogInterface.OnShowListener listener) {
		showListener = listener;
	}

	@Override
	public void setContentView(@NonNull View contentView) {
		setContentView(contentView, null);
	}

	@Override
	public void setContentView(int layoutResId) {
		@NonNull final View contentView = getLayoutInflater().inflate(layoutResId, null, false);

		setContentView(contentView);
	}
}
