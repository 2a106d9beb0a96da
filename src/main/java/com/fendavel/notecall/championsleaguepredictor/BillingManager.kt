/*
 * Connects a Play Billing client as soon as the manager is built, and when a purchase starts it
 * looks up the single in-app product and launches the store's purchase flow. The store reports the
 * outcome to onPurchasesUpdated. Finished purchases reach the listener directly if already
 * acknowledged, or after acknowledge succeeds. Pending purchases are reported as pending. The one
 * client is shared by all these steps, and initiatePurchase acts only once that client reports
 * itself ready.
 */
package com.fendavel.notecall.championsleaguepredictor

import android.app.Activity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams

/**
 * The "remove_ads" in-app purchase on Google Play Billing. Only the store can report a purchase:
 * without one (setup ends BILLING_UNAVAILABLE), initiatePurchase buys nothing.
 */
class BillingManager(activity: Activity, private val listener: BillingListener) : PurchasesUpdatedListener {

    interface BillingListener {
        fun onPurchaseCompleted()
        fun onPurchasePending()
    }

    /**
     * Declared above the init block, so the client exists before startConnection runs.
     * setListener(this) routes every purchase update to onPurchasesUpdated.
     */
    private val billingClient = BillingClient.newBuilder(activity)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    init {
        // Both callbacks are empty, so the client's isReady is the only trace of whether setup
        // succeeded.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {}
            override fun onBillingServiceDisconnected() {}
        })
    }

    fun initiatePurchase(activity: Activity) {
        // Returns without telling the listener, so a tap before the connection is ready does
        // nothing visible.
        if (!billingClient.isReady) return
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(PRODUCT_ID)
            .setProductType(BillingClient.ProductType.INAPP)
            .build()
        val params = QueryProductDetailsParams.newBuilder().setProductList(listOf(product)).build()
        // Runs asynchronously. Only the first returned product is used, and a non-OK result or an
        // empty list ends the purchase quietly.
        billingClient.queryProductDetailsAsync(params) { result, details ->
            val productDetails = details.firstOrNull()
            if (result.responseCode != BillingClient.BillingResponseCode.OK || productDetails == null) {
                return@queryProductDetailsAsync
            }
            val flowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build())
                )
                .build()
            // The flow's outcome does not come back here; the store delivers it to
            // onPurchasesUpdated.
            billingClient.launchBillingFlow(activity, flowParams)
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        // Any non-OK result, a user cancel included, is dropped, and a null list is treated as
        // empty.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) return
        for (purchase in purchases.orEmpty()) {
            when (purchase.purchaseState) {
                // An unacknowledged purchase is reported as completed only after the store
                // confirms the acknowledgement.
                Purchase.PurchaseState.PURCHASED -> if (purchase.isAcknowledged) {
                    listener.onPurchaseCompleted()
                } else {
                    acknowledge(purchase)
                }
                // Any other purchase state matches no branch and calls nothing.
                Purchase.PurchaseState.PENDING -> listener.onPurchasePending()
            }
        }
    }

    private fun acknowledge(purchase: Purchase) {
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        billingClient.acknowledgePurchase(params) { result ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) listener.onPurchaseCompleted()
        }
    }

    companion object {
        /**
         * Must match the product id set up in the store, or the details query returns no product.
         */
        private const val PRODUCT_ID = "remove_ads"
    }
}
