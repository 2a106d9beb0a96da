/*
 * Shows the quarter-final heading through TitleSection, passing the state and its teams flattened
 * in pair order, so (A,B),(C,D) becomes [A,B,C,D].
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class QuarterFinalTitleItem  (private val randomTop8Pairs: MutableState<List<Pair<Team, Team>>>
) {
    @Composable
    fun LazyItemScope.Content() {

        TitleSection(
       title = "Quarter Final",
            randomTop8Pairs,
            randomTop8Pairs.value.flatMap { listOf(it.first, it.second)
            })

    }
}
