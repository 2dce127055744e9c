/*
 * Hex-digit helpers and a UTF-8 scanner. codePointIndex passes its arguments to
 * safeCodePointCount, which walks the bytes once and picks each sequence's length from the lead
 * byte's high bits. It checks the continuation bytes and value ranges, then adds one or two UTF-16
 * chars per accepted code point until it reaches the requested position. writeTo copies a byte
 * range from a ByteSequence into a ByteSink.
 */
package text.utf8

import binary.ByteSequence
import binary.ByteSink

/**
 * Lowercase digits in value order, so hexDigits[v] is the character for nibble v.
 */
internal val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f')

internal fun hexDigitValue(c: Char): Int {
    return parseHexDigit(c)
}

/**
 * Accepts both upper and lower case letters, so 'B' and 'b' both give 11; any other char throws
 * IllegalArgumentException.
 */
private fun parseHexDigit(c: Char): Int {
    return when (c) {
        in '0'..'9' -> c - '0'
        in 'a'..'f' -> c - 'a' + 10
        in 'A'..'F' -> c - 'A' + 10
        else -> throw IllegalArgumentException("Unexpected hex digit: $c")
    }
}

internal fun codePointIndex(
    bytes: ByteArray,
    index: Int
): Int {
    return safeCodePointCount(bytes, index)
}

/**
 * Returns the number of UTF-16 chars before the code point at [index], or -1 if a control character,
 * a replacement character or a malformed sequence comes first.
 */
private fun safeCodePointCount(
    bytes: ByteArray,
    index: Int
): Int {
    // count is the code point position reached so far, and charCount is the UTF-16 length of
    // everything before it; an empty array returns 0.
    var count = 0
    var charCount = 0
    var i = 0
    val size = bytes.size

    while (i < size) {
        val b0 = bytes[i].toInt()
        when {
            // Non-negative signed bytes are ASCII and take one byte each.
            b0 >= 0 -> {
                // count++ == index tests the position before advancing, and it runs ahead of the
                // rejection tests, so the code point at index itself is never rejected; e.g. index
                // 0 returns 0 at once.
                if (count++ == index) return charCount
                if (b0 != '\n'.code && b0 != '\r'.code && (b0 in 0..31 || b0 in 127..159)) return -1
                i += 1
                charCount += if (b0 < 0x10000) 1 else 2

                // Consumes a run of further ASCII bytes without going back through the when.
                while (i < size && bytes[i] >= 0) {
                    val b = bytes[i].toInt()
                    if (count++ == index) return charCount
                    if (b != '\n'.code && b != '\r'.code && (b in 0..31 || b in 127..159)) return -1
                    i += 1
                    charCount += if (b < 0x10000) 1 else 2
                }
            }

            // Bytes are sign-extended, so a lead byte 110xxxxx shifted right by 5 leaves -2; the
            // next branches match 1110xxxx with shr 4 and 11110xxx with shr 3.
            b0 shr 5 == -2 -> {
                // A lead byte with too few bytes after it is malformed: it ends the scan,
                // returning charCount only if it sits at index.
                if (i + 1 >= size) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    }
                }
                val b1 = bytes[i + 1].toInt()
                // Continuation bytes must match 10xxxxxx.
                if ((b1 and 0xc0) != 0x80) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    }
                }
                // The XOR strips the marker bits and cancels the sign extension; e.g. bytes C3 A9
                // give 0xE9.
                val codePoint = b1 xor 0xf80 xor (b0 shl 6)
                // A value below 0x80 written in two bytes is an over-long encoding.
                if (codePoint < 0x80) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    }
                }

                if (count++ == index) return charCount
                // Line feed and carriage return pass; other C0 and C1 controls, and U+FFFD on the
                // next line, end the scan with -1.
                if (codePoint != '\n'.code && codePoint != '\r'.code && (codePoint in 0..31 || codePoint in 127..159)) return -1
                if (codePoint == 0xfffd) return -1
                charCount += if (codePoint < 0x10000) 1 else 2
                i += 2
            }

            b0 shr 4 == -2 -> {
                if (i + 2 >= size) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    }
                }
                val b1 = bytes[i + 1].toInt()
                if ((b1 and 0xc0) != 0x80) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    }
                }
                val b2 = bytes[i + 2].toInt()
                if ((b2 and 0xc0) != 0x80) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    }
                }
                val codePoint = b2 xor 0xfffe1f80.toInt() xor (b1 shl 6) xor (b0 shl 12)
                // Three-byte values below 0x800 are over-long.
                if (codePoint < 0x0800) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    }
                }
                if (codePoint in 0xd800..0xdfff) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    } // Surrogates are invalid.
                }

                if (count++ == index) return charCount
                if (codePoint != '\n'.code && codePoint != '\r'.code && (codePoint in 0..31 || codePoint in 127..159)) return -1
                if (codePoint == 0xfffd) return -1
                charCount += if (codePoint < 0x10000) 1 else 2
                i += 3
            }

            b0 shr 3 == -2 -> {
                if (i + 3 >= size) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    }
                }
                val b1 = bytes[i + 1].toInt()
                if ((b1 and 0xc0) != 0x80) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    }
                }
                val b2 = bytes[i + 2].toInt()
                if ((b2 and 0xc0) != 0x80) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    }
                }
                val b3 = bytes[i + 3].toInt()
                if ((b3 and 0xc0) != 0x80) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    }
                }
                val codePoint = b3 xor 0x381f80 xor (b2 shl 6) xor (b1 shl 12) xor (b0 shl 18)
                if (codePoint > 0x10ffff) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    } // Java characters can't represent values this large.
                }
                if (codePoint in 0xd800..0xdfff) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    } // Surrogates are invalid.
                }
                if (codePoint < 0x010000) {
                    if (count++ == index) {
                        return charCount
                    } else {
                        return -1
                    } // Reject over-long encodings.
                }

                if (count++ == index) return charCount
                if (codePoint != '\n'.code && codePoint != '\r'.code && (codePoint in 0..31 || codePoint in 127..159)) return -1
                if (codePoint == 0xfffd) return -1
                // Values from 0x10000 up take a surrogate pair, so they add 2.
                charCount += if (codePoint < 0x10000) 1 else 2
                i += 4
            }

            else -> {
                // Stray continuation bytes and lead bytes 0xF8 and above land here and end the
                // scan.
                if (count++ == index) return charCount
                return -1
            }
        }
    }

    // Reached when no code point sits at index, for instance when index is negative or at least
    // the code point count; the result is then the whole UTF-16 length, e.g. "ab" with index 5
    // gives 2.
    return charCount
}

/**
 * Writes the bytes of [source] to [buffer].
 */
internal fun writeTo(
    source: ByteSequence,
    buffer: ByteSink,
    offset: Int,
    byteCount: Int
) {
    // Only byteCount bytes, starting at offset in the array from internalArray, are written.
    buffer.write(source.internalArray(), offset, byteCount)
}
