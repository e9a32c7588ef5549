/*
 * Shows one screen that works either as a sort picker (a radio group) or a filter picker (four
 * tier checkboxes plus an All box), chosen by the "type" extra, and returns the choice to the
 * caller. onCreate sets up views and listeners first, then hides the unused panel and restores the
 * previous "data" selection, so restored checks pass through the listeners. Apply encodes the
 * choice with getSelectedData into a comma-joined string. It returns that string with the type
 * under result code 601. A logout broadcast closes the screen at any time.
 */
package com.cylavan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cylavan.R;

import java.util.ArrayList;

public class SortingActivity extends AppCompatActivity {

    Context context;
    Bundle bundle;
    Toolbar toolbar;
    CheckBox cbAll,cbPlatinum,cbGold,cbSilver,cbOthers;
    Button btnApply;
    RadioGroup radioGroup;
    TextView toolbarTitle;
    LinearLayout llSort,llFilter;
    /**
     * Holds the mode from the "type" extra. It stays empty when no extras arrive; then
     * getSelectedData matches neither mode and Apply always shows the prompt.
     */
    String type = "";

    private BroadcastReceiver broadcastReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sorting);

        context = this;
        // Views and listeners must exist before the extras are read. Restoring a filter selection
        // checks boxes and relies on the cbAll listener to lock the tier boxes.
        init();
        setToolbar();
        setListener();
        bundle = getIntent().getExtras();

        if(null != bundle){
            if(bundle.getString("type").equalsIgnoreCase("Sort")){
                llFilter.setVisibility(View.GONE);
                // For sort, "data" is the radio button's child index produced earlier by
                // getSelectedData, so "2" checks the third button in the group.
                if(!bundle.getString("data").equalsIgnoreCase("")){
                    ((RadioButton) radioGroup.getChildAt(Integer.valueOf(bundle.getString("data")))).setChecked(true);
                }
            }else if(bundle.getString("type").equalsIgnoreCase("Filter")){
                llSort.setVisibility(View.GONE);
                if(!bundle.getString("data").equalsIgnoreCase("")){
                    setCheckBoxFromPreviousSelection(bundle.getString("data"));
                }
            }
            this.type = bundle.getString("type");
            toolbarTitle.setText(bundle.getString("type"));
        }
    }

    private void init(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.package.ACTION_LOGOUT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d("onReceive","Logout in progress");
                SortingActivity.this.finish();
            }
        };
        // Paired with unregisterReceiver in onDestroy. init runs only from onCreate, so each
        // instance registers once.
        registerReceiver(broadcastReceiver,intentFilter);

        cbAll = (CheckBox) findViewById(R.id.cbAll);
        cbPlatinum = (CheckBox) findViewById(R.id.cbPlatinum);
        cbGold = (CheckBox) findViewById(R.id.cbGold);
        cbSilver = (CheckBox) findViewById(R.id.cbSilver);
        cbOthers = (CheckBox) findViewById(R.id.cbOthers);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        btnApply = (Button) findViewById(R.id.btnApply);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        llSort = (LinearLayout) findViewById(R.id.llSort);
        llFilter = (LinearLayout) findViewById(R.id.llFilter);

    }

    private void setListener(){
        btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String data = getSelectedData();
                // "-1" comes from sort mode with no radio button checked. Empty comes from filter
                // mode with no box checked, or from an unknown type.
                if(data.equalsIgnoreCase("") || data.equalsIgnoreCase("-1")){
                    Toast.makeText(context,"Please select an option to proceed",Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("data",data);
                    intent.putExtra("type",type);
                    // The caller gets "data" such as "1,3" or "0" together with the type string it
                    // sent, so it can tell which mode produced the result.
                    setResult(601,intent);
                    SortingActivity.this.finish();
                }
            }
        });

        cbAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking All checks and disables every tier box, so the result is always
                // "1,2,3,0" and no tier can be unchecked alone while All is on.
                if (isChecked){
                    cbPlatinum.setChecked(true);
                    cbPlatinum.setEnabled(false);
                    cbGold.setChecked(true);
                    cbGold.setEnabled(false);
                    cbSilver.setChecked(true);
                    cbSilver.setEnabled(false);
                    cbOthers.setChecked(true);
                    cbOthers.setEnabled(false);
                }else {
                    cbPlatinum.setChecked(false);
                    cbPlatinum.setEnabled(true);
                    cbGold.setChecked(false);
                    cbGold.setEnabled(true);
                    cbSilver.setChecked(false);
                    cbSilver.setEnabled(true);
                    cbOthers.setChecked(false);
                    cbOthers.setEnabled(true);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    private void setToolbar(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SortingActivity.this.finish();
            }
        });
    }

    /**
     * Builds the result from the current widgets for the saved type. The filter order is fixed as
     * Platinum, Gold, Silver, Others, so all four checked gives "1,2,3,0".
     */
    private String getSelectedData(){
        String data = "";
        ArrayList<String> arrayList = new ArrayList<>();

        if(this.type.equalsIgnoreCase("Filter")){
            if(cbPlatinum.isChecked()){
                arrayList.add("1");
            }
            if(cbGold.isChecked()){
                arrayList.add("2");
            }
            if(cbSilver.isChecked()){
                arrayList.add("3");
            }
            if(cbOthers.isChecked()){
                arrayList.add("0"); //for others
            }

        }else if(this.type.equalsIgnoreCase("Sort")){
            // With nothing checked the id is -1, findViewById returns null and indexOfChild
            // returns -1, which Apply treats as no choice. Otherwise the child index is stored,
            // e.g. 0 for the first button.
            int selectedId = radioGroup.getCheckedRadioButtonId();
            View radioButton = radioGroup.findViewById(selectedId);
            int radioId = radioGroup.indexOfChild(radioButton);
            arrayList.add(String.valueOf(radioId));
            Log.e("radio id is ","***"+selectedId+"index is "+radioId+" ***list is "+arrayList.toString());
        }
        data = TextUtils.join(",",arrayList);
        return data;
    }

    /**
     * Matches by substring, so each code found anywhere in the string checks its box; "3,0" checks
     * Silver and Others.
     */
    private void setCheckBoxFromPreviousSelection(String data) {
        if (data.contains("1")){
            cbPlatinum.setChecked(true);
        }
        if (data.contains("2")){
            cbGold.setChecked(true);
        }
        if (data.contains("3")){
            cbSilver.setChecked(true);
        }
        if (data.contains("0")){
            cbOthers.setChecked(true);
        }
        // Checked last so the cbAll listener then disables the four boxes already checked above.
        // Only the exact order written by getSelectedData triggers this.
        if (data.contains("1,2,3,0")){
            cbAll.setChecked(true);
        }
    }
}
