/*
 * Sets the service feedback layout as the screen's content, keeps this activity as its context and
 * runs init and setListener; those steps and the item-click callback have empty bodies, so nothing
 * else is wired.
 */
package com.cylavan.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.cylavan.R;
import com.cylavan.listeners.OnCustomItemClicListener;

public class FeedbackActivity extends AppCompatActivity implements OnCustomItemClicListener
{
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_feedback);
        context = FeedbackActivity.this;

        init();
        setListener();
    }

    private void init(){

    }

    private void setListener(){

    }

    @Override
    public void onItemClickListener(int pos, int id)
    {

    }
}
