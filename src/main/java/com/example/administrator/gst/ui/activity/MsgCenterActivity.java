/*
 * A message-centre screen with three rows, each opening MsgDeListActivity with its own integer
 * type. The title bar's back button closes the screen, and startMCActivity is the static entry
 * point used to open it.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.administrator.gst.R;
import com.brinetor.app.base.BaseActivity;

public class MsgCenterActivity extends BaseActivity implements View.OnClickListener
{
    private RelativeLayout mRlytPin;
    private RelativeLayout mRlytActivity;
    private RelativeLayout mRlytMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msgcenter);
        initView();
    }

    private void initView()
    {
        initTitlebar();

        mRlytPin = (RelativeLayout) findViewById(R.id.rlyt_pin);
        mRlytActivity = (RelativeLayout) findViewById(R.id.rlyt_activity);
        mRlytMsg = (RelativeLayout) findViewById(R.id.rlyt_msg);

        setListener();
    }

    private void initTitlebar()
    {
        setTopBarTitle("消息中心");
        // The left title-bar button only finishes this activity.
        setTopBarLeftButton(R.drawable.ic_white_back, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void setListener()
    {
        mRlytActivity.setOnClickListener(this);
        mRlytPin.setOnClickListener(this);
        mRlytMsg.setOnClickListener(this);
    }

    /**
     * Starts the screen with no extras, so this screen needs no input.
     */
    public static void startMCActivity(Context context)
    {
        Intent intent = new Intent(context, MsgCenterActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onClick(View v)
    {
        // Each row passes a fixed value: rlyt_pin passes 1, rlyt_msg passes 2 and rlyt_activity
        // passes 3.
        switch(v.getId())
        {
            case R.id.rlyt_pin:
                MsgDeListActivity.startMsgDetailActivity(this, 1);
                break;
            case R.id.rlyt_activity:
                MsgDeListActivity.startMsgDetailActivity(this, 3);
                break;
            case R.id.rlyt_msg:
                MsgDeListActivity.startMsgDetailActivity(this, 2);
                break;
            default:
                break;
        }
    }
}
