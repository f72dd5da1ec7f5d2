/*
 * Screen for writing a new answer to a question, or editing an existing one, in a rich-text editor
 * whose content is converted to and from Markdown. The launch extras set the mode: with an answer
 * value, afterCreate asks the view model to load it, and the editor stays behind the CommonView
 * until a code-0 message event fills it; without one, the editor shows at once. View-model results
 * come back through onMessageEvent, onStateEvent and onErrorEvent, keyed by integer codes. Adding
 * an image runs menu, permission check, camera or gallery, onActivityResult, upload call, and
 * finally a code-3 event whose bytes go into the editor.
 */
package com.lormevio.sports.fitness.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IntRange;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.common.NamedBytes;
import com.lormevio.sports.fitness.data.eventData.AnswerUpdateData;
import com.lormevio.sports.fitness.data.response.AnswerEditModel;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.helper.MarkdownConverter;
import com.lormevio.sports.fitness.presenter.ArticleMarkdownPresenter;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.RichEditor;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.permission.PermissionHelper;
import com.pelrorex.tryfits.common.permission.PermissionResultAdapter;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ScreenUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.pelrorex.tryfits.common.utils.StatusBarHelper;
public class WriteAnswerActivity extends IBaseActivity<ArticleMarkdownPresenter> implements View.OnClickListener {

    /**
     * These codes are compared with LessonEvent.getCode(): 0 loaded, 1 published, 2 updated.
     * TYPE_NONE is also passed as the image-menu type, where 0 is the value that actually launches
     * the picker.
     */
    public static final int TYPE_NONE = 0x0;
    public static final int TYPE_LOAD = 0x0;
    public static final int TYPE_PUBLISH = 0x1;
    public static final int TYPE_UPDATE = 0x2;
    @BindView(R.id.bottomView)
    View bottomView;

    @BindView(R.id.emptyEditView)
    View emptyEditView;
    /**
     * Set only by a code-0 load event. Whether it is set decides whether send calls updateAnswer
     * with its version or postAnswer.
     */
    private AnswerEditModel answerModel;

    @BindView(R.id.sendTv)
    TextView sendTv;

    @BindView(R.id.richEditor)
    RichEditor richEditor;
    @BindView(R.id.mCommonView)
    CommonView mCommonView;
    /**
     * Launch extras. A non-empty answer means an existing answer is being edited.
     */
    private String question;
    private String answer;

    private RxPermissions rxPermissions;
    /**
     * Camera output target, set just before the camera launches and read back in onActivityResult.
     * It is saved in instance state so it survives the activity being recreated while the camera
     * app is in front.
     */
    private Uri photoUri = null;
    private BottomPopupWindow actionSheet;
    private static final String QUESTION_KEY = "QUESTION_TAG";
    private static final String ANSWER_KEY = "ANSWER_TAG";
    private String photoPath = null;


    @Override
    protected void handleIntent(Intent intent) {
        question = intent.getStringExtra(QUESTION_KEY);
        answer = intent.getStringExtra(ANSWER_KEY);

    }

    @Override
    protected void initView() {
        initEditor();
        bindListeners();
    }

    /**
     * When editing, the keyboard is kept hidden and the content view stays hidden until the loaded
     * answer arrives. A new answer shows the editor immediately.
     */
    private void initEditor() {
        rxPermissions = new RxPermissions(this);
        question = getIntent().getStringExtra(QUESTION_KEY);
        answer = getIntent().getStringExtra(ANSWER_KEY);
        if (!TextUtils.isEmpty(answer)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            mCommonView.showContentView();
        }
        actionSheet = new BottomPopupWindow(this);
    }

    @Override
    protected void afterCreate() {
        if (getViewModel() != null) {
            //如果是修改原有回答，先获取数据
            if (!TextUtils.isEmpty(answer)) {
                getViewModel().loadAnswer(answer);
            }
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        int type = event.getCode();
        // Code 0 replaces the editor contents with the loaded Markdown converted to rich content,
        // then reveals the editor.
        if (type == TYPE_LOAD) {
            answerModel = (AnswerEditModel) event.getPayload();
            richEditor.setContent(MarkdownConverter.parse(answerModel.getMarkdownContent()));
            mCommonView.showContentView();
        } else if (type == TYPE_PUBLISH) {
            ToastUtil.showToast(this, "回答发布成功!");
            if (answer != null) {
                EventBusUtils.post(new AnswerUpdateData(1));
            } else {
                EventBusUtils.post(new AnswerUpdateData(0));
            }
            finish();
        } else if (type == TYPE_UPDATE) {
            ToastUtil.showToast(this, "回答发布成功!");
            if (answer != null) {
                EventBusUtils.post(new AnswerUpdateData(1));
            } else {
                EventBusUtils.post(new AnswerUpdateData(0));
            }
            finish();
        } else if (type == 3) {
            NamedBytes namedBytes = (NamedBytes) event.getPayload();
            richEditor.insertImage(namedBytes.getName(), namedBytes.getData());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        int type = event.getType();
        boolean show = event.isSticky();
        if (type == 0) {
            if (show) {
                mCommonView.showLoadingView();
            }
        } else if (type == 1) {
            showProgressDelayed(show);
        } else if (type == 2) {
            showProgressDelayed(show);
        } else if (type == 3) {
            showProgressDelayed(show);
        }

    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        int type = result.getCode();
        if (type == 0) {
            if (result.isSuccess()) {
                mCommonView.showErrorView((CharSequence) result.getErrorMessage());
            } else {
                mCommonView.showNetErrorView((CharSequence) result.getErrorMessage());
            }

        }
        ToastUtil.showToast(getActivityContext(), result.getErrorMessage());
    }

    @Override
    protected String getPageName() {
        return "编辑回答页";
    }

    private void bindListeners() {
        sendTv.setOnClickListener(this);
        bottomView.setOnClickListener(this);
        emptyEditView.setOnClickListener(this);

        // Retrying from the error view repeats the load with the same answer value.
        mCommonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                getViewModel().loadAnswer(answer);
            }
        });
        // Status bar plus navigation bar height, subtracted so that system bars are not counted as
        // keyboard height.
        final int statusBarHeight = ScreenUtils.getStatusBarHeight(this) + StatusBarHelper.getNavigationBarHeight(this);
        final View rootView = findViewById(R.id.activityRoot);
        // Runs on every layout pass, so the image bar follows the keyboard: visible while it is
        // open, gone otherwise.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int h = rootView.getHeight();
                //根视图与内容区的高度差，超过 50dp 视为软键盘弹出
                int keyboardH = rootView.getRootView().getHeight() - h - statusBarHeight;
                // Example: a 2340 px window, 1400 px content and 200 px of bars give 740 px. That
                // is above 50 dp (150 px at density 3), so the bar appears; once the keyboard
                // closes, the difference drops under the threshold and the bar is hidden.
                if (keyboardH > AppUtils.dpToPx(WriteAnswerActivity.this, 50)) {
                    if (bottomView.getVisibility() != View.VISIBLE) {
                        bottomView.setVisibility(View.VISIBLE);
                    }
                } else {
                    bottomView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sendTv) {
            // The editor content is converted to Markdown before the check. A null or blank result
            // stops here with a toast.
            final String markdown = MarkdownConverter.toMarkdown(richEditor.getContent());
            if (markdown == null || markdown.trim().equals("")) {
                ToastUtil.showToast(this, "内容不能为空");
                return;
            }
            // With no loaded model, a new answer is posted for the question. Otherwise the edit is
            // sent with the loaded model's version.
            if (answerModel == null) {
                getViewModel().postAnswer(question, markdown);
            } else {
                getViewModel().updateAnswer(answer, markdown, answerModel.getVersion());
            }
        } else if (id == R.id.bottomView) {
            // The image bar opens the camera/gallery menu with type 0, the only type that starts a
            // picker.
            showImageSourceMenu(TYPE_NONE);
        } else if (id == R.id.emptyEditView) {
            // Tapping the empty area moves the keyboard to the editor's last text field, if there
            // is one.
            EditText lastEdit = richEditor.getLastEdit();
            if (lastEdit != null) {
                NetworkUtils.showSoftInput(this, lastEdit);
            }
        }
    }


    /**
     * Items are matched by their label text, so the labels added here and those compared in the
     * listener must stay identical.
     */
    private void showImageSourceMenu(final int type) {
        List<CharSequence> filters = new ArrayList<>();
        filters.add("拍照");
        filters.add("从相册选择");
        actionSheet.setItemList(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence title, int index) {
                String text = title.toString();
                if (text.equals("拍照")) {
                    checkCameraPermission(type);
                } else if (text.equals("从相册选择")) {
                    checkGalleryPermission(type);
                }
            }
        }, filters);
        actionSheet.show();
    }

    /**
     * Camera capture needs the camera permission plus both storage permissions. A denial shows a
     * toast naming the permission, and nothing opens.
     */
    public void checkCameraPermission(final int type) {
        addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
            @Override
            public void onAllGranted() {
                openCamera(type);
            }

            @Override
            public void onDenied(String deniedPermission) {
                ToastUtil.showToast(WriteAnswerActivity.this, deniedPermission);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));

    }


    /**
     * Gallery picking asks only for the two storage permissions.
     */
    public void checkGalleryPermission(final int type) {
        addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
            @Override
            public void onAllGranted() {
                openGallery(type);
            }

            @Override
            public void onDenied(String deniedPermission) {
                ToastUtil.showToast(WriteAnswerActivity.this, deniedPermission);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    private static final String STATE_PHOTO_URI = "photoUri_State";
    private static final String STATE_PHOTO_PATH = "photoPath_State";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_PHOTO_URI, photoUri);
        outState.putString(STATE_PHOTO_PATH, photoPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        photoUri = savedInstanceState.getParcelable(STATE_PHOTO_URI);
        photoPath = savedInstanceState.getString(STATE_PHOTO_PATH);
    }

    /**
     * Needs mounted external storage, because the photo is written to the external cache directory
     * under a timestamped file name.
     */
    protected void openCamera(@IntRange(from = 0, to = 1) int type) {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(this, "SD卡不可用！");
            return;
        }
        File file = new File(getExternalCacheDir(), System.currentTimeMillis() + "matao.jpg");
        Uri uri;
        Intent intent = new Intent();
        // From Android N a file Uri cannot be handed to another app, so a FileProvider content Uri
        // is built and the camera app is granted read and write access to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            uri = FileProvider.getUriForFile(getActivityContext(), "com.pelrorex.trysports", file);
            //添加権限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Size limit of 5 * 1024 * 1024 = 5,242,880 bytes.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 5 * 1024 * 1024);
        // The Uri and path are remembered only when a camera app exists, and only type 0 launches
        // it, with request code 0, the camera branch of onActivityResult.
        if (intent.resolveActivity(getPackageManager()) != null) {
            photoUri = uri;
            photoPath = file.getPath();
            if (type == 0) {
                startActivityForResult(intent, 0);
            }
        } else {
            ToastUtil.showToast(this, "手机中未安装拍照应用.");
        }
    }

    /**
     * Request code 1 marks a gallery pick; the chosen image's Uri comes back in the result Intent.
     */
    protected void openGallery(@IntRange(from = 0, to = 1) int type) {
        Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        it.setType("image/*");
        if (it.resolveActivity(getPackageManager()) != null) {
            if (type == 0) {
                startActivityForResult(it, 1);
            }
        } else {
            ToastUtil.showToast(this, "手机中未安装相册应用");
        }

    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
                        @Override
                        public void onAllGranted() {
                            if (photoUri != null && requestCode == 0) {
                                getViewModel().uploadHeadImage(photoUri, photoPath);
                            }
                        }

                        @Override
                        public void onDenied(String deniedPermission) {
                            ToastUtil.showToast(getActivityContext(), deniedPermission);
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    break;
                case 1:
                    addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
                        @Override
                        public void onAllGranted() {
                            if (requestCode == 1) {
                                getViewModel().uploadHeadImage(data.getData(), null);
                            }
                        }

                        @Override
                        public void onDenied(String deniedPermission) {
                            ToastUtil.showToast(WriteAnswerActivity.this, deniedPermission);
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        DialogUtils.showDialogWithTwoButtons(WriteAnswerActivity.this,
                "温馨提示",
                "您的回答还未发布，是否确认退出",
                "取消", null,
                "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    /**
     * Opens the screen in edit mode for an existing answer to the question.
     */
    public static void startWithAnswer(Context context, String question, String answer) {
        Intent intent = new Intent(context, WriteAnswerActivity.class);
        intent.putExtra(QUESTION_KEY, question);
        intent.putExtra(ANSWER_KEY, answer);
        context.startActivity(intent);
    }

    /**
     * Opens the screen for a new answer. With no answer extra, send posts rather than updates.
     */
    public static void startWithQuestion(Context context, String question) {
        Intent intent = new Intent(context, WriteAnswerActivity.class);
        intent.putExtra(QUESTION_KEY, question);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_write_answer_main_layout;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }
}
