/*
 * Sells icon packs as one-time Google Play in-app products and shows them in a list. onCreate
 * loads the packs from IconFactory, binds them to AdapterStore and opens a BillingClient
 * connection. Once the connection is ready, product details for every pack id are cached in
 * listProducts. Tapping a pack that is not owned launches the billing flow from the cached
 * details, and the result arrives in onPurchasesUpdated. Purchased items are acknowledged, flagged
 * true in SharedPreferences under their product id and marked on the matching pack. An
 * already-owned response instead queries the owned purchases and restores them the same way.
 */
package mic.app.gastosdiarios_clasico.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import mic.app.gastosdiarios_clasico.R;
import mic.app.gastosdiarios_clasico.adapters.AdapterStore;
import mic.app.gastosdiarios_clasico.google.SetAnalytics;
import mic.app.gastosdiarios_clasico.models.ModelIconStore;
import mic.app.gastosdiarios_clasico.utils.BackNavigation;
import mic.app.gastosdiarios_clasico.utils.CustomDialog;
import mic.app.gastosdiarios_clasico.utils.EdgeToEdgeInsets;
import mic.app.gastosdiarios_clasico.utils.Functions;
import mic.app.gastosdiarios_clasico.utils.IconFactory;
import mic.app.gastosdiarios_clasico.utils.PurchaseManager;
import mic.app.gastosdiarios_clasico.utils.Theme;

import unnamed.PreferenceHelper;

/**
 * The class is both the billing client's purchase listener and the adapter's click listener, so
 * taps and purchase results come back to this one instance.
 */
public class ActivityStore extends ComponentActivity implements PurchasesUpdatedListener, AdapterStore.OnPurchaseListener {
    private static final String TAG = "BILLING_LIBRARY";

    // Google Play
    private boolean isServiceConnected = false;
    /**
     * Holds the product details from the last successful query. It stays empty until
     * onProductDetailsResult runs, and startGooglePlayPurchase refuses to buy while it is empty.
     */
    private List<ProductDetails> listProducts = new ArrayList<>();
    /**
     * Rebuilt on every startGooglePlayConnection call, so a reconnect through
     * executeServiceRequest replaces the client instead of reusing the old one.
     */
    private BillingClient billingClient;

    private AdapterStore adapter;
    private SharedPreferences preferences;
    /**
     * Created only when a purchase is started. Each exit of the purchase flow calls
     * dlgProgressDismiss, which also copes with it never having been created.
     */
    private ProgressDialog dlgProgress;

    /**
     * The same list the adapter displays. savePurchase changes its items in place, so a notify
     * call is enough to redraw them.
     */
    private List<ModelIconStore> listIconPack;
    /**
     * Row last tapped in OnPurchaseClick. The thanks dialog falls back to it when the acknowledged
     * product matches no pack, then clears it to null.
     */
    private Integer position = null;
    private CustomDialog customDialog;

    /**
     * Only logs the change in pointer capture.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture){
        Log.i(TAG, "onPointerCaptureChanged()");
    }

    /**
     * Builds a new client with pending one-time purchases and automatic reconnection enabled, then
     * connects. The runnable runs only when setup reports OK; on any other code the queued request
     * is dropped and isServiceConnected stays false.
     */
    private void startGooglePlayConnection(final Runnable runnable) {
        Log.i(TAG, "startGooglePlayConnection()");
        // Creación del BillingClient
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .enableAutoServiceReconnection()
                .setListener(this)
                .build();

        // Conexión Billing
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true;
                    Log.i(TAG, "BillingClient is ready.");
                    if (runnable != null) runnable.run();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Marking the service disconnected makes the next executeServiceRequest call
                // rebuild the client and reconnect before running its request.
                isServiceConnected = false;
                Log.i(TAG, "Try to restart the connection on the next request to Google Play by calling the startConnection() method.");
            }
        });
    }

    /**
     * Gate in front of billing calls. It runs the request at once when connected; otherwise it
     * defers the request until a new connection finishes setup.
     */
    private void executeServiceRequest(Runnable runnable) {
        Log.i(TAG, "executeServiceRequest()");
        if (isServiceConnected) {
            runnable.run();
        }
        else {
            startGooglePlayConnection(runnable);
        }
    }

    private void queryGooglePlayProducts() {
        Log.i(TAG, "queryGooglePlayProducts()");
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                runQueryProductDetails();
            }
        });
    }

    private void runQueryProductDetails() {
        billingClient.queryProductDetailsAsync(getQueryParams(), this::onProductDetailsResult);
    }

    /**
     * Builds one INAPP product entry per icon pack id. The results are later matched to packs by
     * id in getProductDetails, not by position.
     */
    private QueryProductDetailsParams getQueryParams() {
        Log.i(TAG, "getQueryParams()");
        final List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        for(ModelIconStore store : listIconPack) {
            list.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(store.getId())
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            );
        }
        return QueryProductDetailsParams.newBuilder().setProductList(list).build();
    }

    /**
     * On OK the cached list is replaced by the result. On failure the previous list is kept, which
     * is empty right after startup, so purchases then show the products error dialog.
     */
    private void onProductDetailsResult(final BillingResult billingResult, final QueryProductDetailsResult productDetailsResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            listProducts = productDetailsResult.getProductDetailsList();
            logProducts();
        }
        else {
            Log.i(TAG, "Failed to access inventory: " + billingResult);
        }
    }

    /**
     * Diagnostic only: logs each product's formatted price, or notes a product that has no
     * one-time offer.
     */
    private void logProducts() {
        Log.i(TAG, "logProducts()");
        if (!listProducts.isEmpty()) {
            for (ProductDetails details : listProducts) {
                final String productId = details.getProductId();
                final ProductDetails.OneTimePurchaseOfferDetails offer = details.getOneTimePurchaseOfferDetails();

                if (offer != null) Log.i(TAG, productId + " => " + offer.getFormattedPrice());
                else Log.i(TAG, "OfferDetails is null.");
            }
        }
        else {
            Log.e(TAG, "queryGooglePlayProducts: skuDetailsList is empty!");
        }
    }

    /**
     * Linear search by product id. It returns null when the id was not among the query results,
     * and billingGooglePlayFlow reports that as an error.
     */
    private ProductDetails getProductDetails(final String productId) {
        for (ProductDetails productDetails : listProducts) {
            if (productDetails.getProductId().equals(productId)) return productDetails;
        }
        return null;
    }

    /**
     * Requires the product list to be loaded. Otherwise the user sees the products error dialog
     * and the progress dialog is closed.
     */
    private void startGooglePlayPurchase(final String productId) {
        Log.i(TAG, "startGooglePlayPurchase()");
        if ((listProducts != null) && (!listProducts.isEmpty())) {
            billingGooglePlayFlow(productId);
        }
        else {
            customDialog.showDialog(
                R.string.message_get_products_error,
                "",
                R.layout.dialog_attention);
            dlgProgressDismiss();
        }
    }

    /**
     * Wraps the single matching product into billing flow params and opens the Play purchase
     * screen. The returned result only says whether that screen could be launched.
     */
    private void billingGooglePlayFlow(final String productId) {
        Log.i(TAG, "billingGooglePlayFlow()");
        final ProductDetails productDetails = getProductDetails(productId);
        if ((productDetails != null)) {
            final ImmutableList<BillingFlowParams.ProductDetailsParams> listParams = ImmutableList.of(
                    BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());

            final BillingFlowParams params = BillingFlowParams.newBuilder().setProductDetailsParamsList(listParams).build();
            final BillingResult billingResult = billingClient.launchBillingFlow(this, params);

            handleBillingFlowResult(billingResult);
        }
        else {
            Toast.makeText(this, "productDetails is null.", Toast.LENGTH_LONG).show();
            Log.e(TAG, "productDetails is null.");
            dlgProgressDismiss();
        }
    }

    private void handleBillingFlowResult(final BillingResult billingResult) {
        // Only launch errors are handled here; purchase results arrive in onPurchasesUpdated()
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // A successful launch leaves the progress dialog up; onPurchasesUpdated dismisses it
            // once the purchase outcome arrives.
            dlgProgressDismiss();
            Log.w(TAG, "launchBillingFlow: " + PurchaseManager.describeBillingResult(billingResult));
            showMessage(PurchaseManager.describeBillingResult(billingResult));
        }
    }

    @Override
    public void onPurchasesUpdated(final BillingResult billingResult, final List<Purchase> purchases) {
        // The progress dialog is dismissed before the switch so every response code leaves it
        // closed. ITEM_ALREADY_OWNED is treated as a restore, not as an error.
        Log.i(TAG, "Google Play: onPurchasesUpdated()");
        dlgProgressDismiss();
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK -> handleGooglePlayPurchases(purchases);
            case BillingClient.BillingResponseCode.USER_CANCELED -> {
                Log.i(TAG, "User cancelled the purchase flow.");
                Toast.makeText(this, R.string.message_purchase_01, Toast.LENGTH_SHORT).show();
            }
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> queryOwnedIconPurchases();
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                Log.w(TAG, "Billing unavailable: " + PurchaseManager.describeBillingResult(billingResult));
                showMessage(PurchaseManager.describeBillingResult(billingResult));
            }
            default -> {
                Log.w(TAG, PurchaseManager.describeBillingResult(billingResult));
                showMessage(PurchaseManager.describeBillingResult(billingResult));
            }
        }
    }

    /**
     * Queries all owned INAPP purchases through the connection gate, so it still runs if the
     * service disconnected since the last call.
     */
    private void queryOwnedIconPurchases() {
        Log.i(TAG, "queryOwnedIconPurchases()");
        final QueryPurchasesParams params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        executeServiceRequest(() -> queryOwnedIconPurchasesAsync(params));
    }

    private void queryOwnedIconPurchasesAsync(final QueryPurchasesParams params) {
        billingClient.queryPurchasesAsync(params, this::handleOwnedPurchasesResult);
    }

    /**
     * Static entry point that forwards to the private owned-purchases query on the given activity.
     */
    public static void queryOwnedPurchasesAsync(ActivityStore activity, QueryPurchasesParams params) {
        activity.queryOwnedIconPurchasesAsync(params);
    }

    /**
     * On OK the owned purchases are passed on to be restored. Any other code is shown to the user
     * as the described billing error.
     */
    private void handleOwnedPurchasesResult(final BillingResult billingResult, final List purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            restoreGooglePurchases(purchases);
        }
        else {
            Log.w(TAG, "queryOwnedIconPurchases: " + PurchaseManager.describeBillingResult(billingResult));
            showMessage(PurchaseManager.describeBillingResult(billingResult));
        }
    }

    /**
     * Only entries in the PURCHASED state are acknowledged, so pending purchases are neither
     * acknowledged nor recorded here. Each acknowledgement completes asynchronously and records
     * its purchase in its own callback.
     */
    private void handleGooglePlayPurchases(final List<Purchase> purchases) {
        Log.i(TAG, "handleGooglePlayPurchases()");
        if (purchases != null) {
            for (final Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    final AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();

                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, billingResult -> onPurchaseAcknowledged(purchase, billingResult));
                }
            }
        }
        else {
            Log.e(TAG, "purchases is null.");
        }
    }

    /**
     * After a successful acknowledgement, every product in the purchase is saved and pos keeps the
     * first non-null pack index. For example, products [unknownId, packAtIndex2] save as null then
     * 2, so pos becomes 2.
     */
    private void onPurchaseAcknowledged(final Purchase purchase, final BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i(TAG, "getOriginalJson(): " + purchase.getOriginalJson());
            Log.i(TAG, "getPurchaseTime(): " + purchase.getPurchaseTime());

            Integer pos = null;

            for (final String key: purchase.getProducts()) {
                Log.i(TAG, "handleGooglePlayPurchase: " + key);
                final Integer positiondPack = savePurchase(key, purchase.getOrderId());
                if (pos == null) pos = positiondPack;
            }

            showDialogThanks(pos);
        }
        else {
            Log.i(TAG, "handleGooglePlayPurchase: code " + billingResult.getResponseCode());
            showMessage("responseCode: " + billingResult.getResponseCode());
        }
    }

    /**
     * Restores the flags of PURCHASED items with an empty order id. After 500 ms on the main
     * looper it shows the restored toast and redraws the whole list. A null list restores nothing
     * and shows no toast.
     */
    private void restoreGooglePurchases(final List<Purchase> purchases) {
        Log.i(TAG, "restoreGooglePurchases()");
        if (purchases != null) {
            for (final Purchase purchase : purchases) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                for (final String key : purchase.getProducts()) {
                    savePurchase(key, "");
                }
            }

            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyPurchasesRestored();
                }
            }, 500);
        }
    }

    /**
     * Writes the key as a true boolean preference even when no pack has that id. It then marks the
     * first pack with a matching id and returns its index, or null when none matches. The second
     * argument is only logged.
     */
    private Integer savePurchase(final String key, final String VisibleId) {
        Log.i(TAG, "savePurchase() " + key + " -> " + VisibleId);

        PreferenceHelper.saveBoolean(preferences, key, true);
        for (int i=0; i < listIconPack.size(); i++) {
            final ModelIconStore iconStore = listIconPack.get(i);
            if (key.equals(iconStore.getId())) {
                iconStore.setPurchased(true);
                return i;
            }
        }
        return null;
    }

    private void notifyPurchasesRestored() {
        Toast.makeText(this, R.string.message_purchase_02, Toast.LENGTH_SHORT).show();
        adapter.notifyDataSetChanged();
    }

    /**
     * Posts to the main looper with a 500 ms delay, so the dialog is built on the UI thread.
     */
    private void showDialogThanks(final Integer pos) {
        Log.i(TAG, "showDialogThanks()");
        new Handler(getMainLooper()).postDelayed(() -> showThanksDialogNow(pos), 500);
    }

    /**
     * Static entry point that forwards to the private showThanksDialogNow on the given activity.
     */
    public static void showThanksDialogNow(ActivityStore activity, Integer position) {
        activity.showThanksDialogNow(position);
    }

    /**
     * Uses the acknowledged pack's index and falls back to the tapped row. Only an index from 0 to
     * size minus 1 sets the dialog image and refreshes that row. position is cleared afterwards so
     * a later dialog cannot reuse an old tap.
     */
    private void showThanksDialogNow(final Integer pos) {
        final Dialog dialog = customDialog.buildDialog(R.layout.dialog_thanks, false);

        // The flip animation targets the same image view that receives the pack icon further down.
        YoYo.with(Techniques.FlipInX).duration(1000).playOn(dialog.findViewById(R.id.imageIconPack));

        ImageView iconPack = dialog.findViewById(R.id.imageIconPack);
        customDialog.setTextDialog(R.id.text1);

        customDialog.setButtonDialog(R.id.buttonClose).setOnClickListener(v -> dismissThanksDialog(dialog, v));

        Integer p = pos;
        if (p == null) p = position;
        if ((p != null) && (p >= 0) && (p < listIconPack.size())) {
            iconPack.setImageResource(listIconPack.get(p).getImage());
            adapter.notifyItemChanged(p);
        }
        position = null;
    }

    /**
     * Shown instead of a purchase when the tapped pack is already owned. buildDialog is called on
     * the same CustomDialog before the setTextDialog and setButtonDialog calls.
     */
    private void showDialogInformation() {
        final Dialog dialog = customDialog.buildDialog(R.layout.dialog_icon_store_help, true);

        customDialog.setTextDialog(R.id.textTitle1);
        customDialog.setTextDialog(R.id.textTitle2);

        customDialog.setTextDialog(R.id.textCategory1);
        customDialog.setTextDialog(R.id.textCategory2);
        customDialog.setTextDialog(R.id.textCategory3);
        customDialog.setTextDialog(R.id.textCategory4);
        customDialog.setTextDialog(R.id.textCategory5);

        customDialog.setTextDialog(R.id.textAccount1);
        customDialog.setTextDialog(R.id.textAccount2);
        customDialog.setTextDialog(R.id.textAccount3);
        customDialog.setTextDialog(R.id.textAccount4);

        customDialog.setButtonDialog(R.id.buttonOk).setOnClickListener(v -> dismissInformationDialog(dialog, v));
    }

    /**
     * Each billing error shown to the user goes through here, which also closes the progress
     * dialog.
     */
    private void showMessage(final String message) {
        customDialog.showDialog(R.string.message_error_try_again, message, R.layout.dialog_attention);
        dlgProgressDismiss();
    }

    private void dlgProgressDismiss() {
        if (dlgProgress != null) dlgProgress.dismiss();
    }

    /**
     * Finishes with a fade-in and bottom-out transition. Both the back navigation hook and the
     * title button use it.
     */
    private void closeActivity() {
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.bottom_out);
    }

    private static void dismissInformationDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private static void dismissThanksDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    private void onCloseClick(View view) {
        closeActivity();
    }

    /* Interface */
    @Override
    public void OnPurchaseClick(final int position, final ModelIconStore modelIconStore) {
        // Adapter callback for a tapped pack. An owned pack opens the help dialog. Any other pack
        // shows a progress dialog that stays up until the launch fails or a purchase result
        // arrives.
        Log.i(TAG, "OnPurchaseClick(): " + modelIconStore.getId());
        // Stored before branching so the thanks dialog can fall back to this row.
        this.position = position;

        if (modelIconStore.isPurchased()) {
            showDialogInformation();
        }
        else {
            dlgProgress = ProgressDialog.show(
                this, getString(R.string.message_progress_07), getString(R.string.message_progress_05));

            startGooglePlayPurchase(modelIconStore.getId());
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Preferences, the dialog helper and the icon list are set up before the adapter and the
        // billing connection, because purchase callbacks read all three.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_store);
        
        /* Toolbar */
        EdgeToEdgeInsets.applyToolbar(this);
        EdgeToEdgeInsets.applyBottomContent(findViewById(R.id.recyclerView));
        
        /* View */
        preferences = new Functions(this).getSharedPreferences();
        customDialog = new CustomDialog(this);
        listIconPack = new IconFactory(this).getListIconPack();

        BackNavigation.register(this, this::closeActivity);

        /* Theme */
        final Theme theme = new Theme(this, findViewById(android.R.id.content));
        theme.setToolbarImage(R.id.imageTitle);
        theme.setToolbarTitle(R.id.textTitle);
        theme.setLayoutMain(R.id.layoutMain);

        ImageButton btnTitle = findViewById(R.id.imageTitle);
        btnTitle.setOnClickListener(this::onCloseClick);

        /* RecyclerView */
        adapter = new AdapterStore(this, listIconPack);

        RecyclerView rv = findViewById(R.id.recyclerView);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // Once the list is bound, the billing connection starts and its ready callback loads the
        // product details. Until that finishes, a tap on an unowned pack reaches the products
        // error dialog.
        rv.setHasFixedSize(true);

        // Google Play
        startGooglePlayConnection(this::queryGooglePlayProducts);
    }

    @Override
    public void onResume() {
        // A new SetAnalytics is created each time the screen resumes, and the instance is not
        // kept.
        super.onResume();
        new SetAnalytics(this);
    }
}
