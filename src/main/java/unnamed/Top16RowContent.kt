package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/**
 * Holds every argument top16RowContent needs, so it can be passed around as a plain (Composer, Int)
 * content function.
 */
class Top16RowContent(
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
        top16RowContent(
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

/**
 * The content of Top16RowContent: the Top16 row of the given teams and callbacks, run as a
 * composable with the composer and change flags it is handed.
 */
fun top16RowContent(
    team1: Team,
    team2: Team,
    team3: Team,
    team4: Team,
    onWinner1: (Team) -> Unit,
    onWinner2: (Team) -> Unit,
    onScore: (Int, Int, Boolean) -> Unit,
    index: Int,
    composer: Composer,
    changed: Int
) {
    val content: @Composable () -> Unit = { Top16(team1, team2, team3, team4, onWinner1, onWinner2, onScore) }
    @Suppress("UNCHECKED_CAST")
    (content as (Composer, Int) -> Unit)(composer, changed)
}
