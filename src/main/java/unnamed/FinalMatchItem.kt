/*
 * Shows a centred "Final" heading above a TeamSelectionRow for the two teams held in finalPair.
 * Both callbacks write new copies of both teams back into finalPair. The winner callback also
 * stores the chosen team in winner, so anything reading either state recomposes.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun FinalMatchItem(
    finalPair: MutableState<Pair<Team, Team>>,
    winner: MutableState<Team?>
) {
    Text(
        "Final",
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 10.dp),
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleLarge.copy(
            color = Color.White,
        )
    )
        // Destructured on each recomposition, so the row always receives the current pair of
        // teams.
        val (team1, team2) = finalPair.value
        // Both callbacks are remembered once, but they read finalPair.value at call time rather
        // than using the teams captured here.
        TeamSelectionRow(
            team1 = team1,
            team2 = team2,
            onWinnerSelected = remember {
                { selected: Team ->
                    finalPair.value = finalPair.value.copy(
                        first = finalPair.value.first.copy(isWinner = selected.name == finalPair.value.first.name),
                        second = finalPair.value.second.copy(isWinner = selected.name == finalPair.value.second.name)
                    )
                    // Sides are matched by name, so a selected copy carrying a different score
                    // still marks the right side; winner gets the object exactly as passed in.
                    winner.value = selected
                }
            },
            onScoreSelected = remember {
                { newScore1: Int, newScore2: Int ->
                    finalPair.value = finalPair.value.copy(
                        first = finalPair.value.first.copy(score = newScore1),
                        second = finalPair.value.second.copy(score = newScore2)
                    )
                }
            }
        )


}
