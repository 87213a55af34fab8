package app.download

object DownloadDefaults {

    // Created only for the side effects of its construction.
    init {
        // Runs on first access to this object, before the properties below.
        DownloadLogger()
    }

    val noOpLogger = NoOpLogger()

    val defaultStore: DefaultStore = DefaultStore(0)
}
