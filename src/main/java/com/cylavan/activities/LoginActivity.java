/*
 * Logs a user in by mobile number and a one-time password. The backend sends the password by SMS;
 * SmsReceiver rebroadcasts its code as "com.foodyram.otprecieved_new", and the receiver registered
 * in init puts it in the OTP field. A verified user is stored through AppUtils and the screen
 * closes with result 101, or opens HomeActivity when it was opened from the splash. Skip goes on
 * as a guest.
 */
package com.cylavan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.asynctask.AsyncPostDataResp;
import com.cylavan.listeners.ListenerPostData;
import com.cylavan.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Request code 1 asks the backend to send a code to the number, code 2 checks the typed code; both
 * replies come back to onPostRequestSucess.
 */
public class LoginActivity extends AppCompatActivity implements ListenerPostData {

    Context context;
    EditText edtMobileNo, edtOtp;
    Button btnSendOtp, btnLogin;
    LinearLayout llOtp;
    TextView txtSkip;
    /**
     * Set only when the send button's checks pass, and used again by verifyOtp, so editing the
     * number field after sending does not change the number that is verified.
     */
    String strMobileNo = "";
    private BroadcastReceiver otpReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = LoginActivity.this;
        init();
        setListener();
    }

    private void init() {
        edtMobileNo = (EditText) findViewById(R.id.edtMobileNo);
        edtOtp = (EditText) findViewById(R.id.edtOtp);
        btnSendOtp = (Button) findViewById(R.id.btnSendOtp);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        llOtp = (LinearLayout) findViewById(R.id.llOtp);
        txtSkip = (TextView) findViewById(R.id.txtSkip);
        // The OTP part shows once a code has been sent.
        llOtp.setVisibility(View.GONE);

        otpReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("otp received", "*****");
                // Whatever arrives in the "otp" extra replaces the field's text; the user still
                // presses login.
                edtOtp.setText(intent.getStringExtra("otp"));
            }
        };
        // Registered here and unregistered in onDestroy.
        registerReceiver(otpReceiver, new IntentFilter("com.foodyram.otprecieved_new"));
    }

    private void setListener() {
        btnSendOtp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobileNo = edtMobileNo.getText().toString().trim();
                if (mobileNo.equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter mobile number", Toast.LENGTH_SHORT).show();
                } else if (!mobileNo.matches("[0-9]{10}")) {
                    Toast.makeText(context, "Please enter valid mobile number", Toast.LENGTH_SHORT).show();
                } else {
                    strMobileNo = mobileNo;
                    sendOtp();
                }
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here; whether the code is right is decided by the
                // backend.
                if (edtOtp.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter OTP", Toast.LENGTH_SHORT).show();
                } else {
                    verifyOtp();
                }
            }
        });

        txtSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveNext();
            }
        });
    }

    private void sendOtp() {
        if (AppUtils.isNetworkAvailable(context)) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("mobileNo", strMobileNo));
            new AsyncPostDataResp(this, 1, nameValuePairs, getString(R.string.url_base) + getString(R.string.url_sendotp));
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    private void verifyOtp() {
        if (AppUtils.isNetworkAvailable(context)) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            nameValuePairs.add(new BasicNameValuePair("mobileNo", strMobileNo));
            nameValuePairs.add(new BasicNameValuePair("otp", edtOtp.getText().toString().trim()));
            // Sends the number stored at send time with the trimmed typed code.
            new AsyncPostDataResp(this, 2, nameValuePairs, getString(R.string.url_base) + getString(R.string.url_verifyotp));
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opened from the splash (move-to-home flag "true") it goes on to HomeActivity and clears the
     * flag; otherwise it returns to the screen that opened it.
     */
    private void moveNext() {
        // Only the exact text "true", in any letter case, leads to HomeActivity; the flag is
        // cleared first so a later login from another screen just returns.
        if (AppUtils.getMoveToHome(context).equalsIgnoreCase("true")) {
            AppUtils.setMoveToHome(context, "");
            startActivity(new Intent(context, HomeActivity.class));
        }
        // Runs in both cases, so this screen never stays on the back stack.
        finish();
    }

    @Override
    public void onPostRequestSucess(int requestCode, String result) {
        try {
            Log.e("response is", "******" + result);
            JSONObject jsonObject = new JSONObject(result).getJSONObject("commandResult");
            // A success value other than "1" shows the server's message for either request code.
            if (!jsonObject.getString("success").equalsIgnoreCase("1")) {
                Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            } else if (requestCode == 1) {
                // The OTP part appears only once the backend accepts the send request.
                llOtp.setVisibility(View.VISIBLE);
                Toast.makeText(context, "OTP sent to " + strMobileNo, Toast.LENGTH_SHORT).show();
            } else if (requestCode == 2) {
                // Each getString throws if its field is missing; the catch then shows
                // message_problem after the earlier setters have already stored their values.
                JSONObject user = jsonObject.getJSONObject("data").getJSONObject("User");
                AppUtils.setUserData(context, user.toString());
                AppUtils.setUserId(context, user.getString("id"));
                AppUtils.setContactNo(context, user.getString("mobileNo"));
                AppUtils.setEmail(context, user.getString("email"));
                AppUtils.setAddress(context, user.getString("address"));
                // Set before moveNext so the result 101 reaches the caller when finish runs.
                setResult(101);
                moveNext();
            }
        } catch (Exception e) {
            // A reply that is not the expected JSON ends here and the screen stays open.
            Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String result) {
        Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in init.
        unregisterReceiver(otpReceiver);
    }
}
