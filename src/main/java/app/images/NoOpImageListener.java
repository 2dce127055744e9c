/*
 * Implements every ImageListener callback with an empty body, so it fits wherever a listener is
 * required but no reaction is wanted.
 */
package app.images;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NoOpImageListener<INFO> implements ImageListener<INFO> {

	/**
	 * Shared raw-typed instance; it holds no state, so one object can stand in for any INFO type.
	 */
	private static final ImageListener NO_OP = new NoOpImageListener();

	@Override
	public void onSubmit(String id, @Nullable INFO callerContext) {
	}

	@Override
	public void onIntermediateResult(String id, @Nullable Object imageInfo, @NonNull RequestInfo info) {
	}

	@Override
	public void onRelease(String id, RequestInfo info) {
	}

	@Override
	public void onCancel(String id) {
	}

	@Override
	public void onFinalResult(String id, @Nullable INFO imageInfo, RequestInfo info) {
	}

	@Override
	public void onFailure(String id, Throwable throwable, RequestInfo info) {
	}
}
