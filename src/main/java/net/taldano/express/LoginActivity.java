/*
 * Checks a phone number and a password typed into two fields, then signs in through AGConnect with
 * a phone-and-password credential under country code 86, and shows a toast for each outcome.
 * Layout click handlers drive it: back closes the screen, register swaps this screen for
 * RegisterActivity, and login reaches the network only after both local checks pass. The two
 * fields are looked up once in onCreate and read again on every login tap.
 */
package net.taldano.express;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.PhoneAuthProvider;
import com.huawei.agconnect.auth.SignInResult;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import net.taldano.express.utils.StringUtils;

/**
 * Phone and password sign-in; sign-up opens from here.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText etPhoneNumber;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        TextView tvTitle = findViewById(R.id.navigation_title);
        tvTitle.setText("登录");

        etPhoneNumber = findViewById(R.id.et_phoneNumber);
        etPassword = findViewById(R.id.et_password);
    }

    public void onBackClick(View v) {
        finish();
    }

    public void onRegisterClick(View v) {
        startActivity(new Intent(this, RegisterActivity.class));
        // Finishing here means backing out of sign-up does not come back to this screen.
        finish();
    }

    public void onLoginClick(View v) {
        // Both values are trimmed, so spaces around the password are dropped before it is checked
        // and sent.
        String phone = etPhoneNumber.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // For example, "13912345678" passes, while "12912345678" (second digit 2) and the
        // ten-digit "1391234567" fail.
        if (!StringUtils.isMobileNumber(phone)) {
            Toast.makeText(this, "请输入正确的手机号码.", Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, "abcd1234" passes, while "abcdefgh" has no digit and fails.
        if (!StringUtils.validePassword(password)) {
            Toast.makeText(this, "请输入正确的密码.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Every sign-in failure, whatever its cause, shows the same wrong-phone-or-password toast.
        // On success the account's phone reads "+86-" plus the number.
        AGConnectAuth.getInstance().signIn(PhoneAuthProvider.credentialWithPassword("86", phone, password))
                .addOnSuccessListener(new OnSuccessListener<SignInResult>() {
                    @Override
                    public void onSuccess(SignInResult signInResult) {
                        Toast.makeText(LoginActivity.this, "登录成功.", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Toast.makeText(LoginActivity.this, "手机号码或密码错误.", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
