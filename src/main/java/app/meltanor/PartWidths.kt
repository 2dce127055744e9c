/*
 * Holds per-part text widths and the equal gap used between them.
 */
package app.meltanor

class PartWidths(val widths: Array<Float>, val spacing: Float)
