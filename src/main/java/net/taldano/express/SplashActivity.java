/*
 * Acts as the launch screen. On first launch it shows an agreement panel and hides the ad
 * container. Continuing clears the first-launch flag, sets up the SDKs and starts the ad SDK
 * without showing an ad. Refusing opens a dialog, and declining there opens the main page with
 * nothing set up. On later launches the SDKs are set up at once, then the ad SDK is started, a
 * splash ad is loaded into the container, and the main page opens when the ad closes or when
 * starting, loading or rendering fails. Every path ends by starting MainActivity and finishing
 * this activity, and the back key is swallowed throughout.
 */
package net.taldano.express;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.huawei.agconnect.AGConnectInstance;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.taldano.express.utils.ChannelUtil;
import net.taldano.express.utils.CommonUtils;

public class SplashActivity extends AppCompatActivity {
    private static final String TAG = "XDY-SplashActivity";

    private TTAdNative mTTAdNative;
    private FrameLayout mSplashContainer;
    /**
     * Default ad slot id; a non-empty "splash_rit" intent extra replaces it in getExtraInfo.
     */
    private String mCodeId = AppConfig.BU_OPEN_SCREEN_ID;
    /**
     * When true, the ad slot also asks for an express view size; set from the "is_express" extra.
     */
    private boolean mIsExpress = false;
    /**
     * Passed as the timeout argument to loadSplashAd.
     */
    private final static int AD_TIME_OUT = 5600;
    private CSJSplashAd mSplashAd;

    private IWXAPI api;

    /**
     * Reads the hidden Window styleable array by reflection and calls the hidden
     * ActivityInfo.isTranslucentOrFloating with it. Any reflection failure returns false, which
     * leads to a portrait lock.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            // The TypedArray is recycled before the method's accessibility is reset.
            ta.recycle();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A window feature must be requested before setContentView adds content, so this has to
        // come first.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //禁止Activity翻转
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()){
            //8.0机型透明主题不能请求横竖屏切换
        }else{
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);

        Button button = findViewById(R.id.btn_continue);
        button.setTextColor(Color.WHITE);
        View layoutView = findViewById(R.id.layoutView);

        // First launch shows only the agreement panel; no SDK is set up until the user chooses.
        if (CommonUtils.isFirstLaunch()) {
            Log.d("XDY","isFirstLaunch" );
            button.setVisibility(View.VISIBLE);
            layoutView.setVisibility(View.VISIBLE);
            mSplashContainer.setVisibility(View.GONE);
        }else {
            button.setVisibility(View.GONE);
            layoutView.setVisibility(View.GONE);

            // AGConnect is set up only if no instance exists yet, so it happens once per process.
            if (AGConnectInstance.getInstance() == null) {
                AGConnectInstance.initialize(getApplicationContext());
            }
            registerWeChatPay();

            initUMeng();

            // The ad loader is created before the SDK starts and is used later by loadSplashAd.
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);

            // Must run before loadSplashAd, which reads mCodeId and mIsExpress.
            getExtraInfo();

            // The date check compares formatted strings, so it follows the device's local time
            // zone.
            Date currentTime = new Date(System.currentTimeMillis());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
            String dateString = formatter.format(currentTime);
            Log.d("XDY", "当前日期时间:" + dateString);
            // On these two dates the splash ad is skipped
            if (dateString.equals("2025年07月08日") || dateString.equals("2025年07月09日")) {
                initStartTTSDK();
            } else {
                // Otherwise the SDK is started. Success loads the splash ad, and failure goes
                // straight to the main page.
                TTAdManagerHolder.init(this);
                TTAdSdk.start(new TTAdSdk.Callback() {
                    @Override
                    public void success() {
                        Log.i(TAG, "TTAdSdk.start success: " + TTAdSdk.isSdkReady());
                        loadSplashAd();
                    }

                    @Override
                    public void fail(int code, String msg) {
                        Log.i(TAG, "fail:  code = " + code + " msg = " + msg);
                        goToMainActivity();
                    }
                });
            }
            Log.d("XDY","notFirstLaunch" );
        }
    }

    private void initUMeng() {

        String channel = ChannelUtil.getChannel(this);
        // Only pre-initializes analytics, with the channel from ChannelUtil.
        UMConfigure.preInit(getApplicationContext(), AppConfig.UMENG_APPKEY, channel);
    }

    // Starts the ad SDK and then opens the main page without a splash ad
    private void initStartTTSDK() {
        TTAdManagerHolder.init(this);
        TTAdSdk.start(new TTAdSdk.Callback() {
            @Override
            public void success() {
                Log.i(TAG, "TTAdSdk.start success: " + TTAdSdk.isSdkReady());
                goToMainActivity();
            }

            @Override
            public void fail(int code, String msg) {
                Log.i(TAG, "TTAdSdk.start fail:  code = " + code + " msg = " + msg);
                goToMainActivity();
            }
        });
    }

    // Registers the app with WeChat and re-registers it when WeChat asks for a refresh
    private void registerWeChatPay() {

        // Kept in a field so the broadcast receiver below can register the app again with the same
        // object.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        api.registerApp("YOUR_WECHAT_APP_ID");

        registerReceiver(new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                api.registerApp("YOUR_WECHAT_APP_ID");
            }
        }, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
    }

    /**
     * With no intent, or an empty "splash_rit" extra, the default slot id stays; a missing
     * "is_express" extra gives false.
     */
    private void getExtraInfo() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String codeId = intent.getStringExtra("splash_rit");
        if (!TextUtils.isEmpty(codeId)) {
            mCodeId = codeId;
        }
        mIsExpress = intent.getBooleanExtra("is_express", false);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Loads the splash ad and shows it in the splash container.
     */
    private void loadSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // Width is given in dp for the express view and in pixels for the image. Height is the
        // full screen height, converted to dp for the express view.
        float expressViewWidth = UIUtils.getScreenWidthDp(this);
        int screenWidthInPx = UIUtils.getScreenWidthInPx(this);
        int adHeight = UIUtils.getScreenHeight(this);
        float adHeightDP = UIUtils.px2dip(this, adHeight);

        AdSlot adSlot;
        // Both slots share the slot id, deep-link support and image size; the express one adds the
        // express view size.
        if (mIsExpress) {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setExpressViewAcceptedSize(expressViewWidth, adHeightDP)
                    .setImageAcceptedSize(screenWidthInPx, adHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder()
                    .setCodeId(mCodeId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(screenWidthInPx, adHeight)
                    .build();
        }
        // The listener holds this activity only weakly. It is created before loading so the render
        // callback can attach it.
        final CSJSplashAd.SplashAdListener listener = new SplashAdListener(this, false);
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
                // Load success only logs; the ad is shown once rendering succeeds.
                Log.d(TAG,"onSplashLoadSuccess...");
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                Log.d(TAG, error.getMsg());
                goToMainActivity();
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                if (ad == null) {
                    return;
                }
                mSplashAd = ad;

                mSplashAd.showSplashView(mSplashContainer);

                // After this, closing the ad goes through the listener's own goToMainActivity.
                mSplashAd.setSplashAdListener(listener);

                // 4: download-type ad
                if (ad.getInteractionType() == 4) {
                    SplashDownloadListener downloadListener = new SplashDownloadListener();
                    mSplashAd.setDownloadListener(downloadListener);
                }
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                Log.d(TAG, error.getMsg());
                goToMainActivity();
            }
        }, AD_TIME_OUT);
    }

    private void goToMainActivity() {
        // finish() removes the splash page from the back stack, so going back from the main page
        // does not return here.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void onBtnProtolClick(View view) {
        showWebView(AppConfig.PROTOCOL_PAGE_URL, "用户协议");
    }

    public void onBtnPrivacyClick(View view) {
        showWebView(AppConfig.PRIVACY_PAGE_URL, "隐私政策");
    }

    /**
     * Agreeing in this dialog runs the same path as the continue button. Declining opens the main
     * page through onBrowseOnly.
     */
    public void onBtnRefuseClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("为了更好地保护您的合法权益，请您阅读并同意用户协议和隐私政策。");

        builder.setPositiveButton("同意并进入应用", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                onBtnContinueClick(view);
            }
            });

        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                System.out.println("不同意");
                onBrowseOnly();
            }
        });

        builder.show();
    }

    /**
     * Opens the main page without clearing the first-launch flag or setting up any SDK, so the
     * agreement panel shows again on the next launch.
     */
    public void onBrowseOnly() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * The flag is cleared first, so later checks of isFirstLaunch, such as in SetFragment, treat
     * the user as having agreed. The SDKs are then set up, and initStartTTSDK opens the main page
     * without showing an ad.
     */
    public void onBtnContinueClick(View view) {
        CommonUtils.setNotFirstLaunch();
        if (AGConnectInstance.getInstance() == null) {
            AGConnectInstance.initialize(getApplicationContext());
        }
        registerWeChatPay();

        initUMeng();

        initStartTTSDK();
    }

    public void showWebView(String url, String title) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", title);
        startActivity(intent);
    }

    /**
     * Splash ad listener; opens the main page when the ad closes.
     */
    public static class SplashAdListener implements CSJSplashAd.SplashAdListener {
        /**
         * A weak reference keeps the listener from holding the activity alive. If the activity has
         * been collected, goToMainActivity does nothing.
         */
        public WeakReference<Activity> mContextRef;
        public SplashAdListener(Activity context, boolean isSplash){
            mContextRef = new WeakReference<>(context);
        }
        private void goToMainActivity() {
            if (mContextRef.get() == null) {
                return;
            }
            Intent intent = new Intent(mContextRef.get(), MainActivity.class);
            mContextRef.get().startActivity(intent);
            mContextRef.get().finish();
        }

        @Override
        public void onSplashAdShow(CSJSplashAd ad) {
            Log.d(TAG, "onSplashAdShow");
        }

        @Override
        public void onSplashAdClick(CSJSplashAd ad) {
            Log.d(TAG, "onSplashAdClick");
        }

        @Override
        public void onSplashAdClose(CSJSplashAd ad, int closeType) {
            if (closeType == 1) {
                Log.d(TAG, "开屏广告点击跳过");
            } else if (closeType == 2) {
                Log.d(TAG, "开屏广告点击倒计时结束");
            } else if (closeType == 3) {
                Log.d(TAG, "点击跳转");
            }
            goToMainActivity();
        }

    }

    /**
     * Logs the download progress of a download-type splash ad.
     */
    public static class SplashDownloadListener implements TTAppDownloadListener {
        /**
         * Makes the "downloading" line log only once per listener, even though onDownloadActive
         * fires repeatedly.
         */
        private boolean hasShow = false;

        @Override
        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            if (!hasShow) {
                Log.d(TAG, "下载中...");
                hasShow = true;
            }
        }

        @Override
        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "下载暂停...");
        }

        @Override
        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            Log.d(TAG, "下载失败...");
        }

        @Override
        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            Log.d(TAG, "下载完成...");
        }

        @Override
        public void onInstalled(String fileName, String appName) {
            Log.d(TAG, "安装完成...");
        }

        @Override
        public void onIdle() {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is ignored on the splash page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the user cannot leave the splash page this
            // way.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
