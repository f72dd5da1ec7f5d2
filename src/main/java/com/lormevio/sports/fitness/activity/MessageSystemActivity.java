/*
 * Hosts one MessageFragment in the contentView container of its layout, under a fixed title, and
 * start opens the screen from any context.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.fragments.MessageFragment;

public class MessageSystemActivity extends IBaseActivity {


    @Override
    protected void initView() {
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentView, MessageFragment.newInstance(2, 2)).commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_system_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "系统消息";
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, MessageSystemActivity.class);
        context.startActivity(intent);
    }
}
