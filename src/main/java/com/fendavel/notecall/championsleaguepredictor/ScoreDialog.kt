/*
 * Shows a modal dialog where the user picks a goal count for each of two teams and reports the
 * pair back. ScoreSelectorDialog holds both counts as remembered state, starting at zero, and
 * renders one ScoreSelector per team. Each selector is stateless: it shows the value it is given
 * and sends changes through a callback that writes back into the dialog's state. Select passes
 * both counts to onScoreSelected, while Cancel, back press and outside taps all call
 * onDismissRequest. Neither path hides the dialog here, so the caller decides when to stop showing
 * it.
 */
package com.fendavel.notecall.championsleaguepredictor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import unnamed.Team

@Composable
fun ScoreSelectorDialog(
    team1: Team,
    team2: Team,
    onDismissRequest: () -> Unit,
    onScoreSelected: (Int, Int) -> Unit
) {
    // These counts last only while the dialog stays in composition, so showing it again after it
    // has left starts over at 0–0.
    var score1 by remember { mutableStateOf(0) }
    var score2 by remember { mutableStateOf(0) }

    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = true, dismissOnClickOutside = true)
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth().wrapContentWidth().wrapContentHeight(),
            shape = MaterialTheme.shapes.medium
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text("Select Score")
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The weight gives the name the leftover width, which pushes the selector to
                    // the row's end and keeps a long name from crowding out the buttons.
                    Text(team1.name, modifier = Modifier.weight(1f))
                    ScoreSelector(score = score1, onScoreChange = { score1 = it })
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Text(team2.name, modifier = Modifier.weight(1f))
                    ScoreSelector(score = score2, onScoreChange = { score2 = it })
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Button(onClick = onDismissRequest) {
                        Text("Cancel")
                    }
                    // The click reads the state at tap time, so two plus taps for the first team
                    // and one for the second report (2, 1).
                    Button(onClick = { onScoreSelected(score1, score2) }) {
                        Text("Select")
                    }
                }
            }
        }
    }
}

@Composable
fun ScoreSelector(score: Int, onScoreChange: (Int) -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // The guard keeps the count at zero or above, so a minus tap at 0 does nothing.
        IconButton(onClick = { if (score > 0) onScoreChange(score - 1) }) {
            Icon(painter = painterResource(id = R.drawable.ic_minus), contentDescription = "Minus")
        }
        Text(text = score.toString(), style = MaterialTheme.typography.bodyMedium)
        // Each tap adds one.
        IconButton(onClick = { onScoreChange(score + 1) }) {
            Icon(painter = painterResource(id = R.drawable.ic_plus), contentDescription = "Plus")
        }
    }
}
