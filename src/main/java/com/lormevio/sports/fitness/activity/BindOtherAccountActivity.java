/*
 * Shows one check box per social platform, and checking or unchecking a box binds or unbinds that
 * account. The initial checked state comes from the SNS_TYPES extra. Checking a box starts
 * platform authorization through UMShareAPI, and a completed authorization becomes an
 * SNSBindRequest for the presenter's bindSns. Unchecking calls unbindSns directly. Two fields are
 * shared across these callbacks. currentCheckBox records the last box changed, and
 * ignoreCheckChange lets error paths flip that box back in code without starting another request.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.request.SNSBindRequest;
import com.lormevio.sports.fitness.helper.PlatformConfig2;
import com.lormevio.sports.fitness.presenter.SnsBindPresenter;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Map;

public class BindOtherAccountActivity extends IBaseActivity<SnsBindPresenter> {

    /**
     * Private key; callers pass the list through start().
     */
    private static final String SNS_TYPES_EXTRA = "SNS_TYPES";
    /**
     * Set to true just before each programmatic setChecked. The next onPlatformCheckChanged
     * consumes it and resets it, so one callback is skipped.
     */
    private boolean ignoreCheckChange = false;
    /**
     * Records the box whose change started the current request, so the error and cancel handlers
     * know which one to revert. It is null until the first change.
     */
    private CheckBox currentCheckBox;
    @BindView(R.id.weichatCB)
    CheckBox weichatCB;
    @BindView(R.id.weiboCB)
    CheckBox weiboCB;
    @BindView(R.id.qqCB)
    CheckBox qqCB;

    @BindView(R.id.weichatVG)
    View weichatVG;
    @BindView(R.id.weiboVG)
    View weiboVG;
    @BindView(R.id.qqVG)
    View qqVG;
    private ArrayList<Integer> snsTypes;

    @Override
    protected void initView() {
        setupViews();
        bindListeners();
    }

    private void setupViews() {
        setTitleText("账号绑定");
        // When offersQqAndWeibo() is false, only the WeChat row stays visible.
        if(!PlatformConfig2.offersQqAndWeibo()){
            weiboVG.setVisibility(View.GONE);
            qqVG.setVisibility(View.GONE);
            weichatVG.setVisibility(View.VISIBLE);
        }
        snsTypes = getIntent().getIntegerArrayListExtra(SNS_TYPES_EXTRA);

        // These setChecked calls run before bindListeners() in initView, so presetting the boxes
        // fires no listener. If that order were reversed, each preset type would start an
        // authorization.
        if(snsTypes !=null){
           for(int type:snsTypes){
               // Types 0 and 7 both check the WeChat box, 2 checks Weibo, 3 checks QQ, and other
               // values are ignored. For example, a list of [7, 3] leaves WeChat and QQ checked
               // and Weibo unchecked.
               switch (type){
                   case 0:{
                       weichatCB.setChecked(true);
                       break;
                   }
                   case 2:{
                       weiboCB.setChecked(true);
                       break;
                   }
                   case 3:{
                       qqCB.setChecked(true);
                       break;
                   }
                   case 7:{
                       weichatCB.setChecked(true);
                       break;
                   }
               }
           }
        }
    }

    @Override
    protected String getPageName() {
        return "绑定账号页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindaccount_main_layout;
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int code = event.getCode();
        // Code 0 confirms a bind and code 1 confirms an unbind. The boxes already show the new
        // state, so only a toast is needed.
        if(code == 0) {
            ToastUtil.showToast(this,"绑定成功");
        } else if(1 == code) {
            ToastUtil.showToast(this,"取消绑定成功");
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        // Status types 0 and 1 show the delayed progress indicator. Others are ignored.
        if(type == 0 || 1 == type){
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult event) {
        // A failed bind (code 0) unchecks the box again, and a failed unbind (code 1) re-checks
        // it. Each revert sets ignoreCheckChange first, so the listener swallows the change and
        // sends no new request.
        int code = event.getCode();
        if(code == 0) {
            ignoreCheckChange = true;
            currentCheckBox.setChecked(false);
            ToastUtil.showToast(BindOtherAccountActivity.this,event.getErrorMessage());
        } else if(1 == code) {
            ignoreCheckChange = true;
            currentCheckBox.setChecked(true);
            ToastUtil.showToast(BindOtherAccountActivity.this,event.getErrorMessage());
        }
    }

    private void bindListeners() {

        weichatCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentCheckBox = weichatCB;
                // The WeChat box reports platform 7, which is the same channel value that
                // loginWithWeChat puts into its bind request.
                onPlatformCheckChanged(7, isChecked);
            }
        });

        weiboCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentCheckBox = weiboCB;
                onPlatformCheckChanged(2, isChecked);
            }
        });

        qqCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                currentCheckBox = qqCB;
                onPlatformCheckChanged(3, isChecked);
            }
        });
    }

    /**
     * Both user clicks and programmatic setChecked calls reach this method through the three
     * listeners. That is why the ignore flag is checked first.
     */
    private void onPlatformCheckChanged(int platform, boolean isChecked) {
        // Skip the callback caused by reverting the check box state in code
        if (ignoreCheckChange) {
            ignoreCheckChange = false;
            return;
        }
        // Unchecking sends the unbind request at once, with no platform authorization. Its outcome
        // arrives as a code-1 event.
        if (!isChecked) {
            getViewModel().unbindSns(platform);
            return;
        } else {
            // Only platforms 3, 7 and 2 start an authorization. Any other value does nothing.
            switch (platform) {
                case 3:
                    loginWithQQ();
                    break;
                case 7:
                    loginWithWeChat();
                    break;
                case 2:
                    loginWithWeibo();
                    break;
            }
        }
    }

    /**
     * Asks UMShareAPI for WeChat user info. The listener turns the outcome into a bind request or
     * reverts the box.
     */
    private void loginWithWeChat() {
        UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Each field is read from the info map by key, and a missing key leaves that field
                // null. The channel here is 7.
                SNSBindRequest request = new SNSBindRequest();
                request.setAccessToken(data.get("accessToken"));
                request.setChannel(7);
                request.setOpenId(data.get("openid"));
                request.setName(data.get("name"));
                request.setAvatar(data.get("iconurl"));
                request.setExpireTime(data.get("expiration"));
                // The reply comes back as a code-0 message event on success or a code-0 error
                // event on failure.
                getViewModel().bindSns(request);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                // On failure or cancel, the box is unchecked without triggering another request,
                // and a toast says why.
                ignoreCheckChange = true;
                currentCheckBox.setChecked(false);
                ToastUtil.showToast(BindOtherAccountActivity.this, "微信授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ignoreCheckChange = true;
                currentCheckBox.setChecked(false);
                ToastUtil.showToast(BindOtherAccountActivity.this, "微信取消授权");
            }
        };
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, authListener);
    }

    /**
     * Same flow as WeChat, but it authorizes with SHARE_MEDIA.QQ and sends channel 3.
     */
    private void loginWithQQ() {
        UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                SNSBindRequest request = new SNSBindRequest();
                request.setAccessToken(data.get("accessToken"));
                request.setChannel(3);
                request.setOpenId(data.get("openid"));
                request.setName(data.get("name"));
                request.setAvatar(data.get("iconurl"));
                request.setExpireTime(data.get("expiration"));
                getViewModel().bindSns(request);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ignoreCheckChange = true;
                currentCheckBox.setChecked(false);
                ToastUtil.showToast(BindOtherAccountActivity.this, "QQ授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ignoreCheckChange = true;
                currentCheckBox.setChecked(false);
                ToastUtil.showToast(BindOtherAccountActivity.this, "QQ取消授权");
            }
        };
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.getPlatformInfo(this, SHARE_MEDIA.QQ, authListener);
    }

    /**
     * Same flow with SHARE_MEDIA.SINA and channel 2. The user id is read from a different key than
     * on the other two platforms.
     */
    private void loginWithWeibo() {
        UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                SNSBindRequest request = new SNSBindRequest();
                request.setAccessToken(data.get("accessToken"));
                request.setChannel(2);
                // For Weibo the open id comes from the "uid" entry rather than "openid".
                request.setOpenId(data.get("uid"));
                request.setName(data.get("name"));
                request.setAvatar(data.get("iconurl"));
                request.setExpireTime(data.get("expiration"));
                getViewModel().bindSns(request);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                ignoreCheckChange = true;
                currentCheckBox.setChecked(false);
                ToastUtil.showToast(BindOtherAccountActivity.this, "微博授权失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                ignoreCheckChange = true;
                currentCheckBox.setChecked(false);
                ToastUtil.showToast(BindOtherAccountActivity.this, "微博取消授权");
            }
        };
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.getPlatformInfo(this, SHARE_MEDIA.SINA, authListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The authorization result is passed on to UMShareAPI so that the listener callbacks above
        // can fire.
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        // Releases UMShareAPI when the screen is destroyed, after any authorization callbacks have
        // had their chance to run.
        umShareAPI.release();
    }

    /**
     * Uses a plain startActivity, so the caller gets no result back; binding changes are sent to
     * the server directly from this screen.
     */
    public static void start(Context mContext, ArrayList<Integer> integers) {
        Intent intent = new Intent(mContext, BindOtherAccountActivity.class);
        intent.putIntegerArrayListExtra(SNS_TYPES_EXTRA,integers);
        mContext.startActivity(intent);
    }
}
