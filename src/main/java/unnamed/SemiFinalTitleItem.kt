/*
 * Shows the semi-final heading via TitleSection with the state and a flat team list in pair order;
 * two pairs give four teams.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class SemiFinalTitleItem(
    private val randomTop4Pairs: MutableState<List<Pair<Team, Team>>>
) {
    @Composable
    fun LazyItemScope.Content() {

        TitleSection(
            title = "Semi Final",
            randomTop4Pairs,
            randomTop4Pairs.value.flatMap {
                listOf(it.first, it.second)
            }
        )

    }
}
