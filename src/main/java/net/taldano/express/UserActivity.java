package net.taldano.express;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectUser;

/**
 * The signed-in user's page: the phone, change password and sign out.
 */
public class UserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);

        TextView tvTitle = findViewById(R.id.navigation_title);
        tvTitle.setText("我的账号");

        AGConnectUser userInfo = AGConnectAuth.getInstance().getCurrentUser();
        // For "+86-13912345678" the view shows "13912345678".
        TextView tvPhone = findViewById(R.id.tv_phone);
        // The phone comes as "+86-" and the number; the prefix is cut off as on the Me page.
        tvPhone.setText(userInfo.getPhone().substring(4));
    }

    public void onBackClick(View v) {
        finish();
    }

    /**
     * The user page stays open under the password change, unlike sign-out, which closes it.
     */
    public void onChangePwdClick(View v) {
        startActivity(new Intent(this, ChangePwdActivity.class));
    }

    public void onSignOutClick(View v) {
        AGConnectAuth.getInstance().signOut();
        finish();
    }
}
