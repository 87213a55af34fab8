package toolbar

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the files toolbar shows for the page at [position]: navigation icon, title, menu items. */
@Parcelize
data class ToolbarData(
    val icon: Int?,
    val title: String,
    val menuIds: Set<Int>,
    val position: Int
) : Parcelable
