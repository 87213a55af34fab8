package app.di

import cp.module

val ScreensModule = module {
    // Several modules share the name StatusModule; only the package prefix tells them apart.
    includes(
        dk.playerModule,
        app.sharing.StatusModule,
        app.tooltips.TooltipsModule,
        app.remind.RemindModule,
        qk.StatusModule,
        zi.StatusModule,
        sort.ui.StatusModule,
        vj.StatusModule,
        ok.StatusModule,
        fileinfo.StatusModule,
        app.files.StatusModule,
        gl.StatusModule,
        yj.StatusModule,
        calnenor.di.StatusModule,
        ak.evraLinModule
    )
}
