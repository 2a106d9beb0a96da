/*
 * Renders the semi-final row: both semi-final pairs, at fixed positions 0 and 1, are drawn by
 * Top16, whose winner and score callbacks call updatePair on the same state.
 */
package unnamed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class SemiFinalPairItem(
    private val randomTop4Pairs: MutableState<List<Pair<Team, Team>>>,
) {
    @Composable
    fun LazyItemScope.Content() {
        // Reading value during composition makes this row recompose whenever the list is replaced;
        // it needs at least two pairs or get throws.
        val team1 = randomTop4Pairs.value.get(0).first
        val team2 = randomTop4Pairs.value.get(0).second
        val team3 = randomTop4Pairs.value.get(1).first
        val team4 = randomTop4Pairs.value.get(1).second

        // Remember the lambda to prevent recreation on every recomposition

        // Remember the lambda to prevent recreation on every recomposition
        val onWinner1 = remember {
            { team: Team ->
                updatePair(randomTop4Pairs, 0, team)
            }
        }

        // These lambdas capture the MutableState holder rather than the list, so when invoked they
        // reach whatever list the state holds at that moment, with positions fixed at 0 and 1.
        val onWinner2 = remember {
            { team: Team ->
                updatePair(randomTop4Pairs, 1, team)
            }
        }

        val onScore = remember {
            { score1: Int, score2: Int, isFirst: Boolean ->
                if (isFirst) {
                    updatePair(randomTop4Pairs, 0, set1Score = score1, set2Score = score2)
                } else {
                    updatePair(randomTop4Pairs, 1, set1Score = score1, set2Score = score2)
                }
            }

        }

        Top16(
            team1, team2, team3, team4,
            onWinner1,
            onWinner2,
            onScore
        )

        Spacer(Modifier.height(16.dp))

    }
}
