package menu

/** The documents screen under the name MainActivity and the listeners use. */
internal typealias DocumentsFragment = app.files.documents.DocumentsFragment
