package com.fendavel.notecall.championsleaguepredictor

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

/**
 * The season predictor: groups A-H, then the rounds that the picks build, at the positions that
 * Util names. Group rows take two picks each (winner, then runner-up); knockout rows hold two ties
 * (slots 1-2 and 3-4, the final only 1-2) whose results come from SelectScoreDialogFragment.
 */
class ListAdapter(
    private val activity: AppCompatActivity,
    private val listener: ViewAddedListener,
    dataSet: ArrayList<Team>
) : RecyclerView.Adapter<ListAdapter.ViewHolder>() {

    // A copy, so the rows added below never reach the season list that MainActivity keeps.
    private val rows = ArrayList(dataSet)

    // Group row -> picked slots (1-4), the group winner first.
    private val picks = HashMap<Int, MutableList<Int>>()

    // Knockout row -> goals per slot (-1 until scored) and the winning slot of each tie (0 until played).
    private val goals = HashMap<Int, IntArray>()
    private val winners = HashMap<Int, IntArray>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val btn1: Button = view.findViewById(R.id.btn1)
        val btn2: Button = view.findViewById(R.id.btn2)
        val btn3: Button = view.findViewById(R.id.btn3)
        val btn4: Button = view.findViewById(R.id.btn4)
        val name1: TextView = view.findViewById(R.id.name1)
        val name2: TextView = view.findViewById(R.id.name2)
        val name3: TextView = view.findViewById(R.id.name3)
        val name4: TextView = view.findViewById(R.id.name4)
        val img1: ImageView = view.findViewById(R.id.img1)
        val img2: ImageView = view.findViewById(R.id.img2)
        val img3: ImageView = view.findViewById(R.id.img3)
        val img4: ImageView = view.findViewById(R.id.img4)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item, parent, false))

    override fun getItemCount(): Int = rows.size

    override fun getItemId(position: Int): Long = position.toLong()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val team = rows[position]
        holder.title.text = when {
            Util.isHeader(position) -> HEADERS[position]
            Util.isWinnerView(position) -> "Winner"
            else -> team.group
        }
        holder.title.visibility = if (holder.title.text.isEmpty()) View.GONE else View.VISIBLE
        val shown = when {
            Util.isHeader(position) -> 0
            Util.isWinnerView(position) -> 1
            Util.isFinal(position) -> 2
            else -> 4
        }
        val buttons = listOf(holder.btn1, holder.btn2, holder.btn3, holder.btn4)
        val names = listOf(holder.name1, holder.name2, holder.name3, holder.name4)
        val images = listOf(holder.img1, holder.img2, holder.img3, holder.img4)
        for (i in 0..3) {
            (names[i].parent as View).visibility = if (i < shown) View.VISIBLE else View.GONE
            val (name, logo) = slotTeam(position, i + 1)
            names[i].text = name
            images[i].setImageResource(logo)
            images[i].tag = logo
            buttons[i].visibility = if (Util.isWinnerView(position)) View.GONE else View.VISIBLE
            buttons[i].text = label(position, i + 1)
            buttons[i].setOnClickListener {
                if (Util.isGroup(position)) pick(position, i + 1) else askScore(holder, position, i + 1)
            }
        }
    }

    private fun slotTeam(position: Int, slot: Int): Pair<String, Int> {
        val team = rows[position]
        return listOf(team.name1 to team.logo1, team.name2 to team.logo2, team.name3 to team.logo3, team.name4 to team.logo4)[slot - 1]
    }

    private fun label(position: Int, slot: Int): String {
        if (Util.isGroup(position)) {
            return when (picks[position]?.indexOf(slot)) {
                0 -> "1st"
                1 -> "2nd"
                else -> "Pick"
            }
        }
        val scored = goals[position]?.get(slot - 1) ?: -1
        return when {
            scored < 0 -> "Pick"
            winners[position]?.contains(slot) == true -> "WIN $scored"
            else -> "OUT $scored"
        }
    }

    private fun pick(position: Int, slot: Int) {
        val picked = picks.getOrPut(position) { ArrayList() }
        if (!picked.remove(slot) && picked.size < 2) {
            picked.add(slot)
        }
        notifyItemChanged(position)
        roundChanged(position)
    }

    private fun askScore(holder: ViewHolder, position: Int, tapped: Int) {
        val first = if (tapped <= 2) 1 else 3
        val (btnA, btnB) = if (first == 1) holder.btn1 to holder.btn2 else holder.btn3 to holder.btn4
        SelectScoreDialogFragment.newInstance(
            Util.getTeamByButton(btnA, holder),
            Util.getTeamByButton(btnB, holder),
            Util.getFlagByButton(btnA, holder),
            Util.getFlagByButton(btnB, holder),
            object : SelectScoreDialogFragment.ScoreSelectionListener {
                override fun onScoresSelected(team1Score: Int, team2Score: Int) {
                    val scored = goals.getOrPut(position) { IntArray(4) { -1 } }
                    scored[first - 1] = team1Score
                    scored[first] = team2Score
                    // The team with more goals goes through; on a draw, the team that was tapped.
                    winners.getOrPut(position) { unplayed(position) }[first / 2] =
                        if (team1Score > team2Score) first else if (team2Score > team1Score) first + 1 else tapped
                    notifyItemChanged(position)
                    roundChanged(position)
                }
            }
        ).show(activity.supportFragmentManager, "score")
    }

    /**
     * A change in a round drops the rows after it, which rested on the old results; once every
     * group or tie of the round is decided, the next round is added (or the winner row after the final).
     */
    private fun roundChanged(position: Int) {
        val stage = STAGES.indexOfLast { it < position }
        val next = STAGES[stage + 1]
        if (rows.size > next) {
            val removed = rows.size - next
            rows.subList(next, rows.size).clear()
            listOf(picks, goals, winners).forEach { map -> map.keys.removeAll { it >= next } }
            notifyItemRangeRemoved(next, removed)
        }
        val teams = qualified(STAGES[stage] + 1 until next) ?: return
        if (Util.isWinnerView(next)) {
            rows.add(Team(name1 = teams[0].first, logo1 = teams[0].second))
            notifyItemInserted(next)
            listener.onWinnerAdded()
            return
        }
        rows.add(Team())
        for (tie in teams.chunked(4)) {
            val slots = tie + List(4 - tie.size) { "" to 0 }
            rows.add(Team("", slots[0].first, slots[1].first, slots[2].first, slots[3].first,
                slots[0].second, slots[1].second, slots[2].second, slots[3].second))
        }
        notifyItemRangeInserted(next, rows.size - next)
        listener.onOtherViewAdded()
    }

    /**
     * The teams that go through from the round's rows, in the order the next round pairs them, or
     * null while the round is not complete. From the groups: winner of A against runner-up of B,
     * winner of B against runner-up of A, then C/D, E/F and G/H.
     */
    private fun qualified(round: IntRange): List<Pair<String, Int>>? {
        if (Util.isGroup(round.first)) {
            if (round.any { picks[it]?.size != 2 }) return null
            fun place(group: Int, place: Int) = slotTeam(group, picks[group]!![place])
            return (round step 2).flatMap { a ->
                listOf(place(a, 0), place(a + 1, 1), place(a + 1, 0), place(a, 1))
            }
        }
        val won = round.flatMap { pos -> (winners[pos] ?: unplayed(pos)).map { pos to it } }
        if (won.any { it.second == 0 }) return null
        return won.map { (pos, slot) -> slotTeam(pos, slot) }
    }

    // No winner yet in any tie of the row: the final has one tie, the other knockout rows two.
    private fun unplayed(position: Int) = IntArray(if (Util.isFinal(position)) 1 else 2)

    companion object {
        // The header rows and the rounds between them: 0 groups 9 top 16 14 quarter final 17 semi final 19 final 21 winner.
        private val STAGES = listOf(0, 9, 14, 17, 19, 21)
        private val HEADERS = mapOf(
            0 to "Pick winners of Champions League",
            9 to "Top 16",
            14 to "Quarter final",
            17 to "Semi final",
            19 to "Final"
        )
    }
}
