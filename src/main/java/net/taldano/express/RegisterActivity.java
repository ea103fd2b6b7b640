/*
 * Registers a new account by phone number, verification code and password through AGConnect auth,
 * then reports the new user to the app's own server. Three text watchers keep validity flags for
 * the fields and recolour the send and register buttons to match. The flags, not the colours,
 * decide whether onSendClick and doRegister go ahead. A successful code request starts a Handler
 * countdown that locks the send button for about a minute. Registering needs the agreement radio
 * group checked, directly or through the dialog. A created user is passed to addUser, which closes
 * the screen whatever the server answers.
 */
package net.taldano.express;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.agconnect.auth.AGCAuthException;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.auth.PhoneUser;
import com.huawei.agconnect.auth.SignInResult;
import com.huawei.agconnect.auth.VerifyCodeResult;
import com.huawei.agconnect.auth.VerifyCodeSettings;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskExecutors;

import java.util.Locale;

import net.taldano.express.api.ApiService;
import net.taldano.express.model.BaseResp;
import net.taldano.express.utils.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {
    private EditText etPhoneNumber;
    private EditText etVerifyCode;
    private EditText etPassword;
    private Button btnSend, btnRegister;
    private RadioGroup radGroup;
    /**
     * Set by the text watchers on every edit; doRegister needs all three true.
     */
    private boolean validePhoneNumber = false;
    private boolean valideVerifyCode = false;
    private boolean validePassword = false;
    private AGConnectUser userInfo;
    /**
     * Seconds left on the resend countdown: 60 when idle, and put back to 60 when the countdown
     * ends.
     */
    private int sendTime = 60;
    /**
     * Becomes true on any check change of the radio group or on accepting the dialog, and is never
     * set back to false.
     */
    private boolean hasAgreed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        TextView tvTitle = findViewById(R.id.navigation_title);
        tvTitle.setText("注册");

        if(AGConnectAuth.getInstance()!=null) {
            userInfo = AGConnectAuth.getInstance().getCurrentUser();
        }
        btnSend = findViewById(R.id.btn_send);
        btnRegister = findViewById(R.id.btn_register);

        etPhoneNumber = findViewById(R.id.et_phoneNumber);
        etPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strPhoneNumber = s.toString().trim();

                // A valid number turns register active only when the other two flags already hold;
                // an invalid one greys both buttons.
                if (StringUtils.isMobileNumber(strPhoneNumber)) {
                    validePhoneNumber = true;
                    btnSend.setBackgroundResource(R.drawable.shape_button);
                    if(valideVerifyCode && validePassword) {
                        btnRegister.setBackgroundResource(R.drawable.shape_button);
                    }
                } else {
                    validePhoneNumber = false;
                    btnSend.setBackgroundResource(R.drawable.grey_button);
                    btnRegister.setBackgroundResource(R.drawable.grey_button);
                }

            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etVerifyCode = findViewById(R.id.et_verify_code);
        etVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String strVerifyCode = s.toString().trim();

                // Accepts 4 to 6 characters after trimming: "1234" passes, while "123" and
                // "1234567" fail.
                if(strVerifyCode.length()>=4 && strVerifyCode.length()<=6) {
                    valideVerifyCode = true;
                    if(validePhoneNumber && validePassword) {
                        btnRegister.setBackgroundResource(R.drawable.shape_button);
                    }
                } else {
                    valideVerifyCode = false;
                    btnRegister.setBackgroundResource(R.drawable.grey_button);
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
                String strPassword = s.toString().trim();
                // The password is checked after trimming, and doRegister sends the trimmed value
                // too.
                if(StringUtils.validePassword(strPassword)) {
                    validePassword = true;
                    if(validePhoneNumber && valideVerifyCode) {
                        btnRegister.setBackgroundResource(R.drawable.shape_button);
                    }
                } else {
                    validePassword = false;
                    btnRegister.setBackgroundResource(R.drawable.grey_button);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Any checked-change event, including the one caused by radGroup.check in the dialog, sets
        // hasAgreed.
        radGroup = findViewById(R.id.radioGroup);
        radGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hasAgreed = true;
            }
        });
    }

    public void onBtnProtolClick(View v) {
        showWebView(AppConfig.PROTOCOL_PAGE_URL, "用户协议");
    }

    public void onBtnPrivacyClick(View v) {
        showWebView(AppConfig.PRIVACY_PAGE_URL, "隐私政策");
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

    public void onBackClick(View v) {
        finish();
    }


    /**
     * Message code for the countdown; handleMessage never reads it, so it serves only as the
     * message's what value.
     */
    private int COUNT_TIME = 0;
    // Counts the resend button down once per second, then re-enables it.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace from 60: the first message shows "59 s" and each later one, a second apart,
            // lowers it. The message that shows "0 s" posts once more, and that last message
            // resets to 60 and restores the button, about 60 seconds after the send succeeded.
            if(sendTime<=0) {
                sendTime = 60;
                btnSend.setText("发送");
                btnSend.setClickable(true);
                btnSend.setBackgroundResource(R.drawable.shape_button);
                return;
            }
            sendTime--;

            btnSend.setText(sendTime+" s");
            // Reposts itself, so a single sendEmptyMessage drives the whole countdown.
            sendEmptyMessageDelayed(COUNT_TIME, 1000);
        }
    };


    public void onSendClick(View v) {
        // Relies on the watcher's flag rather than validating the text again.
        String strPhoneNumber = etPhoneNumber.getText().toString().trim();
        if(validePhoneNumber) {
            // Numbers are always sent with country code 86, here and in doRegister.
            String countryCode = "86";
            // The 60-second send interval matches the length of the local countdown.
            VerifyCodeSettings settings = new VerifyCodeSettings.Builder()
                    .action(VerifyCodeSettings.ACTION_REGISTER_LOGIN)
                    .sendInterval(60)
                    .locale(Locale.CHINA)
                    .build();

            Task<VerifyCodeResult> task = AGConnectAuth.getInstance()
                    .requestVerifyCode(countryCode, strPhoneNumber, settings);
            // Both listeners run on the UI thread, so they can touch views directly.
            task.addOnSuccessListener(TaskExecutors.uiThread(), new OnSuccessListener<VerifyCodeResult>() {
                @Override
                public void onSuccess(VerifyCodeResult verifyCodeResult) {
                     // Starts the countdown and locks the button until the handler unlocks it at
                     // the end.
                     handler.sendEmptyMessage(COUNT_TIME);
                     btnSend.setClickable(false);
                     btnSend.setBackgroundResource(R.drawable.grey_button);
                }
            }).addOnFailureListener(TaskExecutors.uiThread(), new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    try {
                        // A failure that is not an AGCAuthException throws here and is caught
                        // below, ending in the same generic toast.
                        AGCAuthException exception = (AGCAuthException)e;
                        // Two error codes get their own messages; any other code shows the
                        // exception text.
                        if(exception.getCode()==203817224) {
                            Toast.makeText(RegisterActivity.this, "手机号码格式错误.", Toast.LENGTH_SHORT).show();
                        } else if(exception.getCode()==203818048) {
                            Toast.makeText(RegisterActivity.this, "发送太频繁了.", Toast.LENGTH_SHORT).show();
                        }else {
                            Toast.makeText(RegisterActivity.this, "发送失败:"+e, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(RegisterActivity.this, "发送失败:"+e, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        } else {
            Toast.makeText(this, "请输入正确的手机号码.", Toast.LENGTH_SHORT).show();
        }
    }

    public void onRegisterClick(View v) {
        // The dialog path checks the agreement radio and registers in one step; cancelling leaves
        // the flag false and does nothing.
        if(hasAgreed) {
            doRegister();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage("为了更好地保护您的合法权益，请您阅读并同意页面下方的用户协议、隐私政策和VIP会员协议。");
            builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Checking the radio also fires the listener above; hasAgreed is also set
                    // directly, so doRegister sees it either way.
                    radGroup.check(R.id.agreeRadio);
                    hasAgreed = true;
                    doRegister();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }

    public void doRegister() {
        String strPhoneNumber = etPhoneNumber.getText().toString().trim();
        String strVerifyCode = etVerifyCode.getText().toString().trim();
        String strPassword = etPassword.getText().toString().trim();

        // Re-checks the flags because the watchers only recolour the register button and never
        // disable it.
        if (validePhoneNumber && valideVerifyCode && validePassword) {
            PhoneUser user = new PhoneUser
                    .Builder()
                    .setCountryCode("86")    // Set country code.
                    .setPhoneNumber(strPhoneNumber)    // Set phone number.
                    .setVerifyCode(strVerifyCode)    // Set verification code.
                    .setPassword(strPassword)   // Set user's password.
                    .build();

            // The task yields a SignInResult; on success the new account is read back as the
            // current user.
            Task<SignInResult> task = AGConnectAuth.getInstance().createUser(user);
            task.addOnSuccessListener(new OnSuccessListener<SignInResult>() {
                @Override
                public void onSuccess(SignInResult signInResult) {
                    if(AGConnectAuth.getInstance()!=null) {
                        userInfo = AGConnectAuth.getInstance().getCurrentUser();
                    }
                    // With no current user, nothing is shown and the screen stays open.
                    if (userInfo != null) {
                        Toast.makeText(RegisterActivity.this, "注册成功.", Toast.LENGTH_SHORT).show();
                        addUser(userInfo);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    try {
                        AGCAuthException exception = (AGCAuthException)e;
                        // Maps codes to messages in three groups, with two codes sharing one. A
                        // failure that is not an AGCAuthException fails the cast and ends in the
                        // network-error toast instead.
                        if(exception.getCode()==203817224) {
                            Toast.makeText(RegisterActivity.this, "手机号码格式错误.", Toast.LENGTH_SHORT).show();
                        } else if(exception.getCode()==203818130){
                            Toast.makeText(RegisterActivity.this, "已注册用户.", Toast.LENGTH_SHORT).show();
                        } else if(exception.getCode()==203818032  || exception.getCode()==203818129) {
                            Toast.makeText(RegisterActivity.this, "验证码错误.", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(RegisterActivity.this, "注册失败:"+e, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {
                        Toast.makeText(RegisterActivity.this, "网络错误.", Toast.LENGTH_SHORT).show();
                    }

                }
            });

        } else {
            Toast.makeText(this, "请输入正确的手机号验证码和密码.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Clearing every queued message also drops a countdown tick that would otherwise update
     * btnSend after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown stops with the screen.
        handler.removeCallbacksAndMessages(null);
    }

    public void addUser(AGConnectUser user) {
        String uid = user.getUid();
        // The server receives the phone string without its first four characters.
        String phone = user.getPhone().substring(4);
        // Registers the uid with the server under a fixed default nickname and the shortened
        // phone.
        Call<BaseResp> call = ApiService.getInstance().addUser(uid, "新用户", phone);
        call.enqueue(new Callback<BaseResp>() {
            @Override
            public void onResponse(Call<BaseResp> call, Response<BaseResp> response) {
                // body() is null on a non-2xx response, which is handled as a failed request.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("XDY", "addUser" + response.body().msg);
                // The account already exists in auth by now, so the screen closes whether or not
                // the server accepted the user; a null body goes through onFailure, which also
                // finishes.
                RegisterActivity.this.finish();
            }
            @Override
            public void onFailure(Call<BaseResp> call, Throwable t) {
                t.printStackTrace();
                RegisterActivity.this.finish();
            }
        });
    }
}
