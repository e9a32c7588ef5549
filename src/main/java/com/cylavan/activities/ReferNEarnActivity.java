/*
 * Shows the user's referral code, read from AppUtils, and lets them share an invite text
 * containing it through the system share chooser. A broadcast receiver registered in init and
 * removed in onDestroy closes the screen when the logout action is broadcast.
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
import android.widget.TextView;

import com.cylavan.R;
import com.cylavan.utils.AppUtils;

public class ReferNEarnActivity extends AppCompatActivity {

    Context context;
    Bundle bundle;
    TextView txtShare, txtCode;
    Button btnHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refer_earn);
        context = this;
        init();
        setListener();
        bundle = getIntent().getExtras();
        if (bundle != null) {
            setData();
        }
    }

    private void init() {
        txtShare = (TextView) findViewById(R.id.txtShare);
        txtCode = (TextView) findViewById(R.id.txtCode);
        // The code is read once at creation; the share handler later reads it back from txtCode.
        txtCode.setText(AppUtils.getReferralCode(context));
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // Finishes this screen whenever "com.package.ACTION_LOGOUT" is broadcast while it exists.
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
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The message embeds whatever txtCode shows, trimmed, between the store link and
                // the voucher note.
                intent.putExtra(Intent.EXTRA_TEXT, "Hey check out FoodyRam App, download it now, https://play.google.com/store/apps/details?id=com.cylavan. Use my refer code " + txtCode.getText().toString().trim() + " and earn free vouchers");
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(Intent.createChooser(intent, "Share via"));
            }
        });
    }

    /**
     * Assigned in init and released in onDestroy, so each activity instance registers and
     * unregisters it exactly once.
     */
    private BroadcastReceiver broadcastReceiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void setData() {

    }
}
