/*
 * Gathers the feature and screen modules into one Koin module, so loading it registers the
 * definitions of every listed module.
 */
package app.di

import org.koin.dsl.module

val ScreensModule = module {
    // app.remind.module is listed here and in PluginsModule as well.
    includes(
        app.player.ui.playerModule,
        browser.browserModule,
        app.sharing.sharingModule,
        net.galvivik.helper.feature.imageviewer.imageViewerModule,
        files.menu.filesMenuModule,
        app.tooltips.tooltipsModule,
        app.remind.module,
        qk.renameFileModule,
        sort.ui.sortModule,
        ok.StatusModule,
        fileinfo.fileInfoModule,
        app.files.filesModule,
        gl.updateModule,
        yj.settingsScreensModule,
        calnenor.di.calneNorModule,
        app.evralin.feature.evraLinModule
    )
}
