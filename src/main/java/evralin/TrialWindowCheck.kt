/*
 * True when needTrial holds and lastShownMillis plus one day exceeds now.
 */
package evralin

suspend fun TrialWindowCheck(
    needTrial: Boolean,
    lastShownMillis: Long
): Boolean {

    return needTrial && (
        lastShownMillis +
        ShouldShowEvraLinDialogUseCase.TRIAL_DURATION > System.currentTimeMillis()
    )
}
