/*
 * Callbacks for the stages of an image request identified by a string id: submission, intermediate
 * and final results, failure, cancellation and release.
 */
package app.images;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public interface ImageListener<INFO> {
	void onSubmit(String id, INFO callerContext);

	void onIntermediateResult(String id, @Nullable Object imageInfo, @NonNull RequestInfo jpegInfo);

	void onRelease(String id, RequestInfo info);

	void onCancel(String id);

	void onFinalResult(String id, @Nullable INFO imageInfo, RequestInfo info);

	void onFailure(String id, Throwable throwable, RequestInfo info);

	/**
	 * Mutable holder of request details passed to the callbacks; the size, aspect-ratio and scale
	 * fields start at -1 until filled in.
	 */
	class RequestInfo {
		public Object imageRequest;
		public Uri sourceUri;

		public Map<String, Object> requestExtras;
		public Map<String, Object> originExtras;
		public Map<String, Object> contextExtras;
		public Map<String, Object> imageExtras;

		public int requestedWidth = -1;
		public int requestedHeight = -1;
		public float aspectRatio = -1f;
		public float scale = -1f;
		public Object imageInfo;
	}
}
