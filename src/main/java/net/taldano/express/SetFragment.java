/*
 * Builds the profile tab: a header that leads to the user page or to login, and a six-entry menu
 * list whose order is the position switch in toNewActivity. userInfo is read from AGConnect auth
 * when the view is created and read again in each onResume, but only once the first-launch flag is
 * cleared. requestConfig fetches the remote config in the background, stores it app-wide in
 * BaseApplication.config, and replaces the first menu entry's label. The list field is shared:
 * getData fills it, the adapter shows it, and the config callback edits entry 0, so getData must
 * run before that callback does.
 */
package net.taldano.express;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectUser;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.taldano.express.api.ApiService;
import net.taldano.express.bean.SetBean;
import net.taldano.express.model.ConfigResp;
import net.taldano.express.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SetFragment extends Fragment {

    private ListView listView;
    /** All the menus will be obj SetBean **/
    List list;
    TextView mtvNickName;
    SetAdapter adapter;

    private View topView;
    /**
     * Stays null when nobody is signed in or while the first-launch flag is still set. It decides
     * where the header goes, whether entry 0 opens payment, and what the nickname shows.
     */
    private AGConnectUser userInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_set, container,false);

        // On first launch the user is never read, so the header leads to login even if an auth
        // session exists.
        if ((AGConnectAuth.getInstance() != null) && (!CommonUtils.isFirstLaunch())) {
            userInfo = AGConnectAuth.getInstance().getCurrentUser();
        }
        topView = view.findViewById(R.id.topView);
        topView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userInfo != null) {
                    Intent intent = new Intent(v.getContext(), UserActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(v.getContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });

        listView = view.findViewById(R.id.listView);

        TextView tvTitle = view.findViewById(R.id.navigation_title);
        tvTitle.setText("我的");

        mtvNickName = view.findViewById(R.id.tv_nick_name);

        // getData also assigns the list field, so the adapter and requestConfig's callback work on
        // the same list object. Edits to it appear after notifyDataSetChanged.
        adapter = new SetAdapter(getActivity(), R.layout.set_item, getData());
        listView.setAdapter(adapter);

        //Set the listener in order to enter to other page
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is the index in getData's order, so reordering the menu there means
                // changing toNewActivity too.
                toNewActivity(position);
            }
        });

        // Runs each time the view is created, after the adapter exists, because the callback
        // writes into the adapter's list.
        requestConfig();

        return view;
    }

    public void requestConfig(){
        String  version = CommonUtils.getVersion();
        String  channelName = CommonUtils.getChannelName();
        // Signed-out users send an empty id rather than null.
        String userId = "";
        if(userInfo != null) {
            userId = userInfo.getUid();
        }

        // enqueue runs the request off the main thread. Retrofit on Android delivers these
        // callbacks on the main thread, so the adapter can be touched there.
        Call<ConfigResp> call = ApiService.getInstance().getConfig(userId, version, channelName);
        call.enqueue(new Callback<ConfigResp>() {
            @Override
            public void onResponse(Call<ConfigResp> call, Response<ConfigResp> response) {
                // The reply replaces the shared config for the whole app, and its menu text is
                // then written into the first list entry. A reply without a config counts as a
                // failed request.
                if (response.body() == null || response.body().config == null) {
                    // Wrapping the response in HttpException puts its status into the printed
                    // stack trace.
                    onFailure(call, new HttpException(response));
                    return;
                }
                BaseApplication.config = response.body().config;

                // Only entry 0's label changes; its icon and its click handling in toNewActivity
                // stay the same.
                SetBean bean = (SetBean)list.get(0);
                bean.menuName = BaseApplication.config.menu;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<ConfigResp> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    //For each menu, set the icon ID and the name
    private List<SetBean> getData(){
        // Each call replaces the field with a fresh list.
        list = new ArrayList<SetBean>();

        SetBean bean = new SetBean();
        bean.iconId = R.drawable.menu_pay;
        bean.menuName = "打赏开发者";
        list.add(bean);

        bean = new SetBean();
        bean.iconId = R.drawable.menu_share;
        bean.menuName = "分享给好友";
        list.add(bean);

        bean = new SetBean();
        bean.iconId = R.drawable.menu_help;
        bean.menuName = "使用帮助";
        list.add(bean);

        bean = new SetBean();
        bean.iconId = R.drawable.menu_privacy;
        bean.menuName = "隐私政策";
        list.add(bean);

        bean = new SetBean();
        bean.iconId = R.drawable.menu_protol;
        bean.menuName = "用户协议";
        list.add(bean);

        bean = new SetBean();
        bean.iconId = R.drawable.menu_about;
        bean.menuName = "关于";
        list.add(bean);

        return list;
    }

    //New Activity
    private void toNewActivity(int iPosition){
        // Entry 0 needs a signed-in user. Without one, a toast is shown and login opens.
        if(0 == iPosition){
            if(userInfo != null) {
                startActivity(new Intent(this.getContext(), PayActivity.class));
            }else{
                Toast.makeText(this.getActivity(), "请先登录.", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(this.getContext(), LoginActivity.class));
            }
        } else if (1 == iPosition) {
            shareToWeChat();
        } else if (2 == iPosition) {
            Intent intent = new Intent(this.getContext(), WebViewActivity.class);
            intent.putExtra("url", AppConfig.HELP_PAGE_URL);
            intent.putExtra("name", "使用帮助");
            startActivity(intent);
        }else if (3 == iPosition) {
            Intent intent = new Intent(this.getContext(), WebViewActivity.class);
            intent.putExtra("url", AppConfig.PRIVACY_PAGE_URL);
            intent.putExtra("name", "隐私政策");
            startActivity(intent);
        }else if (4 == iPosition) {
            Intent intent = new Intent(this.getContext(), WebViewActivity.class);
            intent.putExtra("url", AppConfig.PROTOCOL_PAGE_URL);
            intent.putExtra("name", "用户协议");
            startActivity(intent);
        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());

            LayoutInflater mLayoutInflater = LayoutInflater.from(this.getContext());
            View mAboutLayout = mLayoutInflater.inflate(R.layout.layout_about, null);

            TextView version = mAboutLayout.findViewById(R.id.version);
            String name = getAppVersionName(this.getContext());
            String channelName = AnalyticsConfig.getChannel(this.getActivity().getApplicationContext());
            // The version name and analytics channel are joined with a dot. For example, "1.2.0"
            // and "huawei" show as "1.2.0.huawei".
            version.setText(name + "." + channelName);
            TextView icpCode = mAboutLayout.findViewById(R.id.icp);
            icpCode.setText(AppConfig.ICP_CODE);
            icpCode.setTextColor(Color.BLUE);
            icpCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the ICP number opens the filing-lookup page in an external browser
                    // through ACTION_VIEW.
                    Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://beian.miit.gov.cn/#/home"));
                    startActivity(intent);
                }
            });

            builder.setView(mAboutLayout);

            builder.show();
        }
    }

    public void shareToWeChat(){
        // A new API object is created on each share. Registration with WeChat is done by
        // SplashActivity's registerWeChatPay.
        IWXAPI api = WXAPIFactory.createWXAPI(this.getContext(), "YOUR_WECHAT_APP_ID",true);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = AppConfig.SHARE_URL;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = "查快递";
        msg.description = "一款好用的快递查询工具，实时同步各大快递公司数据";
        Bitmap bitmap= BitmapFactory.decodeResource(getResources(), R.drawable.icon);  //设置 缩略图
        msg.thumbData = CommonUtils.bmpToByteArray(bitmap, true);  //设置 缩略图
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction= CommonUtils.buildTransaction("webpage");
        req.message=msg;
        // WXSceneSession sends the link into a single chat, not to the moments feed.
        req.scene= SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Returns an empty string when the version name is null or empty. If the package lookup
     * throws, the error is logged and the empty initial value is returned.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();

        MobclickAgent.onResume(getActivity());

        // The user is read again on every resume, so coming back from the login or user page
        // updates the header.
        if(AGConnectAuth.getInstance() != null && (!CommonUtils.isFirstLaunch())) {
            userInfo = AGConnectAuth.getInstance().getCurrentUser();
        }
        if(userInfo != null) {
            String phone = userInfo.getPhone();
            String name = userInfo.getDisplayName();
            // The display name is preferred. Without one, the phone number from index 4 onward is
            // shown; for a 15-character phone string, that is its last 11 characters.
            if(name != null) {
                mtvNickName.setText(name);
            }else {
                mtvNickName.setText(phone.substring(4));
            }
        }else{
            mtvNickName.setText("注册/登录");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the MobclickAgent.onResume call so analytics can time how long the page was
        // visible.
        MobclickAgent.onPause(getActivity());
    }

}
