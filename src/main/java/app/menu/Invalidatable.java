/*
 * Single-method contract for objects that can be told to invalidate.
 */
package app.menu;

public interface Invalidatable {

    void invalidate();
}
