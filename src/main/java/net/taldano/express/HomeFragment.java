/*
 * Hosts the home web page in a WebView and gates its search and company links behind sign-in, a
 * free-use count and a paid status. On creation it loads the page, then asks the server for
 * config. The reply is stored globally and decides whether banner and full-screen video ads load.
 * Every navigation passes through HelloWebViewClient, which reads userInfo, the free count and
 * that stored config to choose between a toast, a login dialog, the login screen or the pay
 * screen. Closing a video ad and each resume re-read the signed-in user and may open the pay
 * screen, at most once per clock hour through the timestamp kept by canCheckPayStatus.
 */
package net.taldano.express;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationAdEcpmInfo;
import com.bytedance.sdk.openadsdk.mediation.manager.MediationBaseManager;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectUser;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.taldano.express.api.ApiService;
import net.taldano.express.model.ConfigResp;
import net.taldano.express.model.PayStatusResp;
import net.taldano.express.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    /**
     * Log tag used for all logging in this fragment.
     */
    public static final String TAG = "XDY";
    private WebView webview;
    /**
     * Signed-in user, or null when signed out. It is refreshed in onCreateView, onResume and when
     * a video ad closes, each time only if the auth instance exists and this is not the first
     * launch, so on a first launch it keeps its previous value (null at start).
     */
    private AGConnectUser userInfo;
    /**
     * Ad loader used by showTTInterstitial; it is created in onCreateView, so that method must not
     * run before the view exists.
     */
    private TTAdNative mTTInterstitial;
    /**
     * Set true by the first active-download callback and false on idle; only the download listener
     * below touches it.
     */
    private boolean mHasShowDownloadActive = false;
    private ViewGroup bannerContainer;

    /**
     * Visible only while the WebView has history to go back to; onPageFinished switches it after
     * every page.
     */
    private View buttonBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        webview = view.findViewById(R.id.webview);


        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setGeolocationEnabled(true);
        webview.getSettings().setDatabaseEnabled(true);
        // Keeps the WebView's geolocation data in an app-private directory.
        String path = requireActivity().getApplicationContext().getDir("home_database", Context.MODE_PRIVATE).getPath();//获取地理位置数据库路径
        webview.getSettings().setGeolocationDatabasePath(path);
        webview.getSettings().setDomStorageEnabled(true);
        // On a first launch userInfo is not read, so the config request below goes out with an
        // empty uid.
        if (AGConnectAuth.getInstance() != null) {
            if (!CommonUtils.isFirstLaunch()){
                userInfo = AGConnectAuth.getInstance().getCurrentUser();
            }
        }


        // Location requests are granted only to the home page's origin, and since nothing is
        // retained the decision is made again on every prompt.
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                callback.invoke(origin, isHomePageOrigin(origin), false);//注意个函数，第二个参数就是是否同意定位权限，第三个是是否希望内核记住
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

        });

        // onResume loads the same URL again, so every return to this fragment lands back on the
        // home page.
        webview.loadUrl(AppConfig.HOME_PAGE_URL);


        buttonBack = view.findViewById(R.id.navigation_back);
        buttonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps back through the WebView's own history; the button is hidden whenever
                // there is nothing to go back to.
                webview.goBack();
            }
        });
        TextView title = view.findViewById(R.id.navigation_title);
        title.setText("查快递");


        // From here on every link the page follows is decided by HelloWebViewClient.
        webview.setWebViewClient(new HelloWebViewClient());


        bannerContainer = view.findViewById(R.id.bannerView);
        // Created before requestConfig so the loader exists by the time the config reply triggers
        // ads.
        mTTInterstitial = TTAdManagerHolder.get().createAdNative(getContext());
        requestConfig();
        return view;
    }

    /**
     * Compares scheme and host ignoring case, and port exactly. Uri.getPort returns -1 when no
     * port is written, so an origin that spells out its default port (443 for https) does not
     * match a home URL that omits it, and the prompt is refused.
     */
    private boolean isHomePageOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri home = Uri.parse(AppConfig.HOME_PAGE_URL);
        Uri target = Uri.parse(origin);
        return home.getScheme() != null && home.getScheme().equalsIgnoreCase(target.getScheme())
                && home.getHost() != null && home.getHost().equalsIgnoreCase(target.getHost())
                && home.getPort() == target.getPort();
    }

    /**
     * Sends the signed-in uid (empty when signed out), app version and channel to the server; the
     * asynchronous reply sets BaseApplication.config and may start ads.
     */
    public void requestConfig() {

        String version = CommonUtils.getVersion();
        String channelName = CommonUtils.getChannelName();
        String uid = "";
        if (userInfo != null) {
            uid = userInfo.getUid();
        }
        ApiService.getInstance().getConfig(uid, version, channelName).enqueue(new Callback<ConfigResp>() {
            @Override
            public void onResponse(Call<ConfigResp> call, Response<ConfigResp> response) {
                // The server config is stored globally, and shouldOverrideUrlLoading reads it.
                // While it is still null, the ad==0 bypass there does not apply, so logged-in
                // users fall through to the free-count and pay checks. A reply without a config
                // counts as a failed request.
                if (response.body() == null || response.body().config == null) {
                    // The HttpException is built from the response and routed through onFailure,
                    // so an empty reply still shows ads like any other failure.
                    onFailure(call, new HttpException(response));
                    return;
                }
                BaseApplication.config = response.body().config;
//                显示广告
                if (BaseApplication.config.ad == 0) {
                    Log.d(TAG, "不显示广告");
                } else {
                    Log.d(TAG, "TT-ad");
                    if (!CommonUtils.isFirstLaunch()){
                        showTTAD();
                    }

                }
            }

            @Override
            public void onFailure(Call<ConfigResp> call, Throwable t) {

                t.printStackTrace();
                Log.d(TAG, "接口报错");

                // A failed request leaves BaseApplication.config at its earlier value and still
                // shows ads (except on a first launch), so a network error behaves like an
                // ad-enabled config.
                if (!CommonUtils.isFirstLaunch()){
                    showTTAD();
                }
            }
        });
    }

    /**
     * Dialog shown to signed-out users; confirming opens the login screen, cancelling reloads the
     * home page and drops whatever page the click came from.
     */
    public void showLoginAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("登录提示");
        builder.setMessage("登录以后使用APP全部功能。");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //用户点击了"确定"，跳转到登录页
                goLoginActivity();
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //用户点击了"取消"，重新加载首页
                System.out.println("点了取消");
                webview.loadUrl(AppConfig.HOME_PAGE_URL);
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();

    }

    /**
     * The WebView is reset to the home page before the login screen opens, so returning from login
     * shows the home page.
     */
    public void goLoginActivity() {
        webview.loadUrl(AppConfig.HOME_PAGE_URL);
        startActivity(new Intent(getContext(), LoginActivity.class));
    }

    /**
     * Asks the server for this uid's paid status; a reply with no body goes to onFailure, which
     * only prints the error.
     */
    public void getPayStatus(String uid) {
        ApiService.getInstance().getPayStatus(uid).enqueue(new Callback<PayStatusResp>() {
            @Override
            public void onResponse(Call<PayStatusResp> call, Response<PayStatusResp> response) {
                PayStatusResp payStatusResp = response.body();
                if (payStatusResp == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Only status 0 leads anywhere: the pay screen opens if the hourly gate in
                // canCheckPayStatus allows it. Any other status is only logged.
                if (payStatusResp.status == 0) {
                    if (canCheckPayStatus()) {
                        goPayActivity();
                    }
                }
                Log.d(TAG, "payStatusResp.status=" + payStatusResp.status);

            }

            @Override
            public void onFailure(Call<PayStatusResp> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void goPayActivity() {
        webview.loadUrl(AppConfig.HOME_PAGE_URL);
        Intent intent = new Intent(getContext(), PayActivity.class);
        startActivity(intent);
    }

    /**
     * Gate that lets the pay screen open at most once per clock hour. It formats the current time
     * down to the hour, stores it under "can_checked_pay_status", then compares with the value
     * stored before. Example: a call at 14:05 stores the 14-hour string and returns true; a call
     * at 14:50 the same day finds that same string and returns false; a call at 15:00 returns true
     * again. With nothing stored, the empty default never matches, so the first call returns true.
     */
    public boolean canCheckPayStatus() {
        // A reply that comes after the fragment has left its activity opens nothing.
        if (getActivity() == null) {
            return false;
        }
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        String can_checked_pay_status = sharedPreferences.getString("can_checked_pay_status", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时");
        Date date = new Date(System.currentTimeMillis());
        String date_str = sdf.format(date);
        Log.d(TAG, "canCheckPayStatus:" + date_str);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("can_checked_pay_status", date_str);
        // The timestamp is written on every call, whether it returns true or false.
        editor.apply();

        if (can_checked_pay_status.equals(date_str)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Same pattern as canCheckPayStatus but down to the day and under its own key, so it returns
     * true only on the first call of each calendar day; it needs an attached activity because
     * getActivity is not null-checked here.
     */
    public boolean CanCheckedPermission() {
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        String can_checked_permission = sharedPreferences.getString("can_checked_permission", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        Date date = new Date(System.currentTimeMillis());
        String date_str = sdf.format(date);
        Log.d(TAG, "CanCheckedPermission:" + date_str);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("can_checked_permission", date_str);
        editor.apply();

        if (can_checked_permission.equals(date_str)) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * Routes every navigation the page starts; each branch returns true, so the WebView never
     * handles a URL on its own.
     */
    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Phone links open the dialer with the number filled in, and the current page is
            // reloaded.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                view.reload();
                return true;
            } else if (url.contains("beido://goSearchPage")) {
                int freeCount = CommonUtils.getFreeCount();
                // Signed out: below three free uses the user gets a toast and the login dialog; at
                // three or more the login screen opens directly.
                if (userInfo == null) {
                    if (freeCount < 3) {
                        showToast("免费试用");
                        showLoginAlert();
                    } else {
                        goLoginActivity();
                    }
                    return true;
                }

                // While config is null (no reply yet, or only failures) this bypass does not
                // apply, and the free-count check below decides.
                if (BaseApplication.config != null && BaseApplication.config.ad == 0) {
                    return true;
                } else {
                    // Signed in: below three free uses there is only a toast; from three on the
                    // pay screen opens.
                    if (freeCount < 3) {
                        showToast("免费试用");
                        return true;
                    } else {
                        goPayActivity();
                        return true;
                    }
                }

            } else if (url.contains("beido://goCompanyPage")) {
                int freeCount = CommonUtils.getFreeCount();
                if (userInfo == null) {
                    if (freeCount < 3) {
                        showToast("免费试用");
                        showLoginAlert();
                    } else {
                        goLoginActivity();
                    }
                    return true;
                }

                if (BaseApplication.config != null && BaseApplication.config.ad == 0) {
                    return true;
                } else {
                    if (freeCount < 3) {
                        showToast("免费试用");
                        return true;
                    } else {
                        goPayActivity();
                        return true;
                    }
                }

            } else if (url.contains("beido://goCompanyInfoPage")) {
                int freeCount = CommonUtils.getFreeCount();
                if (userInfo == null) {
                    if (freeCount < 3) {
                        showToast("免费试用");
                        showLoginAlert();
                    } else {
                        goLoginActivity();
                    }
                    return true;
                }

                if (BaseApplication.config != null && BaseApplication.config.ad == 0) {
                    return true;
                } else {
                    if (freeCount < 3) {
                        showToast("免费试用");
                        return true;
                    } else {
                        goPayActivity();
                        return true;
                    }
                }

            } else {
                // Any other URL, http or not, is loaded in this same WebView rather than handed to
                // another app.
                view.loadUrl(url);
                return true;
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page and relies on the loaded page defining setCookies.
            view.loadUrl("javascript:setCookies('app','1');");
            //判断是否可以后退
            if (view.canGoBack()) {
                buttonBack.setVisibility(View.VISIBLE);
            } else {
                buttonBack.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads one full-screen video ad through mTTInterstitial and shows it as soon as it loads;
     * errors are only logged, so a failed load shows nothing.
     */
    private void showTTInterstitial() {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.BU_HALF_SCREEN_INTERSTITIL_ID) //广告位ID
                .setSupportDeepLink(true)
                .setOrientation(1)//必填参数，期望视频的播放方向
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();
        mTTInterstitial.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "loadInteractionExpressAd  error : " + code + ", " + message);
            }

            //  广告素材加载完毕，比如视频下载完毕，但不是指广告创意内容下载完毕
            @Override
            public void onFullScreenVideoCached() {
                Log.d(TAG, "onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                Log.d(TAG, "onFullScreenVideoCached");
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                if (ad != null) {
                    // The ad is shown right after loading; the interaction and download listeners
                    // are attached after the show call.
                    ad.showFullScreenVideoAd(getActivity(), TTAdConstant.RitScenes.CUSTOMIZE_SCENES, null);

                    //设置广告互动监听回调
                    ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            Log.d(TAG, "onAdShow");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            Log.d(TAG, "onAdVideoBarClick");
                        }

                        @Override
                        public void onAdClose() {
                            Log.d(TAG, "onAdClose");
                            // The user is re-read because they may have signed in while the ad was
                            // showing. Signed out leads to the login dialog; signed in leads to
                            // the pay screen under the hourly gate shared with getPayStatus.
                            if (AGConnectAuth.getInstance() != null) {
                                if (!CommonUtils.isFirstLaunch()) {
                                    userInfo = AGConnectAuth.getInstance().getCurrentUser();
                                }
                            }
                            if (userInfo == null) {
//                                直接显示登录的弹窗
                                showLoginAlert();
                                return;
                            }

                            if (canCheckPayStatus()) {
                                goPayActivity();
                            }

                        }

                        @Override
                        public void onVideoComplete() {
                            Log.d(TAG, "onVideoComplete");
                        }

                        @Override
                        public void onSkippedVideo() {
                            Log.d(TAG, "onSkippedVideo");
                        }
                    });
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            // Idle resets the flag, so the next active-download callback sets it
                            // again.
                            mHasShowDownloadActive = false;
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                            Log.d(TAG, "onDownloadActive==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);

                            if (!mHasShowDownloadActive) {
                                mHasShowDownloadActive = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d(TAG, "onDownloadPaused===totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            Log.d(TAG, "onDownloadFailed==totalBytes=" + totalBytes + ",currBytes=" + currBytes + ",fileName=" + fileName + ",appName=" + appName);
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            Log.d(TAG, "onDownloadFinished==totalBytes=" + totalBytes + ",fileName=" + fileName + ",appName=" + appName);
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            Log.d(TAG, "onInstalled==,fileName=" + fileName + ",appName=" + appName);
                        }
                    });
                }
            }
        });
    }

    /**
     * Entry point for ads after the config reply; the null-activity check also protects
     * canShowInterstitial, which uses getActivity without one.
     */
    private void showTTAD() {
        // A config reply that comes after the fragment has left its activity shows no ads.
        if (getActivity() == null) {
            return;
        }
        // The banner loads on every call; only the full-screen ad is gated.
        showTTBanner();
        if(canShowInterstitial()){
            //    显示插屏广告
            showTTInterstitial();
        }

    }

    /**
     * Stores the current time down to the minute under "interstitial_show_date", then compares
     * with the previous value. It returns false only when both fall in the same minute and the
     * channel is one of the four names listed below; every other case, including a first call with
     * nothing stored, returns true.
     */
    public boolean canShowInterstitial(){
//               查询上次记录的插屏展示时间
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        String interstitial_show_date = sharedPreferences.getString("interstitial_show_date", "");

        // The pattern uses "HH", a 24-hour clock, plus minutes, so only a check within the same
        // minute counts as a repeat.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日HH时mm分");
        Date date = new Date(System.currentTimeMillis());
        String date_str = sdf.format(date);
        Log.d(TAG, "canShowInterstitial当前日期时间:" + date_str);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("interstitial_show_date", date_str);
        editor.apply();
        // Channel name as reported by the analytics config for this install.
        String channelName = AnalyticsConfig.getChannel(getActivity().getApplicationContext());
        if(interstitial_show_date.equals(date_str)){
            if(channelName.equals("OPPO")||channelName.equals("xiaomi")||channelName.equals("VIVO")||channelName.equals("honor")){
                return false;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    /**
     * Requests one banner sized to the full screen width in pixels and a height from
     * UIUtils.dp2px(getContext(), 50), then places it in bannerContainer.
     */
    private void showTTBanner() {
        //创建banner广告请求参数AdSlot
        int screenWidthInPx = UIUtils.getScreenWidthInPx(getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AppConfig.BU_BANNER_ID)
                .setImageAcceptedSize(screenWidthInPx, UIUtils.dp2px(getContext(), 50))
                .build();

        //请求广告，对请求回调的广告作渲染处理
        TTAdSdk.getAdManager().createAdNative(getContext()).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "Banner onError:errorCode=" + code + " errorMsg=" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                // Only the first ad in the list is used; an empty or null list leaves the
                // container as it was.
                if (list == null || list.size() <= 0) {
                    return;
                }
                TTNativeExpressAd mTTAd = list.get(0);
                // Guards against the reply arriving with no container to put the ad in.
                if (mTTAd == null || bannerContainer == null) {
                    return;
                }
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                    }

                    @Override
                    public void onAdShow(View view, int type) {
//                        获取单个广告的广告价格(ecpm)、广告平台标识(sdkName)、广告代码位id(slotId)
                        MediationBaseManager mediationManager = mTTAd.getMediationManager();
                        if (mediationManager != null && mediationManager.getShowEcpm() != null) {
                            MediationAdEcpmInfo showEcpm = mediationManager.getShowEcpm();
                            //单个广告价格
                            String ecpm = showEcpm.getEcpm();
                            //广告来源平台
                            String sdkName = showEcpm.getSdkName();
                            //广告代码位id
                            String slotId = showEcpm.getSlotId();
                        }


                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                    }
                });
                mTTAd.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int i, String s, boolean b) {
                        //用户选择不喜欢原因后，移除广告展示
                        bannerContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

                View bannerView = mTTAd.getExpressAdView();
                if (bannerView != null) {
                    //把Banner View 添加到bannerContainer中.
                    bannerContainer.removeAllViews();
                    bannerContainer.addView(bannerView);
                }
            }
        });

    }

    public void showToast( String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics session that onPause ends.
        MobclickAgent.onResume(getActivity());
        // Refreshes userInfo on every resume, so a sign-in done in another screen takes effect
        // here.
        if (AGConnectAuth.getInstance() != null) {
            if (!CommonUtils.isFirstLaunch()) {
                userInfo = AGConnectAuth.getInstance().getCurrentUser();
            }
        }
        // Each resume of a signed-in user checks paid status, which may open the pay screen once
        // per hour.
        if (userInfo != null) {
            getPayStatus(userInfo.getUid());
        }
        webview.loadUrl(AppConfig.HOME_PAGE_URL);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Request code for the location permission request in checkPermission.
     */
    private static final int REQUEST_PERMISSIONS = 1000;
    String[] sPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    List<String> mPermissionList = new ArrayList<>();

    /**
     * Collects the location permissions not yet granted. With none missing it goes straight to
     * requestConfig; otherwise it requests only the missing ones, and the result is delivered to
     * the host activity, because the request is made through it.
     */
    private void checkPermission() {

        // The list is a field reused across calls, so it is emptied before each check.
        mPermissionList.clear();
        for (int i = 0; i < sPermissions.length; i++) {
            if (ContextCompat.checkSelfPermission(getContext(), sPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(sPermissions[i]);
            }
        }

        if (mPermissionList.isEmpty()) {
            //所需的权限都已经被授予
            requestConfig();
        } else {
            //申请尚未授予的权限
            String[] permissions = mPermissionList.toArray(new String[mPermissionList.size()]);
            ActivityCompat.requestPermissions(getActivity(), permissions, REQUEST_PERMISSIONS);
        }

    }

    public FragmentListener mListener;

    /**
     * 当fragment在activity中被关联的时候会调用，所以我们这里将fragment和activity关联起来
     *
     * @param activity 宿主Activity
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // mListener stays null when the host activity does not implement FragmentListener.
        if (activity instanceof FragmentListener) {
            mListener = (FragmentListener) activity;
        }
    }

    /**
     * 与宿主 Activity 通信的接口
     */
    public interface FragmentListener {
        public void toCityListPageToChangeCity();
    }

    /**
     * Returns the raw value of one query parameter, or null when the input is null or empty or the
     * name is absent. Everything up to the first "?" is dropped; without a "?" the whole string is
     * treated as the query. Example: "a?x=1&y=2" with "y" splits into "x=1" and "y=2" and returns
     * "2". Values are not URL-decoded, and everything after the first "=" is returned, so "y=2=3"
     * gives "2=3".
     */
    public static String readValueFromUrlStrByParamName(String urlStr,String paramName){
        if(urlStr != null && urlStr.length() > 0){
            int startIndex = urlStr.indexOf("?");
            if(startIndex >= 0)
            {
                urlStr = urlStr.substring(startIndex + 1);
            }
            String [] strArr = urlStr.split("&");
            // The match must start at index 0, so asking for "x" skips "xx=3", where "x=" first
            // appears at index 1.
            paramName = paramName + "=";
            for(String str : strArr)
            {
                int index = str.indexOf(paramName);
                if(index==0)
                {
                    return str.substring(paramName.length());
                }
            }
        }
        return null;
    }

}
