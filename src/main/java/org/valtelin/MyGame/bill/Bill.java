/*
 * Binds to Google Play's billing service and routes every call through whenConnected, which queues
 * calls in waiting until onServiceConnected sets service and connected, then replays them in
 * order. loadSkuDetails caches details by productId. loadPurchases and checkBuyState, which
 * handles the purchase screen's result, both pass each purchase to verifyAndConsume. It checks the
 * SHA1withRSA signature with the constructor's key and consumes ids registered in ConsumePurchase.
 */
package org.valtelin.MyGame.bill;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONObject;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Google Play's in-app billing, API version 3. Calls wait until the service connects; with no
 * service they do nothing. The purchase screen answers to onActivityResult with request code 0.
 */
public class Bill
{
    private static final String TAG = "Bill";
    private static final int API_VERSION = 3;
    private static final String INAPP = "inapp";

    private interface Call
    {
        void run() throws Exception;
    }

    private final Activity activity;
    private final String base64EncodedPublicKey;
    /**
     * Keyed by each detail's productId, so loading an id again replaces its entry while earlier
     * entries stay, and the logged size counts every id loaded so far.
     */
    private final HashMap<String, JSONObject> skuDetails = new HashMap<String, JSONObject>();
    /**
     * Filled only while connected is false, and emptied once, after the first connection replays
     * it.
     */
    private final ArrayList<Call> waiting = new ArrayList<Call>();
    private IInAppBillingService service;
    /**
     * Set on the first connection and never reset, so after a disconnect a call is logged as
     * unavailable instead of queued.
     */
    private boolean connected;

    public Bill(Activity activity, String base64EncodedPublicKey) {
        this.activity = activity;
        this.base64EncodedPublicKey = base64EncodedPublicKey;
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        activity.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                connected = true;
                // connected is already true, so each replayed call runs at once instead of going
                // back into waiting, and the loop never changes the list it walks.
                for (Call call : waiting) {
                    whenConnected(call);
                }
                waiting.clear();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public void loadSkuDetails(final String[] ids) {
        whenConnected(new Call() {
            @Override
            public void run() throws Exception {
                Bundle query = new Bundle();
                // putStringArrayList takes an ArrayList, so the fixed-size list from Arrays.asList
                // is copied into one.
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(Arrays.asList(ids)));
                // A response without DETAILS_LIST makes this loop throw NullPointerException,
                // which whenConnected logs.
                for (String json : service.getSkuDetails(API_VERSION, activity.getPackageName(), INAPP, query).getStringArrayList("DETAILS_LIST")) {
                    JSONObject details = new JSONObject(json);
                    skuDetails.put(details.getString("productId"), details);
                }
                Log.d(TAG, "sku details loaded: " + skuDetails.size());
            }
        });
    }

    public void loadPurchases() {
        whenConnected(new Call() {
            @Override
            public void run() throws Exception {
                Bundle owned = service.getPurchases(API_VERSION, activity.getPackageName(), INAPP, null);
                ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Purchases and signatures pair by index. A purchase that fails verification is
                // skipped without a log, and an exception stops the rest of the list.
                for (int i = 0; i < purchases.size(); i++) {
                    verifyAndConsume(purchases.get(i), signatures.get(i));
                }
                Log.d(TAG, "purchases loaded: " + purchases.size());
            }
        });
    }

    public void buy(final String productId) {
        whenConnected(new Call() {
            @Override
            public void run() throws Exception {
                Bundle answer = service.getBuyIntent(API_VERSION, activity.getPackageName(), productId, INAPP, productId);
                PendingIntent buyIntent = answer.getParcelable("BUY_INTENT");
                // getInt gives 0 for a missing RESPONSE_CODE, so a bundle without one counts as
                // success.
                if (answer.getInt("RESPONSE_CODE") == 0) {
                    activity.startIntentSenderForResult(buyIntent.getIntentSender(), 0, new Intent(), 0, 0, 0);
                } else {
                    Log.e(TAG, "no buy intent for " + productId);
                }
            }
        });
    }

    /** True only for a purchase answered with RESPONSE_CODE 0 and signed for the public key. */
    public boolean checkBuyState(int resultCode, Intent data) {
        try {
            // && stops at the first false test, so a cancelled result never reads data and null
            // data is fine then. RESULT_OK with null data throws and is caught below as false. A
            // missing RESPONSE_CODE reads as -1 and fails.
            return resultCode == Activity.RESULT_OK && data.getIntExtra("RESPONSE_CODE", -1) == 0
                    && verifyAndConsume(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
        } catch (Exception e) {
            Log.e(TAG, "purchase not verified: " + e);
            return false;
        }
    }

    // A verified consumable is consumed, so that it can be bought again.
    private boolean verifyAndConsume(String purchaseData, String signature) throws Exception {
        Signature verifier = Signature.getInstance("SHA1withRSA");
        // The key is decoded and parsed as an X.509 RSA public key on every call, and a malformed
        // key throws.
        byte[] key = Base64.decode(base64EncodedPublicKey, Base64.DEFAULT);
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key)));
        // The signature covers the exact UTF-8 bytes of the JSON and is checked before parsing, so
        // changing one character, as t4 to t5, fails.
        verifier.update(purchaseData.getBytes("UTF-8"));
        if (!verifier.verify(Base64.decode(signature, Base64.DEFAULT))) {
            return false;
        }
        JSONObject purchase = new JSONObject(purchaseData);
        // Only registered ids are consumed. The service's answer is logged, as in consume t4: 8,
        // not checked, and true is returned either way.
        if (ConsumePurchase.isConsumePurchase(purchase.getString("productId"))) {
            String token = purchase.getString("purchaseToken");
            Log.d(TAG, "consume " + token + ": " + service.consumePurchase(API_VERSION, activity.getPackageName(), token));
        }
        return true;
    }

    private void whenConnected(Call call) {
        if (!connected) {
            waiting.add(call);
        } else if (service == null) {
            Log.e(TAG, "billing unavailable");
        } else {
            try {
                call.run();
            } catch (Exception e) {
                Log.e(TAG, "billing call failed", e);
            }
        }
    }
}
