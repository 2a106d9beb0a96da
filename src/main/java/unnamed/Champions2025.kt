/*
 * Builds a Compose screen where the user picks 16 of the listed teams, then works through knockout
 * rounds to a single winner and can share the bracket as text. ChampionsLeagueScreen holds each
 * round as state holding a list of team pairs. A chain of LaunchedEffects keyed on those lists
 * draws the next round once every match in the current one has a flagged winner, and clears it
 * otherwise, so any change upstream ripples down to the winner. Rounds are replaced with new lists
 * through updatePair and createRandomPairs, and Top16, TeamSelectionRow and TeamSelectionLayout
 * report winner taps and dialog scores back up to them.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.fendavel.notecall.championsleaguepredictor.R
import com.fendavel.notecall.championsleaguepredictor.ScoreSelectorDialog
import com.fendavel.notecall.championsleaguepredictor.Util
import com.fendavel.notecall.championsleaguepredictor.ViewAddedListener

/**
 * Reads a flag from the app's private preferences, and reports false when the key has never been
 * written.
 */
private fun isAdsRemoved(context: Context): Boolean {
    return context.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).getBoolean("is_ads_removed", false)
}

/**
 * Returns the first team only when its isWinner is exactly true; otherwise, including a match with
 * no pick yet where both are null, it falls back to the second team.
 */
fun Pair<Team, Team>.winner(): Team {
    return if (first.isWinner == true) {
        first
    } else second
}

/**
 * Both scores share the -1 marker for no score, so only the first team's value is checked; a 2 to
 * 1 result gives "2 : 1" and an unscored match an empty string.
 */
fun Pair<Team, Team>.score(): String {
    return if (first.score == -1) {
        ""
    } else first.score.toString() + " : " + second.score

}

/**
 * Builds the share text round by round: each fold starts from the previous round's text plus a
 * header and appends one line per match, such as "X vs Y winner Y 2 : 1", and the final is added
 * as the last line. An empty round still contributes its header.
 */
fun predictionText(
    top16: List<Pair<Team, Team>>,
    top8: List<Pair<Team, Team>>,
    top4: List<Pair<Team, Team>>,
    final: Pair<Team, Team>
): String {
    val builder = top16.fold("Top 16\n") { acc, pair ->
        acc + "${pair.first.name} vs ${pair.second.name} winner ${pair.winner().name} ${pair.score()}\n"
    }
    val builder2 = top8.fold(builder + "\n\nQuarter final\n") { acc, pair ->
        acc + "${pair.first.name} vs ${pair.second.name} winner ${pair.winner().name} ${pair.score()}\n"
    }
    val builder3 = top4.fold(builder2 + "\n\nSemi final\n") { acc, pair ->
        acc + "${pair.first.name} vs ${pair.second.name} winner ${pair.winner().name} ${pair.score()}\n"
    }
    return "$builder3\n\nFinal\n${final.first.name} vs ${final.second.name} winner ${final.winner().name} ${final.score()}\n"
}

/**
 * Holds all bracket state for the screen. The rounds are moved forward by the effects below, each
 * keyed on the state value it reads, so assigning a new list is what starts the next step.
 */
@Composable
fun ChampionsLeagueScreen(listener: ViewAddedListener) {
    // Filled by the effect below after the first composition, so the first frame shows only the
    // title.
    val teams = remember { mutableStateListOf<Team>() }
    // Tapped teams in tap order; a team's position in this list is the number shown on its badge.
    val selectedTeams = remember { mutableStateListOf<Team>() }
    // Set only by the final's pick and cleared by the final's effect; a non-null value shows the
    // Winner section.
    val winner = remember { mutableStateOf<Team?>(null) }

    // Keyed on Unit, so it runs once while the screen stays in composition.
    LaunchedEffect(key1 = Unit, block = {
        teams.addAll(
            mutableStateListOf(
                Team("Milan", R.drawable.ac_milano),
                Team("Arsenal", R.drawable.arsenal),
                Team("Aston Villa", R.drawable.aston_villa),
                Team("Atalanta", R.drawable.atalanta),
                Team("Atlético Madrid", R.drawable.atletico_madrid),
                Team("Barcelona", R.drawable.barcelona),
                Team("Bayer Leverkusen", R.drawable.bayer),
                Team("Bayern München", R.drawable.bayern_munchen),
                Team("Benfica", R.drawable.benfica),
                Team("Bologna", R.drawable.bologna),
                Team("Borussia Dortmund", R.drawable.borussia_dortmund),
                Team("Brest", R.drawable.brest),
                Team("Celtic", R.drawable.celtic),
                Team("Club Brugge", R.drawable.club_brugge),
                Team("Dinamo Zagreb", R.drawable.zagreb),
                Team("Feyenoord", R.drawable.freynoord),
                Team("Girona", R.drawable.girona),
                Team("Internazionale", R.drawable.internazionale),
                Team("Juventus", R.drawable.juventus),
                Team("Lille", R.drawable.lille),
                Team("Liverpool", R.drawable.liverpool),
                Team("Manchester City", R.drawable.man_city),
                Team("Monaco", R.drawable.monaco),
                Team("PSG", R.drawable.psg),
                Team("PSV", R.drawable.psv_eindhoven),
                Team("RB Leipzig", R.drawable.leipzig),
                Team("Real Madrid", R.drawable.real_madrid),
                Team("Crvena zvezda", R.drawable.crvena_zvezda),
                Team("Salzburg", R.drawable.salzburg),
                Team("Shakhtar Donetsk", R.drawable.shachtar),
                Team("Slovan Bratislava", R.drawable.bratislava),
                Team("Sparta Praha", R.drawable.sparta_praha),
                Team("Sporting CP", R.drawable.sporting),
                Team("Sturm Graz", R.drawable.strum_graz),
                Team("Stuttgart", R.drawable.stutgart),
                Team("Young Boys", R.drawable.young_boys)
            )
        )
    })

    // Shared by the list and by the effects, which scroll it to item positions computed from
    // teams.size, as laid out in the note on the LazyColumn.
    val lState = rememberLazyListState()
    // Each round is a read-only list held in MutableState; the code only ever swaps in a new list,
    // which is what changes the LaunchedEffect keys below.
    val top16Pairs = remember { mutableStateOf(listOf<Pair<Team, Team>>()) }
    val top8Pairs = remember { mutableStateOf(listOf<Pair<Team, Team>>()) }
    val top4Pairs = remember { mutableStateOf(listOf<Pair<Team, Team>>()) }
    // A placeholder pair built from Team("", 0) marks that no final is drawn; the Final section
    // tests the first team's name to decide whether to show itself.
    val finalPair = remember { mutableStateOf(Pair(Team("", 0), Team("", 0))) }
    val isQuarterFinalsGenerated = remember { mutableStateOf(false) }
    val isTop4Generated = remember { mutableStateOf(false) }
    // Reruns whenever the selection count changes but acts only at exactly 16; the Top 16 draw
    // matches the first eight names in alphabetical order against the last eight.
    LaunchedEffect(key1 = selectedTeams.size, block =
    {
        if (selectedTeams.size == 16) {
            top16Pairs.value = createRandomPairs(selectedTeams, true)
            try {
                // Index teams.size - 1 is the second-to-last team row, since team rows sit at
                // 1..teams.size after the title.
                lState.animateScrollToItem(teams.size - 1)
            } catch (e: Exception) {
            }
        }
    })

    // Keyed on the whole Top 16 list, so every winner tap and every score change reruns it. With
    // all eight matches decided the quarter finals are redrawn at random, so a score edit after
    // that point also reshuffles them and wipes their picks.
    LaunchedEffect(key1 = top16Pairs.value, block = {
        if (top16Pairs.value.count { it.first.isWinner == true || it.second.isWinner == true } == 8) { // Check if 8 winners are selected
            // Winners are copied with isWinner null and score -1 so the next round starts with no
            // pick and no score shown.
            top8Pairs.value = createRandomPairs(top16Pairs.value.map {
                if (it.first.isWinner == true) {
                    it.first.copy(isWinner = null, score = -1)
                } else {
                    it.second.copy(isWinner = null, score = -1)
                }
            })
            isQuarterFinalsGenerated.value = true
            try {
                // teams.size + 4 is the third of the four Top 16 rows.
                lState.animateScrollToItem(teams.size + 4)
            } catch (e: Exception) {
            }
        } else {
            // A reset or undecided Top 16 drops the rounds of the old draw, and with them the
            // semi final, final and winner below.
            top8Pairs.value = listOf()
        }
    })

    // Same rule one level down: four decided quarter finals give two random semi-final pairs, and
    // anything less clears them, which in turn clears the final.
    LaunchedEffect(key1 = top8Pairs.value, block = {
        Log.d("size", "recomposing...")
        if (top8Pairs.value.count { it.first.isWinner == true || it.second.isWinner == true } == 4) { // Check if 4 winners are selected
            top4Pairs.value = createRandomPairs(top8Pairs.value.map {
                if (it.first.isWinner == true) {
                    it.first.copy(isWinner = null, score = -1)
                } else {
                    it.second.copy(isWinner = null, score = -1)
                }
            })
            isTop4Generated.value = true
            try {
                // teams.size + 8 is the second quarter-final row.
                lState.animateScrollToItem(teams.size + 8)
            } catch (e: Exception) {
            }

        } else {
            top4Pairs.value = listOf()
        }
    })

    // Two decided semi finals give the final; each finalist is the flagged team of its match,
    // taken in list order, and is copied with pick and score cleared.
    LaunchedEffect(key1 = top4Pairs.value, block = {
        if (top4Pairs.value.count { it.first.isWinner == true || it.second.isWinner == true } == 2) { // Check if 2 winners are selected
            val final1 =
                if (top4Pairs.value[0].first.isWinner == true) {
                    top4Pairs.value[0].first
                } else {
                    top4Pairs.value[0].second
                }
            val final2 =
                if (top4Pairs.value[1].first.isWinner == true) {
                    top4Pairs.value[1].first
                } else {
                    top4Pairs.value[1].second
                }
            finalPair.value = Pair(
                final1.copy(isWinner = null, score = -1),
                final2.copy(isWinner = null, score = -1)
            )
            try {
                // teams.size + 10 is the single semi-final row.
                lState.animateScrollToItem(teams.size + 10)
            } catch (e: Exception) {
            }
        } else {
            // Resetting to the placeholder hides the Final section and, through the next effect,
            // clears the winner.
            finalPair.value = Pair(Team("", 0), Team("", 0))
        }
    })

    // A final with a pick scrolls to the Final item at teams.size + 11; a final without one,
    // including the placeholder, clears the winner and so hides the Winner section.
    LaunchedEffect(key1 = finalPair.value, block = {
        if (finalPair.value.first.isWinner == true || finalPair.value.second.isWinner == true) {
            try {
                lState.animateScrollToItem(teams.size + 11)
            } catch (e: Exception) {
            }
        } else {
            winner.value = null
        }
    })

    // On each change to a non-null winner it scrolls to the Winner item at teams.size + 12 and
    // then calls the listener.
    LaunchedEffect(key1 = winner.value, block = {
        if (winner.value != null) {
            try {
                lState.animateScrollToItem(teams.size + 12)
            } catch (e: Exception) {
            }
            listener.onWinnerAdded()
        }
    })

    // Read here because Group needs a View for haptic feedback and the share action needs a
    // Context, and composition locals cannot be read inside the click lambdas.
    val view = LocalView.current
    val context = LocalContext.current
    // Item layout the scroll offsets depend on: 0 is the title, then 1..teams.size the team rows,
    // the Top 16 title and four rows, the quarter-final title and two rows, the semi-final title
    // and one row, one Final item and the Winner item. With all 36 teams listed, the Final is at
    // 47 and the Winner at 48.
    LazyColumn(modifier = Modifier.fillMaxSize(), state = lState) {
        item {
            Text(
                "Pick winners of Champions League",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.titleLarge.copy(
                    color = Color.White,
                )
            )
        }
        // Keyed by name, so team names must be unique within the list.
        items(teams.size, key = {
            teams[it].name
        }) {
            Group(selectedTeams, teams[it], view)


        }
        // Each row shows two matches side by side: row index covers pairs 2*index and 2*index+1,
        // so four rows cover all eight matches, and row 2 shows matches 4 and 5.
        if (top16Pairs.value.isNotEmpty()) {
            item {
                TitleSection("Top 16", top16Pairs, selectedTeams)
            }
            for (index in 0..3) {
                item {
                    val pairs = top16Pairs.value
                    Top16(
                        pairs[index * 2].first,
                        pairs[index * 2].second,
                        pairs[index * 2 + 1].first,
                        pairs[index * 2 + 1].second,
                        pair1 = { updatePair(top16Pairs, index * 2, it) },
                        pair2 = { updatePair(top16Pairs, index * 2 + 1, it) },
                        onScoreSelected = { score1, score2, isFirstPair ->
                            updatePair(
                                top16Pairs,
                                if (isFirstPair) index * 2 else index * 2 + 1,
                                set1Score = score1,
                                set2Score = score2
                            )
                        }
                    )
                }
            }
        }
        if (top8Pairs.value.isNotEmpty()) {
            item {
                Text(
                    "Quarter final",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge.copy(
                        color = Color.White,
                    )
                )
            }
            // Two rows cover the four quarter finals with the same two-per-row mapping.
            for (index in 0..1) {
                item {
                    val pairs = top8Pairs.value
                    Top16(
                        pairs[index * 2].first,
                        pairs[index * 2].second,
                        pairs[index * 2 + 1].first,
                        pairs[index * 2 + 1].second,
                        pair1 = { updatePair(top8Pairs, index * 2, it) },
                        pair2 = { updatePair(top8Pairs, index * 2 + 1, it) },
                        onScoreSelected = { score1, score2, isFirstPair ->
                            updatePair(
                                top8Pairs,
                                if (isFirstPair) index * 2 else index * 2 + 1,
                                set1Score = score1,
                                set2Score = score2
                            )
                        }
                    )
                }
            }
        }
        if (top4Pairs.value.isNotEmpty()) {
            item {
                Text(
                    "Semi final",
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleLarge.copy(
                        color = Color.White,
                    )
                )
            }
            // The one semi-final row holds both matches at fixed indices 0 and 1.
            item {
                val pairs = top4Pairs.value
                Top16(
                    pairs[0].first,
                    pairs[0].second,
                    pairs[1].first,
                    pairs[1].second,
                    pair1 = { updatePair(top4Pairs, 0, it) },
                    pair2 = { updatePair(top4Pairs, 1, it) },
                    onScoreSelected = { score1, score2, isFirstPair ->
                        updatePair(
                            top4Pairs,
                            if (isFirstPair) 0 else 1,
                            set1Score = score1,
                            set2Score = score2
                        )
                    }
                )
            }
        }
        // Shown only after the semi-final effect has placed two named finalists.
        if (finalPair.value.first.name.isNotEmpty()) {
            item {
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
                // The final is a single pair rather than a list, so it is updated here directly
                // instead of through updatePair. Picking a team flags it true and the other false
                // by name, and also sets winner, which shows the Winner section.
                TeamSelectionRow(
                    team1 = finalPair.value.first,
                    team2 = finalPair.value.second,
                    onWinnerSelected = { selected ->
                        finalPair.value = Pair(
                            finalPair.value.first.copy(isWinner = selected.name == finalPair.value.first.name),
                            finalPair.value.second.copy(isWinner = selected.name == finalPair.value.second.name)
                        )
                        winner.value = selected
                    },
                    onScoreSelected = { score1, score2 ->
                        finalPair.value = Pair(
                            finalPair.value.first.copy(score = score1),
                            finalPair.value.second.copy(score = score2)
                        )
                    }
                )
            }
        }
        val currentWinner = winner.value
        if (currentWinner != null) {
            item {
                // The share text is built from the state of every round at the moment of the tap
                // and handed to a system chooser.
                Winner(currentWinner) {
                    val text = predictionText(
                        top16Pairs.value,
                        top8Pairs.value,
                        top4Pairs.value,
                        finalPair.value
                    )
                    val shareIntent = Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_TEXT, text)
                    }
                    // A chooser with a null title lets the user pick any app that accepts plain
                    // text.
                    context.startActivity(Intent.createChooser(shareIntent, null))
                }
            }
        }

    }
}


/**
 * Shows a round title with a Reset button. Reset redraws the round from the selected teams with
 * picks and scores cleared, using plain random pairing rather than the alphabetical split of the
 * first draw. The new list value then sets off the effects that clear the later rounds.
 */
@Composable
fun TitleSection(
    title: String,
    randomPairs: MutableState<List<Pair<Team, Team>>>,
    selectedTeams: List<Team>
) {
    Text(
        title,
        modifier = Modifier.fillMaxWidth().padding(vertical = 10.dp),
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.titleLarge.copy(
            color = Color.White,
        )
    )
    Spacer(Modifier.width(16.dp))

    Button(
        onClick = {
            randomPairs.value =
                createRandomPairs(selectedTeams.map {
                    it.copy(isWinner = null, score = -1)
                })
        },
        modifier = Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .padding(horizontal = 50.dp)
    ) {
        Text(stringResource(R.string.reset))
    }
}

/**
 * Shows the champion's logo and name with a Share button that runs onShare and a Rate button that
 * calls the rateApp extension brought into scope by with(Util).
 */
@Composable
fun Winner(winner: Team, onShare: () -> Unit = {}) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            "Winner",
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge.copy(
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold
            )
        )
        Image(
            painter = painterResource(id = winner.logoResId),
            contentDescription = winner.name,
            modifier = Modifier
                .size(80.dp)
                .align(Alignment.CenterHorizontally)
        )
        Text(
            winner.name,
            modifier = Modifier
                .padding(8.dp)
                .fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.titleLarge
        )
        Button(
            onClick = { onShare() },
            modifier = Modifier.padding(16.dp)
        ) {
            Text("Share")
        }
        val context = LocalContext.current
        Button(
            onClick = { with(Util) { context.rateApp() } },
            modifier = Modifier.padding(16.dp)
        ) {
            Text("Rate app")
        }
        Spacer(Modifier.height(40.dp))
    }
}

/**
 * Returns nothing; it replaces the round with a copy in which only the match at index changes.
 * With set1Score left at -1 the call is a winner pick: each side's isWinner becomes whether its
 * name matches winner, so a null winner marks both false. Otherwise both scores are written and
 * the picks are kept. For index 2 holding (A, B) with winner B, A becomes false and B true.
 */
fun updatePair(
    pairs: MutableState<List<Pair<Team, Team>>>,
    index: Int,
    winner: Team? = null,
    set1Score: Int = -1,
    set2Score: Int = -1
) {
    val updatedList = pairs.value.mapIndexed { i, pair ->
        val firstTeam = pairs.value[index].first
        val secondTeam = pairs.value[index].second
        if (i == index) {
            // A first score of -1 is read as no score given, so this path cannot store -1 as the
            // first team's score.
            if (set1Score == -1) {
                val firstTeamTemp = firstTeam.copy(isWinner = winner?.name == firstTeam.name)
                val secondTeamTemp = secondTeam.copy(isWinner = winner?.name == secondTeam.name)
                pair.copy(first = firstTeamTemp, second = secondTeamTemp)
            } else {
                val firstTeamTemp = firstTeam.copy(score = set1Score)
                val secondTeamTemp =
                    secondTeam.copy(score = set2Score)
                pair.copy(first = firstTeamTemp, second = secondTeamTemp)
            }

        } else {
            pair
        }
    }
    // Assigning a new list is what notifies Compose and reruns the effects keyed on this round.
    pairs.value = updatedList.toMutableList()
}

/**
 * One tappable team row. While fewer than 16 teams are chosen a tap adds or removes this team;
 * once 16 are chosen a tap changes nothing but still gives haptic feedback, so the selection stays
 * fixed.
 */
@Suppress("DEPRECATION_ERROR") // rememberRipple is deprecated at level ERROR in material-ripple 1.7
@Composable
fun Group(selectedTeams: SnapshotStateList<Team>, item: Team, view: View) {
    val mutableInteractionSource = remember {
        MutableInteractionSource()
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .clickable(
                interactionSource = mutableInteractionSource,
                indication = rememberRipple(),
                onClick = {
                    if (selectedTeams.size < 16) {
                        if (selectedTeams.contains(item)) {
                            selectedTeams.remove(item)
                        } else {
                            selectedTeams.add(item)
                        }
                    }
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                }),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(id = item.logoResId),
                contentDescription = item.name,
                modifier = Modifier.size(50.dp),
                contentScale = ContentScale.Inside
            )
            Text(
                text = item.name,
                modifier = Modifier.padding(8.dp),
                style = MaterialTheme.typography.titleMedium.copy(
                    color = Color.White
                )
            )
            Spacer(modifier = Modifier.weight(1f))
            IconButton(onClick = {

            }) {
                val index = selectedTeams.indexOf(item) + 1 // Index starts from 0, so add 1
                // indexOf gives -1 for a team that is not chosen, so an index of 0 hides the
                // badge; the third team tapped shows 3.
                if (index >= 1) {
                    // Show the index in a box
                    Box(
                        contentAlignment = Alignment.Center,
                        modifier = Modifier
                            .size(40.dp) // Set the size of the box
                            .background(Color.Red.copy(alpha = 0.5f), shape = CircleShape)
                    ) {
                        Text(
                            text = "$index",
                            style = MaterialTheme.typography.titleMedium.copy(
                                color = Color.White
                            )
                        )
                    }
                }

            }
        }

    }
}

/**
 * Builds matches from teams. In split mode the list is sorted by name and the first eight are
 * matched at random against the last eight, so with 16 teams every match pits an early name
 * against a late one. Otherwise the list is shuffled and paired neighbour by neighbour, and with
 * an odd count the last shuffled team is left out.
 */
fun createRandomPairs(
    teams: List<Team>,
    matchTop8AgainstBottom8: Boolean = false
): List<Pair<Team, Team>> {
    val pairs = mutableListOf<Pair<Team, Team>>()

    if (matchTop8AgainstBottom8) {
        // Sort the teams to determine the top 8 and bottom 8
        val sortedTeams = teams.sortedBy {
            it.name
        }

        // take(8) and takeLast(8) give disjoint halves only when exactly 16 teams are passed,
        // which the one split-mode caller ensures by acting only at size 16.
        val top8 = sortedTeams.take(8).shuffled()
        val bottom8 = sortedTeams.takeLast(8).shuffled()

        // Match top 8 teams with bottom 8 teams
        for (i in top8.indices) {
            pairs.add(Pair(top8[i], bottom8[i]))
        }
    } else {
        // Default behavior (pair teams randomly)
        val shuffledTeams = teams.shuffled()
        for (i in shuffledTeams.indices step 2) {
            if (i + 1 < shuffledTeams.size) {
                pairs.add(Pair(shuffledTeams[i], shuffledTeams[i + 1]))
            }
        }
    }

    return pairs
}

/**
 * Lays out two matches side by side at equal width; score callbacks are tagged true for the left
 * match and false for the right so the caller can map them to pair indices.
 */
@Composable
fun Top16(
    team1: Team,
    team2: Team,
    team3: Team,
    team4: Team,
    pair1: (team: Team) -> Unit,
    pair2: (team: Team) -> Unit,
    onScoreSelected: (Int, Int, isFirstPair: Boolean) -> Unit
) {
    Column(
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.Top
        ) {
            TeamSelectionRow(
                modifier = Modifier.weight(1f),
                team1 = team1,
                team2 = team2,
                onWinnerSelected = pair1,
                onScoreSelected = {a, b ->
                    onScoreSelected(a,b,true)
                }
            )
            TeamSelectionRow(
                modifier = Modifier.weight(1f),
                team1 = team3,
                team2 = team4,
                onWinnerSelected = pair2,
                onScoreSelected = {a,b ->
                    onScoreSelected(a,b, false)
                }
            )
        }
        Spacer(Modifier.height(16.dp))

    }
}

/**
 * Shows one match with a pick button under each team and a button that opens the score dialog. The
 * dialog flag is local to this row, so each match opens its own dialog, and chosen scores reach
 * onScoreSelected as team1 then team2.
 */
@Composable
fun TeamSelectionRow(
    modifier: Modifier = Modifier,
    team1: Team,
    team2: Team,
    onWinnerSelected: (winner: Team) -> Unit,
    onScoreSelected: (Int, Int) -> Unit = { _, _ -> } // Default to empty callback

) {
    var showDialog by remember { mutableStateOf(false) } // Add state for dialog

    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top
        ) {
            TeamSelectionLayout(
                team = team1,
                modifier = Modifier.weight(1f),
                onWinnerSelected
            )
            Text(
                text = "vs",
                modifier = Modifier.padding(top = 25.dp)
            )
            TeamSelectionLayout(
                team = team2,
                modifier = Modifier.weight(1f),
                onWinnerSelected
            )
        }

        Button(
            onClick = {
                showDialog = true
            }, modifier =
            Modifier.padding(16.dp)
        ) {
            Text(stringResource(R.string.select_score))
        }

        if (showDialog) {
            // Closing depends on the dialog calling the dismiss lambda, which is the only code
            // here that clears showDialog.
            ScoreSelectorDialog(team1, team2, { showDialog = false }) {
                    team1Score, team2Score ->
                onScoreSelected(team1Score, team2Score)
                println("Selected scores: $team1Score - $team2Score")
            }
        } // Show the ScoreSelectorDialog

    }
}


/**
 * Shows one team's logo, name and pick button, whose colour and label follow isWinner: null gives
 * grey and "+", true gives green and "WIN", and false gives red and "OUT". The score is appended
 * when it is not -1, as in "WIN 3".
 */
@Composable
fun TeamSelectionLayout(
    team: Team,
    modifier: Modifier,
    onWinnerSelected: (winner: Team) -> Unit
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        Image(
            painter = painterResource(id = team.logoResId),
            contentDescription = team.name,
            modifier = Modifier.size(50.dp)
        )
        // A minimum of two lines keeps both sides of a match the same height when one name wraps.
        Text(
            text = team.name,
            modifier = Modifier.padding(8.dp),
            textAlign = TextAlign.Center,
            minLines = 2,
            style = MaterialTheme.typography.bodySmall
        )
        val containerColor = when (team.isWinner) {
            null -> Color.LightGray.copy(alpha = 0.5f)
            true -> Color.Green.copy(alpha = 0.5f)
            false -> Color.Red.copy(alpha = 0.5f)
        }
        val buttonColors = ButtonColors(
            containerColor = containerColor,
            contentColor = Color.White,
            disabledContentColor = Color.White,
            disabledContainerColor = Color.Transparent
        )
        Button(
            onClick = { onWinnerSelected(team) },
            colors = buttonColors,
        ) {
            val score = if (team.score == -1) "" else team.score
            Text(
                when (team.isWinner) {
                    null -> "+"
                    true -> "WIN $score"
                    else -> "OUT $score"
                },
            )
        }


    }

}

/**
 * Previews the whole screen with a listener whose callbacks do nothing.
 */
@Preview()
@Composable
private fun Preview() {
    ChampionsLeagueScreen(object : ViewAddedListener {
        override fun onOtherViewAdded() {
        }

        override fun onWinnerAdded() {
        }

    })
}

/**
 * Previews two undecided matches with callbacks that do nothing.
 */
@Preview()
@Composable
private fun PreviewQuarter() {
    Top16(
        Team("Real Madrid", R.drawable.real_madrid),
        Team("Barcelona", R.drawable.barcelona),
        Team("Bayern Munich", R.drawable.bayern_munchen),
        Team("Paris Saint-Germain", R.drawable.psg),
        {
        },
        {
        },
        { _, _, _ ->
        }

    )
}

/**
 * Previews the Winner section with the default share action, which does nothing.
 */
@Preview()
@Composable
private fun WinnerPreview() {
    Winner(Team("Real Madrid", R.drawable.real_madrid))
}

/**
 * Previews one match with no pick, using the default score callback that does nothing.
 */
@Preview()
@Composable
private fun TeamSelectionPreview() {
    TeamSelectionRow(
        team1 = Team("Real Madrid", R.drawable.real_madrid),
        team2 = Team("Barcelona", R.drawable.barcelona),
        onWinnerSelected = {

        }

    )
}
