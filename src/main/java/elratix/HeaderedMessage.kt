/*
 * Holds a header string and a content string as read-only properties.
 */
package elratix

class HeaderedMessage(
    val header: String,
    val content: String
)
