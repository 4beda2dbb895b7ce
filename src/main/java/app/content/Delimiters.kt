/*
 * Builds a DelimiterSet keyed by the receiver, with braces by default.
 */
package app.content

fun String.delimiters(
    open: Char? = '{',
    close: Char? = '}',
): DelimiterSet {
    return DelimiterSet(
        key = this,
        open = open,
        close = close
    )
}
