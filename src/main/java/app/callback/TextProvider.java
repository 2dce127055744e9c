/*
 * Contract for supplying a String on demand through one getter.
 */
package app.callback;

public interface TextProvider {

    String getText();
}
