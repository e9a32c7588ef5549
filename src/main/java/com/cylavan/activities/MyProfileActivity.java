/*
 * Shows the stored user (name from UserData, mobile number, email and address) and saves changes
 * of name, email and address to the backend. The reply's user is stored as UserData, so the home
 * greeting shows the new name on resume. A logout broadcast closes the screen.
 */
package com.cylavan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
 * Only request code 1 exists here, the profile update.
 */
public class MyProfileActivity extends AppCompatActivity implements ListenerPostData {

    Context context;
    Toolbar toolbar;
    EditText edtName, edtEmail, edtAddress;
    TextView txtMobileNo;
    Button btnSave;
    /**
     * Closes this screen on a logout broadcast; registered in init and unregistered in onDestroy.
     */
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);
        context = MyProfileActivity.this;
        init();
        setToolbar();
        setListener();
    }

    private void setToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Profile");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        edtName = (EditText) findViewById(R.id.edtName);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtAddress = (EditText) findViewById(R.id.edtAddress);
        txtMobileNo = (TextView) findViewById(R.id.txtMobileNo);
        btnSave = (Button) findViewById(R.id.btnSave);

        try {
            // The name is read from the stored UserData JSON; if that is absent or has no "name",
            // the field stays empty and the exception is only logged.
            edtName.setText(new JSONObject(AppUtils.getUserData(context)).getString("name"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The mobile number is shown as plain text and is not sent in the update.
        txtMobileNo.setText(AppUtils.getContactNo(context));
        edtEmail.setText(AppUtils.getEmail(context));
        edtAddress.setText(AppUtils.getAddress(context));

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive", "Logout in progress");
                finish();
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    private void setListener() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strEmail = edtEmail.getText().toString().trim();
                // Name is required; an empty email skips the format check, so only a non-empty
                // email must pass AppUtils.isEmailValid.
                if (edtName.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(context, "Please enter name", Toast.LENGTH_SHORT).show();
                } else if (!strEmail.equalsIgnoreCase("") && !AppUtils.isEmailValid(strEmail)) {
                    Toast.makeText(context, "Please enter valid email", Toast.LENGTH_SHORT).show();
                } else {
                    updateProfile();
                }
            }
        });
    }

    private void updateProfile() {
        if (AppUtils.isNetworkAvailable(context)) {
            List<NameValuePair> nameValuePairs = new ArrayList<>();
            // Every value is trimmed, and the stored user id identifies whose profile changes.
            nameValuePairs.add(new BasicNameValuePair("userid", AppUtils.getUserId(context)));
            nameValuePairs.add(new BasicNameValuePair("name", edtName.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("email", edtEmail.getText().toString().trim()));
            nameValuePairs.add(new BasicNameValuePair("address", edtAddress.getText().toString().trim()));
            new AsyncPostDataResp(this, 1, nameValuePairs, getString(R.string.url_base) + getString(R.string.url_updateprofile));
        } else {
            Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPostRequestSucess(int requestCode, String result) {
        if (requestCode == 1) {
            try {
                Log.e("response is", "******" + result);
                JSONObject jsonObject = new JSONObject(result).getJSONObject("commandResult");
                if (jsonObject.getString("success").equalsIgnoreCase("1")) {
                    // The name lives only inside UserData, so storing the returned user is what
                    // updates it; user id and contact number stay as stored.
                    JSONObject user = jsonObject.getJSONObject("data").getJSONObject("User");
                    AppUtils.setUserData(context, user.toString());
                    AppUtils.setEmail(context, user.getString("email"));
                    AppUtils.setAddress(context, user.getString("address"));
                    Toast.makeText(context, "Profile updated successfully", Toast.LENGTH_SHORT).show();
                    // Closes only after every field of the reply was read and stored.
                    finish();
                } else {
                    // Server-side refusal: the message is shown and the form stays open for
                    // another try.
                    Toast.makeText(context, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // A malformed reply or a missing field lands here and keeps the screen open.
                Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String result) {
        // Shown for any failed request.
        Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
