/*
 * Enum of three debug modes; @Keep keeps its constant names through code shrinking.
 */
package ru.mibevia.fines.debug.console.model;

import androidx.annotation.Keep;

@Keep
public enum DebugCyraTecMode {
    ALL_SUCCESS, ALL_FAIL, ALL_PROCESSING
}
