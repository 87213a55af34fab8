/*
 * Combine transform that ignores both inputs, so the combined flow serves only as a change signal.
 */
package app.files.subscribe

internal class EmptyFlowStepSuspend {
    suspend operator fun invoke(unit: Unit, path: String) {
    }
}
