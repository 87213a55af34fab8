package filelist

import android.os.Bundle
import ui.adapter.MediaFilesAdapter

/** The new files (those from the downloads table), listed above the others. */
class NewFilesAdapter(onItemClick: (Any, Bundle) -> Unit) : MediaFilesAdapter(onItemClick)
