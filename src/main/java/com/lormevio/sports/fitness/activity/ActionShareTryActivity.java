/*
 * Lets the user add text to a shared moment and publish it. start packs the moment id, author
 * name, title and image URL into the Intent, handleIntent reads them back into fields, and
 * initView shows the image, title and author. The bar's end button becomes the publish action, and
 * tapping it hands the typed text to the presenter. A LessonEvent with code 0 then shows a success
 * toast and closes the page.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.presenter.MomentReplyPresenter;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;

import com.pelrorex.tryfits.common.utils.ToastUtil;
/**
 * try分享页面
 */
public class ActionShareTryActivity extends IBaseActivity<MomentReplyPresenter> {

    /**
     * Keys shared by start and handleIntent; both must use these same constants for the values to
     * arrive.
     */
    public static final String EXTRA_MOMENT_ID = "momentId.Tag";
    public static final String EXTRA_USER_NAME = "userName.Tag";
    public static final String EXTRA_TITLE = "title.Tag";
    public static final String EXTRA_IMG = "img.Tag";

    @BindView(R.id.contentEdit)
    EditText contentEdit;
    @BindView(R.id.mImgView)
    ImageView mImgView;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.nameTv)
    TextView nameTv;

    /**
     * Filled only from Intent extras in handleIntent; any extra missing from the Intent leaves its
     * field null.
     */
    private String momentId;
    private String userName;
    private String title;
    private String imgUrl;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_action_share_try_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "分享";
    }

    @Override
    protected void initView() {
        // The placeholder shows while the image loads, and centerCrop fills the view by cropping
        // the overflow.
        Glide.with(this).load(imgUrl).dontAnimate().centerCrop().placeholder(R.drawable.share_img_error)
                .into(mImgView);
        // A missing title extra clears the text instead of keeping whatever the layout set.
        if(title == null){
            titleTv.setText("");
        }else{
            titleTv.setText(title);
        }

        nameTv.setText("by " + userName);
    }

    @Override
    protected void handleIntent(Intent intent) {
        super.handleIntent(intent);
        momentId = intent.getStringExtra(EXTRA_MOMENT_ID);
        userName = intent.getStringExtra(EXTRA_USER_NAME);
        title = intent.getStringExtra(EXTRA_TITLE);
        imgUrl = intent.getStringExtra(EXTRA_IMG);
    }

    @Override
    protected void applyStatusBar() {
        TextView textView = getEndTextView();
        if (null != textView) {
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#262A32"));
            textView.setText("发布");
        }
    }

    @Override
    protected void onEndClick(View v) {
        // Sends the moment id and the typed text, which may be empty; no check is made here.
        getViewModel().replyToMoment(momentId, contentEdit.getText().toString());
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Only code 0 counts as success; other codes are ignored and the page stays open.
        if (event.getCode() == 0) {
            ToastUtil.showToast(this, "分享成功");
            finish();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // Only type 0 shows the delayed progress indicator, passing the event's sticky flag
        // through; other types do nothing here.
        if (event.getType() == 0)
            showProgressDelayed(event.isSticky());
    }

    public static void start(Context context, String momentId, String userName, String title, String imgUrl){
        Intent intent = new Intent(context, ActionShareTryActivity.class);
        intent.putExtra(EXTRA_MOMENT_ID,momentId);
        intent.putExtra(EXTRA_USER_NAME, userName);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_IMG, imgUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onErrorEvent(ApiResult event) {
        // Only code 0 errors produce a toast with the error message; other codes stay silent.
        if (event.getCode() == 0) {
            ToastUtil.showToast(this, event.getErrorMessage());
        }
    }

    @Override
    protected String getPageName() {
        return "分享到Try-发布页";
    }
}
