package app.navigation

/** Sent when a dialog over the main screen is done and the screen goes on. */
object NavigateToNext
