/*
 * Checks MainActivity's start state, the menu switch between the Compose bracket and the 2018
 * RecyclerView list, and the remove-ads path. Because no store is connected, purchases are handed
 * straight to the activity's BillingManager through reflection and its onPurchasesUpdated. Menu
 * actions run on the UI thread and are followed by a wait for idle, so view visibility can be
 * checked right after them.
 */
package com.fendavel.notecall.championsleaguepredictor

import android.content.Context
import android.view.View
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

    /**
     * A getter, so each use reads the rule's current activity.
     */
    private val activity get() = compose.activity

    /**
     * Uses a fake menu item instead of a real menu, and waits for idle so Compose and the views
     * settle before the checks.
     */
    private fun menu(id: Int) {
        compose.runOnUiThread { activity.onOptionsItemSelected(RoboMenuItem(id)) }
        compose.waitForIdle()
    }

    /**
     * Reads false when the flag was never written, which is the unpaid state.
     */
    private fun adsRemoved() =
        activity.getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE).getBoolean("is_ads_removed", false)

    /** Hands the app's BillingManager a purchase as the store would report it. */
    private fun storeReports(purchaseJson: String) = compose.runOnUiThread {
        // Reads the private field by name, so renaming it in MainActivity breaks these tests.
        val field = MainActivity::class.java.getDeclaredField("billingManager").apply { isAccessible = true }
        val ok = BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build()
        (field.get(activity) as BillingManager).onPurchasesUpdated(ok, mutableListOf(Purchase(purchaseJson, "")))
    }

    @Test
    fun startShowsTheBracketAndTheBanner() {
        compose.onNodeWithText("Pick winners of Champions League").assertExists()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.compose_view).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.my_recycler_view).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adsContainer).visibility)
        // At start the bracket shows, the list is hidden and the ad banner is visible.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adView).visibility)
    }

    @Test
    fun seasonMenuShowsTheListAndTwo24BringsTheBracketBack() {
        val list = activity.findViewById<RecyclerView>(R.id.my_recycler_view)
        menu(R.id.two18)
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.compose_view).visibility)
        // Nine rows: the header plus groups A to H.
        assertEquals(9, list.adapter!!.itemCount)
        val groupA = list.findViewHolderForAdapterPosition(1) as ListAdapter.ViewHolder
        assertEquals("Group A", groupA.title.text)
        assertEquals("Borussia", groupA.name1.text)
        menu(R.id.two24)
        assertEquals(View.GONE, list.visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.compose_view).visibility)
        compose.onNodeWithText("Pick winners of Champions League").assertExists()
    }

    @Test
    fun removeAdsWithoutAStoreLeavesTheAppUnpaid() {
        menu(R.id.remove_ads)
        // No purchase is ever reported without a store, so the flag stays false and the banner
        // stays.
        ShadowLooper.idleMainLooper()
        assertFalse(adsRemoved())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adsContainer).visibility)
    }

    @Test
    fun completedPurchaseHidesTheBannerForGood() {
        // Already acknowledged, so BillingManager reports completion directly without calling
        // acknowledgePurchase.
        storeReports("""{"productId":"remove_ads","purchaseToken":"token","purchaseState":0,"acknowledged":true}""")
        assertEquals("Ads removed!", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.adsContainer).visibility)
        assertEquals(true, adsRemoved())
        // A fresh activity reads the saved flag and hides the ad view. It is destroyed afterwards
        // to release it.
        val next = Robolectric.buildActivity(MainActivity::class.java).setup()
        assertEquals(View.GONE, next.get().findViewById<View>(R.id.adView).visibility)
        next.destroy()
    }

    @Test
    fun pendingPurchaseOnlySaysSo() {
        // A pending purchase only shows a toast. Neither the flag nor the banner changes.
        storeReports("""{"productId":"remove_ads","purchaseToken":"token","purchaseState":4}""")
        assertEquals("Purchase is pending", ShadowToast.getTextOfLatestToast())
        assertFalse(adsRemoved())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.adsContainer).visibility)
    }
}
