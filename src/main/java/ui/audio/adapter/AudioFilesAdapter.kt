package ui.audio.adapter

import android.os.Bundle
import ui.adapter.MediaFilesAdapter

/** The list adapter of the audio page. */
class AudioFilesAdapter(listener: (Any, Bundle) -> Unit) : MediaFilesAdapter(listener)
