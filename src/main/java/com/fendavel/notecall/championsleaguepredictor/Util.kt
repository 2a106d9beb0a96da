/*
 * Supplies the bracket data and list-position rules for a Champions League prediction list. Each
 * yearly builder returns a new ArrayList of Team rows: a no-argument Team at index 0, then Groups
 * A to H at indices 1 to 8, and getTeamsByYear picks a builder by year string. The is* predicates
 * split adapter positions 0 to 21 into headers, group rows, Round16, Round8, semi-final, final and
 * winner slots, and their group range matches those indices. The button helpers map a tapped
 * Button in a ListAdapter.ViewHolder to the name and drawable id held in the same slot. Two
 * Context extensions launch rating and sharing intents.
 */
package com.fendavel.notecall.championsleaguepredictor

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Button

object Util {

    /**
     * Builds a new list on every call, so a caller can change it without affecting later calls.
     * Each Team takes a group label, four display names, then four drawable ids in the same slot
     * order.
     */
    fun get2018() : ArrayList<Team> {

        val teams = ArrayList<Team>()

        // This placeholder keeps the indices aligned. Without it, Group A would sit at index 0,
        // which isHeader treats as a header, and Group H would move out of isGroup's 1..8 range.
        teams.add(Team())
        // Group A
        teams.add(Team("Group A", "Borussia", "Atletico Madrid", "Club Brugge", "Monaco", R.drawable.borussia_dortmund, R.drawable.atletico_madrid, R.drawable.club_brugge, R.drawable.monaco))
        // Group B
        teams.add(Team("Group B", "Barcelona", "Tottenham", "Inter", "Eindhoven PSV", R.drawable.barcelona, R.drawable.tottenham, R.drawable.inter, R.drawable.psv_eindhoven))
        // Group C
        teams.add(Team("Group C", "PSG", "Liverpool", "Napoli", "Crvena Zvezda", R.drawable.psg, R.drawable.liverpool, R.drawable.napoli, R.drawable.crvena_zvezda))
        // Group D
        teams.add(Team("Group D", "Porto", "Schalke 04", "Galatasaray", "Lokomotiv", R.drawable.porto, R.drawable.schalke, R.drawable.galatasaray, R.drawable.lokomotiv))
        // Group E
        teams.add(Team("Group E", "Bayern", "Ajax", "Benfica", "AEK Athens", R.drawable.bayern_munchen, R.drawable.ajax, R.drawable.benfica, R.drawable.aek))
        // Group F
        teams.add(Team("Group F", "Man City", "Lyon", "Šahtar", "Hoffenheim", R.drawable.man_city, R.drawable.lyon, R.drawable.shachtar, R.drawable.hoffenheim))
        // Group G
        teams.add(Team("Group G", "Real Madrid", "Roma", "Victoria", "Cska", R.drawable.real_madrid, R.drawable.roma, R.drawable.viktoria, R.drawable.cska))
        // Group H
        teams.add(Team("Group H", "Juventus", "Man United", "Valencia", "Young Boys", R.drawable.juventus, R.drawable.man_united, R.drawable.valencia, R.drawable.young_boys))

        return teams
    }

    /**
     * Same layout as get2018. A name is paired with a drawable only by its argument slot, not by
     * lookup, so "FC Milano" here shows R.drawable.inter.
     */
    fun get2019() : ArrayList<Team> {

        val teams = ArrayList<Team>()

        teams.add(Team())
        // Group A
        teams.add(Team("Group A", "PSG", "Club Brugge", "Galatasaray", "Real Madrid", R.drawable.psg, R.drawable.club_brugge, R.drawable.galatasaray, R.drawable.real_madrid))
        // Group B
        teams.add(Team("Group B", "Bayern", "Crvena Zvezda", "Olympiacos", "Tottenham", R.drawable.bayern_munchen, R.drawable.crvena_zvezda, R.drawable.olympiacos, R.drawable.tottenham))
        // Group C
        teams.add(Team("Group C", "Man City", "Shakhtar", "Dinamo Zagreb", "Atalanta", R.drawable.man_city, R.drawable.shachtar, R.drawable.zagreb, R.drawable.atalanta))
        // Group D
        teams.add(Team("Group D", "Atletico Madrid", "Juventus", "Lokomotiv", "Bayer", R.drawable.atletico_madrid, R.drawable.juventus, R.drawable.lokomotiv, R.drawable.bayer))
        // Group E
        teams.add(Team("Group E", "SSC Napoli", "FC Salzburg", "Liverpool", "KRC Genk", R.drawable.napoli, R.drawable.salzburg, R.drawable.liverpool, R.drawable.genk))
        // Group F
        teams.add(Team("Group F", "Dortmund", "Barcelona", "FC Milano", "SK Slavia Praha", R.drawable.borussia_dortmund, R.drawable.barcelona, R.drawable.inter, R.drawable.praha))
        // Group G
        teams.add(Team("Group G", "FC Zenit", "Lyon", "RB Leipzig", "SL Benfica", R.drawable.zenit, R.drawable.lyon, R.drawable.leipzig, R.drawable.benfica))
        // Group H
        teams.add(Team("Group H", "Ajax", "Chelsea", "Valencia", "LOSC Lille", R.drawable.ajax, R.drawable.chelsea,  R.drawable.valencia, R.drawable.lille))

        return teams
    }

    /**
     * Same layout as get2018: the placeholder at index 0 and eight groups at indices 1 to 8.
     */
    fun get2020() : ArrayList<Team> {

        val teams = ArrayList<Team>()

        teams.add(Team())
        // Group A
        teams.add(Team("Group A", "Atletico Madrid", "Salzburg", "Lokomotiv", "Bayern", R.drawable.atletico_madrid, R.drawable.salzburg, R.drawable.lokomotiv, R.drawable.bayern_munchen))
        // Group B
        teams.add(Team("Group B", "VfL Borussia", "Real Madrid", "Shakhtar", "FC Milano", R.drawable.vfl_borussia, R.drawable.real_madrid, R.drawable.shachtar, R.drawable.inter))
        // Group C
        teams.add(Team("Group C", "Marseille", "Manchester City", "FC Porto", "Olympiacos", R.drawable.marseille, R.drawable.man_city, R.drawable.porto, R.drawable.olympiacos))
        // Group D
        teams.add(Team("Group D", "Liverpool", "FC Midtjylland", "Atalanta", "Ajax", R.drawable.liverpool, R.drawable.midtjylland, R.drawable.atalanta, R.drawable.ajax))
        // Group E
        teams.add(Team("Group E", "Krasnodar", "Chelsea", "Sevilla", "Stade Rennais", R.drawable.krasnodar, R.drawable.chelsea, R.drawable.sevilla, R.drawable.stade_rennais))
        // Group F
        teams.add(Team("Group F", "Borussia Dortmund", "FC Zenit", "Club Brugge", "SS Lazio", R.drawable.borussia_dortmund, R.drawable.zenit, R.drawable.club_brugge, R.drawable.ss_lazio))
        // Group G
        teams.add(Team("Group G", "Juventus", "Barcelona", "Ferencvarosi", "Dynamo Kyiv", R.drawable.juventus, R.drawable.barcelona, R.drawable.ferencvarosi, R.drawable.kiyv_dynamo))
        // Group H
        teams.add(Team("Group H", "Manchester United", "RB Leipzeg", "Başakşehir", "PSG", R.drawable.man_united, R.drawable.leipzig, R.drawable.basaksehir, R.drawable.psg))

        return teams
    }

    /**
     * Same layout as get2018. Display texts can differ from other years for the same drawable, for
     * example "Atlético" with R.drawable.atletico_madrid.
     */
    fun get2021() : ArrayList<Team> {

        val teams = ArrayList<Team>()

        teams.add(Team())
        // Group A
        teams.add(Team("Group A", "Man City", "PSG", "Leipzig", "Club Brugge", R.drawable.man_city, R.drawable.psg, R.drawable.leipzig, R.drawable.club_brugge))
        // Group B
        teams.add(Team("Group B", "Atlético", "Liverpool", "Porto", "AC Milan", R.drawable.atletico_madrid, R.drawable.liverpool, R.drawable.porto, R.drawable.ac_milano))
        // Group C
        teams.add(Team("Group C", "Sporting CP", "Dortmund", "Ajax", "Beşiktaş", R.drawable.sporting, R.drawable.borussia_dortmund, R.drawable.ajax, R.drawable.besiktas))
        // Group D
        teams.add(Team("Group D", "Internazionale Milano", "Real Madrid", "Shakhtar", "Sheriff", R.drawable.inter, R.drawable.real_madrid, R.drawable.shachtar, R.drawable.sheriff))
        // Group E
        teams.add(Team("Group E", "Bayern", "Barcelona", "Benfica", "Dynamo Kyiv", R.drawable.bayern_munchen, R.drawable.barcelona, R.drawable.benfica, R.drawable.kiyv_dynamo))
        // Group F
        teams.add(Team("Group F", "Villarreal", "Man United", "Atalanta", "Young boys", R.drawable.villareal, R.drawable.man_united, R.drawable.atalanta, R.drawable.young_boys))
        // Group G
        teams.add(Team("Group G", "LOSC Lille", "Sevilla", "Salzburg", "Wolfsburg", R.drawable.lille, R.drawable.sevilla, R.drawable.salzburg, R.drawable.wolfsburg))
        // Group H
        teams.add(Team("Group H", "Chelsea", "Juventus", "Zenit", "Malmö FF", R.drawable.chelsea, R.drawable.juventus, R.drawable.zenit, R.drawable.malmo))

        return teams
    }

    /**
     * Same layout as get2018. The returned list always has nine entries.
     */
    fun get2022() : ArrayList<Team> {

        val teams = ArrayList<Team>()

        teams.add(Team())
        // Group A
        teams.add(Team("Group A", "Ajax", "Napoli", "Liverpool", "Rangers", R.drawable.ajax, R.drawable.napoli, R.drawable.liverpool, R.drawable.rangers))
        // Group B
        teams.add(Team("Group B", "Atletico Madrid", "Club Brugge", "Porto", "Leverkusen", R.drawable.atletico_madrid, R.drawable.club_brugge, R.drawable.porto, R.drawable.bayer))
        // Group C
        teams.add(Team("Group C", "Barcelona", "Bayern", "Inter", "Viktoria Plzeň", R.drawable.barcelona, R.drawable.bayern_munchen, R.drawable.inter, R.drawable.plzen))
        // Group D
        teams.add(Team("Group D", "Sporting", "Tottenham", "Marseille", "Frankfurt", R.drawable.sporting, R.drawable.tottenham, R.drawable.marseille, R.drawable.franfurt))
        // Group E
        teams.add(Team("Group E", "Zagreb Dinamo", "Milan", "Salzburg", "Chelsea", R.drawable.zagreb, R.drawable.ac_milano, R.drawable.salzburg, R.drawable.chelsea))
        // Group F
        teams.add(Team("Group F", "Shakhtar", "Real Madrid", "Leipzig", "Celtic", R.drawable.shachtar, R.drawable.real_madrid, R.drawable.leipzig, R.drawable.celtic))
        // Group G
        teams.add(Team("Group G", "Man City", "Dortmund", "Kopenhagen", "Sevilla", R.drawable.man_city, R.drawable.borussia_dortmund, R.drawable.koppenhagen, R.drawable.sevilla))
        // Group H
        teams.add(Team("Group H", "Benfica", "PSG", "Juventus", "Maccabi Haifa", R.drawable.benfica, R.drawable.psg, R.drawable.juventus, R.drawable.maccabi))

        return teams
    }

    /**
     * Same layout as get2018: the placeholder first, then Groups A to H.
     */
    fun get2023() : ArrayList<Team> {

        val teams = ArrayList<Team>()

        teams.add(Team())
        // Group A
        teams.add(Team("Group A", "Bayern", "Man United", "Copenhagen", "Galatasaray", R.drawable.bayern_munchen, R.drawable.man_united, R.drawable.koppenhagen, R.drawable.galatasaray))
        // Group B
        teams.add(Team("Group B", "Sevilla", "Arsenal", "PSV", "Lens", R.drawable.sevilla, R.drawable.arsenal, R.drawable.psv_eindhoven, R.drawable.lens))
        // Group C
        teams.add(Team("Group C", "Real Madrid", "Napoli", "Braga", "Union Berlin", R.drawable.real_madrid, R.drawable.napoli, R.drawable.braga, R.drawable.union_berlin))
        // Group D
        teams.add(Team("Group D", "Inter", "Benfica", "Salzburg", "Real Sociadad", R.drawable.inter, R.drawable.benfica, R.drawable.salzburg, R.drawable.real_sociedad))
        // Group E
        teams.add(Team("Group E", "Atletico Madrid", "Feyenoord", "Lazio", "Celtic", R.drawable.atletico_madrid, R.drawable.freynoord, R.drawable.ss_lazio, R.drawable.celtic))
        // Group F
        teams.add(Team("Group F", "Paris", "Dortmund", "Milan", "Newcastle", R.drawable.psg, R.drawable.borussia_dortmund, R.drawable.ac_milano, R.drawable.newcastle))
        // Group G
        teams.add(Team("Group G", "Man City", "Leipzig", "Crvena Zvezda", "Young Boys", R.drawable.man_city, R.drawable.leipzig, R.drawable.crvena_zvezda, R.drawable.young_boys))
        // Group H
        teams.add(Team("Group H", "Barcelona", "FC Porto", "Shakhtar Donetsk", "Antwerp", R.drawable.barcelona, R.drawable.porto, R.drawable.shachtar, R.drawable.antwerp))

        return teams
    }

    /**
     * Uses exact string matching, so values such as "", " 2020" or "2024" all fall back to the
     * 2018 list. Every input therefore yields a nine-entry list.
     */
    fun getTeamsByYear(year: String) : ArrayList<Team> {

        return when (year) {
            "2018" -> get2018()
            "2019" -> get2019()
            "2020" -> get2020()
            "2021" -> get2021()
            "2022" -> get2022()
            "2023" -> get2023()
            else -> get2018()
        }
    }

    /**
     * Uses identity (===), not equality, to find which of the holder's four buttons btn is, and
     * returns the text of the name view in the same slot. For example, btn3 returns name3's
     * current text. A button from another holder matches nothing and yields "".
     */
    fun getTeamByButton(btn: Button, holder: ListAdapter.ViewHolder) : String {

        if (btn === holder.btn1) {
            return holder.name1.text.toString()
        }
        else if (btn === holder.btn2) {
            return holder.name2.text.toString()
        }
        else if (btn === holder.btn3) {
            return holder.name3.text.toString()
        }
        else if (btn === holder.btn4) {
            return holder.name4.text.toString()
        }
        return ""
    }

    /**
     * Uses the same slot mapping as getTeamByButton but reads the matching ImageView's tag, which
     * is expected to hold a drawable id. A null or non-Int tag makes the cast throw. A button that
     * matches no slot returns 0.
     */
    fun getFlagByButton(btn: Button, holder: ListAdapter.ViewHolder) : Int {

        if (btn === holder.btn1) {
            return holder.img1.tag as Int
        }
        else if (btn === holder.btn2) {
            return holder.img2.tag as Int
        }
        else if (btn === holder.btn3) {
            return holder.img3.tag as Int
        }
        else if (btn === holder.btn4) {
            return holder.img4.tag as Int
        }
        return 0
    }

    /**
     * Start activity to rate app.
     */
    fun Context.rateApp() {
        // The market: scheme URI addresses this app's own listing through its package name, so it
        // needs no hard-coded id.
        val uri = Uri.parse("market://details?id=" + this.packageName)

        val goToMarket = Intent(Intent.ACTION_VIEW, uri)

        // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
        // NEW_DOCUMENT with MULTIPLE_TASK opens that screen in its own task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
        try {
            this.startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            // This runs only when no app handles market: URIs. It opens the same listing over
            // http, and this second call has no catch of its own.
            this.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.packageName)))
        }
    }

    fun isHeader(pos: Int) : Boolean {
        // Positions 0, 9, 14, 17 and 19 separate the blocks: groups 1–8, Round16 10–13, Round8
        // 15–16, semi-final 18, final 20 and winner 21. Each position from 0 to 21 satisfies
        // exactly one predicate here, and positions above 21 satisfy none.
        return pos == 0 || pos == 9 || pos == 14 || pos == 17 || pos == 19
    }

    fun isGroup(pos: Int) : Boolean {
        // The inclusive range 1..8 matches indices 1 to 8 of the yearly lists, one row per group.
        return pos in 1..8
    }

    fun isRound16(pos: Int) : Boolean {
        // The open bounds exclude the headers at 9 and 14, leaving positions 10 to 13.
        return pos > 9 && pos < 14
    }

    fun isRound8(pos: Int) : Boolean {
        // This is true only for 15 and 16, between the headers at 14 and 17.
        return pos > 14 && pos < 17
    }

    fun isSemiFinal(pos: Int) : Boolean {
        // This is a single position, between the headers at 17 and 19.
        return pos == 18
    }

    fun isFinal(pos: Int) : Boolean {
        // This is the single position after the last header at 19.
        return  pos == 20
    }

    fun isWinnerView(pos: Int): Boolean {
        // This is the last position, so the list spans 22 rows (0 to 21).
        return  pos == 21
    }

    /**
     * Start activity to share text.
     */
    fun Context.shareText(str: String) {
        // Builds an implicit send intent that any app accepting text/plain can handle. The intent
        // is started directly without a chooser, and unlike rateApp it has no fallback if no app
        // handles it.
        val sendIntent = Intent()
        sendIntent.action = Intent.ACTION_SEND
        sendIntent.putExtra(Intent.EXTRA_TEXT, str)
        sendIntent.type = "text/plain"
        startActivity(sendIntent)
    }

}
