/*
 * Four load states, in declaration order: loading, content, processing and error.
 */
package app.loadstate

enum class LoadState { LOADING, CONTENT, PROCESSING, ERROR }
