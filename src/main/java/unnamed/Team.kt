/*
 * Immutable team record whose isWinner defaults to null and score to -1; it is changed only by
 * copying.
 */
package unnamed

data class Team(
    val name: String,
    val logoResId: Int,
    val isWinner: Boolean? = null,
    val score: Int = -1
)
