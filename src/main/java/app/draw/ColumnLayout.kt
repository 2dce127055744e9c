/*
 * Holds the measured width of each number fragment and the single gap used between them.
 */
package app.draw

internal class ColumnLayout(val lengths: Array<Float>, val spacing: Float)
