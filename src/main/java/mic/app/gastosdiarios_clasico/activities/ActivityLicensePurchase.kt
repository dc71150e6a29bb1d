/*
 * Sells and restores the app's one-time license through Google Play Billing, and records it with
 * the app's server through RequestLicense. On start the activity connects a BillingClient and
 * caches the license ProductDetails. The purchase button signs the user in with Google if no email
 * is stored, then launches the billing flow. Its outcome comes back through onPurchasesUpdated,
 * which acknowledges the purchase and posts the order id and token to the server. The restore
 * button signs in and asks the server to validate the email. The shared fields email,
 * restorePurchase and dialogLoading decide which branch each asynchronous callback takes.
 */
package mic.app.gastosdiarios_clasico.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.google.common.collect.ImmutableList

import mic.app.gastosdiarios_clasico.R
import mic.app.gastosdiarios_clasico.dialogs.DialogLicenseNotFound
import mic.app.gastosdiarios_clasico.dialogs.DialogLoading
import mic.app.gastosdiarios_clasico.google.GoogleCredentialsManager
import mic.app.gastosdiarios_clasico.server.RequestLicense
import mic.app.gastosdiarios_clasico.utils.BackNavigation
import mic.app.gastosdiarios_clasico.utils.CustomDialog
import mic.app.gastosdiarios_clasico.utils.EdgeToEdgeInsets
import mic.app.gastosdiarios_clasico.utils.Functions
import mic.app.gastosdiarios_clasico.utils.PurchaseManager
import mic.app.gastosdiarios_clasico.utils.Theme

class ActivityLicensePurchase : FragmentActivity(), PurchasesUpdatedListener {

    /**
     * Replaced with a new client on every startGooglePlayConnection call, and this activity is set
     * as its purchases listener.
     */
    private var billingClient: BillingClient? = null
    /**
     * Stays null until queryGooglePlayProducts gets a non-empty result; while it is null, the
     * purchase button only logs.
     */
    private var productDetailsLicense: ProductDetails? = null
    /**
     * Set only by the connection state listener; executeServiceRequest reads it to decide whether
     * to reconnect before running a request.
     */
    private var isServiceConnected: Boolean = false
    private lateinit var purchaseManager: PurchaseManager
    private lateinit var customDialog: CustomDialog
    /**
     * Holds only the most recently shown loading dialog, because both sign-in and
     * showDialogLoading reassign it.
     */
    private var dialogLoading: DialogLoading? = null
    /**
     * An empty value means no signed-in account is known, which makes startPurchase go through
     * Google sign-in first.
     */
    private var email = ""

    private lateinit var layoutContentBottom: LinearLayout
    private lateinit var textOrderId: TextView
    private lateinit var buttonPurchase: Button

    /**
     * Read by the sign-in callback: true leads to a server license search, false continues into
     * the purchase flow.
     */
    private var restorePurchase: Boolean = false

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license_purchase)
        EdgeToEdgeInsets.applyFullScreenContent(findViewById(R.id.scrollMain))

        customDialog = CustomDialog(this)
        purchaseManager = PurchaseManager(this)
        // Seeded from the stored email, so a user who signed in before goes straight to the
        // billing flow.
        email = purchaseManager.userEmail

        BackNavigation.register(this) { closeActivity() }

        val theme = Theme(this, window.decorView.findViewById(android.R.id.content))
        layoutContentBottom = findViewById(R.id.layoutContentBottom)

        theme.setTextView(R.id.text13)
        theme.setTextView(R.id.text14)
        theme.setTextView(R.id.text15)
        theme.setTextView(R.id.text16)
        theme.setTextView(R.id.text17)
        theme.setTextView(R.id.text18)
        theme.setTextView(R.id.text19)
        theme.setTextView(R.id.text20)
        theme.setTextView(R.id.text21)
        theme.setTextView(R.id.text22)
        theme.setTextView(R.id.text23)
        textOrderId = theme.setTextView(R.id.textOrderId)

        buttonPurchase = findViewById(R.id.buttonPurchase)
        buttonPurchase.setOnClickListener { startPurchase() }
        val buttonGoogle = findViewById<Button>(R.id.buttonGoogle)
        val buttonHuawei = findViewById<Button>(R.id.buttonHuawei)

        buttonHuawei.visibility = View.GONE
        buttonGoogle.setOnClickListener { restorePurchase() }

        // The initial screen state comes from the locally stored license flag, before any billing
        // or server check.
        updateMessagePurchased(purchaseManager.isLicensed)
        // Product details are requested only once setup reports OK; if setup fails,
        // productDetailsLicense stays null.
        startGooglePlayConnection { queryGooglePlayProducts() }
    }

    /**
     * Runs the request at once when connected; otherwise it builds a new client and runs it after
     * setup succeeds. If setup never reports OK, the request is dropped without a message.
     */
    private fun executeServiceRequest(runnable: Runnable) {
        Log.i(TAG, "executeServiceRequest()")
        if (isServiceConnected) {
            runnable.run()
        } else {
            startGooglePlayConnection(runnable)
        }
    }

    private fun startGooglePlayConnection(onConnected: Runnable?) {
        Log.i(TAG, "startGooglePlayConnection()")
        // Pending one-time purchases are allowed, but handleGooglePlayPurchases skips them because
        // their state is not PURCHASED.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .enableAutoServiceReconnection()
                .setListener(this)
                .build()

        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // Any other setup result leaves isServiceConnected false and skips onConnected,
                // without telling the user.
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true
                    Log.i(TAG, "BillingClient is ready!")
                    onConnected?.run()
                }
            }

            override fun onBillingServiceDisconnected() {
                isServiceConnected = false
                Log.i(TAG, "Try to restart the connection on the next request to Google Play by calling the startConnection() method.")
            }
        })
    }

    /**
     * The loading dialog is closed first, whatever the response code. ITEM_ALREADY_OWNED is routed
     * into the restore path by querying the purchases the account owns.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        Log.i(TAG, "onPurchasesUpdated() -> Google Play")
        closeDialogLoading()
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> handleGooglePlayPurchases(purchases)
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> queryOwnedLicensePurchase()
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Log.w(TAG, "Billing unavailable: ${PurchaseManager.describeBillingResult(billingResult)}")
                showDialogMessageError(PurchaseManager.describeBillingResult(billingResult))
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.i(TAG, "User cancelled the purchase flow.")
                Toast.makeText(this, R.string.message_purchase_01, Toast.LENGTH_SHORT).show()
            }
            else -> {
                Log.w(TAG, PurchaseManager.describeBillingResult(billingResult))
                showDialogMessageError(PurchaseManager.describeBillingResult(billingResult))
            }
        }
    }

    /**
     * Only PURCHASED items are acknowledged, and each one that acknowledges with OK triggers its
     * own server insert. An acknowledgement failure shows nothing to the user.
     */
    private fun handleGooglePlayPurchases(purchases: List<Purchase>?) {
        purchases?.forEach { purchase ->
            if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.purchaseToken)
                        .build()

                billingClient?.acknowledgePurchase(acknowledgePurchaseParams) { billingResult ->
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.i(TAG, "Purchase successful! ($purchase)")
                        requestInsertLicense(purchase.orderId, purchase.purchaseToken)
                    }
                }
            }
        }
    }

    private fun queryGooglePlayProducts() {
        Log.i(TAG, "queryGooglePlayProducts()")
        executeServiceRequest(Runnable {
            billingClient?.queryProductDetailsAsync(getQueryParams()) { billingResult, queryProductDetailsResult ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val productDetailsList = queryProductDetailsResult.productDetailsList

                    if (productDetailsList.isNotEmpty()) {
                        // The query names a single product, so only the first entry is kept.
                        productDetailsLicense = productDetailsList[0]
                    } else {
                        Log.e(TAG, "queryGooglePlayProducts: skuDetailsList is empty!")
                    }
                } else {
                    Log.i(TAG, "Failed to access inventory: $billingResult")
                }
            }
        })
    }

    /**
     * Builds a request for one INAPP product id; runQueryPurchasesAsync matches owned purchases
     * against the same id, so both must change together.
     */
    private fun getQueryParams(): QueryProductDetailsParams {
        val productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId("daily_expenses_license")
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build())

        return QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()
    }

    /**
     * Asks for every owned INAPP purchase; runQueryPurchasesAsync does the filtering for the
     * license id.
     */
    private fun queryOwnedLicensePurchase() {
        Log.i(TAG, "queryOwnedLicensePurchase()")
        val params = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build()

        executeServiceRequest(Runnable { runQueryPurchasesAsync(this, params) })
    }

    private fun startPurchase() {
        Log.i(TAG, "startPurchase()")
        if (email.isEmpty()) {
            restorePurchase = false
            signInWithGoogleCredentials()
        } else {
            startGooglePlayPurchase()
        }
    }

    private fun startGooglePlayPurchase() {
        Log.i(TAG, "startGooglePlayPurchase()")
        // If product details have not loaded yet, the click only logs and the user sees nothing.
        if (productDetailsLicense != null) {
            billingGooglePlayFlow()
        } else {
            Log.i(TAG, "skuDetails is null.")
        }
    }

    private fun billingGooglePlayFlow() {
        Log.i(TAG, "billingGooglePlayFlow()")
        Log.i(TAG, "productDetailsLicense: $productDetailsLicense")

        // productDetailsLicense is non-null here because the only caller checks it first.
        val productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetailsLicense!!)
                        .build())

        val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()

        // This result only says whether the flow could be launched; the purchase outcome arrives
        // later through onPurchasesUpdated. A null client skips both steps.
        val billingResult = billingClient?.launchBillingFlow(this, billingFlowParams)
        billingResult?.let { handleBillingFlowResult(it) }
    }

    private fun restorePurchase() {
        restorePurchase = true
        signInWithGoogleCredentials()
    }

    /**
     * The sign-in callback's second value is the email on success or error text on failure. It is
     * trimmed, and success with a blank email counts as a failure. For example, success false with
     * "timeout" shows "Error: timeout", while a blank value shows the empty-email message.
     */
    private fun signInWithGoogleCredentials() {
        Log.i(TAG, "signInWithGoogleCredentials()")
        dialogLoading = DialogLoading.initGoogle(this, email)
        dialogLoading?.show(supportFragmentManager, "")

        GoogleCredentialsManager.signIn(this) { success, emailOrError ->
            closeDialogLoading()
            val email = emailOrError.trim()
            if (success && email.isNotEmpty()) {
                // The email is stored both here and in purchaseManager, so later visits skip
                // sign-in.
                this.email = email
                purchaseManager.userEmail = email
                if (restorePurchase) {
                    requestSearchLicense()
                } else {
                    startGooglePlayPurchase()
                }
            } else {
                val message = if (email.isEmpty()) {
                    getString(R.string.message_empty_email)
                } else {
                    "Error: $emailOrError"
                }
                showDialogMessageError(message)
            }
        }
    }

    /**
     * Only failures to launch are handled here; an OK launch waits for onPurchasesUpdated.
     */
    private fun handleBillingFlowResult(billingResult: BillingResult) {
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
            closeDialogLoading()
            Log.w(TAG, "launchBillingFlow: " + PurchaseManager.describeBillingResult(billingResult))
            showDialogMessageError(PurchaseManager.describeBillingResult(billingResult))
        }
    }

    /**
     * The server insert runs only with a non-blank email. On success it sets the license flag,
     * isBuyLicenseOnce, the order id and store "1", saves the backup email, switches the screen to
     * the purchased state and shows the thanks dialog.
     */
    private fun requestInsertLicense(orderId: String?, token: String?) {
        Log.i(TAG, "requestInsertLicense()")
        if (email.isBlank()) {
            showDialogMessageError(getString(R.string.message_empty_email))
        } else {
            showDialogLoading()
            val insertServer = RequestLicense(this)
            insertServer.insert(email, orderId!!, token!!) { isSuccess, message ->
                dialogLoading?.dismiss()
                if (isSuccess) {
                    purchaseManager.setLicense(true)
                    purchaseManager.isBuyLicenseOnce = true
                    purchaseManager.orderId = orderId
                    purchaseManager.store = "1"
                    saveEmailForBackups(email)
                    updateMessagePurchased(true)
                    showDialogThanks()
                } else {
                    showDialogMessageError(message)
                }
            }
        }
    }

    /**
     * Writes the email under "backup_email" in the preferences from Functions; a null or blank
     * email writes nothing, and apply saves it in the background.
     */
    private fun saveEmailForBackups(email: String?) {
        if (email.isNullOrBlank()) return
        val functions = Functions(this)
        val preferences = functions.getSharedPreferences()
        val editor = preferences.edit()
        editor.putString("backup_email", email)
        editor.apply()
    }

    /**
     * Reached only after runQueryPurchasesAsync finds an owned license. The local license flag is
     * set before the server call, so it stays set whatever validate returns.
     */
    private fun requestRestoreLicense() {
        Log.i(TAG, "requestRestoreLicense()")
        if (email.isBlank()) {
            showDialogMessageError(getString(R.string.message_empty_email))
        } else {
            purchaseManager.setLicense(true)
            showDialogLoading()
            val searchServer = RequestLicense(this)
            searchServer.validate(email) { isSuccess, message ->
                Log.i(TAG, "found: $isSuccess, message: $message")
                dialogLoading?.dismiss()
                // Success shows the owner dialog and saves the email; a non-blank message is shown
                // as an error; otherwise the not-found dialog names the email.
                when {
                    isSuccess -> {
                        showDialogAlreadyOwner()
                        saveEmailForBackups(email)
                    }
                    message.isNotBlank() -> {
                        showDialogMessageError(message)
                    }
                    else -> showDialogNotFound(email)
                }
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the close button is the way out, and any dismissal
     * finishes the activity.
     */
    private fun showDialogThanks() {
        val dialog = customDialog.buildDialog(R.layout.dialog_license_purchased, false)
        dialog.setCancelable(false)
        dialog.setOnDismissListener {
            finish()
        }

        customDialog.setTextDialog(R.id.text1)
        customDialog.setTextDialog(R.id.text2)
        customDialog.setTextDialog(R.id.textEmail).text = purchaseManager.userEmail
        customDialog.setButtonDialog(R.id.buttonClose).setOnClickListener { dialog.dismiss() }
    }

    private fun showDialogAlreadyOwner() {
        // Builds the dialog 500 ms later on the main looper; dismissing it finishes the activity.
        Handler(mainLooper).postDelayed({
            val dialog = customDialog.buildDialog(R.layout.dialog_information, false)
            dialog.setCancelable(false)
            dialog.setOnDismissListener {
                finish()
            }

            val text1 = customDialog.setTextDialog(R.id.textLine1)
            val text2 = customDialog.setTextDialog(R.id.textLine2)
            val buttonOk = customDialog.setButtonDialog(R.id.buttonOk)

            text1.setText(R.string.promo_bought_01)
            text2.setText(R.string.promo_bought_02)
            buttonOk.setText(R.string.button_ok)
            buttonOk.setOnClickListener { dialog.dismiss() }
        }, 500)
    }

    /**
     * Restore path reached after sign-in. Unlike requestRestoreLicense, success also switches the
     * screen to the purchased state, and a failure with a blank message falls through to
     * doSomething.
     */
    private fun requestSearchLicense() {
        if (email.isBlank()) {
            showDialogMessageError(getString(R.string.message_empty_email))
        } else {
            Log.i(TAG, "requestSearchLicense(): $email")

            showDialogLoading()
            val searchServer = RequestLicense(this)
            searchServer.validate(email) { isSuccess, message ->
                dialogLoading?.dismiss()

                when {
                    isSuccess -> {
                        updateMessagePurchased(true)
                        showDialogAlreadyOwner()
                        saveEmailForBackups(email)
                    }
                    message.isNotBlank() -> {
                        showDialogMessageError(message)
                    }
                    else -> doSomething(email)
                }
            }
        }
    }

    /**
     * Uses Functions to decide the next step: no license package shows the not-found dialog, and a
     * valid license opens ActivityLicenseRegister. A package with an invalid license does nothing.
     */
    private fun doSomething(userEmail: String) {
        val functions = Functions(this)
        if (!functions.existPackageLicence()) {
            showDialogNotFound(userEmail)
        } else {
            val isValidLicense = functions.isValidLicense
            if (isValidLicense) {
                val intent = Intent(this, ActivityLicenseRegister::class.java)
                startActivity(intent)
                overridePendingTransition(R.anim.bottom_in, R.anim.fade_out)
            }
        }
    }

    private fun showDialogNotFound(userEmail: String) {
        val dialogNotFound = DialogLicenseNotFound(this)
        dialogNotFound.show(userEmail)
    }

    /**
     * Replaces the dialogLoading reference with a server progress dialog tied to the current
     * email.
     */
    private fun showDialogLoading() {
        dialogLoading = DialogLoading.initServer(this, email, R.string.message_progress_07)
        dialogLoading?.show(supportFragmentManager, "")
    }

    private fun closeDialogLoading() {
        dialogLoading?.dismiss()
    }

    private fun showDialogMessageError(message: String?) {
        customDialog.showDialog(R.string.message_error_try_again, message, R.layout.dialog_attention)
    }

    /**
     * The purchased state hides the purchase button and bottom content and shows the message, plus
     * the order id when one is stored. The other branch never hides textOrderId.
     */
    private fun updateMessagePurchased(isPurchased: Boolean) {
        val textMessagePurchased = findViewById<TextView>(R.id.textMessagePurchased)
        if (isPurchased) {
            textMessagePurchased.visibility = View.VISIBLE
            layoutContentBottom.visibility = View.GONE
            buttonPurchase.visibility = View.GONE

            if (purchaseManager.orderId.isNotEmpty()) {
                textOrderId.visibility = View.VISIBLE
                textOrderId.text = purchaseManager.orderId
            }
        } else {
            textMessagePurchased.visibility = View.GONE
            layoutContentBottom.visibility = View.VISIBLE
            buttonPurchase.visibility = View.VISIBLE
        }
    }

    public override fun onPointerCaptureChanged(hasCapture: Boolean) {
        Log.i(TAG, "onPointerCaptureChanged()")
    }

    /**
     * Used by back navigation so leaving plays the slide-out animation.
     */
    private fun closeActivity() {
        finish()
        overridePendingTransition(R.anim.fade_in, R.anim.bottom_out)
    }

    companion object {
        private const val TAG = "LICENSE_PURCHASE"

        /**
         * Uses with(activity) to reach the activity's private members. OK with any purchase
         * listing the license id leads to requestRestoreLicense. OK with no match shows the
         * description of the OK result as an error.
         */
        fun runQueryPurchasesAsync(activity: ActivityLicensePurchase, params: QueryPurchasesParams): Unit = with(activity) {
            billingClient?.queryPurchasesAsync(params) { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    val foundPurchase = purchases.any { purchase -> purchase.products.contains("daily_expenses_license") }
                    if (foundPurchase) {
                        requestRestoreLicense()
                    } else {
                        showDialogMessageError(PurchaseManager.describeBillingResult(billingResult))
                    }
                } else {
                    Log.w(TAG, "queryOwnedLicensePurchase: ${PurchaseManager.describeBillingResult(billingResult)}")
                    showDialogMessageError(PurchaseManager.describeBillingResult(billingResult))
                }
            }
        }
    }
}
