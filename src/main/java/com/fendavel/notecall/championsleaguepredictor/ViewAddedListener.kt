/*
 * Callbacks telling a listener that a regular or winner view was added.
 */
package com.fendavel.notecall.championsleaguepredictor

interface ViewAddedListener {

    fun onOtherViewAdded()
    fun onWinnerAdded()
}
