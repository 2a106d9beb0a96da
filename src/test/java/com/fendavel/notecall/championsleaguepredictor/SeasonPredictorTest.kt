/*
 * Drives the 2018 season list through real view holders and the score dialog. Row positions are
 * fixed: 1-8 are groups A-H, 9 the Top 16 header, 10-13 its rows, 14 and 15-16 the quarter finals,
 * 17 and 18 the semi finals, 19 and 20 the final, and 21 the winner. Each tap or OK press is
 * followed by an idle of the main looper, so the adapter's added or removed rows are in place
 * before the assertions.
 */
package com.fendavel.notecall.championsleaguepredictor

import android.os.Looper
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class SeasonPredictorTest {
    /**
     * Kept so a test can recreate the activity.
     */
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity
    private lateinit var list: RecyclerView

    @Before
    fun open2018() {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        activity = controller.get()
        // Every test starts on the 2018 list.
        activity.onOptionsItemSelected(RoboMenuItem(R.id.two18))
        list = activity.findViewById(R.id.my_recycler_view)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun row(position: Int): ListAdapter.ViewHolder {
        // Scrolls and idles so the row is bound; findViewHolderForAdapterPosition returns null for
        // rows that are not bound.
        list.scrollToPosition(position)
        idle()
        return list.findViewHolderForAdapterPosition(position) as ListAdapter.ViewHolder
    }

    private fun button(position: Int, slot: Int): Button = row(position).let { listOf(it.btn1, it.btn2, it.btn3, it.btn4)[slot - 1] }

    private fun names(position: Int) = row(position).let { h -> listOf(h.name1, h.name2, h.name3, h.name4).map { it.text.toString() } }

    private fun labels(position: Int) = row(position).let { h -> listOf(h.btn1, h.btn2, h.btn3, h.btn4).map { it.text.toString() } }

    private fun tap(position: Int, slot: Int) {
        button(position, slot).performClick()
        idle()
    }

    /** Taps a team's button in a tie, enters the goals in the dialog's pickers and presses OK. */
    private fun score(position: Int, slot: Int, goals1: Int, goals2: Int) {
        tap(position, slot)
        val dialog = activity.supportFragmentManager.fragments.last() as SelectScoreDialogFragment
        val view = dialog.requireView()
        view.findViewById<NumberPicker>(R.id.scorePicker1).value = goals1
        view.findViewById<NumberPicker>(R.id.scorePicker2).value = goals2
        view.findViewById<Button>(R.id.okButton).performClick()
        idle()
    }

    /**
     * Slot 2 is tapped first, so it becomes each group's winner and slot 1 its runner-up.
     */
    private fun pickAllGroups(upTo: Int = 8) {
        for (group in 1..upTo) {
            tap(group, 2)
            tap(group, 1)
        }
    }

    @Test
    fun seasonPlaysFromTheGroupsToTheWinner() {
        assertEquals("Group A", row(1).title.text)
        pickAllGroups()
        for (position in listOf(10, 11, 12, 13, 15, 16, 18)) {
            // Slot 1 wins 2-1 and slot 3 wins 1-0, so the first team of every tie goes through.
            score(position, 1, 2, 1)
            score(position, 3, 1, 0)
        }
        // The final is scored as 3-1 from slot 2's button, so slot 1 wins; the tapped slot only
        // matters on a draw.
        score(20, 2, 3, 1)
        // The winner's confetti overlays the list instead of taking its room.
        assertTrue(list.height > 0)
        // Rows 0 to 21, ending with the winner row.
        assertEquals(22, list.adapter!!.itemCount)
        assertEquals("Winner", row(21).title.text)
        // Group A's first pick wins each tie it plays: A1-B2, A1-B1, A1-C1, A1-E1.
        assertEquals("Atletico Madrid", names(21)[0])
        // The tag holds the logo's resource id, which the ImageView itself does not expose.
        assertEquals(R.drawable.atletico_madrid, row(21).img1.tag)
    }

    @Test
    fun anOpenScoreDialogIsRestoredWhenTheActivityIsRecreated() {
        pickAllGroups()
        // Opens the dialog for row 10's first tie, which the recreated activity must restore under
        // the tag "score".
        tap(10, 1)
        val fragments = controller.recreate().get().supportFragmentManager
        val dialog = fragments.findFragmentByTag("score") as SelectScoreDialogFragment
        assertEquals("Atletico Madrid", dialog.requireView().findViewById<TextView>(R.id.team1Name).text)
        dialog.requireView().findViewById<Button>(R.id.okButton).performClick()
        idle()
        assertTrue(fragments.fragments.none { it is SelectScoreDialogFragment })
    }

    @Test
    fun groupPicksToggleAndStopAtTwo() {
        tap(1, 3)
        tap(1, 1)
        tap(1, 2)
        // Slot 3, then slot 1; the tap on slot 2 is ignored because two picks are already made.
        assertEquals(listOf("2nd", "Pick", "1st", "Pick"), labels(1))
        tap(1, 3)
        // Tapping slot 3 again removes it, so slot 1 moves up to 1st.
        assertEquals(listOf("1st", "Pick", "Pick", "Pick"), labels(1))
    }

    @Test
    fun top16PairsEachGroupWinnerWithTheNeighbourRunnerUp() {
        pickAllGroups()
        assertEquals("Top 16", row(9).title.text)
        // Row 10 is A's winner against B's runner-up, then B's winner against A's runner-up.
        assertEquals(listOf("Atletico Madrid", "Barcelona", "Tottenham", "Borussia"), names(10))
        // Row 13 repeats the same pattern for groups G and H.
        assertEquals(listOf("Roma", "Juventus", "Man United", "Real Madrid"), names(13))
    }

    @Test
    fun drawSendsTheTappedTeamThroughAndMoreGoalsWinOtherwise() {
        pickAllGroups()
        // A 2-2 draw entered from slot 2 sends slot 2 through. A 0-3 entered from slot 3 sends
        // slot 4 through.
        score(10, 2, 2, 2)
        score(10, 3, 0, 3)
        assertEquals(listOf("OUT 2", "WIN 2", "OUT 0", "WIN 3"), labels(10))
    }

    @Test
    fun aRoundIsAddedOnlyWhenCompleteAndDroppedWhenItsRoundChanges() {
        pickAllGroups(upTo = 7)
        tap(8, 1)
        // Group H has only one pick, so no Top 16 rows exist yet.
        assertEquals(9, list.adapter!!.itemCount)
        tap(8, 2)
        // The second pick adds the header and four rows: 9 + 5 = 14.
        assertEquals(14, list.adapter!!.itemCount)
        for (position in 10..12) {
            score(position, 1, 1, 0)
            score(position, 3, 1, 0)
        }
        score(13, 1, 1, 0)
        // One tie of row 13 is still unplayed, so no quarter finals are added.
        assertEquals(14, list.adapter!!.itemCount)
        score(13, 3, 1, 0)
        // The last tie adds the quarter-final header and two rows: 14 + 3 = 17.
        assertEquals(17, list.adapter!!.itemCount)
        tap(8, 2)
        // Tapping group H's runner-up again removes that pick, which drops every row from position
        // 9 on.
        assertEquals(9, list.adapter!!.itemCount)
    }
}
