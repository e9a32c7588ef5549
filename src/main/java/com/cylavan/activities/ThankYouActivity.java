/*
 * Shows an order confirmation from extras (transaction id and restaurant name) and offers three
 * ways on: home, a map of the restaurant, or the order detail reached through HomeActivity.
 * Listeners are attached only when extras exist, so without them the buttons do nothing. Back is
 * redirected to home, and a logout broadcast closes the screen.
 */
package com.cylavan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavan.R;

public class ThankYouActivity extends AppCompatActivity{

    Context context;
    Bundle bundle;
    TextView txtTotalAmount,txtOrderNo,txtRestaurant;
    Button btnHome,btnOrderDetail;
    RelativeLayout rlRestaurant;
    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        context = this;
        init();
        bundle = getIntent().getExtras();
        // setListener sits inside this check because every click handler reads bundle.
        if(bundle != null){
            setData();
            setListener();
        }
    }

    private void init(){
        txtTotalAmount = (TextView) findViewById(R.id.txtTotalAmount);
        txtOrderNo = (TextView) findViewById(R.id.txtOrderNo);
        txtRestaurant = (TextView) findViewById(R.id.txtRestaurant);
        btnHome = (Button) findViewById(R.id.btnHome);
        btnOrderDetail = (Button) findViewById(R.id.btnOrderDetail);
        rlRestaurant = (RelativeLayout) findViewById(R.id.rlRestaurant);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        // Registered in init even when extras are missing, and unregistered in onDestroy.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                ThankYouActivity.this.finish();
            }
        };
        registerReceiver(broadcastReceiver,intentFilter);
    }

    private void setListener(){
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        rlRestaurant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a map query from the trimmed latitude, longitude and name extras, as
                // latitude,longitude followed by the name in parentheses.
                String uri = "http://maps.google.com/maps?q=loc:"+ bundle.getString("latitude").trim()+","+bundle.getString("longitude").trim()+" ("+ bundle.getString("name").trim()+")";
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                // The explicit class name sends the view intent to that one maps activity instead
                // of letting the system choose a handler.
                intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                startActivity(intent);
            }
        });
        btnOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tells HomeActivity the request comes from this screen for an upcoming,
                // uncancelled order. The flags are passed as strings, not booleans.
                Intent intent = new Intent(context,HomeActivity.class);
                intent.putExtra("order_id",bundle.getString("order_id"));
                intent.putExtra("is_cancelled","false");
                intent.putExtra("from","Upcoming Order");
                intent.putExtra("from_thank_u","true");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void setData(){
        // Shows transactionid as the order number; the order_id extra is used only for the detail
        // link.
        txtOrderNo.setText("Your order no. "+bundle.getString("transactionid"));
        txtRestaurant.setText(bundle.getString("name"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens HomeActivity and finishes this screen, so it leads home rather than to the
        // screen that launched this one. Other keys keep the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(context,HomeActivity.class);
            startActivity(intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
