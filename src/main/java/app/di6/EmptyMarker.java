/*
 * Declares a final class with no members of its own that implements DebugConsole.
 */
package app.di6;

import debug.DebugConsole;

public final class EmptyMarker implements DebugConsole {}
