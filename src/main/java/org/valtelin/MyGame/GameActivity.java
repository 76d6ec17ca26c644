/*
 * Hosts the Cocos2d-x game on Android and connects it to native services: rewarded video,
 * interstitial and banner ads, Facebook login, analytics and in-app purchases. onCreate sets up
 * each service once and stores the activity in the static instance field. The public static
 * methods below use that field, so none of them may run before onCreate. Results go back to the
 * game through callJs, which queues a JavaScript call to a handler on cc.vv.invSdkMgr on the GL
 * thread. pay and onActivityResult share the static billId_, so a purchase result is reported
 * under the id from the most recent pay call.
 */
package org.valtelin.MyGame;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TalkingDataGA;
import com.up.ads.UPAdsSdk;
import com.up.ads.UPBannerAd;
import com.up.ads.UPInterstitialAd;
import com.up.ads.UPRewardVideoAd;
import com.up.ads.wrapper.banner.UPBannerAdListener;
import com.up.ads.wrapper.interstitial.UPInterstitialAdListener;
import com.up.ads.wrapper.video.UPRewardVideoAdListener;

import java.util.ArrayList;
import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.cocos2dx.lib.ResizeLayout;
import org.valtelin.MyGame.bill.Bill;
import org.valtelin.MyGame.bill.ConsumePurchase;

public class GameActivity extends Cocos2dxActivity
{
    //实例
    public  static GameActivity instance;
    private static final String TAG = "WordGameActivity";
    //bannner横幅蓝包器
    public static UPBannerAd mBannerAd;
    //原生插屏蓝包器
    public static UPInterstitialAd mInterstitialAd;
    //视屏广告蓝包器
    public static UPRewardVideoAd mVideoAd;

    /**
     * Filled from the base activity's layout in onCreate and stays null until then; showBanner
     * adds its banner container to this layout.
     */
    public static ResizeLayout mFrameLayout = null;
    //视频广告奖励参数
    static int rewardId  =  1;
    //内购
    static  int billId_ = 1;
    //内购商品id数组
    public static String [] itemArr =new String[] {"coin_7","coin_6","coin_5","coin_4","coin_3","coin_2","coin_1"};
    //内购对象
    public static Bill bill = null;
    //facebook登录管理
    private LoginManager loginManager;
    /**
     * EMAIL and USER_POSTS are the read permissions that facebookLogin requests.
     */
    private static final String EMAIL = "email";
    private static final String USER_POSTS = "user_posts";
    private CallbackManager mCallbackManager;
    /**
     * Set from the cached access token in onCreate and set to true after a successful login;
     * facebookChekLogined reports it to the game as 1 or 0.
     */
    public boolean faceBookIsLogined = false;
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Log.d(TAG, "oncreate1");
        // Keeps the base class's layout in a static field so that static methods such as
        // showBanner can reach it.
        mFrameLayout = super.mFrameLayout;
        // Set before any SDK setup, because the listeners and every static entry point read
        // instance.
        instance = this;
        // TalkingData
        TDGAAccount account = TDGAAccount.setAccount(TalkingDataGA.getDeviceId(this));
        // The analytics account is keyed by the device id and marked anonymous.
        account.setAccountType(TDGAAccount.AccountType.ANONYMOUS);

        // SDK初始化
        UPAdsSdk.init(this, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);
        // 创建视频播放广告实例
        mVideoAd = UPRewardVideoAd.getInstance(this);
        // This listener is the only place a reward reaches the game. rewardId is read when the
        // callback fires, so it carries the value stored by the latest showVideoAd call.
        mVideoAd.setUpVideoAdListener(new UPRewardVideoAdListener() {
            @Override
            public void onVideoAdDisplayed() {
                Log.d(TAG, "onVideoAdDisplayed: ");
            }

            @Override
            public void onVideoAdClosed() {
                Log.d(TAG, "onVideoAdClosed: ");
            }

            @Override
            public void onVideoAdClicked() {
                Log.d(TAG, "onVideoAdClicked: ");
            }

            @Override
            public void onVideoAdDontReward(String reason) {
                Log.d(TAG, "onVideoAdDontReward: " + reason);
            }

            @Override
            public void onVideoAdReward() {
                GameActivity.instance.callJs("videoAdResult", rewardId);
                Log.d(TAG, "onVideoAdReward: " + rewardId);
            }
        });
        //创建原生插屏蓝包器
        //申请蓝包：创建原生插屏广告实例

        mInterstitialAd = new UPInterstitialAd(GameActivity.this, "inter_a");
        // Closing the interstitial sends adClosed with value 0 to the game; display and click are
        // only logged.
        mInterstitialAd.setUpInterstitialAdListener(new UPInterstitialAdListener() {
            @Override
            public void onDisplayed() {
                Log.d(TAG, "mInterstitialAd is displayed");
            }

            @Override
            public void onClicked() {
                Log.d(TAG, "mInterstitialAd is clicked");
            }

            @Override
            public void onClosed() {
                GameActivity.instance.callJs("adClosed", 0);
                Log.d(TAG, "mInterstitialAd is closed");
            }
        });


        //创建banner横幅蓝包器

        mBannerAd = new UPBannerAd(instance, "banner_a");
        mBannerAd.setUpBannerAdListener(new UPBannerAdListener() {
            @Override
            public void onDisplayed() {

            }

            @Override
            public void onClicked() {

            }
        });


        //初始化facebook
        // Callback registration
        mCallbackManager = CallbackManager.Factory.create();

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // A user counts as logged in only when a cached token exists and has not expired. A null
        // token short-circuits before isExpired is called.
        faceBookIsLogined = (accessToken != null) && !accessToken.isExpired();

        loginManager  =  LoginManager .getInstance();
        // Login results arrive through mCallbackManager, so it must be fed by onActivityResult.
        // Only success is reported to the game; cancel and error are only logged.
        loginManager.registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>()
                {
                    @Override
                    public void onSuccess(LoginResult loginResult)
                    {
                        //登录成功
                        Log.d(TAG, "loign success");
                        GameActivity.this.faceBookIsLogined = true;
                        GameActivity.this.callJs("faceBookIsLogined", 1);
                    }

                    @Override
                    public void onCancel()
                    {
                        Log.d(TAG, "loign onCancel");
                        //登录取消
                    }

                    @Override
                    public void onError(FacebookException exception)
                    {
                        Log.d(TAG, "loign onError");
                        //登录失败
                    }
                });


        //初始化内购部分
        String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";

        // Lists the same seven ids as itemArr. A product added to one list should also be added to
        // the other so it is loaded, registered for consumption and reachable by pay.
        ArrayList<String> idList = new ArrayList<String>();
        idList.add("coin_7");
        idList.add("coin_6");
        idList.add("coin_5");
        idList.add("coin_4");
        idList.add("coin_3");
        idList.add("coin_2");
        idList.add("coin_1");
        // bill must exist before sku details and past purchases are loaded, and pay and
        // onActivityResult later use this same static object.
        bill = new  Bill(this, base64EncodedPublicKey);
        bill.loadSkuDetails(idList.toArray(new String[idList.size()]));
        bill.loadPurchases();
        for(String id_:idList){
            ConsumePurchase.addConsumePurchase(id_);
            Log.d(TAG, "create " + id_);
        }

        // Only logs when this activity is the root of its task; nothing else depends on the check.
        if (isTaskRoot()) { // 是否为任务根Activity
            Log.d("cocos2d", "no have sdkwrapper");
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);

        // Requests an RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the Facebook callback manager so the login callbacks fire.
        // This runs before the purchase branch, whatever the request code.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is handled as a purchase result; other codes get only the login
        // forwarding above.
        if (requestCode == 0) {
            Log.d(TAG, "requestCode " + requestCode + "bill " + 0 + "resultCode " + resultCode + "Activity.RESULT_OK " + Activity.RESULT_OK + "Activity.RESULT_CANCELED " + Activity.RESULT_CANCELED);
            // Only RESULT_OK asks bill.checkBuyState to check the returned data. Its answer
            // chooses paySuccess or payFailed, and both carry billId_ from the last pay call.
            if (resultCode == Activity.RESULT_OK) {
                if (bill.checkBuyState(resultCode, data)) {
                    callJs("paySuccess", billId_);
                } else {
                    callJs("payFailed", billId_);
                }
            }
            else if(resultCode == Activity.RESULT_CANCELED )
            {
                // A cancelled purchase is reported to the game, and a toast is posted to the UI
                // thread because it touches the UI.
                callJs("payCancel", billId_);
                instance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(instance,"Payment failed, Please try again later",Toast.LENGTH_LONG).show();
                    }
                });

                Log.e("提示","购买意图返回失败");
            }
            else {
                // Any other result code is also reported as payCancel; for example, a result code
                // of 2 lands here.
                callJs("payCancel", billId_);
                Log.e("未知返回值", resultCode + "");
            }
            // Reset after every request-code-0 result, so a later result that arrives without a
            // new pay call reports -1.
            billId_ = -1;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public static void exitGame(){

    }


    //banner广告
    public static void showBanner(){
        Log.d(TAG, " showBanner");
        // View changes are posted to the UI thread. Each call wraps the banner in a new
        // full-screen RelativeLayout, places it at the bottom and adds that wrapper to
        // mFrameLayout.
        instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View adView = mBannerAd.getBannerView();
                RelativeLayout rootlayout = new RelativeLayout(instance);
                RelativeLayout.LayoutParams rootParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
                rootlayout.setLayoutParams(rootParam);

                RelativeLayout.LayoutParams adParam = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                adParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adParam.addRule(RelativeLayout.CENTER_IN_PARENT);
                adView.setLayoutParams(adParam);
                // addView throws if the child already has a parent, so a banner that was shown
                // before is first detached from its old wrapper.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                rootlayout.addView(adView);
                mFrameLayout.addView(rootlayout);
            }
        });


    }
    public static void closeBanner(){

    }



    //视屏广告
    public static void showVideoAd(int rewardId_){
        // Stored before the readiness check, so the id is kept even when no ad is ready;
        // onVideoAdReward later sends this id back to the game.
        rewardId = rewardId_;
        Log.d(TAG, "1 showVideoAd0:" + rewardId);
        // When no ad is ready, nothing is retried and the player only sees a toast.
        if (mVideoAd.isReady()) {
            mVideoAd.show("video_a");
        } else {
            instance.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(instance,"The ad is not ready yet.",Toast.LENGTH_LONG).show();
                }
            });
        }
        Log.d(TAG, "1 showVideoAd:" + rewardId);
    }

    public static void hasRewardAd(){
        Log.d("cocos2d hasRewardAd", "start");
        Log.e("cocos2d hasRewardAd", "start");
    }

    public static void showFullAd(){
        Log.d(TAG, "showFullAd");

        // When no interstitial is loaded, the null and readiness checks make this do nothing, and
        // the game then receives no adClosed.
        if(mInterstitialAd != null && mInterstitialAd.isReady()){
            mInterstitialAd.show();
        }
    }

    public static void showNativeAd(String tag_, String x_,String y_){
        Log.e("cocos2d", "showNativeAd");
        Log.e("cocos2d", "x" + x_);
        Log.e("cocos2d", "y" + y_);
        Log.e("cocos2d", "tag_:" + tag_);
        Log.e("cocos2d", "hasLoading");
        // Integer.parseInt throws NumberFormatException for input such as "12.5", so the
        // coordinates must arrive as whole-number strings.
        final int x = Integer.parseInt(x_);
        final int y = Integer.parseInt(y_);

    }

    public static void closeNativeAd(String tag_){
        Log.e("cocos2d", "closeNativeAd");
        Log.e("cocos2d", "tag_:" + tag_);

    }

    public static void showFullAdUnlockScreen(){
        Log.d(TAG, "showFullAdUnlockScreen");

        // Uses the same guarded show as showFullAd.
        if(mInterstitialAd != null && mInterstitialAd.isReady()){
            mInterstitialAd.show();
        }
    }

    public static void pay(int billId){
        Log.e("cocos2d", "pay:" + billId);
        // Stored first so that onActivityResult can report the outcome under this id.
        billId_ = billId;
        // billId indexes itemArr directly, so 0 buys coin_7 and 6 buys coin_1. Any value outside
        // 0..6 throws ArrayIndexOutOfBoundsException before bill.buy is reached.
        String item = itemArr[billId];
        Log.d(TAG, "pay Start " + item);
        bill.buy(item);
    }

    public static void query(int billId){
        Log.e("cocos2d", "query:" + billId);

    }

    public static void rateUs(){
        Log.e("cocos2d", "rateUs");

    }

    public static void facebookChekLogined(){

        Log.d(TAG, "facebookChekLogined" + instance.faceBookIsLogined );
        // Uses the same faceBookIsLogined handler as a successful login, with 1 or 0 as the value.
        if (instance.faceBookIsLogined){
            instance.callJs("faceBookIsLogined", 1);
        }else{
            instance.callJs("faceBookIsLogined", 0);
        }
    }

    public static void facebookLogin(){
        // Starts the login UI. The outcome comes back through onActivityResult and the callback
        // registered in onCreate.
        instance.loginManager.logInWithReadPermissions(instance, Arrays.asList(EMAIL, USER_POSTS));
    }



    void callJs(final String funcName , final int value1){
        // The JavaScript call is queued on the GL thread, so callJs can be called from UI or SDK
        // callback threads.
        this.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // For funcName paySuccess and value 3 this builds cc.vv.invSdkMgr.paySuccess('3').
                // The number is quoted, so the handler receives it as a string.
                String str = "cc.vv.invSdkMgr."+ funcName + "('" + value1 + "')";
                Log.e("cocos2d", "str:" + str);
                Cocos2dxJavascriptJavaBridge.evalString(str );

            }

        });
    }
}
