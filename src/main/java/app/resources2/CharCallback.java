/*
 * Single-method callback receiving one char per accept call; usable as a lambda.
 */
package app.resources2;

public interface CharCallback {
    void accept(char c);
}
