/*
 * Adapts an (index, item) key function into an index-only lambda for lazy lists.
 */
package unnamed

internal class ItemsIndexedKey(
    private val key: (index: Int, item: Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
