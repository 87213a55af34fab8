/*
 * Holds the url of a clicked video collection as a data record.
 */
package analytics.events

data class ClickVideoCollectionEvent(
    val url: String
)
