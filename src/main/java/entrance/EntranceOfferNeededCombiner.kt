package entrance

class EntranceOfferNeededCombiner: suspend (Boolean, Boolean) -> Boolean {
    override suspend fun invoke(showed: Boolean, featureEnabled: Boolean): Boolean {
        // True only while the feature is on and the offer has not been shown yet.
        return featureEnabled && !showed
    }
}
