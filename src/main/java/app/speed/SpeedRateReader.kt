/*
 * Returns the value under SPEED_RATE_KEY, or 1.0 when that lookup yields null.
 */
package app.speed

import x0.d_2

object SpeedRateReader : Function1<d_2, Double> {

    override fun invoke(
        preferences: d_2,
    ): Double = preferences.b(SpeedRateProvider.SPEED_RATE_KEY) ?: 1.0
}
