// Stand-in for Google Play Billing (com.android.billingclient:billing), whose store is Google Play (see README.md).
package com.android.billingclient.api;

import androidx.annotation.NonNull;
import org.json.JSONException;
import org.json.JSONObject;

/** A product as the store describes it, read from its JSON. */
public class SkuDetails {
    private final String originalJson;
    private final JSONObject json;

    public SkuDetails(@NonNull String jsonSkuDetails) throws JSONException {
        originalJson = jsonSkuDetails;
        json = new JSONObject(jsonSkuDetails);
        if (json.optString("productId").isEmpty()) throw new IllegalArgumentException("SKU cannot be empty.");
    }

    @NonNull public String getOriginalJson() { return originalJson; }
    @NonNull public String getSku() { return json.optString("productId"); }
    @NonNull public String getType() { return json.optString("type"); }
    @NonNull public String getPrice() { return json.optString("price"); }
    public long getPriceAmountMicros() { return json.optLong("price_amount_micros"); }
    @NonNull public String getPriceCurrencyCode() { return json.optString("price_currency_code"); }
    @NonNull public String getTitle() { return json.optString("title"); }
    @NonNull public String getDescription() { return json.optString("description"); }

    @Override
    public boolean equals(Object o) {
        return o instanceof SkuDetails && originalJson.equals(((SkuDetails) o).originalJson);
    }

    @Override
    public int hashCode() {
        return originalJson.hashCode();
    }

    @NonNull
    @Override
    public String toString() {
        return "SkuDetails: " + originalJson;
    }
}
