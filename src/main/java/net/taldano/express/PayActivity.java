/*
 * Shows a tip screen where a signed-in user picks one of three preset amounts or types one in, and
 * starts a WeChat payment for it. On creation it asks the server for a config and stores it in
 * BaseApplication.config, a static whose pay array supplies the preset amounts. Each purchase path
 * checks sign-in, multiplies the amount by 100 and calls createOrder. The order reply is kept in
 * weChatData, and weChatPay turns it into a PayReq for the WeChat SDK. The user is read again in
 * onResume, so a sign-in made on another screen counts on return.
 */
package net.taldano.express;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectUser;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.taldano.express.api.ApiService;
import net.taldano.express.model.ConfigResp;
import net.taldano.express.model.WXCodeResp;
import net.taldano.express.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PayActivity extends AppCompatActivity {

    private EditText etPayPrice;
    /**
     * Null until a signed-in user is read; every order path tests it through signedIn before using
     * its uid.
     */
    private AGConnectUser userInfo;

    /**
     * Order reply from the latest createOrder call, read by weChatPay right after it is set.
     */
    private WXCodeResp weChatData;

    Button firstPay,secondPay, thirdPay;

    TextView tipsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        TextView tvTitle = findViewById(R.id.navigation_title);
        tvTitle.setText("打赏");

        // The user is read only after the first launch; otherwise userInfo stays null, the config
        // is asked for with an empty uid and no order is made.
        if(AGConnectAuth.getInstance()!=null && !CommonUtils.isFirstLaunch()) {
            userInfo = AGConnectAuth.getInstance().getCurrentUser();
        }

        firstPay = findViewById(R.id.firstPay);
        secondPay = findViewById(R.id.secondPay);
        thirdPay = findViewById(R.id.thirdPay);
        tipsView = findViewById(R.id.tipsView);

        etPayPrice = findViewById(R.id.et_pay_price);

        // Prefills the custom amount, so tapping pay without editing orders 10, sent as 1000.
        etPayPrice.setText("10");

        String version = CommonUtils.getVersion();
        String channel = CommonUtils.getChannelName();

        // Runs asynchronously: the preset buttons keep their layout text until the reply arrives,
        // and a failure leaves BaseApplication.config as it was.
        Call<ConfigResp> call = ApiService.getInstance().getConfig(userInfo != null ? userInfo.getUid() : "", version, channel);
        call.enqueue(new Callback<ConfigResp>() {
            @Override
            public void onResponse(Call<ConfigResp> call, Response<ConfigResp> response) {
                ConfigResp resp = response.body();
                // A reply without a config counts as a failed request.
                if (resp == null || resp.config == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // Kept in the shared static, which the preset handlers check before ordering.
                BaseApplication.config = resp.config;
                System.out.println(resp);

                // Reads indexes 0 to 2, so the config's pay array must hold at least three
                // amounts; each label gets a yuan suffix.
                firstPay.setText(BaseApplication.config.pay[0]+"元");
                secondPay.setText(BaseApplication.config.pay[1]+"元");
                thirdPay.setText(BaseApplication.config.pay[2]+"元");

                tipsView.setText(BaseApplication.config.tips);
            }

            @Override
            public void onFailure(Call<ConfigResp> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(PayActivity.this, "网络错误.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onBtnVipProtolClick(View v) {
        showWebView(AppConfig.VIP_PROTOCOL_PAGE_URL, "VIP会员协议");
    }

    public void showWebView(String url, String name) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    public void onPayListClick(View v) {
        Intent intent = new Intent(v.getContext(), PayListActivity.class);
        startActivity(intent);
    }

    /** Orders need a signed-in user; anyone else gets the notice that the Me page gives. */
    private boolean signedIn() {
        if (userInfo == null) {
            Toast.makeText(this, "请先登录.", Toast.LENGTH_SHORT).show();
        }
        return userInfo != null;
    }

    public void onFirstPayClick(View view) {
        // The presets come from the config, so none is ordered before it has loaded.
        if (!signedIn() || BaseApplication.config == null) {
            return;
        }
        // Amounts go to the server times 100, so a preset of 5 is ordered as 500.
        int price = BaseApplication.config.pay[0] *100;
        createOrder(userInfo.getUid(), price);
    }
    public void onSecondPayClick(View view) {
        if (!signedIn() || BaseApplication.config == null) {
            return;
        }
        createOrder(userInfo.getUid(), BaseApplication.config.pay[1]*100);
    }
    public void onThirdPayClick(View view) {
        if (!signedIn() || BaseApplication.config == null) {
            return;
        }
        createOrder(userInfo.getUid(), BaseApplication.config.pay[2]*100);
    }

    /**
     * Unlike the presets, this path needs no config, only a sign-in and a non-empty field.
     */
    public void onPayClick(View v) {
        if (!signedIn()) {
            return;
        }
        String strPrice = etPayPrice.getText().toString().trim();
        if(strPrice!=null && strPrice.length()>0) {
            // Example: the text "25" is parsed to 25 and ordered as 2500.
            int price = Integer.parseInt(strPrice);
            createOrder(userInfo.getUid(), price * 100);
        } else {
            Toast.makeText(this, "请输入打赏金额.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Posts the order for uid with price already times 100. A reply with a body is stored and goes
     * straight to weChatPay; otherwise network and server errors show the same toast.
     */
    private void createOrder(String uid, int price) {
        Call<WXCodeResp> call = ApiService.getInstance().createOrder(uid, price);
        call.enqueue(new Callback<WXCodeResp>() {
            @Override
            public void onResponse(Call<WXCodeResp> call, Response<WXCodeResp> response) {
                weChatData = response.body();
                if (weChatData == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                weChatPay();
            }
            @Override
            public void onFailure(Call<WXCodeResp> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(PayActivity.this, "下单失败.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Copies the seven signing fields from weChatData into a PayReq unchanged and hands it to the
     * WeChat SDK, so it must only run after createOrder has set weChatData. The payment's outcome
     * is not read here.
     */
    private void weChatPay(){
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        PayReq req = new PayReq();
        req.appId = weChatData.appId;
        req.partnerId = weChatData.partnerId;
        req.prepayId = weChatData.prepayId;
        req.packageValue = weChatData.packageValue;
        req.nonceStr = weChatData.nonceStr;
        req.timeStamp = weChatData.timeStamp;
        req.sign = weChatData.sign;

        api.sendReq(req);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the user so that signing in elsewhere and coming back enables ordering; the
        // config request made in onCreate keeps the uid it used then.
        if(AGConnectAuth.getInstance()!=null && !CommonUtils.isFirstLaunch()) {
            userInfo = AGConnectAuth.getInstance().getCurrentUser();
        }
    }
}
