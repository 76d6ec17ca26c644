/*
 * Robolectric tests start GameActivity with a billing service bound to the Play intent, then check
 * what it sends the game's scripts, logs and shows. Script calls and SDK messages are read back
 * from ShadowLog by tag. sent() first idles the main looper, where runOnGLThread's work and the
 * ads' reloads run, so it sees only what was posted before the call. The static Facebook token is
 * reset before each start.
 */
package org.valtelin.MyGame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.vending.billing.InAppBillingService;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.valtelin.MyGame.bill.Bill;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest
{
    private static final String JS = "cc.vv.invSdkMgr.";
    private GameActivity activity;

    // The Play Store's part: its billing stand-in is bound before the game starts.
    @Before
    public void startGame() {
        // The current token is static and survives between tests, so a login in one test would
        // make the next one start logged in.
        AccessToken.setCurrentAccessToken(null);
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Robolectric hands this service to any bindService with an equal intent, so the
        // activity's Bill connects.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, "Play"), new InAppBillingService(app));
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    // What the game's scripts received, once the engine's thread has run.
    private static List<String> sent() {
        shadowOf(Looper.getMainLooper()).idle();
        return logged("Cocos2dxJavascriptJavaBridge");
    }

    private static List<String> logged(String tag) {
        List<String> messages = new ArrayList<String>();
        // ShadowLog keeps every message of the test, so each call returns all messages so far, not
        // only new ones.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static Intent purchase(String data, String signature) {
        return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
                .putExtra("INAPP_DATA_SIGNATURE", signature);
    }

    @Test
    public void startRunsOnCreateWhole() {
        assertSame(GameActivity.mFrameLayout, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
        assertTrue(GameActivity.mFrameLayout.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(logged("TalkingData").contains("type ANONYMOUS"));
        // Both ads are ready because the main looper ran the loads they posted when created.
        assertTrue(GameActivity.mVideoAd.isReady() && GameActivity.mInterstitialAd.isReady());
        assertFalse(activity.faceBookIsLogined);
        // 7 is the count of details the service echoed, one per requested id, and 0 because the
        // service owns nothing.
        assertEquals(Arrays.asList("sku details loaded: 7", "purchases loaded: 0"), logged("Bill"));
    }

    @Test
    public void showBannerAddsALayerWithTheBannerAtTheBottomCentreEachCall() {
        GameActivity.showBanner();
        GameActivity.showBanner();
        assertEquals(3, GameActivity.mFrameLayout.getChildCount());
        View banner = ((ViewGroup) GameActivity.mFrameLayout.getChildAt(2)).getChildAt(0);
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_IN_PARENT]);
    }

    @Test
    public void showVideoAdRewardsTheIdAndToastsWhenNotReady() {
        GameActivity.showVideoAd(5);
        GameActivity.showVideoAd(6);
        // showVideoAd(5) uses the ready ad and posts its reload. No idle runs before
        // showVideoAd(6), so the ad is not ready for 6, which is toasted and sends nothing.
        assertEquals("The ad is not ready yet.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(JS + "videoAdResult('5')"), sent());
    }

    @Test
    public void fullAdsReportTheCloseOnlyWhenReady() {
        GameActivity.showFullAd();
        GameActivity.showFullAdUnlockScreen();
        assertEquals(Arrays.asList(JS + "adClosed('0')"), sent());
        GameActivity.showFullAdUnlockScreen();
        // The idle in sent() let the ad reload, so this call adds a second close, and the list
        // still holds the first.
        assertEquals(2, sent().size());
    }

    @Test
    public void payCancelledReportsTheIdToastsAndResetsIt() {
        GameActivity.pay(3);
        Intent purchaseScreen = shadowOf(activity).getNextStartedActivity();
        // The buy intent's sku extra shows which product id 3 was bought as.
        assertEquals("coin_4", purchaseScreen.getStringExtra("sku"));
        shadowOf(activity).receiveResult(purchaseScreen, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList(JS + "payCancel('3')"), sent());
        assertEquals("Payment failed, Please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(-1, GameActivity.billId_);
    }

    @Test
    public void payWithAPurchaseThePlaceholderKeyCannotVerifyFails() {
        GameActivity.pay(0);
        // Against the activity's own key, this signature fails or the key throws, and
        // checkBuyState turns either into false, so id 0 is reported failed.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, purchase("{\"productId\":\"coin_7\"}", "c2lnbmVk"));
        assertEquals(Arrays.asList(JS + "payFailed('0')"), sent());
    }

    @Test
    public void aPurchaseSignedForTheKeyPassesAndIsConsumedATamperedOneFails() throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        Bill bill = new Bill(activity, Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT));
        // The valid check consumes through service directly, not through whenConnected, so this
        // Bill must be connected first, or the null service throws and gives false.
        shadowOf(Looper.getMainLooper()).idle();
        String data = "{\"productId\":\"coin_4\",\"purchaseToken\":\"t4\"}";
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes("UTF-8"));
        String signature = Base64.encodeToString(signer.sign(), Base64.DEFAULT);

        // Replacing t4 by t5 changes the signed bytes, so verification fails before anything is
        // consumed or logged.
        assertFalse(bill.checkBuyState(Activity.RESULT_OK, purchase(data.replace("t4", "t5"), signature)));
        assertTrue(bill.checkBuyState(Activity.RESULT_OK, purchase(data, signature)));
        // Only the activity's Bill logged the loads, and the consume line shows coin_4 is
        // registered as consumable and the service answered 8.
        assertEquals(Arrays.asList("sku details loaded: 7", "purchases loaded: 0", "consume t4: 8"), logged("Bill"));
    }

    @Test
    public void facebookLoginIsReportedAndRememberedOnlyWhenAccepted() {
        GameActivity.facebookChekLogined();
        GameActivity.facebookLogin();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginManager.LOGIN_REQUEST_CODE, login.requestCode);
        assertEquals(Arrays.asList("email", "user_posts"), login.intent.getStringArrayListExtra("permissions"));
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertFalse(activity.faceBookIsLogined);
        // The unchecked first query and the cancel together send only one '0'.
        assertEquals(Arrays.asList(JS + "faceBookIsLogined('0')"), sent());

        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        GameActivity.facebookChekLogined();
        // The accepted login and the repeated check each send '1', and the earlier '0' remains
        // because ShadowLog accumulates.
        assertEquals(Arrays.asList(JS + "faceBookIsLogined('0')", JS + "faceBookIsLogined('1')",
                JS + "faceBookIsLogined('1')"), sent());
    }
}
