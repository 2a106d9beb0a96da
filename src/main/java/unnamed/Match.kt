/*
 * Pairs two teams in a match, with mutable scores that start at zero.
 */
package unnamed

data class Match(
    val teamA: Team,
    val teamB: Team,
    var scoreA: Int = 0,
    var scoreB: Int = 0
)
