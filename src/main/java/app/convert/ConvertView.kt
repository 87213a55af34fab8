/*
 * Declares the state and one-shot commands StatusPresenter sends to the download status dialog.
 * The setVisible states are kept for views that attach later. exit, the three messages and close
 * run only once.
 */
package app.convert

import moxy.MvpView
import moxy.viewstate.strategy.alias.AddToEndSingle
import moxy.viewstate.strategy.alias.OneExecution

/** The download status dialog: one state per download status but SUCCESS, and the action messages. */
interface ConvertView : MvpView {
    /**
     * AddToEndSingle keeps only the latest call of each method and replays it when the view
     * attaches again, for example after recreation.
     */
    @AddToEndSingle fun setVisiblePreparing()
    @AddToEndSingle fun setVisiblePause()
    @AddToEndSingle fun setVisibleRunning()
    @AddToEndSingle fun setVisibleError()
    @AddToEndSingle fun setVisiblePending()
    @AddToEndSingle fun setVisibleConverting()
    /** The download finished or is gone. */
    @OneExecution fun exit()
    /**
     * These messages run once and are not repeated when the dialog is recreated.
     */
    @OneExecution fun showPaused()
    @OneExecution fun showResumed()
    @OneExecution fun showRetried()
    /** The action reached the download service. */
    @OneExecution fun close()
}
