/*
 * Lets a signed-in user reset their account password with an SMS code. onCreate fills the phone
 * field from the current user and wires two text watchers that keep validity flags and tint the
 * submit button. onSendClick requests a code and, on success, starts a once-per-second Handler
 * countdown that disables the send button. onChangePwdClick checks the flags and the user, then
 * submits the new password with the code, and asynchronous listeners report results as toasts.
 */
package net.taldano.express;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.auth.VerifyCodeResult;
import com.huawei.agconnect.auth.VerifyCodeSettings;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.Locale;

import net.taldano.express.utils.CommonUtils;
import net.taldano.express.utils.StringUtils;

/**
 * 修改密码
 */
public class ChangePwdActivity extends AppCompatActivity {
    private EditText etVerifyCode;
    private EditText etPassword;
    private EditText etPhoneNumber;
    private Button btnChangePwd;
    private Button btnSend;

    /**
     * Set by the text watchers; onChangePwdClick reads both before submitting.
     */
    private boolean valideVerifyCode = false;
    private boolean validePassword = false;
    private AGConnectUser userInfo;
    /**
     * Seconds left in the resend countdown; it is reset to 60 when the countdown ends.
     */
    private int sendTime = 60;
    /**
     * Message code used for every countdown message.
     */
    private int COUNT_TIME = 0;

    /**
     * Each message lowers sendTime by one, shows it on the send button and posts the next message
     * a second later. Starting at 60, the button shows 59 down to 0 over about a minute. The
     * message that finds 0 resets the count and makes the button clickable again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            if (sendTime <= 0) {
                sendTime = 60;
                btnSend.setText("");
                btnSend.setClickable(true);
                btnSend.setBackgroundResource(R.drawable.shape_button);
                return;
            } else {
                sendTime--;
            }
            btnSend.setText(sendTime + "");

            sendEmptyMessageDelayed(COUNT_TIME, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        TextView title = findViewById(R.id.navigation_title);
        title.setText("");
        // The user is only looked up when this is not the first launch. Otherwise userInfo stays
        // null, and both buttons later answer with a sign-in prompt.
        if (AGConnectAuth.getInstance() != null && !CommonUtils.isFirstLaunch()) {
            userInfo = AGConnectAuth.getInstance().getCurrentUser();
        }
        btnSend = findViewById(R.id.btn_send);
        btnChangePwd = findViewById(R.id.btn_change_pwd);
        etPhoneNumber = findViewById(R.id.et_phoneNumber);
        // The phone field is display-only; codes are always sent to the user's stored number.
        etPhoneNumber.setEnabled(false);
        if (userInfo != null) {
            String phone = userInfo.getPhone();
            // The first four characters of the stored number are cut off before display;
            // onSendClick makes the same cut.
            etPhoneNumber.setText(phone.substring(4));
        }
        etVerifyCode = findViewById(R.id.et_verify_code);

        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString().trim();
                // Codes of 4 to 6 characters after trimming count as valid, for example 1234 or
                // 123456 but not 123. The button turns active only when the password is also
                // valid.
                if (code.length() >= 4 && code.length() <= 6) {
                    valideVerifyCode = true;
                    if (validePassword) {
                        btnChangePwd.setBackgroundResource(R.drawable.shape_button);
                    }
                } else {
                    valideVerifyCode = false;
                    // Any invalid field greys the button at once, whatever the other flag says.
                    // The background is only a visual cue, and the button stays clickable either
                    // way.
                    btnChangePwd.setBackgroundResource(R.drawable.grey_button);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etPassword = findViewById(R.id.et_password);
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String code = s.toString().trim();
                // Password validity is decided by StringUtils.validePassword on the trimmed text.
                if (StringUtils.validePassword(code)) {
                    validePassword = true;
                    if (valideVerifyCode) {
                        btnChangePwd.setBackgroundResource(R.drawable.shape_button);
                    }
                } else {
                    validePassword = false;
                    btnChangePwd.setBackgroundResource(R.drawable.grey_button);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    public void onSendClick(View view) {
        // The code goes to the signed-in user's own phone; with no user there is none to send to.
        if (userInfo == null) {
            Toast.makeText(this, "请先登录.", Toast.LENGTH_SHORT).show();
            return;
        }
        // Same four-character cut as in onCreate; the request below supplies country code 86
        // separately.
        String phone = userInfo.getPhone().substring(4);
        // Asks for a reset-password code in the Chinese locale. The 30-second send interval is
        // shorter than the 60-second button countdown.
        VerifyCodeSettings settings = new VerifyCodeSettings.Builder()
                .action(VerifyCodeSettings.ACTION_RESET_PASSWORD).sendInterval(30).locale(Locale.CHINA)
                .build();
        Task<VerifyCodeResult> task = AGConnectAuth.getInstance().requestVerifyCode("86", phone, settings);
        task.addOnSuccessListener(TaskExecutors.uiThread(), new OnSuccessListener<VerifyCodeResult>() {
            @Override
            public void onSuccess(VerifyCodeResult verifyCodeResult) {
                // Success starts the countdown at once and disables the send button until the
                // countdown ends.
                handler.sendEmptyMessage(COUNT_TIME);
                btnSend.setClickable(false);
                btnSend.setBackgroundResource(R.drawable.grey_button);
            }
        }).addOnFailureListener(TaskExecutors.uiThread(), new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // 验证码请求失败，失败原因将从接口返回的异常中获取。
                try {
                    // If the failure is not an AGCAuthException, the cast throws, and the catch
                    // shows the raw exception text instead.
                    AGCAuthException ex = (AGCAuthException) e;
                    if (ex.getCode() == 203817224 || ex.getCode() == 203818032) {
                        Toast.makeText(ChangePwdActivity.this, "手机号码错误.", Toast.LENGTH_SHORT).show();
                    } else if (ex.getCode() == 203818048) {
                        Toast.makeText(ChangePwdActivity.this, "发送太频繁了.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ChangePwdActivity.this, e + "", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    Toast.makeText(ChangePwdActivity.this, e + "", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public void onChangePwdClick(View view) {
        String code = etVerifyCode.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // The flags are rechecked here because the grey button can still be tapped.
        if (!valideVerifyCode || !validePassword) {
            Toast.makeText(this, "请输入正确的验证码和密码.", Toast.LENGTH_SHORT).show();
        } else if (userInfo == null) {
            Toast.makeText(this, "请先登录.", Toast.LENGTH_SHORT).show();
        } else {
            // Uses the current user fetched at this moment rather than the cached userInfo.
            AGConnectAuth.getInstance().getCurrentUser().updatePassword(password, code, 11)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // The user is refreshed after the change. The screen closes only if a
                            // user is still present; otherwise it stays open with no message.
                            if (AGConnectAuth.getInstance() != null && !CommonUtils.isFirstLaunch()) {
                                userInfo = AGConnectAuth.getInstance().getCurrentUser();
                            }
                            if (userInfo != null) {
                                Toast.makeText(ChangePwdActivity.this, "", Toast.LENGTH_SHORT).show();
                                finish();
                            }
                            // 密码修改成功。
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            try {
                                // Same pattern as the send failure: specific codes get their own
                                // toasts, other codes show the exception, and an exception that is
                                // not an AGCAuthException lands in the catch.
                                AGCAuthException ex = (AGCAuthException) e;
                                if (ex.getCode() == 203818032 || ex.getCode() == 203818129) {
                                    Toast.makeText(ChangePwdActivity.this, "", Toast.LENGTH_SHORT).show();
                                } else if (ex.getCode() == 203818067) {
                                    Toast.makeText(ChangePwdActivity.this, "密码与之前相同,请输入新密码.", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ChangePwdActivity.this, e + "", Toast.LENGTH_SHORT).show();
                                }
                            } catch (Exception ex) {
                                Toast.makeText(ChangePwdActivity.this, "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }

    }
}
