/*
 * Debug screen that switches the backend base URL between three preset routes or one typed by
 * hand. The choice is saved to preferences, handed to HttpManager and followed by a LogOutData
 * event, and then the screen closes. It also shows the build channel and any push IDs stored in
 * shared preferences. The radio group listener and the OK button share selectedUrl, which they
 * compare against originalUrl to tell whether a preset route was picked.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.eventData.LogOutData;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.http.HttpManager;
import com.pelrorex.tryfits.common.net.response.PrefKeys;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;

public class DebugActivity extends IBaseActivity{
    @BindView(R.id.currentUrlTv)
    TextView currentUrlTv;
    @BindView(R.id.urlRG)
    RadioGroup urlRG;
    @BindView(R.id.releaseRB)
    RadioButton releaseRB;
    @BindView(R.id.debugRB)
    RadioButton debugRB;
    @BindView(R.id.defaultRB)
    RadioButton defaultRB;

    @BindView(R.id.okBT)
    Button okBT;
    @BindView(R.id.buildtime)
    TextView buildtime;
    @BindView(R.id.buildchannel)
    TextView buildchannel;
    @BindView(R.id.debug_edittext)
    EditText editText;
    @BindView(R.id.pass_train)
    Button passTrain;
    @BindView(R.id.push_service)
    TextView pushText;

    /**
     * Base URL at the time the screen opened; the OK button compares selectedUrl against it.
     */
    private String originalUrl;
    /**
     * Starts equal to originalUrl and changes only when one of the three radio buttons is checked.
     */
    private String selectedUrl;

    @Override
    protected void initView() {
        setTitleText("Debug页");

        selectedUrl = PrefKeys.getInstance().getBaseUrl();
        buildtime.setText("打包时间：2018-11-09 20:57:04");
        buildchannel.setText("打包渠道： " + AppUtils.getChannel(this,false));
        originalUrl = selectedUrl;
        currentUrlTv.setText("当前路线:" + selectedUrl);
        releaseRB.setText("正式路线:https://app.service.example");
        debugRB.setText("4g测试路线:http://localtest.backend.example:18097");
        defaultRB.setText("debug线路:http://localtest.backend.example:3500");
        urlRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // An unknown checked id leaves selectedUrl as it was.
                switch (checkedId) {
                    case R.id.releaseRB:
                        selectedUrl = "https://app.service.example";
                        break;
                    case R.id.debugRB:
                        selectedUrl = "http://localtest.backend.example:18097";
                        break;
                    case R.id.defaultRB:
                        selectedUrl = "http://localtest.backend.example:3500";
                        break;
                }
            }
        });
        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No other route picked: use the typed address, if any
                if (selectedUrl.equals(originalUrl)) {
                    Editable editable = editText.getText();
                    if (editable != null && editable.length() > 0) {
                        String url = editable.toString().trim();
                        if (!url.startsWith("http://") && !url.startsWith("https://")) {
                            url = "http://" + url;
                        }
                        applyUrl(url);
                    } else {
                        // With no new route and nothing typed, the screen closes without touching
                        // any setting.
                        finish();
                    }
                } else {
                    applyUrl(selectedUrl);
                }
            }
        });
        passTrain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PassTrainActivity.Launcher.start(DebugActivity.this);
            }
        });

        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(this);
        SharedPreferences sharedPreferences = preferenceUtils.getPreferences();

        // Each of the four stored IDs counts as missing when it is null or empty.
        String miuiPushId = sharedPreferences.getString("PUSH_ID_KEY_FOR_MIUI", null);
        String emuiPushId = sharedPreferences.getString("PUSH_ID_KEY_FOR_EMUI", null);
        String flymeUiPushId = sharedPreferences.getString("PUSH_ID_KEY_FOR_FLYME", null);
        String getuiPushId = sharedPreferences.getString("PUSH_ID_KEY_FOR_GETUI", null);

        boolean miuiPushIdIsEmpty = TextUtils.isEmpty(miuiPushId);
        boolean emuiPushIdIsEmpty = TextUtils.isEmpty(emuiPushId);
        boolean flymeUiPushIdIsEmpty = TextUtils.isEmpty(flymeUiPushId);
        boolean getuiPushIdIsEmpty = TextUtils.isEmpty(getuiPushId);

        boolean noPushId = miuiPushIdIsEmpty && emuiPushIdIsEmpty && flymeUiPushIdIsEmpty && getuiPushIdIsEmpty;

        StringBuilder stringBuilder = new StringBuilder();
        // The notice appears only when all four IDs are missing; otherwise each present ID is
        // written after its label and followed by a comma, so two IDs give "label1：a,label2：b,"
        // with a trailing comma.
        if (noPushId) {
            stringBuilder.append("推送服务没有建立连接成功, 没有获取推送的pushId");
        }
        if (!miuiPushIdIsEmpty) {
            stringBuilder.append("小米：");
            stringBuilder.append(miuiPushId);
            stringBuilder.append(",");
        }

        if (!emuiPushIdIsEmpty) {
            stringBuilder.append("华为：");
            stringBuilder.append(emuiPushId);
            stringBuilder.append(",");
        }

        if (!flymeUiPushIdIsEmpty) {
            stringBuilder.append("魅族：");
            stringBuilder.append(flymeUiPushId);
            stringBuilder.append(",");
        }
        if (!getuiPushIdIsEmpty) {
            stringBuilder.append("个推：");
            stringBuilder.append(getuiPushId);
            stringBuilder.append(",");
        }
        pushText.setText(stringBuilder);
    }



    private void applyUrl(String baseUrl) {
        // Writes the preference first, then updates the live HttpManager, then posts the logout
        // event, and only then closes the screen.
        PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(getActivityContext());
        // The release route is stored as an empty value
        if (TextUtils.equals(baseUrl, "https://app.service.example")) {
            preferenceUtils.putString(PrefKeys.KEY_BASE_URL, "");
        } else {
            preferenceUtils.putString(PrefKeys.KEY_BASE_URL, baseUrl);
        }
        // HttpManager gets the real URL even for the release route, whose stored preference value
        // is empty.
        HttpManager.getInstance().setBaseUrl(baseUrl);
        // Event bus subscribers receive LogOutData(true) so they can react to the route change.
        LogOutData data = new LogOutData(true);
        EventBusUtils.post(data);
        finish();
    }


    public static void start(Context context) {
        Intent intent = new Intent(context, DebugActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        // No page name is reported for this screen.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug_main_layout;
    }

    @Override
    protected String getTitleText() {
        return "Debug页";
    }

}
