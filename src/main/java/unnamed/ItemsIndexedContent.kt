/*
 * Lazy-list item content that looks up the team at an index and renders it through Group, passing
 * on the shared selection list and view.
 */
package unnamed

import android.view.View
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class ItemsIndexedContent(
    private val items: List<Team>,
    private val selectedTeams: SnapshotStateList<Team>,
    private val view: View
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        Group(selectedTeams, item, view)
    }
}
