/*
 * Content-type lookup for lazy lists that reads the item and returns null.
 */
package unnamed

internal class ItemsIndexedContentType(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
