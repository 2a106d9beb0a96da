/*
 * Shows a dialog where the user picks a score from 0 to 20 for each of two teams and reports the
 * pair to a listener. newInstance puts the team names and logo ids in the arguments bundle, and
 * onCreateView reads them back into the fields and fills the views. onStart then widens the window
 * to the full screen width. The OK button hands both picker values to the listener, if there is
 * one, and closes the dialog.
 */
package com.fendavel.notecall.championsleaguepredictor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/**
 * The listener travels in the constructor. Only the team names and logo ids go into the arguments
 * bundle, so a dialog that the framework recreates has no listener and its OK only closes it.
 */
class SelectScoreDialogFragment(val listener: ScoreSelectionListener? = null): DialogFragment() {
    /**
     * Called once per OK press, with the first picker's value as team1Score and the second's as
     * team2Score.
     */
    interface ScoreSelectionListener {
        fun onScoresSelected(team1Score: Int, team2Score: Int)
    }



    private var team1Name: String? = null
    private var team2Name: String? = null

    /**
     * Null only when there is no arguments bundle: Bundle.getInt returns 0 for an absent key, so
     * with arguments present these are never null and an id of 0 still reaches setImageResource.
     */
    private var team1LogoResId: Int? = null
    private var team2LogoResId: Int? = null

    companion object {
        fun newInstance(
            team1Name: String,
            team2Name: String,
            team1LogoResId: Int,
            team2LogoResId: Int,
            listener: ScoreSelectionListener
        ): SelectScoreDialogFragment {
            val fragment = SelectScoreDialogFragment(listener)
            val args = Bundle()
            args.putString("team1Name", team1Name)
            args.putString("team2Name", team2Name)
            args.putInt("team1LogoResId", team1LogoResId)
            args.putInt("team2LogoResId", team2LogoResId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        // Set here rather than in onCreateView because the dialog's window exists by onStart;
        // without it the window keeps its default size.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT, // Lățimea completă a ecranului
            ViewGroup.LayoutParams.WRAP_CONTENT // Înălțimea ajustată automat în funcție de conținut
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_score, container, false)
        team1Name = arguments?.getString("team1Name")
        team2Name = arguments?.getString("team2Name")
        team1LogoResId = arguments?.getInt("team1LogoResId")
        team2LogoResId = arguments?.getInt("team2LogoResId")
        val dialogTitle = view.findViewById<TextView>(R.id.dialogTitle)
        val team1NameTextView = view.findViewById<TextView>(R.id.team1Name)
        val team2NameTextView = view.findViewById<TextView>(R.id.team2Name)
        val team1LogoImageView = view.findViewById<ImageView>(R.id.team1Logo)
        val team2LogoImageView = view.findViewById<ImageView>(R.id.team2Logo)
        val scorePicker1 = view.findViewById<NumberPicker>(R.id.scorePicker1)
        val scorePicker2 = view.findViewById<NumberPicker>(R.id.scorePicker2)
        val okButton = view.findViewById<Button>(R.id.okButton)

        team1NameTextView.text =team1Name
        team2NameTextView.text =team2Name
        team1LogoResId?.let {  team1LogoImageView.setImageResource(it) }
        team2LogoResId?.let { team2LogoImageView.setImageResource(it) }

        scorePicker1.minValue = 0 // Minimum 0 goluri
        scorePicker1.maxValue = 20 // Maxim 20 de goluri
        // Wrapping lets scrolling past 20 return to 0 and scrolling below 0 go to 20.
        scorePicker1.wrapSelectorWheel = true // Permite wrap-around

        scorePicker2.minValue = 0 // Minimum 0 goluri
        scorePicker2.maxValue = 20 // Maxim 20 de goluri
        scorePicker2.wrapSelectorWheel = true // Permite wrap-around

        okButton.setOnClickListener {
            // Values are read when OK is pressed, so the last positions the pickers were scrolled
            // to are what the listener receives.
            val team1Score = scorePicker1.value
            val team2Score = scorePicker2.value
            listener?.onScoresSelected(team1Score, team2Score)
            // Runs whether or not a listener was set, so OK always closes the dialog.
            dismiss()
        }
        return view
    }
}
