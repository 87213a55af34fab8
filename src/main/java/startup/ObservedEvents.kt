package startup

import android.content.Intent
import androidx.fragment.app.DialogFragment
import app.main.CountState
import app.navigation.NavigateToNext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter

/** A dialog over the main screen is done. */
object NavigateToNextEvents : (MutableSharedFlow<Any>) -> Flow<Any> {
    override fun invoke(events: MutableSharedFlow<Any>): Flow<Any> = events.filter { it is NavigateToNext }
}

/** An intent handed on to the main screen. */
object IncomingIntentEvents : (MutableSharedFlow<Any>) -> Flow<Any> {
    override fun invoke(events: MutableSharedFlow<Any>): Flow<Any> = events.filter { it is Intent }
}

/** A dialog to show over the main screen. */
object DialogFragmentEvents : (MutableSharedFlow<Any>) -> Flow<Any> {
    override fun invoke(events: MutableSharedFlow<Any>): Flow<Any> = events.filter { it is DialogFragment }
}

/** The files tab's badge. */
object BadgeStateEvents : (MutableSharedFlow<Any>) -> Flow<Any> {
    override fun invoke(events: MutableSharedFlow<Any>): Flow<Any> = events.filter { it is CountState }
}
