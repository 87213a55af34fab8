package app.di

import org.koin.dsl.module

val ScreensModule = module {
    // Several modules share the name StatusModule; only the package prefix tells them apart.
    // An entry stays commented out until its screens are in the build.
    includes(
        // dk.playerModule,
        // app.sharing.StatusModule,
        // app.tooltips.TooltipsModule,
        // app.remind.RemindModule,
        // qk.StatusModule,
        // zi.StatusModule,
        // sort.ui.StatusModule,
        // vj.StatusModule,
        // ok.StatusModule,
        // fileinfo.StatusModule,
        // app.files.StatusModule,
        // gl.StatusModule,
        // yj.StatusModule,
        // calnenor.di.StatusModule,
        app.evralin.feature.evraLinModule
    )
}
