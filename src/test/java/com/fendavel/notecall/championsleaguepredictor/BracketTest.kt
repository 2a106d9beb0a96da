/*
 * Plays the Compose bracket through its semantics tree, reading the scrollable container's
 * children as one flat list. In that list each pair shows as a "vs" node with its team names two
 * places before and after it, and its buttons at fixed offsets around it. Helpers locate pairs by
 * those offsets and click nodes by semantics id. The tests cover the sixteen-team pick and draw,
 * Reset, scoring and playing through to the winner with its confetti, and the Share and Rate app
 * actions.
 */
package com.fendavel.notecall.championsleaguepredictor

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The 2024/25 screen as MainActivity shows it, on a screen tall enough to hold the whole bracket. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h9000dp")
class BracketTest {
    /**
     * Launches MainActivity before each test and gives access to both the Compose finders and the
     * activity itself.
     */
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Sixteen distinct names. Sorted, the first eight run from Arsenal to Benfica and the last
     * eight from Bologna to Milan, which is what the draw check relies on.
     */
    private val picked = listOf(
        "Milan", "Arsenal", "Aston Villa", "Atalanta", "Atlético Madrid", "Barcelona", "Bayer Leverkusen", "Bayern München",
        "Benfica", "Bologna", "Borussia Dortmund", "Brest", "Celtic", "Club Brugge", "Dinamo Zagreb", "Feyenoord"
    )

    /**
     * Every index used by vs, pairs and button is an offset into this flat child list, so
     * reordering a pair's nodes breaks them all.
     */
    private fun nodes() = compose.onNode(hasScrollToNodeAction()).fetchSemanticsNode().children

    /**
     * Nodes without a Text property read as "", so icon-only nodes never match "vs" or a team
     * name.
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString() ?: ""

    /** Each pair on screen in order: its "vs" with the two team names beside it. */
    private fun vs() = nodes().let { all -> all.indices.filter { all[it].text() == "vs" } }

    /**
     * For example, a "vs" at index 10 pairs the names at indices 8 and 12.
     */
    private fun pairs() = nodes().let { all -> vs().map { all[it - 2].text() to all[it + 2].text() } }

    /** A pair's buttons: the first team's, the second team's and "Select score". */
    private fun button(pair: Int, which: Int): SemanticsNode = nodes()[vs()[pair] + listOf(-1, 3, 4)[which]]

    /**
     * Matches on the semantics id of a node fetched earlier, so the click hits that exact node
     * even when other nodes share its text.
     */
    private fun click(node: SemanticsNode) =
        compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id }).performClick()

    private fun tapTeam(name: String) {
        // Scrolls first so the team's node is brought into view before it is clicked.
        compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText(name))
        // Takes the first match, because the same name can also appear later in the drawn pairs.
        compose.onAllNodesWithText(name)[0].performClick()
    }

    private fun playToWinner() {
        picked.forEach(::tapTeam)
        // 8 + 4 + 2 + 1 = 15 pairs, clicked in screen order, so each round is complete before the
        // pairs that follow it are read.
        for (pair in 0..14) click(button(pair, 0))
    }

    @Test
    fun pickingSixteenTeamsDrawsTheTop16AndResetRedrawsThem() {
        tapTeam("Milan")
        // One tap shows the pick's number, and a second tap on the same team removes it.
        compose.onNodeWithText("1").assertExists()
        tapTeam("Milan")
        compose.onNodeWithText("1").assertDoesNotExist()
        picked.forEach(::tapTeam)
        tapTeam("Girona")
        // A seventeenth pick never shows "17", so picking stops at sixteen.
        compose.onNodeWithText("17").assertDoesNotExist()
        val sorted = picked.sorted()
        val drawn = pairs()
        assertEquals(8, drawn.size)
        // Each drawn pair puts one of the alphabetically first eight against one of the last
        // eight.
        drawn.forEach { assertTrue(it.toString(), it.first in sorted.take(8) && it.second in sorted.takeLast(8)) }
        compose.onNodeWithText("Reset").performClick()
        // After Reset, the pairs still hold exactly the sixteen picked teams.
        assertEquals(picked.toSet(), pairs().flatMap { it.toList() }.toSet())
        // A reset after the later rounds were played drops them and the winner with the old draw.
        for (pair in 0..14) click(button(pair, 0))
        compose.onNodeWithText("Reset").performClick()
        // A Reset after all fifteen pairs were played leaves only the eight Top 16 pairs and no
        // winner row.
        assertEquals(8, pairs().size)
        compose.onNodeWithText("Winner").assertDoesNotExist()
    }

    @Test
    fun roundsAreScoredAndPlayedToTheWinner() {
        picked.forEach(::tapTeam)
        click(button(0, 0))
        click(button(0, 2))
        // Two Plus taps on the first score, then Minus and Plus on the second; the assertion below
        // expects 2 and 1.
        repeat(2) { compose.onAllNodesWithContentDescription("Plus")[0].performClick() }
        compose.onAllNodesWithContentDescription("Minus")[1].performClick()
        compose.onAllNodesWithContentDescription("Plus")[1].performClick()
        compose.onNodeWithText("Select").performClick()
        // Cancel after Select closes the dialog but keeps the selected score, as the WIN/OUT
        // labels show.
        compose.onNodeWithText("Cancel").performClick()
        compose.onNodeWithText("Select Score").assertDoesNotExist()
        assertEquals("WIN 2" to "OUT 1", button(0, 0).text() to button(0, 1).text())

        for (pair in 1..7) click(button(pair, 0))
        val quarter = pairs().drop(8)
        // The quarter finals hold exactly the first team of each Top 16 pair, the teams the clicks
        // sent through.
        assertEquals(pairs().take(8).map { it.first }.toSet(), quarter.flatMap { it.toList() }.toSet())
        // A fresh pair's team button reads "+" until that pair is played.
        assertEquals("+", button(8, 0).text())
        for (pair in 8..11) click(button(pair, 0))
        // 8 + 4 + 2 pairs exist once the quarter finals are played and the semi finals are added.
        assertEquals(14, pairs().size)
        for (pair in 12..13) click(button(pair, 0))
        // The final's first team, which the click on pair 14 makes champion.
        val champion = pairs()[14].first
        // MainActivity.onWinnerAdded lets confetti rain over the layout's root; the bracket keeps
        // its height while it rains (the click's idling runs the looper until the confetti ends).
        val added = mutableListOf<View>()
        val heights = mutableListOf<Int>()
        val root = compose.activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // Records each child added to the root and, at each removal, the bracket's height at that
        // moment.
        root.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { added += child }
            override fun onChildViewRemoved(parent: View, child: View) { heights += parent.findViewById<View>(R.id.compose_view).height }
        })
        // The click's idling runs until the confetti ends, so its child has been both added and
        // removed by the time the assertions run.
        click(button(14, 0))

        val all = nodes()
        // The champion's name sits two nodes after the "Winner" text.
        assertEquals(champion, all[all.indexOfFirst { it.text() == "Winner" } + 2].text())
        assertEquals("ConfettiView", added.single().javaClass.simpleName)
        assertTrue(heights.toString(), heights.single() > 0)
    }

    @Test
    fun winnerSectionSharesThePredictionAndOpensTheStore() {
        playToWinner()
        val activity = shadowOf(compose.activity)
        compose.onNodeWithText("Share").performClick()
        val chooser = activity.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("text/plain", send.type)
        val text = send.getStringExtra(Intent.EXTRA_TEXT)!!
        val (first, final) = pairs().let { it[0] to it[14] }
        // Only the start and end of the shared text are checked: the Top 16 heading with the first
        // pair, then the Final section with the last pair.
        assertTrue(text, text.startsWith("Top 16\n${first.first} vs ${first.second} winner ${first.first} \n"))
        assertTrue(text, text.endsWith("\n\nFinal\n${final.first} vs ${final.second} winner ${final.first} \n"))

        val id = "details?id=com.fendavel.notecall.championsleaguepredictor"
        compose.onNodeWithText("Rate app").performClick()
        // With no activity check, the first tap starts the market link as it is.
        assertEquals(Uri.parse("market://$id"), activity.nextStartedActivity.data)
        val web = Uri.parse("http://play.google.com/store/apps/$id")
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(compose.activity.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, web), browser)
        // With activity checks on and only the web link registered, the second tap is expected to
        // start the web link instead.
        shadowOf(compose.activity.application).checkActivities(true)
        compose.onNodeWithText("Rate app").performClick()
        assertEquals(web, activity.nextStartedActivity.data)
    }
}
