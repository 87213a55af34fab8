package yj

import app.di.ChangeDownloadPathPresenterDefinition
import app.di.ChoiceThemePresenterDefinition
import app.di.SettingsPresenterDefinition
import app.di.SupportPresenterDefinition
import org.koin.dsl.module
import settings.SupportInfo

/** The settings screens: settings, download path, theme and support. */
val settingsScreensModule = module {
    factory(definition = SettingsPresenterDefinition())
    factory(definition = ChangeDownloadPathPresenterDefinition())
    factory(definition = ChoiceThemePresenterDefinition())
    factory(definition = SupportPresenterDefinition())
    factory { SupportInfo(get()) }
}
