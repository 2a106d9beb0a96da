package unnamed

import androidx.compose.runtime.Composer

/**
 * Holds every argument lambda16 needs, so it can be passed around as a plain (Composer, Int)
 * content function.
 */
class ChampionsLambda16(
    val team1: Team,
    val team2: Team,
    val team3: Team,
    val team4: Team,
    val onWinner1: (Team) -> Unit,
    val onWinner2: (Team) -> Unit,
    val onScore: (Int, Int, Boolean) -> Unit,
    val index: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        lambda16(
            team1,
            team2,
            team3,
            team4,
            onWinner1,
            onWinner2,
            onScore,
            index,
            composer,
            changed
        )
    }
}
