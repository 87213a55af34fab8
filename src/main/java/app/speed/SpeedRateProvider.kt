/*
 * Hands FlowFactory a producer that maps the injected settings through SpeedRateReader;
 * SPEED_RATE_KEY in the companion is the key that reader looks up.
 */
package app.speed

import app.main.FlowFactory
import app.preferences.mapPreferences
import jh.f_2
import u0.i_2
import x0.d_2

class SpeedRateProvider(
    private val settings: i_2<d_2>,
) : FlowFactory<Double>() {

    private val speedSupplier: () -> f_2<Double> = {
        settings.mapPreferences(SpeedRateReader)
    }

    override fun producer(): () -> f_2<Double> = speedSupplier

    companion object {
        val SPEED_RATE_KEY = d_2.a_2<Double>("speed_rate")
    }
}
