// Stand-in for Google Play Billing (com.android.billingclient:billing), whose store is Google Play (see README.md).
package com.android.billingclient.api;

import androidx.annotation.NonNull;

/** Told when the connection to the store is made or lost. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(@NonNull BillingResult billingResult);

    void onBillingServiceDisconnected();
}
