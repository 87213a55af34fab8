/*
 * Returns four view resource ids in a fixed order, building a new list on each call.
 */
package provider

import com.example.savefromNew.R
import ids.IdsProvider

public class SocialIconIdsProvider : IdsProvider {

    override fun get(): List<Int> {
        return listOf(
            R.id.bv_youtube,
            R.id.bv_facebook,
            R.id.bv_instagram,
            R.id.bv_twitter,
        )
    }
}
