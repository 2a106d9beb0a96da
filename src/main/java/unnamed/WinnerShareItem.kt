/*
 * Shows the predicted winner. From Winner's trailing lambda, it shares a text built from the pairs
 * of every round and the final.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.fendavel.notecall.championsleaguepredictor.Util

class WinnerShareItem(
    private val winner: Team,
    private val context: Context,
    private val randomTop16Pairs: MutableState<List<Pair<Team, Team>>>,
    private val randomTop8Pairs: MutableState<List<Pair<Team, Team>>>,
    private val randomTop4Pairs: MutableState<List<Pair<Team, Team>>>,
    private val finalPair: MutableState<Pair<Team, Team>>
) {

        @Composable
        fun LazyItemScope.Content() {
            // The lambda reads each state's value only when it runs, so the shared text reflects
            // the bracket at that moment, not at composition; with(Util) puts Util's members in
            // scope for shareText and predictionText.
            Winner(winner) {
                with(Util) {
                    context.shareText(
                        predictionText(
                            randomTop16Pairs.value,
                            randomTop8Pairs.value,
                            randomTop4Pairs.value,
                            finalPair.value,
                        )
                    )
                }
            }
        }


}
