package settings

import jh.a0_2
import jh.u0_2

/**
 * Declares only observation methods and no writes.
 */
interface SettingsStore {
    fun observeAll(): a0_2
    fun observeKey(key: String): u0_2
    fun observeChanges(): u0_2
}
