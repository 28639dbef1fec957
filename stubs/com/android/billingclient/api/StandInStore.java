// Stand-in for Google Play Billing (com.android.billingclient:billing), whose store is Google Play (see README.md).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store behind the stand-in BillingClient. Its answers come on the main thread, as Google
 * Play's do. Products asked for are offered (the catalog's entry, else one named by its id, with
 * no price); a purchase flow ends cancelled unless a test has set {@link #paid}; purchases made
 * while paid stay owned until consumed.
 */
final class StandInStore extends BillingClient {
    static volatile boolean paid;
    static final Map<String, SkuDetails> catalog = Collections.synchronizedMap(new LinkedHashMap<>());
    private static final Map<String, Purchase> owned = Collections.synchronizedMap(new LinkedHashMap<>());

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    StandInStore(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    static void reset() {
        paid = false;
        catalog.clear();
        owned.clear();
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void startConnection(@NonNull BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            // Setup always succeeds here, while Google Play can report an error, for example when
            // billing is unavailable on the device.
            stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
        });
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @NonNull
    @Override
    public BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params) {
        if (!ready) return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
        SkuDetails sku = params.getSkuDetails();
        if (sku == null) return result(BillingResponseCode.DEVELOPER_ERROR, "No product given");
        // The activity is not used and no purchase screen appears, while Google Play shows one
        // over it.
        main.post(() -> {
            if (!paid) {
                listener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED, "Purchase not made"), null);
                return;
            }
            Purchase purchase = newPurchase(sku);
            owned.put(purchase.getPurchaseToken(), purchase);
            List<Purchase> list = new ArrayList<>();
            list.add(purchase);
            listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), list);
        });
        return result(BillingResponseCode.OK, "");
    }

    private Purchase newPurchase(SkuDetails sku) {
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA.STANDIN-" + UUID.randomUUID());
            json.put("packageName", context.getPackageName());
            json.put("productId", sku.getSku());
            json.put("productIds", new JSONArray().put(sku.getSku()));
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("quantity", 1);
            json.put("acknowledged", false);
            // Purchases here carry an empty signature, while Google Play signs each one.
            return new Purchase(json.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void querySkuDetailsAsync(@NonNull SkuDetailsParams params, @NonNull SkuDetailsResponseListener detailsListener) {
        if (!ready) {
            main.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), null));
            return;
        }
        List<SkuDetails> list = new ArrayList<>();
        for (String id : params.getSkusList()) {
            // An id that is not in the catalog still yields a product here, while Google Play
            // leaves unknown ids out of the list.
            SkuDetails details = catalog.get(id);
            if (details == null) {
                try {
                    JSONObject json = new JSONObject();
                    json.put("productId", id);
                    json.put("type", params.getSkuType());
                    json.put("title", id);
                    json.put("description", "");
                    json.put("price", "");
                    json.put("price_amount_micros", 0);
                    json.put("price_currency_code", "");
                    details = new SkuDetails(json.toString());
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
            list.add(details);
        }
        main.post(() -> detailsListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), list));
    }

    @Override
    public void queryPurchasesAsync(@NonNull String skuType, @NonNull PurchasesResponseListener purchasesListener) {
        if (!ready) {
            main.post(() -> purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected"), new ArrayList<>()));
            return;
        }
        List<Purchase> list;
        // skuType is ignored, so every owned purchase is listed, while Google Play lists only
        // those of the type asked for.
        synchronized (owned) {
            list = new ArrayList<>(owned.values());
        }
        main.post(() -> purchasesListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), list));
    }

    @Override
    public void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener consumeListener) {
        String token = params.getPurchaseToken();
        int code;
        if (!ready) code = BillingResponseCode.SERVICE_DISCONNECTED;
        else code = owned.remove(token) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> consumeListener.onConsumeResponse(result(code, ""), token));
    }
}
