package dismiss

/** A dialog over the main screen was dismissed: the home checks its timer banner again. */
object DismissEvent
