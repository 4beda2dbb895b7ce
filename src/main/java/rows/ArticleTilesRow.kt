/*
 * A marker for list rows; ArticleTileItem.Ads implements Ads, so the ad view takes that row
 * directly.
 */
package rows

/** A row of the tiles list as its composables draw it; [Ads] is what AdsWebView shows. */
interface ArticleTilesRow {
    /** An ad page: its URL and the row height in dp. */
    interface Ads : ArticleTilesRow {
        val url: String
        val height: Int
    }
}
