/*
 * Parcelable outcome of a count, with merge combining two outcomes into one.
 */
package app.main

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class CountState : Parcelable {

    @Parcelize
    object Idle : CountState()

    @Parcelize
    object Empty : CountState()

    @Parcelize
    object Cancelled : CountState()

    @Parcelize
    data class Success(val count: Int) : CountState()

    /**
     * Idle is neutral, Cancelled outranks Empty, and Empty outranks Success. Success(2) merge
     * Success(3) gives Success(5), while Success(2) merge Empty gives Empty.
     */
    infix fun merge(other: CountState): CountState = when {
        this is Idle -> other
        other is Idle -> this
        this is Cancelled || other is Cancelled -> Cancelled
        this is Empty || other is Empty -> Empty
        this is Success && other is Success -> Success(this.count + other.count)
        else -> Idle
    }
}
