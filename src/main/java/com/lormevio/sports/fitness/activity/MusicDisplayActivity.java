/*
 * Shows the background music list, lets the user preview a track, download one track or all of
 * them, and save one as the background music. The presenter delivers the list through
 * onMessageEvent. loadMusics marks tracks already stored locally, sorts the list on an io thread
 * and hands it to the adapter, which reports taps back through MusicActionListener. startDownload
 * records each running download by list position in downloadQueue, and "download all" parks the
 * extra tracks in waitingResponses. Each MusicDownloadListener starts the next parked track when
 * its download ends, and once downloadQueue is empty it plays the track in pendingIndex through
 * the single shared MediaPlayer.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.adapter.MusicDisplayAdapter;
import com.lormevio.sports.fitness.data.response.Music;
import com.lormevio.sports.fitness.presenter.ExtraItemPresenter;
import com.lormevio.sports.fitness.widget.CommonView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.data.ResponseDatas.FileResourceResponse;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.MusicSource;
import com.pelrorex.tryfits.common.download.DownloadListener;
import com.pelrorex.tryfits.common.download.DownloadManager;
import com.pelrorex.tryfits.common.download.DownloadProgress;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.Logger;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.ResourceUrlUtil;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.widget.DividerItemDecoration;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MusicDisplayActivity extends IBaseActivity<ExtraItemPresenter> {

    private final String tag = getClass().getSimpleName();

    @BindView(R.id.music_recyclerview)
    RecyclerView mRecyclerview;
    @BindView(R.id.commonView)
    CommonView commonView;
    @BindView(R.id.setting_bgm)
    View settingBgm;

    private MusicDisplayAdapter adapter;

    /**
     * Indexes reported by the adapter, downloadQueue, waitingResponses and each download listener
     * are used as positions in this list, so they all assume the sorted order produced by
     * loadMusics.
     */
    private List<Music> musics = new ArrayList<>();
    /**
     * Tracks saved in the local database, loaded in handleIntent; loadMusics matches their bgm ids
     * against the server list to mark rows as downloaded.
     */
    private List<MusicSource> localSources;
    // 当前选中的id
    private String currentBgmId;
    // 当前选中的position
    private int selectedIndex = -1;
    // 下载完成后要播放的position
    private int pendingIndex = -1;
    // 播放暂停的位置
    private int pausedPosition = -1;

    // 等待下载的
    private SparseArray<FileResourceResponse> waitingResponses;
    /**
     * Downloads that have been started, keyed by list position; null until the first start. An
     * entry is removed when its listener reports completion or failure, and an empty queue is what
     * lets startNextOrPlay begin playback.
     */
    private SparseArray<FileResourceResponse> downloadQueue;
    /**
     * A single list object that is cleared and refilled with one response for each call to
     * DownloadManager.enqueue.
     */
    private ArrayList<FileResourceResponse> currentResponses;
    private MediaPlayer mediaPlayer;
    /**
     * Value of the PLAY_LOCAL_OTHER_MUSIC preference (default true), used to set the adapter's
     * switch.
     */
    private boolean playOtherMusic;

    @Override
    protected String getPageName() {
        return "下载音乐页";
    }

    @Override
    protected String getTitleText() {
        return "音乐列表";
    }

    @Override
    protected void initView() {
        initList();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            // currentBgmId comes from the extra written by newIntent and may be null, in which
            // case loadMusics marks no row as current.
            currentBgmId = intent.getStringExtra("current_bgm_id");
            localSources = GreenDaoManager.getInstance(this).loadMusicSources();
            playOtherMusic = PreferenceUtils.getInstance(this).getBoolean("PLAY_LOCAL_OTHER_MUSIC", true);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_display_layout;
    }

    @Override
    protected void onEndClick(View endTv) {
        // The end button is labelled in applyStatusBar; tapping it queues every track that is not
        // yet downloaded.
        reloadMusics();

    }

    @Override
    protected void applyStatusBar() {
        super.applyStatusBar();

        TextView endTextView = getEndTextView();
        if (endTextView != null) {
            endTextView.setTextSize(15);
            endTextView.setText("下载全部");
        }
    }

    private void initList() {
        mRecyclerview.setLayoutManager(new LinearLayoutManager(this));

        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#eeeeee"));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                paint, 1,
                AppUtils.dpToPx(this, 0.5f));
        mRecyclerview.addItemDecoration(dividerItemDecoration);
        ((SimpleItemAnimator) mRecyclerview.getItemAnimator()).setSupportsChangeAnimations(false);

        adapter = new MusicDisplayAdapter(this);
        mRecyclerview.setAdapter(adapter);

        // Stays hidden until onMessageEvent receives a non-empty list.
        settingBgm.setVisibility(View.GONE);

        adapter.setSwitchOn(playOtherMusic);

        adapter.setListener(new MusicDisplayAdapter.MusicActionListener() {

            @Override
            public void onItemSelected(int index) {
                // 试听音乐
                Logger.info(tag, "试听音乐");
                // Both indexes are set here. selectedIndex drives the save button and
                // pause/resume, and pendingIndex makes startNextOrPlay play this track again once
                // all running downloads finish.
                pendingIndex = index;
                selectedIndex = index;
                playMusic(musics.get(selectedIndex).getUrl());
            }

            @Override
            public void onDownloadRequested(int index, String url, String fileId, Integer size) {
                // Setting pendingIndex means the track plays when downloadQueue becomes empty. The
                // fileId from the row is stored as the md5.
                pendingIndex = index;
                FileResourceResponse response = new FileResourceResponse();
                response.setMd5(fileId);
                response.setUrl(url);
                response.setSize(size);
                // This starts at once without looking at downloadQueue, so it can run alongside a
                // download that is already in progress.
                startDownload(index, response);
            }

            @Override
            public void onSwitchChanged(boolean isCheck) {
                Logger.info(tag, "播放其他音乐选择：" + isCheck);
                PreferenceUtils preferenceUtils = PreferenceUtils.getInstance(MusicDisplayActivity.this);
                // The choice is only written to preferences; handleIntent reads it back on the
                // next launch.
                preferenceUtils.putBoolean("PLAY_LOCAL_OTHER_MUSIC", isCheck);
            }
        });

        commonView.setReloadListener(new CommonView.ReloadListener() {
            @Override
            public void onReload() {
                loadData();
            }
        });
    }

    /***
     * 加载音乐列表
     */
    @Override
    protected void loadData() {
        if (getPresenter() != null) {
            getPresenter().loadItems();
        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Code 2 carries the list requested by loadItems. Code 1 follows a successful selectBgm
        // and returns the chosen track to the caller.
        if (event.getCode() == 2) {
            List<Music> musicListResponses = (List<Music>) event.getPayload();

            // A null or empty list shows the empty state and leaves the save button hidden.
            if(musicListResponses != null && musicListResponses.size() > 0 ) {
                commonView.showContent();
                settingBgm.setVisibility(View.VISIBLE);

                loadMusics(musicListResponses);
            }else{
                commonView.showEmpty();
            }

        } else if (event.getCode() == 1) {
            Logger.info(tag, "设置默认背景音乐成功");
            ToastUtil.showToast(this, "设置背景音乐成功！");

            Intent intent = new Intent();

            // OnClick only calls selectBgm while selectedIndex is not -1. The caller receives the
            // id under MUSIC_AND_VOLUME_STATE with result code 100.
            Music music = musics.get(selectedIndex);

            intent.putExtra("MUSIC_AND_VOLUME_STATE", music.getId());
            setResult(100, intent);
            finish();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        // A sticky type 2 status shows the full-page loading view; type 1 is passed on to
        // showProgressDelayed with its sticky flag.
        if (event.getType() == 2) {
            if (event.isSticky()) {
                commonView.showLoading();
            }
        } else if (event.getType() == 1) {
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult result) {
        int code = result.getCode();
        // Code 2 errors belong to the list load: a token or network failure shows the retry view,
        // and the message is always toasted. Code 1 errors are only toasted.
        if (code == 2) {
            if (result.isTokenExpired() || result.isNetworkFailure()) {
                commonView.showNetError(result.getErrorMessage());
            } else {
                if (result.isSuccess()) {
                    commonView.showError(result.getErrorMessage());
                }
            }
            ToastUtil.showToast(getContext(), result.getErrorMessage());
        } else if (code == 1) {
            ToastUtil.showToast(getContext(), result.getErrorMessage());
        }
    }

    @OnClick({R.id.setting_bgm})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.setting_bgm: {
                // A row must have been previewed first. Choosing the track that is already current
                // just closes the page instead of calling the presenter.
                if (selectedIndex != -1) {
                    String bgmId = musics.get(selectedIndex).getId();
                    if(!bgmId.equals(currentBgmId)) {
                        getPresenter().selectBgm(bgmId);
                    }else{
                        onBackPressed();
                    }
                } else {
                    ToastUtil.showToast(this, "请先选择当前bgm");
                }
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        if (selectedIndex != -1) {
            // 暂停播放
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // The position is saved so that onResume can seek back to it.
                pausedPosition = mediaPlayer.getCurrentPosition();
                mediaPlayer.pause();
            }
        }

        super.onPause();
    }

    @Override
    protected void onResume() {

        if (selectedIndex != -1) {

            // 播放暂停音乐
            if (mediaPlayer != null && pausedPosition != -1 ) {
                // seekTo fires the OnSeekCompleteListener set in playMusic, and that listener
                // restarts playback from the saved position.
                mediaPlayer.seekTo(pausedPosition);
            }
        }

        super.onResume();
    }

    /**
     * 全部下载
     */
    private void reloadMusics() {

        // If downloads are already running, every undownloaded track that is not in downloadQueue
        // is parked. Otherwise a fresh queue is created, the first undownloaded track starts and
        // the rest are parked. Example: with tracks 0–3, track 1 already downloaded and nothing
        // running, track 0 starts and tracks 2 and 3 wait.
        if (waitingResponses == null) {
            waitingResponses = new SparseArray<>();
        }

        // Earlier parked entries are dropped before the list is rebuilt, so each position is
        // parked at most once. Every row is marked as downloading before the loop runs.
        waitingResponses.clear();
        adapter.markAllDownloading();

        if (downloadQueue != null) {
            // 正在下载中
            for (int i = 0; i < musics.size(); i++) {
                queueDownload(false, i);
            }


        } else {

            downloadQueue = new SparseArray<>();

            boolean isFirst = true;

            for (int i = 0; i < musics.size(); i++) {
                isFirst = queueDownload(isFirst, i);
            }
        }

    }

    private boolean queueDownload(boolean isFirst, int i) {

        Music music = musics.get(i);

        // State 1 means downloaded; it is set in loadMusics and in the listener's onComplete.
        if (music.getStateType() == 1) {
            // 已下载
            return isFirst;
        }

        FileResourceResponse response = new FileResourceResponse();
        response.setMd5(music.getMd5());
        response.setSize(music.getSize());
        response.setUrl(music.getUrl());

        // A track starts only when nothing is running. This also covers an existing but empty
        // queue. A track already in downloadQueue is not parked again.
        if (downloadQueue.size() == 0) {
            //没有下载其他的，直接开始
            startDownload(i, response);
            isFirst = false;
        } else if (downloadQueue.get(i) == null) {
            waitingResponses.put(i, response);
        }

        return isFirst;
    }

    private void startDownload(int index, FileResourceResponse response) {

        if (currentResponses == null) {
            currentResponses = new ArrayList<>();
        }

        if (downloadQueue == null) {
            downloadQueue = new SparseArray<>();
        }

        // The position is recorded before enqueue so that startNextOrPlay sees a non-empty queue
        // until this download's own listener removes it.
        downloadQueue.put(index, response);

        currentResponses.clear();
        currentResponses.add(response);
        // Each download gets its own listener that carries its list position, which every callback
        // uses to find its row.
        DownloadManager.getInstance(this).enqueue(currentResponses, new MusicDownloadListener(index));
    }

    private void loadMusics(List<Music> music) {

        Flowable<List<Music>> observable =
                Flowable.create(new FlowableOnSubscribe<List<Music>>() {
                    @Override
                    public void subscribe(@NonNull FlowableEmitter<List<Music>> emitter) throws Exception {
                        // Runs on an io thread. The incoming items are appended to musics, and the
                        // loop then marks musics at the same positions: state 1 when a saved
                        // MusicSource has the same bgm id, and current when the id equals
                        // currentBgmId. Items that are null or have an empty id are skipped.
                        musics.addAll(music);

                        if(music != null && music.size() > 0) {

                            for (int i = 0; i < music.size(); i++) {
                                // 判断是否已下载，并设置状态
                                Music musicResponse = music.get(i);
                                if (musicResponse == null || TextUtils.isEmpty(musicResponse.getId())) {
                                    continue;
                                }
                                for (MusicSource source : localSources) {
                                    if (musicResponse.getId().equals(source.getBgmId())) {
                                        musics.get(i).setStateType(1);
                                    }
                                }
                                // 设置当前选中的id,id不为null,且相等
                                musics.get(i).setCurrent(musicResponse.getId().equals(currentBgmId));
                            }
                        }

                        // Nulls are removed only after the marking loop, so positions still match
                        // the incoming list while rows are being marked.
                        musics.removeAll(Collections.singleton(null));
                        // Sorting uses Music's natural ordering and changes positions; every index
                        // used later refers to this sorted order.
                        Collections.sort(musics);

                        // emit it
                        emitter.onNext(musics);
                        emitter.onComplete();
                    }
                }, BackpressureStrategy.ERROR);

        Consumer<List<Music>> consumer = new Consumer<List<Music>>() {
            @Override
            public void accept(List<Music> musicResponses) {
                // after sort done,notify adapter data change
                Logger.info(tag, "sort onComplete");
                adapter.setItems(musics);
            }
        };

        // The work runs on the io thread and the adapter is updated on the main thread. A failure
        // in the background step is only logged, and the adapter is not updated.
        addDisposable(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(consumer, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error(tag, throwable.toString());
                    }
                }));
    }

    private void playMusic(String music) {

        // The first call builds the player with MediaPlayer.create. When that returns null,
        // mediaPlayer stays null and the next call tries create again. Later calls reuse the
        // player: it is stopped and reset, given the new source and prepared asynchronously, and
        // the OnPreparedListener then starts looping playback.
        Uri uri = ResourceUrlUtil.parseUri(music, this);

        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, uri);
            if (mediaPlayer == null) {
                return;
            }
            // These listeners serve later calls: the prepared listener for the prepareAsync path
            // and the seek listener for onResume.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                    mediaPlayer.setLooping(true);
                }
            });

            mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });
            // create returns an already prepared player, so playback starts here.
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } else {
            resetPlayer();

            try {
                // The player must be in the idle state before setDataSource, and reset puts it
                // there.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(ResourceUrlUtil.resolveUrl(music, this));
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // On failure the exception is only printed and nothing plays.
                e.printStackTrace();
            }
        }
    }

    private void resetPlayer() {
        try {
            // stop is called only while the player is playing. An IllegalStateException is logged,
            // and the reset in finally runs in both cases.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
        } catch (IllegalStateException e) {
            Logger.info(tag, "播放器暂停出错了。。");
            Logger.error(tag, e.toString());

        } finally {
            mediaPlayer.reset();
        }

    }

    @Override
    public void onBackPressed() {
        // This uses the same result code as a saved selection but attaches no data, so the caller
        // finds no MUSIC_AND_VOLUME_STATE extra.
        setResult(100);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The player is released and the lists are cleared. Any exception is logged so that
        // super.onDestroy still runs.
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (musics != null) {
                musics.clear();
                musics = null;
            }
            if (waitingResponses != null) {
                waitingResponses.clear();
                waitingResponses = null;
            }
            if (downloadQueue != null) {
                downloadQueue.clear();
                downloadQueue = null;
            }

            if (currentResponses != null) {
                currentResponses.clear();
                currentResponses = null;
            }
        } catch (Exception e) {
            Logger.error(e.toString());
        }
        super.onDestroy();
    }

    /**
     * Receives DownloadManager callbacks for one list position. Each callback moves to the main
     * thread through Flowable.just and observeOn before it touches the adapter, the shared fields
     * or the database.
     */
    class MusicDownloadListener implements DownloadListener {

        private int index;

        public MusicDownloadListener(int index) {
            this.index = index;
        }

        @Override
        public void onProgress(DownloadProgress progress) {

            float percent = progress.getPercent();

            Logger.info(tag, "progress: " + percent + ", index = " + index);

            addDisposable(Flowable.just(percent)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Float>() {
                        @Override
                        public void accept(Float percent) {
                            Logger.info(tag, "progress: " + percent);
                            // The percentage is truncated, so 42.7 is shown as 42.
                            adapter.updateProgress(index, percent.intValue());
                        }
                    }));
        }

        @Override
        public void onComplete() {

            Logger.info(tag, "onDownLoadComplete , index = " + index);

            addDisposable(Flowable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer value) {
                            Logger.info(tag, ", index = " + index);
                            // The entry is removed before startNextOrPlay so that its empty-queue
                            // check counts this download as finished.
                            if(downloadQueue != null && downloadQueue.get(index) != null) downloadQueue.remove(index);
                            Music music = musics.get(index);
                            // Marking the row and saving a MusicSource lets loadMusics find the
                            // track in localSources on a later visit.
                            music.setStateType(1);
                            // 保存到本地
                            GreenDaoManager.getInstance(MusicDisplayActivity.this).
                                    saveMusicSource(new MusicSource(music.getId(),
                                            music.getName(),
                                            music.getMd5(),
                                            music.getUrl()));
                            adapter.markReady(index);

                            startNextOrPlay();
                        }
                    }));
        }

        @Override
        public void onPause() {
            // 下载失败
            addDisposable(Flowable.just(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            ToastUtil.showToast(MusicDisplayActivity.this,
                                    musics.get(index).getName() +
                                            "下载失败");

                            Logger.info(tag, "onDownLoadError , index = " + index);

                            // The selection and the row are reset, and the entry leaves
                            // downloadQueue so that the next waiting download can start.
                            if (selectedIndex == index) {
                                selectedIndex = -1;
                            }
                            if (pendingIndex == index) {
                                pendingIndex = -1;
                            }
                            if (downloadQueue != null) downloadQueue.remove(index);

                            adapter.markNotDownloaded(index);
                            startNextOrPlay();
                        }
                    }));
        }

        /**
         * Runs after a download has left downloadQueue, whether it completed or failed.
         */
        private void startNextOrPlay() {
            // 下载队列中还有其他的，开始下载
            if(waitingResponses != null && waitingResponses.size() > 0 ) {
                // SparseArray keeps its keys sorted, so the lowest parked position starts first
                // and is then removed. Example: with {2, 3} parked, track 2 starts and {3}
                // remains.
                FileResourceResponse response = waitingResponses.valueAt(0);
                int i = waitingResponses.keyAt(0);
                Logger.info(tag, "开始下一个：" + i + "，FileResourceResponse =" + response.toString());
                startDownload(i, response);
                waitingResponses.removeAt(0);
            }

            // 所有任务都已完成,且当前有选中的音乐，开始播放
            if (downloadQueue != null && downloadQueue.size() == 0 && pendingIndex != -1) {
                // Because startDownload has just put the next track into downloadQueue, playback
                // waits for the last parked download. With tracks 2 and 3 parked and pendingIndex
                // 0, track 0 plays only after track 3 finishes or fails.
                selectedIndex = pendingIndex;
                adapter.selectItem(pendingIndex);
                playMusic(musics.get(pendingIndex).getUrl());

            }
        }
    }

    /**
     * Builds the launch intent; handleIntent reads the id back to mark the current track.
     */
    public static Intent newIntent(Context context, String currentBgmId) {
        Intent intent = new Intent(context, MusicDisplayActivity.class);
        intent.putExtra("current_bgm_id", currentBgmId);
        return intent;
    }
}
