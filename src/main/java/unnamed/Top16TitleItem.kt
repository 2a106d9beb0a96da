/*
 * Shows the "Top 16" heading through TitleSection, passing selectedTeams directly as the team list
 * instead of flattening the pairs as the quarter and semi titles do.
 */
package unnamed

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class Top16TitleItem (private val randomTop16Pairs: MutableState<List<Pair<Team, Team>>>,
private val selectedTeams: SnapshotStateList<Team>,
) {
    @Composable
    fun LazyItemScope.Content() {
        TitleSection("Top 16", randomTop16Pairs, selectedTeams)
    }
}
