/*
 * Sealed root for search criteria, which lets a when over it be exhaustive.
 */
package search

sealed class SearchInfo
