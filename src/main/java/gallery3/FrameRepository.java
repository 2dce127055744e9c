/*
 * Stores and returns the gallery's ordered list of frame strings.
 */
package gallery3;

import java.util.List;

public interface FrameRepository {
	void saveFrames(List<String> frames);

	List<String> loadFrames();
}
