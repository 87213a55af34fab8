/*
 * Exposes a fixed package name and version as instance properties.
 */
package app.main

class AppInfo {
    val packageName: String = "com.example.downloader"
    val versionCode: Int = 2744
    val versionName: String = "2.3.28"
}
