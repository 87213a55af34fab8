package app.di

import org.koin.dsl.module

val ScreensModule = module {
    // Several modules share the name StatusModule; only the package prefix tells them apart.
    // An entry stays commented out until its screens are in the build.
    includes(
        app.player.ui.playerModule,
        browser.browserModule,
        app.sharing.sharingModule,
        net.galvivik.helper.feature.imageviewer.imageViewerModule,
        files.menu.filesMenuModule,
        app.tooltips.tooltipsModule,
        app.remind.module,
        qk.StatusModule,
        // zi.StatusModule,
        sort.ui.sortModule,
        // vj.StatusModule,
        ok.StatusModule,
        fileinfo.fileInfoModule,
        app.files.filesModule,
        gl.StatusModule,
        yj.StatusModule,
        calnenor.di.calneNorModule,
        app.evralin.feature.evraLinModule
    )
}
