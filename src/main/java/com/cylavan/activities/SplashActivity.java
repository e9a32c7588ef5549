/*
 * Decides at launch whether cached master data is fresh enough, then routes to login or home.
 * Cached data younger than one day skips the network and forwards after a short delay. Otherwise
 * the sync time is stamped and a master-data request is posted, and the reply arrives through
 * onPostRequestSucess or onPostRequestFailed. A good reply is stored before forwarding, while
 * failures bring back the Get Started button, whose tap repeats getServicesData. On launch from a
 * notification it broadcasts logout so other open screens close, and only afterwards registers its
 * own receiver.
 */
package com.cylavan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cylavan.R;
import com.cylavan.asynctask.AsyncPostDataRespNoProgress;
import com.cylavan.listeners.ListenerPostData;
import com.cylavan.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity implements ListenerPostData{

    Button btnGetStarted;
    ProgressBar progressbar;
    Context context;
    Bundle bundle;
    private BroadcastReceiver broadcastReceiver;
    // Runs the delayed move on; what it still holds is dropped when the screen is left.
    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

         context = this;
        init();
        setListener();
        getServicesData();
        // Clears the launcher badge and resets the stored badge count to "0" on every launch.
        ShortcutBadger.removeCount(context);
        AppUtils.setBadgeCount(context,"0");

        bundle = getIntent().getExtras();
        if(bundle != null){
            if(bundle.containsKey("is_notification")){
                // Sent before this activity's own receiver is registered below. It therefore
                // finishes other screens listening for the action but not this one.
                Intent intent = new Intent("com.package.ACTION_LOGOUT");
                sendBroadcast(intent);
                AppUtils.setIsNotification(context,bundle.getString("is_notification"));
            }
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("on Receive","Logout in Progress");
                SplashActivity.this.finish();
            }
        };
        registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
        handler.removeCallbacksAndMessages(null);
    }

    private void init(){
        btnGetStarted = (Button) findViewById(R.id.btnGetStarted);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
    }

    private void setListener(){
        btnGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getServicesData();
            }
        });
    }

    private void getServicesData(){
        long timeElapsed = System.currentTimeMillis() - AppUtils.getMasterDataLastSyncTime(context);
        // Fresh means master data is non-empty and the last sync was at most 86400*1000 ms (one
        // day) ago. A sync 23 hours ago takes the delayed path; one 25 hours ago refetches.
        if(!AppUtils.getMasterData(context).equalsIgnoreCase("") && (timeElapsed <= 86400*1000) ){
            // The 600 ms delay keeps the splash visible briefly before switching screens.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // An empty user id means nobody is logged in, and the move-to-home flag is set
                    // before login opens.
                    if(AppUtils.getUserId(context).equalsIgnoreCase("")){
                        AppUtils.setMoveToHome(context,"true");
                        Intent intent = new Intent(context,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        Intent intent = new Intent(context,HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            },600);
        }else{
            // Stamped before the request rather than after success. A failed fetch still counts as
            // a sync, so the next launch within a day takes the cached path if some master data is
            // already stored.
            AppUtils.setMasterDataLastSyncTime(context,System.currentTimeMillis());
            if (AppUtils.isNetworkAvailable(context)) {
                try {
                    progressbar.setVisibility(View.VISIBLE);
                    btnGetStarted.setVisibility(View.GONE);

                    List<NameValuePair> nameValuePairs = new ArrayList<>();
                    // Asks for several masters in one call, as a comma-separated list in
                    // master_name.
                    nameValuePairs.add(new BasicNameValuePair("master_name", "Citymaster,Slidermaster,Facilitiemaster"+","+"Route"));
                    nameValuePairs.add(new BasicNameValuePair("userid", AppUtils.getUserId(context)));
                    // Request code 1 is matched in onPostRequestSucess, and this activity is
                    // passed as the listener for the reply.
                    new AsyncPostDataRespNoProgress(this, 1, nameValuePairs, getString(R.string.url_base) + getString(R.string.url_masters));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
                btnGetStarted.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPostRequestSucess(int requestcode, String result) {
        // Replies with any other request code are ignored, leaving the progress bar showing.
        if (requestcode == 1) {
            try {
                Log.e("response is", "******" + result);
                JSONObject jsonObject = new JSONObject(result);
                JSONObject jsonObjectStatus = jsonObject.getJSONObject("commandResult");
                // Only "1" in commandResult.success counts as success. Any other value, or a parse
                // error, falls back to the Get Started retry.
                if (jsonObjectStatus.getString("success").equalsIgnoreCase("1")) {
                    btnGetStarted.setVisibility(View.GONE);
                    progressbar.setVisibility(View.GONE);

                    // Caches the whole data object, then its foodyramdiscount field separately. If
                    // that field is missing, the catch runs after the master data has already been
                    // stored.
                    AppUtils.setMasterData(context,jsonObjectStatus.getJSONObject("data").toString());
                    AppUtils.setFRDiscount(context,jsonObjectStatus.getJSONObject("data").getString("foodyramdiscount"));

                    if(AppUtils.getUserId(context).equalsIgnoreCase("")){
                        AppUtils.setMoveToHome(context,"true");
                        Intent intent = new Intent(context,LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }else{
                        Intent intent = new Intent(context,HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }else {
                    Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
                    btnGetStarted.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
                btnGetStarted.setVisibility(View.VISIBLE);
                progressbar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPostRequestFailed(int requestCode, String result) {
        // Any failed request restores the retry button, whatever its request code.
        Toast.makeText(context, getString(R.string.message_problem), Toast.LENGTH_SHORT).show();
        btnGetStarted.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
    }
}
