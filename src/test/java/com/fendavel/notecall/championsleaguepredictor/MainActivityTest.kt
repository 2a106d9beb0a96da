package com.fendavel.notecall.championsleaguepredictor

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.fakes.RoboMenuItem

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private val activity get() = compose.activity

    private fun menu(id: Int) {
        compose.runOnUiThread { activity.onOptionsItemSelected(RoboMenuItem(id)) }
        compose.waitForIdle()
    }

    @Test
    fun startShowsTheBracketAndTheBanner() {
        compose.onNodeWithText("Pick winners of Champions League").assertExists()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.compose_view).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.my_recycler_view).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adsContainer).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adView).visibility)
    }
}
