/*
 * Edits the user's signature. The current value arrives as an intent extra and is prefilled into a
 * text field with a live length counter, and it is sent as a user update when the title bar's end
 * button is pressed. The request is tagged with 8, and the progress, success and error events that
 * come back are acted on only when their code or type is 8, so events for other requests are
 * ignored. A success event shows a toast and closes the screen.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.request.UserUpdateRequest;
import com.lormevio.sports.fitness.presenter.UserProfilePresenter;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;

public class ModifySignActivity extends IBaseActivity<UserProfilePresenter> {

    @BindView(R.id.modify_sign)
    EditText signEt;
    @BindView(R.id.modify_sign_count)
    TextView signCount;
    /**
     * Set by handleIntent from the extra that start puts in the intent. It stays null if the extra
     * is missing, which leaves the field empty.
     */
    private String defaultSign;

    @Override
    protected void initView() {
        setupSignInput();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            defaultSign = intent.getStringExtra("defaultSign");
        }
    }

    @Override
    protected void applyStatusBar() {
        // The end view may be absent from the title bar, so it is checked for null before it is
        // restyled as the publish button.
        TextView textView = getEndTextView();
        if (textView != null) {
            textView.setTextSize(17.0f);
            textView.setText("发布");
        }
    }

    @Override
    protected void onEndClick(View view) {
        String content = "";
        // An empty or null field is sent as an empty string, never as null.
        if (signEt.getText() != null && signEt.getText().length() > 0) {
            content = signEt.getText().toString();
        }
        UserUpdateRequest request= new UserUpdateRequest();
        request.setSign(content);
        getViewModel().sendUserUpdate(request, 8);
    }

    private void setupSignInput() {
        signEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null && s.length() >= 0) {
                    // The counter shows the length over 20, so for example twelve typed characters
                    // show as 12/20.
                    signCount.setText(s.length() + "/20");
                }
            }
        });
        // The watcher is attached first so that prefilling here also updates the counter, and the
        // cursor is then moved to the end of the text.
        if (!TextUtils.isEmpty(defaultSign)) {
            signEt.setText(defaultSign);
            signEt.setSelection(signEt.length());
        }
    }
    @Override
    protected void onMessageEvent(LessonEvent event) {
        if (event.getCode() == 8) {
            ToastUtil.showToast(this, "签名修改成功");
            finish();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        if(event.getType()==8){
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        if (result.getCode() == 8) {
            ToastUtil.showToast(this,result.getErrorMessage());
        }
    }

    public static void start(Context context, String defaultSign) {
        Intent intent = new Intent(context, ModifySignActivity.class);
        intent.putExtra("defaultSign", defaultSign);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "签名修改页面";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_sign_layout;
    }

    @Override
    protected String getTitleText() {
        return "修改签名";
    }
}
