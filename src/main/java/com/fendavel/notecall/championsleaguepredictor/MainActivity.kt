/*
 * Hosts the main screen, which switches between a Compose screen and a RecyclerView of teams for
 * one season, and manages the banner ad and the remove-ads purchase. onCreate reads a
 * SharedPreferences flag to decide whether to load the banner, builds the list from the 2023
 * teams, and starts on the Compose screen. The options menu either swaps the list's adapter to
 * another season's data or shows the Compose screen again, and the remove-ads item goes to
 * BillingManager. ViewAddedListener callbacks scroll the list and, for a winner, show confetti and
 * ask for a review; a completed purchase writes the flag that later launches read.
 */
package com.fendavel.notecall.championsleaguepredictor

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.github.jinatonic.confetti.CommonConfetti
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.play.core.review.ReviewManagerFactory
import unnamed.ChampionsLeagueScreen

class MainActivity : AppCompatActivity(),ViewAddedListener, BillingManager.BillingListener {
    private var context: Context? = null
    /**
     * Set in onCreate; onOptionsItemSelected starts the remove-ads purchase through it, and its
     * results arrive in onPurchaseCompleted and onPurchasePending.
     */
    lateinit private var billingManager: BillingManager

    private var mAdView: AdView? = null

    private var myDataset: ArrayList<Team>? = null

    private var mLayoutManager: LinearLayoutManager? = null
    lateinit var mRecyclerView: RecyclerView
    /**
     * Replaced by a new ListAdapter each time a season is picked from the menu, so it holds the
     * adapter the list currently shows.
     */
    lateinit var adapter: ListAdapter

    // The ListAdapter supplies the data items to fill in the RecyclerView.
    private var mAdapter: ListAdapter? = null
    /**
     * Key under which onSaveInstanceState stores the layout manager's scroll state.
     */
    private val LIST_STATE_KEY = "ListKey"
    private val LIST_ADAPTER_KEY = "adapter_key"
    /**
     * Each season's team list is fetched once, when the activity is constructed, and the same list
     * is handed to every new adapter for that season.
     */
    var dataSet2019 = Util.getTeamsByYear("2019")
    var dataSet2018 = Util.getTeamsByYear("2018")
    var dataSet2020 = Util.getTeamsByYear("2020")
    var dataSet2021 = Util.getTeamsByYear("2021")
    var dataSet2022 = Util.getTeamsByYear("2022")
    var dataSet2023 = Util.getTeamsByYear("2023")

    private var composeView: ComposeView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate so the splash screen is installed before the activity's
        // content is set.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        context = this@MainActivity
        MobileAds.initialize(context as MainActivity)
        mAdView = findViewById(R.id.adView)

        composeView = findViewById(R.id.compose_view)

        // The flag is written by saveRemoveAdsPurchase after a completed purchase, so on every
        // later launch the banner is not requested and stays hidden.
        if (!isAdsRemoved()) {
            Log.d("ads", "ads")
            val adRequest = AdRequest.Builder().build()
            mAdView?.loadAd(adRequest)
            mAdView?.visibility = View.VISIBLE
        } else {
            Log.d("ads", " not ads")
            mAdView?.visibility = View.GONE
        }

        // Both arguments are this activity, which also implements BillingManager.BillingListener.
        billingManager = BillingManager(this@MainActivity, this)
        // Pregatirea datelor de afisare
        mRecyclerView = findViewById(R.id.my_recycler_view)
        mLayoutManager = LinearLayoutManager(context)

        adapter = ListAdapter(
            context as MainActivity,
            this@MainActivity,
            dataSet2023
        )

        // Stable ids let the RecyclerView match rows across data changes by id rather than by
        // position.
        adapter.setHasStableIds(true)
        mRecyclerView.setAdapter(adapter)
        mRecyclerView.setLayoutManager(mLayoutManager)


        // The app opens on the Compose screen; the list is built but stays hidden until a menu
        // item other than two24 or remove_ads is chosen.
        composeView?.visibility = View.VISIBLE
        mRecyclerView.visibility = View.GONE

        // The Compose screen receives this activity as its listener.
        composeView?.setContent {
            // Pass any necessary parameters to your composable function
            ChampionsLeagueScreen(listener = this)
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.meniu, menu)
        return true
    }

    /**
     * Each season item builds a new ListAdapter over that season's cached list and attaches it,
     * which replaces every row the list showed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.two18 -> {
                adapter = ListAdapter(this, this@MainActivity, dataSet2018)
                adapter.notifyDataSetChanged()
                mRecyclerView.setAdapter(adapter)
            }

            R.id.two19 -> {
                adapter = ListAdapter(this, this@MainActivity, dataSet2019)
                adapter.notifyDataSetChanged()
                mRecyclerView.setAdapter(adapter)
            }

            R.id.two20 -> {
                adapter = ListAdapter(this, this@MainActivity, dataSet2020)
                adapter.notifyDataSetChanged()
                mRecyclerView.setAdapter(adapter)
            }

            R.id.two21 -> {
                adapter = ListAdapter(this, this@MainActivity, dataSet2021)
                adapter.notifyDataSetChanged()
                mRecyclerView.setAdapter(adapter)
            }

            R.id.two22 -> {
                adapter = ListAdapter(this, this@MainActivity, dataSet2022)
                adapter.notifyDataSetChanged()
                mRecyclerView.setAdapter(adapter)
            }

            R.id.two23 -> {
                adapter = ListAdapter(this, this@MainActivity, dataSet2023)
                adapter.notifyDataSetChanged()
                mRecyclerView.setAdapter(adapter)
            }

            R.id.remove_ads -> {
                billingManager.initiatePurchase(this)
            }

            else -> {
                if (item.itemId == R.id.two24) {

                    composeView?.visibility = View.VISIBLE
                    mRecyclerView.visibility = View.GONE
                } else {
                    composeView?.visibility = View.GONE
                    mRecyclerView.visibility = View.VISIBLE
                }
            }
        }

        // Runs after the when for every item except remove_ads: two24 shows the Compose screen,
        // and any other item, a season included, hides it and shows the list, the same state the
        // else branch above sets.
        if (item.itemId != R.id.remove_ads) {
            if (item.itemId == R.id.two24) {

                composeView?.visibility = View.VISIBLE
                mRecyclerView.visibility = View.GONE
            } else {
                composeView?.visibility = View.GONE
                mRecyclerView.visibility = View.VISIBLE
            }
        }

        // Returns true for every item, unmatched ones too, so each menu event counts as consumed
        // here.
        return true
    }

    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // The !! relies on onCreate having already set mLayoutManager.
        outState.putParcelable(LIST_STATE_KEY, mLayoutManager!!.onSaveInstanceState())
        super.onSaveInstanceState(outState, outPersistentState)
    }


    override fun onWinnerAdded() {
        // Scrolls to the last row of whichever adapter the list has now; with 5 rows that is
        // position 4.
        mRecyclerView.smoothScrollToPosition(mRecyclerView.adapter!!.itemCount - 1)

        val rootView = findViewById<View>(android.R.id.content)
        val contentView = rootView as ViewGroup
        // The confetti is drawn into the first child of the content frame, the root inflated from
        // activity_main, so that root must be a ViewGroup or the cast throws.
        val firstChild = contentView.getChildAt(0) // Folosim 0 pentru a lua primul copil (indexat de la 0)
        CommonConfetti.rainingConfetti(
            firstChild as ViewGroup, intArrayOf(
                Color.RED, Color.GREEN, Color.YELLOW,
                Color.BLACK, Color.BLUE, Color.DKGRAY
            )
        ).oneShot()


        val manager = ReviewManagerFactory.create(this@MainActivity)
        // The review request completes asynchronously; the review flow is launched only when
        // getting the ReviewInfo succeeds, and a failed request is ignored.
        val request = manager.requestReviewFlow()
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                val reviewInfo = task.result
                val flow = manager.launchReviewFlow(this@MainActivity, reviewInfo)
                flow.addOnCompleteListener { _ ->
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                }
            }
        }


    }

    /**
     * Only scrolls to the last row, with no confetti or review prompt.
     */
    override fun onOtherViewAdded() {
        mRecyclerView.smoothScrollToPosition(mRecyclerView.adapter!!.itemCount - 1)
    }

    override fun onPause() {
        // The banner is paused before the activity pauses and resumed only after super.onResume,
        // so it runs only while the activity is in the foreground.
        mAdView?.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        mAdView?.resume()
    }

    override fun onPurchaseCompleted() {
        // Funcția pentru actualizări după achiziția reușită
        removeAds()
    }


    override fun onPurchasePending() {
        Toast.makeText(this, "Purchase is pending", Toast.LENGTH_SHORT).show()
    }

    /**
     * Hides the ad view and its adsContainer for this session, then saves the flag that makes
     * onCreate skip loading ads on later launches.
     */
    private fun removeAds() {
        // Logic to remove ads
        Toast.makeText(this, "Ads removed!", Toast.LENGTH_SHORT).show()
        mAdView?.pause() // Pause the ad view
        findViewById<LinearLayout>(R.id.adsContainer).visibility = View.GONE
        mAdView?.visibility = View.GONE

        saveRemoveAdsPurchase()

    }

    private fun saveRemoveAdsPurchase() {
        // Salvează starea achiziției într-un mod persistent, cum ar fi SharedPreferences
        val sharedPreferences = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putBoolean("is_ads_removed", true)
        // apply writes the preference asynchronously, so the call returns without waiting for the
        // disk write.
        editor.apply()
    }

    private fun isAdsRemoved(): Boolean {
        // Verifică dacă reclamele au fost eliminate din SharedPreferences
        val sharedPreferences = getSharedPreferences("MyAppPrefs", Context.MODE_PRIVATE)
        // Defaults to false, so ads show until a purchase has been saved.
        return sharedPreferences.getBoolean("is_ads_removed", false)
    }
}
