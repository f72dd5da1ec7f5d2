/*
 * Runs the screen for writing a new article, editing a published one, or resuming a locally stored
 * draft, with a title, labels, a cover image and a rich-text body kept as Markdown. handleIntent
 * picks the mode: an article id makes afterCreate ask the presenter to load the article, a draft
 * database id loads it from GreenDao, and no extra starts an empty page. Save and publish read the
 * widgets and hand the fields to the presenter, whose results come back through onMessageEvent,
 * onStateEvent and onErrorEvent keyed by numeric codes. Image insertion runs showInsertMenu, a
 * permission check, openCamera or openGallery, then onActivityResult, which uploads body images or
 * sends cover images through cropImage first.
 */
package com.lormevio.sports.fitness.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.IntRange;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.common.NamedBytes;
import com.lormevio.sports.fitness.data.eventData.ArticleUpdateData;
import com.lormevio.sports.fitness.helper.DialogUtils;
import com.lormevio.sports.fitness.helper.MarkdownConverter;
import com.lormevio.sports.fitness.presenter.ArticlePublishPresenter;
import com.lormevio.sports.fitness.widget.BottomPopupWindow;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.LineBreakLayout;
import com.lormevio.sports.fitness.widget.RichEditor;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticleEditModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticlesMomentsTagInfo;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.event.EventBusUtils;
import com.pelrorex.tryfits.common.permission.PermissionHelper;
import com.pelrorex.tryfits.common.permission.PermissionResultAdapter;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.NetworkUtils;
import com.pelrorex.tryfits.common.utils.ScreenUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.pelrorex.tryfits.common.utils.StatusBarHelper;
public class EditArticleActivity extends IBaseActivity<ArticlePublishPresenter> implements View.OnClickListener {
    /**
     * Request codes for startActivityForResult: the plain camera and album codes send the picked
     * image straight to the presenter, the _CROP variants route it through cropImage as a cover,
     * REQUEST_COVER_CROP returns from that crop, and REQUEST_LABEL returns from the label picker.
     */
    public final static int REQUEST_CAMERA = 0;
    public final static int REQUEST_ALBUM = 1;
    public final static int REQUEST_CROP = 2;
    public final static int REQUEST_CAMERA_CROP = 3;
    public final static int REQUEST_ALBUM_CROP = 4;
    public final static int REQUEST_COVER_CROP = 5;
    public final static int REQUEST_LABEL = 6;

    /**
     * Values for the type argument carried from showInsertMenu through the permission checks into
     * openCamera, openGallery and cropImage, where they choose the request code and crop shape.
     */
    public final static int INSERT_CONTENT_IMAGE = 0;
    public final static int INSERT_COVER_IMAGE = 1;
    public final static String EXTRA_ARTICLE_ID = "Article.ID";
    public final static String EXTRA_ARTICLE_DB_ID = "Article.DB.ID";
    /**
     * One popup instance is reused; showInsertMenu replaces its item listener on every open so the
     * latest type is the one acted on.
     */
    private BottomPopupWindow actionSheet;

    @BindView(R.id.mScrollView)
    ScrollView mScrollView;
    @BindView(R.id.saveTv)
    View saveTv;
    @BindView(R.id.sendTv)
    View sendTv;
    @BindView(R.id.coverImageView)
    ImageView coverImageView;
    @BindView(R.id.postCoverTV)
    TextView postCoverTV;
    @BindView(R.id.titleEdit)
    EditText titleEdit;
    @BindView(R.id.lineBreakLayout)
    LineBreakLayout lineBreakLayout;
    @BindView(R.id.richEditor)
    RichEditor richEditor;
    @BindView(R.id.textStyleView)
    TextView textStyleView;
    @BindView(R.id.insertImageView)
    View insertImageView;
    @BindView(R.id.titleView)
    View titleView;
    @BindView(R.id.bottomView)
    View bottomView;
    @BindView(R.id.titleH1)
    View titleH1;
    @BindView(R.id.titleH2)
    View titleH2;
    @BindView(R.id.titleH3)
    View titleH3;
    @BindView(R.id.mCommonView)
    CommonView mCommonView;

    private RxPermissions rxPermissions;

    /**
     * Set only when a camera app resolves the capture intent, and read back in onActivityResult,
     * so both must survive recreation (see onSaveInstanceState).
     */
    private Uri captureUri = null;
    private String capturePath = null;
    private String coverPath = null;
    private String coverUri = null;
    private String cropPath = null;
    private String articleId = null;
    /**
     * Stays -1 until a remote load (event code 3) supplies the article's version, which
     * updateArticle then receives.
     */
    private int version = -1;
    /**
     * -1 means the screen was not opened from a local draft; several branches test for it.
     */
    private long articleDbId;


    @Override
    protected void initView() {
        initViewData();
        bindListeners();
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Reads from getIntent() rather than the intent parameter; initViewData relies on both
        // fields being set here first.
        articleId = getIntent().getStringExtra(EXTRA_ARTICLE_ID);
        articleDbId = getIntent().getLongExtra(EXTRA_ARTICLE_DB_ID, -1);
    }

    /**
     * 初始化界面数据
     */
    private void initViewData() {
        rxPermissions = new RxPermissions(this);
        // Gives the label layout an empty list up front, so it holds a list even when no article
        // or draft is loaded.
        lineBreakLayout.setLables(new ArrayList<String>(), false);

        // Only here does saveTv become visible, so only new articles and drafts can be saved as
        // drafts, and onBackPressed uses this visibility to decide whether to warn. Remote edits
        // keep their content hidden until the load event arrives.
        if (articleId == null) {
            saveTv.setVisibility(View.VISIBLE);
            mCommonView.showContent();
        }

        if (articleDbId != -1) {
            // Draft restore is synchronous from the local database, so the content can be shown at
            // once without a loading state.
            ArticleEditModel data = GreenDaoManager.getInstance(this).loadArticle(articleDbId);
            coverPath = data.getCoverUrl();
            if (coverPath != null) {
                coverUri = "file://" + coverPath;
                postCoverTV.setText("重新上传");
            }
            titleEdit.setText(data.getTitle());
            lineBreakLayout.setLables(data.getLables(), false);
            Glide.with(this).load(coverUri).into(coverImageView);
            // Bodies are stored as Markdown: parse turns them into editor content here, and
            // toMarkdown turns them back when saving or publishing.
            richEditor.setContent(MarkdownConverter.parse(data.getContent()));
            mCommonView.showContent();
        }

        actionSheet = new BottomPopupWindow(this);
    }

    @Override
    protected void afterCreate() {
        // A remote load happens only for a non-empty article id; the reload listener calls this
        // method again after a load error.
        if (getViewModel() != null && !TextUtils.isEmpty(articleId))
            getViewModel().loadArticle(articleId);
    }

    @Override
    protected void onMessageEvent(LessonEvent resultEvent) {
        // Codes from the presenter: 3 delivers a loaded article, 0, 1 and 4 are successful writes
        // that close the screen, and 2 delivers image bytes to insert.
        int code = resultEvent.getCode();
        if (code == 3) {
            //加载数据时候更新数据版本号
            ArticleEditModel data = (ArticleEditModel) resultEvent.getPayload();
            titleEdit.setText(data.getTitle());
            // Server tags arrive as tag objects; they are flattened to plain strings, which is the
            // form the label layout and the save calls use.
            List<ArticlesMomentsTagInfo> tagsList = data.getTagInfos();
            List<String> labels = new ArrayList<>();
            for (ArticlesMomentsTagInfo tag : tagsList) {
                labels.add(tag.getTag());
            }
            data.setLables(labels);
            lineBreakLayout.setLables(labels, false);
            if (data.getCoverUrl() != null) {
                postCoverTV.setText("重新上传");
                Glide.with(this).load(data.getCoverUrl()).into(coverImageView);
            }
            richEditor.setContent(MarkdownConverter.parse(data.getContent()));
            // The version is kept for the next updateArticle call on this article.
            version = data.getVersion();
            mCommonView.showContent();
        } else if (code == 0) {
            ToastUtil.showToast(this, "发布成功!");
            // Publishing something that came from a draft removes the local copy and posts update
            // type 3 instead of 0, so listeners can tell the two cases apart.
            if (articleDbId != -1) {
                GreenDaoManager.getInstance(this).deleteArticle(articleDbId);
                EventBusUtils.post(new ArticleUpdateData(3));
            } else {
                EventBusUtils.post(new ArticleUpdateData(0));
            }
            finish();
        } else if (code == 1) {
            ToastUtil.showToast(this, "发布成功!");
            EventBusUtils.post(new ArticleUpdateData(1));
            finish();
        } else if (code == 4) {
            ToastUtil.showToast(this, "保存成功!");
            EventBusUtils.post(new ArticleUpdateData(2));
            finish();
        } else if (code == 2) {
            // The payload pairs a name with raw bytes, which the editor inserts as an image at its
            // current position.
            NamedBytes data = (NamedBytes) resultEvent.getPayload();
            richEditor.insertImage(data.getName(), data.getData());
        }
    }

    @Override
    protected void onStateEvent(StatusEvent resultEvent) {
        // Type 3 events drive the full-page loading view, and only when sticky; every other type
        // shows the delayed progress indicator with the sticky flag passed along.
        if (resultEvent.getType() == 3) {
            if (resultEvent.isSticky())
                mCommonView.showLoading();
        } else
            showProgressDelayed(resultEvent.isSticky());
    }

    @Override
    protected void onErrorEvent(ApiResult resultEvent) {
        // Only load failures (code 3) replace the page with an error view, since there is no
        // content behind it yet. In this branch, a network failure picks the network-error
        // view. All other failures just show a toast.
        if (resultEvent.getCode() == 3) {
            if (!resultEvent.isSuccess())
                mCommonView.showNetworkError((CharSequence) resultEvent.getErrorMessage());
            else
                mCommonView.showError((CharSequence) resultEvent.getErrorMessage());
        } else {
            ToastUtil.showToast(this, resultEvent.getErrorMessage());
        }
    }

    /**
     * Updated with the y coordinate of every touch in dispatchTouchEvent.
     */
    private float touchY = 0.0F;

    /**
     * 绑定事件
     */
    private void bindListeners() {
        saveTv.setOnClickListener(this);
        sendTv.setOnClickListener(this);
        textStyleView.setOnClickListener(this);
        insertImageView.setOnClickListener(this);
        postCoverTV.setOnClickListener(this);
        titleH1.setOnClickListener(this);
        titleH2.setOnClickListener(this);
        titleH3.setOnClickListener(this);

        // Tapping the labels opens the label picker with the current list; its result comes back
        // under REQUEST_LABEL. The cast requires the list LineBreakLayout hands over to be an
        // ArrayList.
        lineBreakLayout.setLableClickListener(new LineBreakLayout.LableClickListener() {
            @Override
            public void onLableClick(List<String> labels) {
                ArticleLableActivity.start(EditArticleActivity.this, (ArrayList<String>) labels, REQUEST_LABEL);
            }
        });

        mCommonView.setReloadListener(new CommonView.OnReloadListener() {
            @Override
            public void onReload() {
                afterCreate();
            }
        });

        // Status and navigation bar heights are subtracted so that whatever height difference
        // remains can be put down to the soft keyboard.
        int offset = ScreenUtils.getStatusBarHeight(EditArticleActivity.this) + StatusBarHelper.getNavigationBarHeight(EditArticleActivity.this);
        View rootView = findViewById(R.id.activityRoot);
        // 根据根布局高度差判断软键盘是否弹出
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Example: root view 2000 px, activity root 1100 px, offset 150 px gives 750 px,
                // above 50 dp, so the keyboard counts as open and the formatting bar is shown.
                // When it closes, the heading picker is hidden along with the bar.
                int heightDifference = rootView.getRootView().getHeight() - rootView.getHeight() - offset;
                if (heightDifference > AppUtils.dpToPx(EditArticleActivity.this, 50)) {
                    if (bottomView.getVisibility() != View.VISIBLE)
                        bottomView.setVisibility(View.VISIBLE);
                } else {
                    bottomView.setVisibility(View.GONE);
                    titleView.setVisibility(View.GONE);
                }

            }
        });

        richEditor.setEditTextStyleListener(new RichEditor.TextSizeListener() {
            @Override
            public void onTextSizeChanged(float styleIndex) {
                // Maps the reported text size to a style label using bands of about 1 sp around
                // 25, 20 and 15 sp; for example, a 20 sp size falls in the 19–21 band and shows
                // 标题2. Sizes outside every band leave the label as it was.
                if (styleIndex <= AppUtils.spToPx(EditArticleActivity.this, 26)
                        && styleIndex >= AppUtils.spToPx(EditArticleActivity.this, 24))
                    textStyleView.setText("标题1");
                else if (styleIndex <= AppUtils.spToPx(EditArticleActivity.this, 21)
                        && styleIndex >= AppUtils.spToPx(EditArticleActivity.this, 19))
                    textStyleView.setText("标题2");
                else if (styleIndex <= AppUtils.spToPx(EditArticleActivity.this, 16)
                        && styleIndex >= AppUtils.spToPx(EditArticleActivity.this, 14))
                    textStyleView.setText("正文");
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveTv: {
                // Drafts need only a title; unlike publishing, an empty body is allowed.
                if (NetworkUtils.isEmpty(titleEdit))
                    ToastUtil.showToast(this, "标题不能为空");
                else {
                    //保存文章到草稿
                    String content = MarkdownConverter.toMarkdown(richEditor.getContent());
                    // articleDbId is passed as is, -1 when the screen was not opened from a draft,
                    // and coverPath may be null when no cover was chosen.
                    getViewModel().saveArticleDraft(articleDbId, coverPath, titleEdit.getText().toString(),
                            lineBreakLayout.getLables(), content);
                }
            }
            break;
            case R.id.sendTv: {
                if (NetworkUtils.isEmpty(titleEdit))
                    ToastUtil.showToast(this, "标题不能为空");
                else {
                    String content = MarkdownConverter.toMarkdown(richEditor.getContent());
                    // The body is checked after Markdown conversion, so content that converts to
                    // whitespace only counts as empty.
                    if (content == null || content.trim().equals("")) {
                        ToastUtil.showToast(this, "内容不能为空");
                        return;
                    }
                    // An article id means the article already exists on the server, so it is
                    // updated with the version from the load; otherwise a new article is
                    // published.
                    if (articleId != null) {
                        //修改文章并发布
                        getViewModel().updateArticle(articleId, coverPath, titleEdit.getText().toString(),
                                lineBreakLayout.getLables(), content, version);
                        return;
                    }
                    //发布文章
                    getViewModel().publishArticle(coverPath, titleEdit.getText().toString(),
                            lineBreakLayout.getLables(), content);
                }
            }
            break;
            case R.id.insertImageView: {
                showInsertMenu(INSERT_CONTENT_IMAGE);
            }
            break;
            case R.id.postCoverTV: {
                showInsertMenu(INSERT_COVER_IMAGE);
            }
            break;
            case R.id.textStyleView: {
                // Toggles the heading picker; picking a heading below also hides it again.
                titleView.setVisibility(titleView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
            break;
            case R.id.titleH1: {
                // The style index sent to the editor and the label shown are set together, so the
                // label matches without waiting for the editor's size callback.
                richEditor.setTitleType(0);
                textStyleView.setText("标题1");
                titleView.setVisibility(View.GONE);
            }
            break;
            case R.id.titleH2: {
                richEditor.setTitleType(1);
                textStyleView.setText("标题2");
                titleView.setVisibility(View.GONE);
            }
            break;
            case R.id.titleH3: {
                richEditor.setTitleType(3);
                textStyleView.setText("正文");
                titleView.setVisibility(View.GONE);
            }
            break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        touchY = ev.getY();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // A visible save button marks a new article or draft that may hold unsaved work, so
        // leaving needs confirmation from the last dialog button; remote edits close at once.
        if (saveTv.getVisibility() == View.VISIBLE) {
            DialogUtils.showDialogWithThreeButtons(EditArticleActivity.this, "温馨提示", "您的心得还未保存，是否确定退出", "取消", null, "确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else
            finish();
    }

    /**
     * 显示插入图片菜单
     */
    private void showInsertMenu(final int type) {
        // The selection listener matches by label text, so these strings must stay identical to
        // the ones it compares against.
        List<CharSequence> items = new ArrayList<>();
        items.add("拍照");
        items.add("从相册选择");
        actionSheet.setItemList(new BottomPopupWindow.ItemSelectListener() {
            @Override
            public void onItemSelected(CharSequence label, int index) {
                String item = label.toString();
                if (item.equals("拍照")) {
                    checkCameraPermission(type);
                } else if (item.equals("从相册选择")) {
                    checkGalleryPermission(type);
                }
            }
        }, items);
        actionSheet.show();
    }

    public void checkCameraPermission(final int type) {
        // Camera capture requests camera and both storage permissions; any denial shows the
        // helper's message and nothing is opened. The subscription is registered through
        // addDisposable.
        addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
            @Override
            public void onAllGranted() {
                openCamera(type);
            }

            @Override
            public void onDenied(String message) {
                ToastUtil.showToast(EditArticleActivity.this, message);
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /**
     * Picking from the gallery needs only the storage permissions.
     */
    public void checkGalleryPermission(final int type) {
        addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
            @Override
            public void onAllGranted() {
                openGallery(type);
            }

            @Override
            public void onDenied(String message) {
                ToastUtil.showToast(EditArticleActivity.this, message);
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE));
    }

    /**
     * Bundle keys for the pending capture and crop state written in onSaveInstanceState.
     */
    private static final String STATE_CAPTURE_URI = "captureUri_State";
    private static final String STATE_CAPTURE_PATH = "capturePath_State";
    private static final String STATE_CROP_PATH = "cropPath_State";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera and crop apps run in other activities, so this one may be recreated before
        // their result arrives; without these values onActivityResult would find captureUri and
        // cropPath null and drop the image.
        outState.putParcelable(STATE_CAPTURE_URI, captureUri);
        outState.putString(STATE_CAPTURE_PATH, capturePath);
        outState.putString(STATE_CROP_PATH, cropPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        captureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
        capturePath = savedInstanceState.getString(STATE_CAPTURE_PATH);
        cropPath = savedInstanceState.getString(STATE_CROP_PATH);
    }

    /**
     * 打开相机拍照
     */
    protected void openCamera(@IntRange(from = 0, to = 1) int type) {
        // The photo goes into the external cache directory, so capture stops with a toast if
        // external storage is not mounted.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(this, "SD卡不可用！");
            return;
        }

        Uri uri;
        // A timestamp prefix gives every capture a new file name, so earlier captures are not
        // overwritten.
        File captureImage = new File(getExternalCacheDir(), System.currentTimeMillis() + "matao.jpg");
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(getActivityContext(), "com.pelrorex.trysports", captureImage);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(captureImage);
        }

        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 5 * 1024 * 1024);
        // captureUri and capturePath are recorded only once an app is found, so a failed launch
        // leaves the previous values in place.
        if (intent.resolveActivity(getPackageManager()) != null) {//如果手机上安装了照相应用，那么可以进行拍照
            captureUri = uri;
            capturePath = captureImage.getPath();
            if (type == INSERT_CONTENT_IMAGE)
                startActivityForResult(intent, REQUEST_CAMERA);
            else if (type == INSERT_COVER_IMAGE)
                startActivityForResult(intent, REQUEST_CAMERA_CROP);
        } else {
            ToastUtil.showToast(this, "手机中未安装拍照应用.");
        }
    }

    /**
     * 打开相册选择图片
     */
    protected void openGallery(@IntRange(from = 0, to = 1) int type) {
        // Picks from the shared image store; the chosen content URI comes back as data.getData()
        // in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");

        if (intent.resolveActivity(getPackageManager()) != null) {//查询接受该intent的Activity列表
            if (type == INSERT_CONTENT_IMAGE)
                startActivityForResult(intent, REQUEST_ALBUM);
            else if (type == INSERT_COVER_IMAGE)
                startActivityForResult(intent, REQUEST_ALBUM_CROP);
        } else {
            ToastUtil.showToast(this, "手机中未安装相册应用");
        }
    }

    /**
     * 裁剪图片
     *
     * @param type 裁剪图片类型 INSERT_CONTENT_IMAGE 正方形 INSERT_COVER_IMAGE 长方形
     */
    public void cropImage(Uri inputUri, @IntRange(from = 0, to = 1) int type) {
        // Guards against results without a URI, such as a gallery pick that returned no data.
        if (inputUri == null) {
            ToastUtil.showToast(this, "获取图片失败！");
            return;
        }

        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(this, "SD卡不可用！");
            return;
        }

        // A timestamped name makes the output a new file for each crop; the exists check only
        // matters on a name collision.
        File croppedImage = new File(getExternalCacheDir(), System.currentTimeMillis() + "zoom.jpg");
        if (croppedImage != null && croppedImage.exists())
            croppedImage.deleteOnExit();

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", true);
        //图片裁剪大小
        if (type == INSERT_CONTENT_IMAGE) {
            intent.putExtra("outputX", 300);
            intent.putExtra("outputY", 300);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
        } else if (type == INSERT_COVER_IMAGE) {
            intent.putExtra("aspectX", 16);
            intent.putExtra("aspectY", 9);

            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = width / 16 * 9;
            Logger.info("TAG", "width = " + width + ", height = " + height);
            intent.putExtra("outputX", width);
            intent.putExtra("outputY", height);
        }
        intent.putExtra("return-mCityCachedata", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // The crop app writes its result to this file, the same path stored in cropPath below.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse("file://" + croppedImage.getPath()));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        // no face detection
        intent.putExtra("noFaceDetection", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        // The crop output path is kept here and only becomes the cover once the crop returns
        // successfully.
        cropPath = croppedImage.getPath();

        // Only REQUEST_COVER_CROP has a handler in onActivityResult that reads the crop result.
        if (type == INSERT_CONTENT_IMAGE)
            startActivityForResult(intent, REQUEST_CROP);
        else if (type == INSERT_COVER_IMAGE)
            startActivityForResult(intent, REQUEST_COVER_CROP);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, leaving the cover and the pending
        // capture fields as they were.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_CAMERA:
            case REQUEST_CAMERA_CROP: {
                // Both camera codes share one branch: storage permission is requested again before
                // the captured file is read, and requestCode then picks upload or cover crop.
                addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
                    @Override
                    public void onAllGranted() {
                        // With no captureUri (for example after recreation without saved state)
                        // the result is silently dropped.
                        if (captureUri != null) {
                            if (requestCode == REQUEST_CAMERA) {
                                getViewModel().uploadCoverImage(captureUri, capturePath);
                            } else if (requestCode == REQUEST_CAMERA_CROP) {
                                cropImage(captureUri, INSERT_COVER_IMAGE);
                            }
                        }
                    }

                    @Override
                    public void onDenied(String message) {
                        ToastUtil.showToast(EditArticleActivity.this, message);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE));
            }
            break;
            case REQUEST_ALBUM:
            case REQUEST_ALBUM_CROP: {
                addDisposable(PermissionHelper.requestPermissions(rxPermissions, new PermissionResultAdapter() {
                    @Override
                    public void onAllGranted() {
                        if (requestCode == REQUEST_ALBUM) {
                            // Album images are sent by content URI only; unlike camera captures
                            // there is no file path to pass.
                            getViewModel().uploadCoverImage(data.getData(), null);
                        } else if (requestCode == REQUEST_ALBUM_CROP) {
                            cropImage(data.getData(), INSERT_COVER_IMAGE);
                        }
                    }

                    @Override
                    public void onDenied(String message) {
                        ToastUtil.showToast(EditArticleActivity.this, message);
                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE));
            }
            break;
            // By this point cropImage has already stored the crop output file in cropPath.
            case REQUEST_COVER_CROP: {
                // A null cropPath, possible if the crop result arrives after recreation without
                // saved state, leaves the current cover unchanged.
                if (cropPath != null) {
                    coverPath = cropPath;
                    coverUri = "file://" + coverPath;
                    Glide.with(this).load(coverUri).into(coverImageView);
                    postCoverTV.setText("重新上传");
                }
            }
            break;
            case REQUEST_LABEL: {
                // LABLE_TAGS must match the key the label picker puts its result under; the
                // returned list replaces the current labels.
                ArrayList<String> labels = data.getStringArrayListExtra("LABLE_TAGS");
                lineBreakLayout.setLables(labels, false);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Opens an empty editor for a new article.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EditArticleActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens the editor for a published article; handleIntent reads the id and afterCreate loads it
     * through the presenter.
     */
    public static void startWithArticleId(Context context, String id) {
        Intent intent = new Intent(context, EditArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_ID, id);
        context.startActivity(intent);
    }

    /**
     * Opens a local draft by its database id, which handleIntent reads with -1 as the default.
     */
    public static void startWithDbId(Context context, Long id) {
        Intent intent = new Intent(context, EditArticleActivity.class);
        intent.putExtra(EXTRA_ARTICLE_DB_ID, id);
        context.startActivity(intent);
    }

    @Override
    protected String getPageName() {
        return "心得添加/编辑页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_article_main_layout;
    }

    @Override
    protected boolean isFitsSystemWindows() {
        return false;
    }
}
