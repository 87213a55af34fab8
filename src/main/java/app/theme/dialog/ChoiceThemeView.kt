package app.theme.dialog

import moxy.MvpView
import moxy.viewstate.strategy.alias.OneExecution

/**
 * Every command is OneExecution, so none is replayed to a recreated view when it reattaches.
 */
interface ChoiceThemeView : MvpView {
    /**
     * Переводим кнопку [RadioButton] в состояние включено
     **/
    @OneExecution
    fun selectDarkTheme()

    /**
     * Переводим кнопку [RadioButton] в состояние включено
     **/
    @OneExecution
    fun selectLightTheme()

    /**
     * Закрываем [ChoiceThemeDialogFragment]
     **/
    @OneExecution
    fun close()

    /**
     * Переводим кнопку [RadioButton] в состояние включено
     **/
    @OneExecution
    fun selectSystemTheme()
}
