// Stand-in for the in-app billing helper (IabHelper): unpaid, a purchase ends as a user-cancelled one unless a test calls setPaid(true).
package com.inapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    static boolean paid;
    static int orders;
    final Handler handler = new Handler(Looper.getMainLooper());

    public IabHelper(Context ctx, String base64PublicKey) {
    }

    public static void setPaid(boolean paid) {
        IabHelper.paid = paid;
    }

    public void initialize() {
    }

    /**
     * Reports success on the next main-loop turn without binding to the Google Play billing
     * service, so setup never fails here.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    public void queryInventoryAsync(final OnQueryInventoryFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory());
            }
        });
    }

    /**
     * No purchase screen opens: the outcome rests only on the static paid flag, a user-cancelled
     * result while unpaid, unlike Google Play, where the user decides.
     */
    public void launchPurchaseFlow(Activity act, final String sku, final OnPurchaseFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!paid) {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
                    return;
                }
                Purchase purchase = new Purchase();
                purchase.sku = sku;
                purchase.orderId = "local-order-" + ++orders;
                purchase.purchaseToken = "local-token-" + orders;
                purchase.purchaseData = "{\"orderId\":\"" + purchase.orderId + "\",\"productId\":\"" + sku
                        + "\",\"purchaseToken\":\"" + purchase.purchaseToken + "\"}";
                purchase.signature = "";
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            }
        });
    }

    /**
     * Always succeeds without contacting Google Play.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.sku));
            }
        });
    }

    public void consume(String purchaseId) {
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnQueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnResultListener {
        void onResult(IabResult result);
    }
}
