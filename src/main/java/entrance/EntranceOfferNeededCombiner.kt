package entrance

class EntranceOfferNeededCombiner: suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(showed: Boolean, featureEnabled: Boolean): Boolean {
        // True only when the stored shown flag is set and the feature is off.
        return showed && !featureEnabled
    }
}
