/*
 * Holds the install referrer string, or null if none is stored.
 */
package installreferrer2

interface InstallReferrerStorage {
    var installReferrer: String?
}
