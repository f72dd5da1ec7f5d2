/*
 * Shows a full-screen popup announcing a successful claim with the claimed count. It closes on a
 * tap on its success image or outside it, and every dismissal first notifies an optional
 * OnDismissedListener.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;

/**
 * 领取成功dialog
 */
public class ReceiveSuccessPopup extends PopupWindow {
    OnDismissedListener listener;

    public ReceiveSuccessPopup(@NonNull Context context, int taobaoGoldCount) {
        View contentView=((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_tb_receiver,null);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // With clipping off, the full-screen popup may extend past the normal screen bounds.
        setClippingEnabled(false);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Translucent black backdrop covering the whole window.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#B5000000")));
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        ImageView mIvSuccess = (ImageView) contentView.findViewById(R.id.iv_success);
        TextView tbNumberView = (TextView) contentView.findViewById(R.id.tv_numbe);

        mIvSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // The count is followed by the unit character 个, for example 3 gives "3个".
        tbNumberView.setText(taobaoGoldCount+"个");
    }

    @Override
    public void dismiss() {
        // Runs on every dismiss call, so the listener fires before the window closes; set it with
        // setListener before the popup can be dismissed.
        if(listener!=null)
        {
            listener.onDismissed();
        }
        super.dismiss();
    }


    public interface OnDismissedListener{
        void onDismissed();
    }

    public void setListener(OnDismissedListener listener) {
        this.listener = listener;
    }


}
