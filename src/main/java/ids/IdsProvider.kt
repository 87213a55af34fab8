/*
 * Supplies integer view ids through its one get call.
 */
package ids

/** A list of view ids (the home's social shortcut buttons). */
interface IdsProvider {
    fun get(): List<Int>
}
