/*
 * Shows a dialog whose percentage counts from 0 to 100 on a Handler timer that slows down near the
 * end, optionally with an image loaded from bytes. When the count reaches 100, the dialog
 * dismisses itself and then calls the finish listener once.
 */
package com.lormevio.sports.fitness.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.utils.AppUtils;

/**
 * Each MSG_PROGRESS message displays the current value and schedules the next one, so a single
 * message posted from onStart drives the whole count.
 */
public class PercentageDialog extends Dialog {

    private Context context;
    private TextView percentText;
    private TextView labelText;
    /**
     * Value shown on the next tick, from 0 to 100.
     */
    private int progress = 0;
    private byte[] imageData = null;

    private OnFinishListener onFinishListener;

    public static final int MSG_PROGRESS = 0x123;

    /**
     * Displays the current value before incrementing it, so 0 is shown first and the dialog closes
     * on the tick that shows 100.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PROGRESS:
                    percentText.setText(""+progress);
                    Message msgNext = new Message();
                    msgNext.what = MSG_PROGRESS;
                    // The ticks slow down as progress grows: 79 ticks at 50ms, 15 at 150ms, then 6
                    // at 300ms. That is about 3.95s + 2.25s + 1.8s, roughly 8.0s in total.
                    if (progress < 100) {
                        progress++;
                        // 前80%间隔50ms, 到95%间隔150ms, 之后间隔300ms
                        if (progress < 80) {
                            progressHandler.sendMessageDelayed(msgNext, 50);
                        } else if (progress < 95) {
                            progressHandler.sendMessageDelayed(msgNext, 150);
                        } else {
                            progressHandler.sendMessageDelayed(msgNext, 300);
                        }
                    } else {
                        // Dismissing comes before the callback, so the listener runs with the
                        // dialog already closed.
                        PercentageDialog.this.dismiss();
                        PercentageDialog.this.notifyFinished();
                    }
                    break;
            }
        }
    };

    public PercentageDialog(Context context) {
        super(context, R.style.PercentageDialog);
        this.context = context;
    }

    /**
     * The bytes are loaded into the image view by Glide in onCreate; a null array leaves the
     * layout's image untouched.
     */
    public PercentageDialog(Context context, byte[] imageData) {
        super(context, R.style.PercentageDialog);
        this.context = context;
        this.imageData = imageData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_percentage_main_layout);
        percentText = (TextView) findViewById(R.id.percentTv);
        percentText.setTypeface(AppUtils.getBebasNeueTypeface(context));
        labelText = (TextView) findViewById(R.id.percentLableTv);
        labelText.setTypeface(AppUtils.getBebasNeueTypeface(context));
        if (imageData != null) {
            ImageView imageView = (ImageView)findViewById(R.id.mGSImageView);
            Glide.with(context).load(imageData).into(imageView);
        }
    }

    @Override
    public void onStart() {
        // Posts the first tick, which starts the counting loop.
        progressHandler.obtainMessage(MSG_PROGRESS).sendToTarget();
    }

    /**
     * Clears the listener after calling it, so repeated calls notify at most once.
     */
    public void notifyFinished() {
        if (onFinishListener != null) {
            onFinishListener.onFinish();
            onFinishListener = null;
        }
    }

    public void setOnFinishListener(OnFinishListener listener) {
        onFinishListener = listener;
    }

    public interface OnFinishListener {
        void onFinish();
    }
}
