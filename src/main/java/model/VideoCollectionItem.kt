package model

/** A video collection, or one video of it: its id, title, address and picture (a file path or an address). */
data class VideoCollectionItem(val id: String, val title: String, val url: String, val image: String = "")
