package medialist

import android.os.Bundle
import ui.adapter.MediaFilesAdapter

/** The list adapter of the video and image pages. */
class MediaListAdapterImpl(onItemClick: (Any, Bundle) -> Unit) : MediaFilesAdapter(onItemClick)
