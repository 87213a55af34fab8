/*
 * Declares settings operations, each returning a Flow: saving, updating, inserting and observing
 * Credentials, clearing all, setting and observing an enabled flag, and fetching status, paywall
 * HTML and an invoice id by email.
 */
package settings

import kotlinx.coroutines.flow.Flow
import model.Credentials

interface SettingsRepository {
    fun getBluesnapSubscriptionStatus(credentials: Credentials): Flow<Boolean>
    fun saveSettings(credentials: Credentials): Flow<Boolean>
    fun observeState(): Flow<Credentials>
    fun clearAll(): Flow<Unit>
    fun getOldStatus(): Flow<String>
    fun updateSettings(credentials: Credentials): Flow<Boolean>
    fun getHtmlPaywall(): Flow<String>
    fun getInvoiceIdByEmailFromFireStore(email: String): Flow<String>
    fun setEnabled(enabled: Boolean): Flow<Unit>
    fun observeEnabled(): Flow<Boolean>
    fun insertSetting(credentials: Credentials): Flow<Unit>
}
