package content.usecases

import net.galvivik.helper.lib.content.usecases.GetInfoFromYoutubeUseCase
import x0.d_2

/** Reads the stored key, failing when it is absent. */
object YoutubeKeyExtractor : (d_2) -> String {
    /**
     * Throws IllegalStateException instead of returning null when the key lookup fails.
     */
    override fun invoke(it: d_2): String {
        return it.b(GetInfoFromYoutubeUseCase.SIGNATURE_KEY)
            ?: throw IllegalStateException("Not found key")
    }

}
