/*
 * Single no-argument callback interface whose onAction returns nothing.
 */
package gallery3;

public interface ActionListener {
	void onAction();
}
