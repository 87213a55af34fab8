/*
 * Ranks variants by the use case lookup of each quality, in descending order. If the lookup gives
 * null, compareValues ranks it lowest, so that variant sorts last.
 */
package content.usecases

import net.galvivik.helper.lib.content.entities.Content
import net.galvivik.helper.lib.content.usecases.ParseFromSavefromUseCase

class VariantNameComparator(private val useCase: ParseFromSavefromUseCase) :
    Comparator<Content.Variant> {
    override fun compare(o1: Content.Variant, o2: Content.Variant) = compareValues(useCase[o2.quality], useCase[o1.quality])
}
