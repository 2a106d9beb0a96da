package com.fendavel.notecall.championsleaguepredictor

/**
 * One row of the season list: a title such as "Group A" and up to four teams with their logos.
 * Team() is an empty row, used for headers.
 */
data class Team(
    val group: String = "",
    val name1: String = "",
    val name2: String = "",
    val name3: String = "",
    val name4: String = "",
    val logo1: Int = 0,
    val logo2: Int = 0,
    val logo3: Int = 0,
    val logo4: Int = 0
)
