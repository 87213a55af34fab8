package imagelist

import android.os.Bundle
import ui.adapter.MediaFilesAdapter

/** The list adapter of the images page. */
class ImagesAdapter(onItemClick: (Any, Bundle) -> Unit) : MediaFilesAdapter(onItemClick)
