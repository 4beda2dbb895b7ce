package app.content

/** A key with the characters that open and close it; either may be missing. */
data class DelimiterSet(val key: String, val open: Char?, val close: Char?)
