/*
 * Lets the user pick a background track on a wheel, set music and count volumes with two sliders,
 * and switch music on or off, while a single looping MediaPlayer previews the chosen track. The
 * MusicVolumeData from the intent has its play flag and volumes replaced by saved preference
 * values. The track list is then loaded from the database with the current track moved to index 0,
 * so index 0 means "unchanged". Slider and switch changes go to both volumeData and preferences at
 * once, and a wheel scroll schedules a short-delay preview through an Rx timer. Back press either
 * finishes with volumeData as the result, or asks the view model to select a newly picked track
 * and finishes later on a code-1 lesson or error event.
 */
package com.lormevio.sports.fitness.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.presenter.ItemPresenter;
import com.lormevio.sports.fitness.widget.SwitchButton;
import com.lormevio.sports.fitness.widget.WheelView;
import com.pelrorex.tryfits.common.base.ApiResult;
import com.pelrorex.tryfits.common.base.StatusEvent;
import com.pelrorex.tryfits.common.base.LessonEvent;
import com.pelrorex.tryfits.common.data.commonDatas.MusicVolumeData;
import com.pelrorex.tryfits.common.database.GreenDaoManager;
import com.pelrorex.tryfits.common.db.entity.MusicSource;
import com.pelrorex.tryfits.common.utils.PreferenceUtils;
import com.pelrorex.tryfits.common.utils.ToastUtil;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.ResourceUrlUtil;
import com.pelrorex.tryfits.common.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MusicAndVolumeControlActivity extends IBaseActivity<ItemPresenter> implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {
    private static final String TAG = "MusicAndVolumeControlActivity";

    /**
     * Intent extra key for the MusicVolumeData passed in by newIntent and returned by
     * finishWithResult; onActivityResult reads the same key string, but there it holds a bgm id.
     */
    public static final String EXTRA_MUSIC_VOLUME_STATE = "MUSIC_AND_VOLUME_STATE";

    public static final String EXTRA_MUSIC_PLAY_OTHER_STATE = "MUSIC_PLAY_OTHER_STATE";

    @BindView(R.id.music_volume)
    SeekBar musicVolume;
    @BindView(R.id.count_volume)
    SeekBar countVolume;
    @BindView(R.id.cancle)
    ImageView cancle;
    @BindView(R.id.music_switch_state)
    TextView musicSwitchState;
    @BindView(R.id.music_switch_botton)
    SwitchButton musicSwitch;
    @BindView(R.id.muisc_add_more)
    TextView muiscAddMore;
    @BindView(R.id.wheelview)
    WheelView wheelview;

    /**
     * State edited by the sliders, switch and wheel and returned to the caller on finish; playUrl
     * returns early unless its isMusicPlay flag is set.
     */
    private MusicVolumeData volumeData;

    /**
     * Parallel lists: musicNames.get(i) is the wheel label for musicSources.get(i), and
     * loadMusicSources rebuilds both together.
     */
    private List<MusicSource> musicSources;
    private List<String> musicNames;
    private MediaPlayer mediaPlayer;

    private Disposable disposable;

    /**
     * Wheel position, used directly as an index into musicSources; loadMusicSources resets it to
     * 0, the current track.
     */
    private int selectedIndex = -1;
    /**
     * Set by pausePlayback and cleared by resumePlayback, so each runs its body once per
     * pause/resume cycle; it is set even when nothing was playing.
     */
    private boolean pausedByUser = false;
    /**
     * Playback offset in milliseconds saved on pause; -1 means there is nothing to seek to, so
     * resumePlayback reloads volumeData's url instead.
     */
    private int pausePosition = -1;

    @Override
    protected String getPageName() {
        return "背景音乐和声音控制页";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_music_volume_control_layout;
    }

    @Override
    protected int getStatusBarBgColor() {
        return 0;
    }

    @Override
    protected void initView() {
        initVolumeControls();
        initWheelView();
    }

    @Override
    protected void handleIntent(Intent intent) {
        if (intent != null) {
            volumeData = intent.getParcelableExtra(EXTRA_MUSIC_VOLUME_STATE);
            musicSources = new ArrayList<>();
            musicNames = new ArrayList<>();
            loadMusicSources();
        }
    }

    /**
     * 加载音乐源数据，当前选中的音乐排在第一位
     */
    private void loadMusicSources() {
        // Selection returns to 0 because the current track, if found, is inserted at the front.
        musicSources.clear();
        musicNames.clear();
        selectedIndex = 0;

        // 从SharedPreferences读取音乐控制设置
        volumeData.setMusicPlay(PreferenceUtils.getInstance(this).getBoolean("PLAY_LOCAL_OTHER_MUSIC", true));
        // The defaults 40 and 15 apply only when nothing was saved; the slider listeners write
        // these same keys.
        volumeData.setmCountVolume(PreferenceUtils.getInstance(this).getInt("PLAY_LOCAL_COUNT_VOLUME", 40));
        volumeData.setmMusicVolume(PreferenceUtils.getInstance(this).getInt("PLAY_LOCAL_MUSIC_VOLUME", 15));

        GreenDaoManager manager = GreenDaoManager.getInstance(this);
        List<MusicSource> dbMusicSources = manager.loadMusicSources();
        for (MusicSource music : dbMusicSources) {
            // Both ids must be non-empty and equal. For example, with bgmId "b" and rows [a, b, c]
            // the lists become [b, a, c]. If several rows match, the last one ends up first; if
            // none match, database order is kept.
            if (!TextUtils.isEmpty(volumeData.getBgmId()) && !TextUtils.isEmpty(music.getBgmId()) && volumeData.getBgmId().equals(music.getBgmId())) {
                musicSources.add(0, music);
                musicNames.add(0, music.getName());
            } else {
                musicSources.add(music);
                musicNames.add(music.getName());
            }
        }
    }

    private void initVolumeControls() {
        // Both sliders run from 0 to 100 and are treated as volume percents.
        musicVolume.setMax(100);
        countVolume.setMax(100);
        if (volumeData != null) {
            musicVolume.setProgress(volumeData.getmMusicVolume());
            countVolume.setProgress(volumeData.getmCountVolume());
            // The music slider is disabled while music is off; the switch listener enables it
            // again.
            if (!volumeData.isMusicPlay()) {
                musicVolume.setEnabled(false);
            }
        }
        musicVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar == null) {
                    return;
                }

                // Values are applied only when the finger is lifted, so the player volume and the
                // saved preference change once per drag.
                int volumeValue = seekBar.getProgress();
                volumeData.setmMusicVolume(volumeValue);
                applyPlayerVolume(volumeValue);
                PreferenceUtils.getInstance(MusicAndVolumeControlActivity.this).putInt(
                        "PLAY_LOCAL_MUSIC_VOLUME", volumeValue);
            }
        });
        countVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar == null) {
                    return;
                }

                int volumeValue = seekBar.getProgress();
                // The count volume is only stored here; no playback in this activity uses it.
                volumeData.setmCountVolume(volumeValue);
              PreferenceUtils.getInstance(MusicAndVolumeControlActivity.this).putInt(
                      "PLAY_LOCAL_COUNT_VOLUME", volumeValue);
            }
        });
        musicSwitch.setButtonOn(volumeData.isMusicPlay());
        musicSwitch.setOnSwitchStateChangeListener(new SwitchButton.SwitchStateListener() {
            @Override
            public void onStateChanged(boolean switchState) {
                volumeData.setMusicPlay(switchState);
                musicVolume.setEnabled(switchState);
                // Turning music on plays the wheel's current selection; turning it off stops and
                // resets the player.
                setMusicEnabled(switchState);
             PreferenceUtils.getInstance(MusicAndVolumeControlActivity.this).putBoolean(
                     "PLAY_LOCAL_OTHER_MUSIC", switchState);
            }
        });

        // One player is reused for every track, with this activity as its completion, prepared,
        // error and seek listener; onDestroy releases it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);

        // Starts previewing the current track as the page opens, provided music is on.
        playUrl(volumeData.getUrl());
    }

    private void initWheelView() {
        // The wheel labels come from musicNames, so wheel index i is treated as musicSources index
        // i.
        wheelview.setItems(musicNames);
        wheelview.setColors(getResources().getColor(R.color.text_color_747474),
                getResources().getColor(R.color.dark_color));
        wheelview.setTextTypeface(AppUtils.getBebasNeueTypeface(this));
        wheelview.setOffset(1);
        wheelview.setOnWheelListener(new WheelView.WheelScrollListener() {
            @Override
            public void onWheelScrolled(boolean isSelected, int selectedItem, String item) {

                Logger.info(TAG, "index = " + selectedItem);
                // The selection is updated even while music is off, so back press can still save
                // the choice.
                selectedIndex = selectedItem;
                schedulePreview();
            }
        });
    }

    private void applyPlayerVolume(int volumePercent) {
        if (mediaPlayer != null) {
            // Converts the 0–100 percent into the player's float volume and applies it to both
            // channels.
            float leftVolume =ResourceUrlUtil.percentToFloat(volumePercent);
            mediaPlayer.setVolume(leftVolume, leftVolume);
        }
    }

    /**
     * 延迟后播放滚轮当前选中的音乐，取消之前未执行的播放
     */
    private void schedulePreview() {
        // Disposing the pending timer first means only the last of several quick scrolls starts a
        // track.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (volumeData == null || !volumeData.isMusicPlay()) {
            return;
        }
        // The delay runs on an io-thread scheduler and the result is observed on the main thread,
        // so playUrl runs on the same thread as the lifecycle and listener callbacks.
        disposable = Flowable.timer(200, java.util.concurrent.TimeUnit.MICROSECONDS)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // State is checked again when the timer fires, because music may have been
                        // switched off or the lists cleared during the delay.
                        if (volumeData != null && volumeData.isMusicPlay() && musicSources != null && musicSources.size() > selectedIndex && selectedIndex != -1) {
                            String url = musicSources.get(selectedIndex).getUrl();
                            playUrl(url);
                        }
                    }
                });
    }

    private void setMusicEnabled(boolean musicEnabled) {
        if (musicEnabled) {
            // The track is played only when selectedIndex points into the music list.
            if (musicSources != null && selectedIndex >= 0 && selectedIndex < musicSources.size()) {
                playUrl(musicSources.get(selectedIndex).getUrl());
            }
        } else {
            try {
                // stop() is called only while playing, and reset() in finally returns the player
                // to idle either way, ready for the next playUrl.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();

                }
            } catch (IllegalStateException e) {
                Logger.info(TAG, "播放器暂停出错了。。");
                Logger.error(TAG, e.toString());
            } finally {
                mediaPlayer.reset();
            }

        }
    }

    @Override
    protected void onMessageEvent(LessonEvent event) {
        // Code 1 ends the page with volumeData as the result; other codes are ignored.
        if (1 == event.getCode()) {
            Logger.info(TAG, "修改成功");
            finishWithResult();
        }
    }

    @Override
    protected void onStateEvent(StatusEvent event) {
        if (event.getType() == 1) {
            showProgressDelayed(event.isSticky());
        }
    }

    @Override
    protected void onErrorEvent(ApiResult event) {
        // On error code 1 the message is shown, and the page still finishes with the volumeData
        // that onBackPressed already updated.
        if (1 == event.getCode()) {
            ToastUtil.showToast(getActivityContext(), event.getErrorMessage());
            Logger.info(TAG, "修改失败：" + event.getErrorMessage());
            finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra(EXTRA_MUSIC_VOLUME_STATE, volumeData);
        setResult(RESULT_OK, data);
        finish();
    }

    private void playUrl(String url) {
        try {
            // Returns early for an empty url or while music is off. Otherwise reset() is needed,
            // because MediaPlayer accepts setDataSource only in its idle state.
            if (TextUtils.isEmpty(url)) {
                return;
            }

            if (!volumeData.isMusicPlay()) {
                return;
            }

            // Here the volume is a plain percent divided by 100; for example, 15 becomes 0.15.
            float value = volumeData.getmMusicVolume() / 100f;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(ResourceUrlUtil.resolveUrl(url,this));
            mediaPlayer.setVolume(value, value);
            mediaPlayer.setLooping(true);
            // Preparation is asynchronous, and onPrepared starts playback once the source is
            // ready.
            mediaPlayer.prepareAsync();
        } catch (IllegalStateException | IOException e) {
            Logger.error(TAG, "Mediaplay 状态错误 onDestroy " + e.toString());
        }
    }

    @OnClick({R.id.cancle, R.id.muisc_add_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle:
                onBackPressed();
                break;
            case R.id.muisc_add_more:
                // Passes the highlighted track's bgm id to the list page; its answer arrives in
                // onActivityResult.
                MusicSource selectedSource = musicSources.get(selectedIndex);
                Intent intent = MusicDisplayActivity.newIntent(this, selectedSource.getBgmId());
                // onActivityResult does not compare the request code and acts on the result code
                // alone.
                startActivityForResult(intent, 1000 + 1);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels a pending preview so it cannot start a track while the page is in the
        // background.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        pausePlayback();
    }

    /**
     * The first onResume follows creation, so skipping it means resumePlayback runs only after a
     * real onPause.
     */
    boolean skipFirstResume = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (!skipFirstResume) {
            resumePlayback();
        } else {
            skipFirstResume = false;
        }
    }

    private void pausePlayback() {
        // Does nothing when music is off or when a pause is already recorded.
        if (pausedByUser || !volumeData.isMusicPlay()) {
            return;
        }
        pausedByUser = true;
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    // The position is saved only if the player was playing; otherwise
                    // pausePosition keeps its earlier value.
                    pausePosition = mediaPlayer.getCurrentPosition();
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException e) {
                Logger.error(TAG, e.toString());
            }
        }
    }

    private void resumePlayback() {
        if (!pausedByUser || !volumeData.isMusicPlay()) {
            return;
        }
        pausedByUser = false;
        if (mediaPlayer != null) {
            float value = ResourceUrlUtil.percentToFloat(volumeData.getmMusicVolume());
            mediaPlayer.setVolume(value, value);
            // seekTo leads to onSeekComplete, which starts playback at the saved position; without
            // a position, the current url is loaded again from the start.
            if (pausePosition != -1) {
                mediaPlayer.seekTo(pausePosition);
            } else {
                playUrl(volumeData.getUrl());
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Index 0 is the track that was current on load. Any other index asks the view model to
        // select the new track and updates volumeData. The page does not finish here but in
        // onMessageEvent or onErrorEvent on code 1.
        if (selectedIndex != 0) {
            MusicSource selectedSource = musicSources.get(selectedIndex);
            getViewModel().selectBgm(selectedSource.getBgmId());
            volumeData.setBgmId(selectedSource.getBgmId());
            volumeData.setUrl(selectedSource.getUrl());
        } else {
            // 直接关闭页面
            finishWithResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 is handled.
        if (resultCode == 100) {
            String musicCode = null;
            boolean withChanged = false;
            if (data != null) {
                musicCode = data.getStringExtra("MUSIC_AND_VOLUME_STATE");
                if (!TextUtils.isEmpty(musicCode)) {
                    // A different id clears the saved pause position, so the old track's offset is
                    // not reused.
                    if (!musicCode.equals(volumeData.getBgmId())) {
                        withChanged = true;
                        pausePosition = -1;
                        volumeData.setBgmId(musicCode);
                    }
                }
            }
            // Reloading moves the new bgm id to index 0 and resets selectedIndex to 0, which is
            // why the new url is taken from index 0.
            loadMusicSources();
            musicSwitch.setButtonOn(volumeData.isMusicPlay());
            if (withChanged) {
                MusicSource selectedSource = musicSources.get(0);
                volumeData.setUrl(selectedSource.getUrl());
            }
            wheelview.setItems(musicNames);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player and cancels any pending preview, then empties and drops both lists
        // before the base class teardown.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (musicSources != null) {
            musicSources.clear();
            musicSources = null;
        }
        if (musicNames != null) {
            musicNames.clear();
            musicNames = null;
        }
        super.onDestroy();
    }

    /**
     * Builds the launch intent; the caller gets the edited MusicVolumeData back in
     * onActivityResult under the same key.
     */
    public static Intent newIntent(Context context, MusicVolumeData volumeData) {
        Intent intent = new Intent(context, MusicAndVolumeControlActivity.class);
        intent.putExtra(EXTRA_MUSIC_VOLUME_STATE, volumeData);
        return intent;
    }

    /**
     * 播放完成
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Logger.info(TAG, "onCompletion");
    }

    /**
     * 音频加载完成后
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        // Every prepareAsync started by playUrl ends here and starts playback at once.
        mp.start();
    }


    /**
     * 播放失败
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.info(TAG, "onLoadError msg" + "  what = " + what + ", extra = " + extra);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // seekTo is called only from resumePlayback, so a finished seek resumes playback at the
        // saved position.
        mp.start();
    }
}
