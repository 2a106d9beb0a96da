/*
 * Unit tests for the bracket helpers: drawing pairs, a pair's winner and score text, updating one
 * pair inside a Compose state list, and rendering a whole prediction as text. Teams come from the
 * team helper, so equality checks compare the winner flag and score too.
 */
package unnamed

import androidx.compose.runtime.mutableStateOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class BracketRulesTest {
    /**
     * Score -1 means unscored, and a pair whose first score is -1 renders an empty score.
     */
    private fun team(name: String, isWinner: Boolean? = null, score: Int = -1) = Team(name, 0, isWinner, score)

    @Test
    fun firstDrawPairsTheFirstEightNamesWithTheLastEight() {
        // Descending order, with T16 first, means a draw that split the list by position would
        // fail the name check below.
        val teams = (16 downTo 1).map { team("T%02d".format(it)) }
        val pairs = createRandomPairs(teams, true)
        assertEquals(8, pairs.size)
        pairs.forEach { assertTrue(it.toString(), it.first.name <= "T08" && it.second.name > "T08") }
        assertEquals(teams.toSet(), pairs.flatMap { it.toList() }.toSet())
    }

    @Test
    fun laterDrawsPairEveryTeamOnceAndLeaveAnOddOneOut() {
        val pairs = createRandomPairs((1..5).map { team("T$it") })
        // Five teams give two pairs covering four distinct teams, so one team sits out.
        assertEquals(2, pairs.size)
        assertEquals(4, pairs.flatMap { it.toList() }.toSet().size)
    }

    @Test
    fun pairWinnerIsTheMarkedTeamOrElseTheSecondAndScoreNeedsAFirstScore() {
        val played = Pair(team("A", true, 2), team("B", false, 1))
        assertEquals("A", played.winner().name)
        assertEquals("B", Pair(team("A"), team("B")).winner().name)
        assertEquals("2 : 1", played.score())
        assertEquals("", Pair(team("A"), team("B", score = 3)).score())
    }

    @Test
    fun updatePairKeepsScoresOnAPickAndPicksOnAScore() {
        val round = mutableStateOf(listOf(Pair(team("A"), team("B")), Pair(team("C"), team("D"))))
        updatePair(round, 0, set1Score = 2, set2Score = 1)
        // The pick must keep the 2 : 1 scores, and rescoring 0 : 3 must keep the pick.
        updatePair(round, 0, team("B"))
        assertEquals(Pair(team("A", false, 2), team("B", true, 1)), round.value[0])
        updatePair(round, 0, set1Score = 0, set2Score = 3)
        assertEquals(Pair(team("A", false, 0), team("B", true, 3)), round.value[0])
        assertEquals(Pair(team("C"), team("D")), round.value[1])
    }

    @Test
    fun predictionTextListsEveryRoundWithWinnersAndScores() {
        val text = predictionText(
            listOf(Pair(team("A", true), team("B", false)), Pair(team("C", false, 0), team("D", true, 2))),
            listOf(Pair(team("A", true, 1), team("D", false, 0))),
            listOf(Pair(team("A"), team("E"))),
            Pair(team("E", false, 1), team("A", true, 3))
        )
        assertEquals(
            "Top 16\nA vs B winner A \nC vs D winner D 0 : 2\n\n\nQuarter final\nA vs D winner A 1 : 0\n" +
                "\n\nSemi final\nA vs E winner E \n\n\nFinal\nE vs A winner A 1 : 3\n",
            text
        )
    }
}
