package zalnovel

import app.main.FlowFactory
import subscription.StringProvider

/** The home's names for its flows. */
fun <R> FlowFactory<R>.observe() = createFlow()

fun StringProvider.observe() = observeStatus()
