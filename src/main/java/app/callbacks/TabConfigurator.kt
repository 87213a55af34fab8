package app.callbacks

import com.example.savefromNew.R
import com.google.android.material.tabs.TabLayout
import app.callbacks.b_2
import menu.DocumentsFragment

class TabConfigurator(
    private val target: Any
) : k6.t_2.a_2<Any?>, com.google.android.material.tabs.d_2.b_2 {

    /**
     * event and time are ignored, and only target is kept.
     */
    constructor(event: b_2.a_2, target: Any, time: Long) : this(target)

    /**
     * listener must be a b_2, or the cast throws.
     */
    override fun invoke(listener: Any?) {
        (listener as b_2).onRenderedFirstFrame()
    }

    /**
     * Every tab gets the badged layout. Only positions 0 to 5 get a title, and any other position
     * keeps whatever text it had.
     */
    override fun a(tab: TabLayout.g_2, position: Int) {

        (target as DocumentsFragment).let {

            tab.a(R.layout.tab_badged)

            fun setTabText(resourceId: Int) {
                tab.b(it.getString(resourceId))
            }

            when (position) {
                0 -> setTabText(R.string.files_all_files)
                1 -> setTabText(R.string.files_videos)
                2 -> setTabText(R.string.files_audios)
                3 -> setTabText(R.string.files_images)
                4 -> setTabText(R.string.files_documents)
                5 -> setTabText(R.string.files_downloads)
            }
        }
    }
}
