// Stand-in for Google Play Billing (com.android.billingclient:billing), whose store is Google Play (see README.md).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

/**
 * The app's connection to the store. This stand-in's store sells nothing: a purchase flow ends
 * as cancelled by the user, unless a test has switched it to paid through
 * {@link #setPaidForTesting}.
 */
public abstract class BillingClient {

    /** Result codes of the store's answers. */
    public @interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    /** Kinds of products. */
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    @NonNull
    public static Builder newBuilder(@NonNull Context context) {
        return new Builder(context);
    }

    /**
     * Makes purchase flows end paid (true) or cancelled (false, the default). Only tests call it:
     * it is reachable from the package com.android.billingclient.api only.
     */
    @VisibleForTesting
    static void setPaidForTesting(boolean paid) {
        StandInStore.paid = paid;
    }

    /** Puts products into the store's catalog (tests only, as above). */
    @VisibleForTesting
    static void addSkuDetailsForTesting(@NonNull SkuDetails details) {
        StandInStore.catalog.put(details.getSku(), details);
    }

    /** Empties the store: no purchases, no catalog entries, not paid (tests only, as above). */
    @VisibleForTesting
    static void resetForTesting() {
        StandInStore.reset();
    }

    public abstract boolean isReady();

    public abstract void startConnection(@NonNull BillingClientStateListener listener);

    public abstract void endConnection();

    @NonNull
    public abstract BillingResult launchBillingFlow(@NonNull Activity activity, @NonNull BillingFlowParams params);

    public abstract void querySkuDetailsAsync(@NonNull SkuDetailsParams params, @NonNull SkuDetailsResponseListener listener);

    public abstract void queryPurchasesAsync(@NonNull String skuType, @NonNull PurchasesResponseListener listener);

    public abstract void consumeAsync(@NonNull ConsumeParams params, @NonNull ConsumeResponseListener listener);

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        private Builder(Context context) {
            this.context = context;
        }

        @NonNull
        public Builder setListener(@NonNull PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        @NonNull
        public BillingClient build() {
            if (context == null) throw new IllegalArgumentException("Please provide a valid Context.");
            if (listener == null) throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            if (!pendingPurchases) throw new IllegalArgumentException("Support for pending purchases must be enabled.");
            return new StandInStore(context, listener);
        }
    }
}
