/*
 * Renders one row of the round of 16. The row index selects two adjacent pairs from the shared
 * state, and Top16 draws them. Each callback hands updatePair the state plus the position it
 * edits.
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

class Top16PairItem(
private val randomTop16Pairs: MutableState<List<Pair<Team, Team>>>,
private val index: Int
) {
    @Composable
    fun LazyItemScope.Content() {
        // Pairs index*2 and index*2+1 are read, so index 3 shows pairs 6 and 7; reading value here
        // subscribes the row to list replacements.
        val team1 = randomTop16Pairs.value.get(index*2).first
        val team2 = randomTop16Pairs.value.get(index*2).second
        val team3 = randomTop16Pairs.value.get((index*2)+1).first
        val team4 = randomTop16Pairs.value.get((index*2)+1).second

        val onWinner1 = remember(index) {
            { team: Team ->
                updatePair(randomTop16Pairs, index * 2, team)
            }
        }
        val onWinner2 = remember(index) {
            { team: Team ->
                updatePair(randomTop16Pairs, index * 2 + 1, team)
            }
        }

        // Scores carry a flag: true targets pair index*2, false targets index*2+1; remember(index)
        // rebuilds all three callbacks when the row index changes.
        val onScore = remember(index) {
            { score1: Int, score2: Int, isFirst: Boolean ->
                if (isFirst) {
                    updatePair(randomTop16Pairs, index * 2, set1Score = score1, set2Score = score2)
                } else {
                    updatePair(
                        randomTop16Pairs,
                        index * 2 + 1,
                        set1Score = score1,
                        set2Score = score2
                    )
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
