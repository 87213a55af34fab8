/*
 * Sorts variants by the value the use case's get operator returns for their quality. The highest
 * value comes first because o2 is compared before o1.
 */
package content.usecases

import net.galvivik.helper.lib.content.entities.Content
import net.galvivik.helper.lib.content.usecases.ParseFromSavefromUseCase

class VariantLabelComparator(private val useCase: ParseFromSavefromUseCase) :
    Comparator<Content.Variant> {
    override fun compare(o1: Content.Variant, o2: Content.Variant) = compareValues(useCase[o2.quality], useCase[o1.quality])
}
