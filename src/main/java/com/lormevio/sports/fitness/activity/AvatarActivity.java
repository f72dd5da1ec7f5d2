/*
 * Previews a chosen image and uploads it as the user's avatar. The caller passes a content Uri and
 * a register flag through start(). initView asks for storage permissions and, once all are
 * granted, decodes that Uri into the round image view. The OK button sends the same Uri to the
 * presenter, using uploadAvatar or uploadAvatarSilently depending on the flag. Results come back
 * as events with code 0 or 1: code 1 returns the uploaded URL to the caller, and both codes close
 * the screen.
 */
package com.lormevio.sports.fitness.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.presenter.AvatarPresenter;
import com.lormevio.sports.fitness.widget.RoundImageView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.SourceResponse;
import com.pelrorex.tryfits.common.permission.PermissionResultAdapter;
import com.pelrorex.tryfits.common.permission.PermissionHelper;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;

public class AvatarActivity extends IBaseActivity<AvatarPresenter> {

    public static final String AVATAR_URL_EXTRA = "AVATAR_URL";
    public static final String REGISTER_TAG_EXTRA = "REGISTER_TAG";
    public static final String AVATAR_URI_EXTRA = "AVATAR_URI";
    /**
     * start() always launches with this request code, so callers match it in onActivityResult.
     */
    public static final int REQUEST_CODE = 1010;

    @BindView(R.id.avatarImageView)
    RoundImageView avatarImageView;
    @BindView(R.id.okTv)
    TextView okTv;

    private RxPermissions rxPermissions;
    private Uri avatarUri;
    /**
     * Stays false unless the launch intent sets the register extra to true.
     */
    private boolean isRegister =false;

    @Override
    protected void initView() {
        setupPermission();
        bindListeners();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Both extras are written by start(). avatarUri stays null if the activity is launched
        // another way.
        avatarUri = getIntent().getParcelableExtra(AVATAR_URI_EXTRA);
        isRegister = getIntent().getBooleanExtra(REGISTER_TAG_EXTRA,false);
    }

    private void setupPermission() {
        rxPermissions = new RxPermissions(this);
        // The permission request is registered through addDisposable. The image loads only from
        // onAllGranted, so a denial leaves the preview empty and shows the denial message.
        addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
            @Override
            public void onAllGranted() {
                try {
                    // If the Uri cannot be opened, the IOException is caught and printed, and the
                    // image view keeps its previous content.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), avatarUri);
                    avatarImageView.setImageBitmap(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDenied(String message) {
                ToastUtil.showToast(AvatarActivity.this,message);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE
        ));
    }

    @Override
    protected String getTitleText() {
        return "修改头像";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_avatar_main_layout;
    }

    @Override
    protected String getPageName() {
        return "修改头像页";
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        // Code 0 finishes with no result data. Code 1 casts the payload to SourceResponse and
        // returns its URL under AVATAR_URL_EXTRA with RESULT_OK. Any other code is ignored.
        if(code == 0){
            ToastUtil.showToast(AvatarActivity.this,"修改成功");
            finish();
        }else if(1 == code){
            SourceResponse response = (SourceResponse) event.getPayload();
            Intent data = new Intent();
            data.putExtra(AVATAR_URL_EXTRA,response.getSourceUrl());
            setResult(RESULT_OK,data);
            ToastUtil.showToast(AvatarActivity.this,"修改成功");
            finish();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        // Only status types 0 and 1 show the delayed progress indicator, with the event's sticky
        // flag passed through. Other types are ignored.
        if(type == 0 || 1 == type){
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult event) {
        // Both known codes show the server's error message. Other codes show nothing, and the
        // screen stays open so the user can retry.
        int code = event.getCode();
        if(code == 0){
            ToastUtil.showToast(AvatarActivity.this,event.getErrorMessage());
        }else if(1 == code){
            ToastUtil.showToast(AvatarActivity.this,event.getErrorMessage());
        }
    }

    private void bindListeners() {
        okTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The register flag chooses which presenter upload runs. Both receive the same Uri
                // that was previewed.
                if(!isRegister){
                    getViewModel().uploadAvatar(avatarUri);
                }else{
                    getViewModel().uploadAvatarSilently(avatarUri);
                }
            }
        });
    }

    /**
     * Puts the Uri and the flag into the extras that handleIntent reads back, then starts for a
     * result with REQUEST_CODE.
     */
    public static void start(Activity mContext, Uri avatarUri, boolean isRegister) {
        Intent intent = new Intent(mContext, AvatarActivity.class);
        intent.putExtra(AVATAR_URI_EXTRA,avatarUri);
        intent.putExtra(REGISTER_TAG_EXTRA,isRegister);
        mContext.startActivityForResult(intent,REQUEST_CODE);
    }
}
