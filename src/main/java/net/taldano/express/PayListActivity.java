/*
 * Lists the signed-in user's tip orders. onCreate binds a PayListAdapter to the list view and
 * reads the current user; if there is one it fetches that user's orders once, otherwise it opens
 * the login screen instead. The entries in the reply are copied field by field into PayListBean
 * objects, collected in payList and handed to the adapter.
 */
package net.taldano.express;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectUser;

import java.util.ArrayList;
import java.util.List;

import net.taldano.express.adapter.PayListAdapter;
import net.taldano.express.api.ApiService;
import net.taldano.express.bean.PayListBean;
import net.taldano.express.model.PayListResp;
import net.taldano.express.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class PayListActivity extends AppCompatActivity {

    private AGConnectUser userInfo;
    private ListView listView;
    /**
     * Created on the first non-empty reply and only appended to afterwards.
     */
    private List<PayListBean> payList;
    PayListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_list);

        TextView tvTitle = findViewById(R.id.navigation_title);
        tvTitle.setText("打赏记录");

        listView = findViewById(R.id.listView);

        mAdapter = new PayListAdapter(this);
        listView.setAdapter(mAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // As on the pay screen, no user is read on the first launch, so that launch always goes to
        // login.
        if(AGConnectAuth.getInstance()!=null && !CommonUtils.isFirstLaunch()) {
            userInfo = AGConnectAuth.getInstance().getCurrentUser();
        }
        if (userInfo != null) {
            String uid = userInfo.getUid();
            getPayList(uid);

        } else {
            // Login opens on top without finishing this screen. The list is fetched only here in
            // onCreate, so returning from login does not load it.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }
    }


    public void getPayList(String uid) {
        Call<PayListResp> call = ApiService.getInstance().getPayList(uid);
        call.enqueue(new Callback<PayListResp>() {
            @Override
            public void onResponse(Call<PayListResp> call, Response<PayListResp> response) {
                PayListResp resp = response.body();
                // Retrofit gives a missing body for a non-2xx reply; routing it to onFailure makes
                // both cases show the same toast.
                if (resp == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // An empty or absent list leaves the adapter untouched.
                if(resp.payList !=null && resp.payList.size()>0) {
                    if(payList==null) {payList = new ArrayList<PayListBean>();}
                    for(int i=0; i<resp.payList.size(); i++) {
                        PayListBean bean = new PayListBean();
                        bean.uid = resp.payList.get(i).uid;
                        bean.orderid = resp.payList.get(i).orderid;
                        bean.status = resp.payList.get(i).status;
                        bean.paytotal = resp.payList.get(i).paytotal;
                        bean.create_time = resp.payList.get(i).create_time;
                        bean.pay_time= resp.payList.get(i).pay_time;
                        payList.add(bean);
                    }
                    // Passes the whole accumulated list, not just the entries of this reply.
                    mAdapter.addItem(payList);
                }
                Log.d("XDY", "");
            }

            @Override
            public void onFailure(Call<PayListResp> call, Throwable t) {
                t.printStackTrace();
                Toast.makeText(PayListActivity.this, "网络错误.", Toast.LENGTH_SHORT).show();
            }
        });
    }
    public void onBackClick(View v) {
        finish();
    }
}
