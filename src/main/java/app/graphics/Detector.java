/*
 * Turns a detector result of generic type into a DetectorUiModel.
 */
package app.graphics;

public interface Detector<DETECTOR_RESULT> {
	DetectorUiModel detect(DETECTOR_RESULT result);
}
