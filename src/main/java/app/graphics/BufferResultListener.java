/*
 * Listener handed a ByteBuffer together with a typed result value.
 */
package app.graphics;

import java.nio.ByteBuffer;

public interface BufferResultListener<RESULT> {
	void onBufferResult(ByteBuffer bb, RESULT result);
}
