/*
 * Runs scrolling text on four horizontal tracks. startBarrage resets state and posts one message
 * per track. Each message makes showRow take the next string from the shared list, add a TextView
 * at that track's top margin, and slide it from the right screen edge until it has fully left on
 * the left. animateItem reposts the same track's message once the text has fully entered, so each
 * track feeds itself until the list runs out. A track that finds no string marks itself finished;
 * when all four have, a delayed MSG_FINISH removes the children and hides the view, and the end
 * flag makes later startBarrage calls only hide it.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DebugLog;

import java.util.List;

import com.pelrorex.tryfits.common.utils.BitmapUtils;
import com.pelrorex.tryfits.common.utils.StatusBarHelper;
/**
 * 弹幕类，仅仅添加文字信息即可，方便自定义配置
 *
 */
public class BarrageView extends RelativeLayout {

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that creates the
     * view. All track messages, and the view changes they make, therefore run on that thread in
     * posting order.
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LINE_1:
                    showRow(MSG_LINE_1);// 显示第一行的文字信息
                    break;
                case MSG_LINE_2:
                    showRow(MSG_LINE_2);// 显示第二行的文字信息
                    break;
                case MSG_LINE_3:
                    showRow(MSG_LINE_3);// 显示第三行的文字信息
                    break;
                case MSG_LINE_4:
                    showRow(MSG_LINE_4);// 显示第四行的文字信息
                    break;
                case MSG_FINISH:
                    clearBarrage();
                    break;
                default:
                    break;
            }
        }
    }

    public interface BarrageListener {
        /**
         * count is how many strings have been started so far, from 1 up to total, the current list
         * size.
         */
        void onProgressChanged(int count, int total);
    }

    private int screenWidth;

    public BarrageListener listener;
    private List<String> texts;
    private int nextIndex = 0;

    public static final int MSG_LINE_1 = 0x10;
    public static final int MSG_LINE_2 = 0x11;
    public static final int MSG_LINE_3 = 0x12;
    public static final int MSG_LINE_4 = 0x13;
    public static final int MSG_FINISH = 0x14;

    private MessageHandler handler = new MessageHandler();
    private boolean end = false;

    private boolean row_1_over = false;
    private boolean row_2_over = false;
    private boolean row_3_over = false;
    private boolean row_4_over = false;

    /**
     * Set in initMetrics to the status-bar height plus 52 dp; every track's top margin is measured
     * from it.
     */
    private int topOffset = 0;// 默认不需要偏移

    private void initMetrics() {
        screenWidth = BitmapUtils.getScreenWidth(getContext());

        topOffset = StatusBarHelper.getStatusBarHeight(getContext()) + AppUtils.dpToPx(getContext(), 52f);
    }

    public BarrageView(Context context) {
        this(context, null);
        initMetrics();
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initMetrics();
    }

    public BarrageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initMetrics();
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public void startBarrage(List<String> texts) {
        if (end) {
            setVisibility(GONE);
            return;
        }
        removeAllViews();
        // Dropping all queued messages first, including a pending MSG_FINISH, keeps tracks
        // scheduled by an earlier run from taking strings from the new list.
        handler.removeCallbacksAndMessages(null);
        nextIndex = 0;
        row_1_over = false;
        row_2_over = false;
        row_3_over = false;
        row_4_over = false;

        addPlaceholderView();
        this.texts = texts;
        // The four messages are queued back to back, so the first four strings start almost
        // together, one per track.
        handler.sendEmptyMessage(MSG_LINE_1);
        handler.sendEmptyMessage(MSG_LINE_2);
        handler.sendEmptyMessage(MSG_LINE_3);
        handler.sendEmptyMessage(MSG_LINE_4);

    }

    /**
     * Replacing the list keeps nextIndex, so showRow continues from the same position in the new
     * list; a null list is ignored.
     */
    public void updateTexts(List<String> texts) {
        if (texts != null) {
            this.texts = texts;
        }
    }

    public void addPlaceholderView() {

        View view = new View(getContext());

        // The child is 1 px high and screenWidth + 100 wide, so the layout holds a child reaching
        // past the screen's right edge until the next removeAllViews.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(screenWidth + 100, 1);
        addView(view, layoutParams);

    }

    private void clearBarrage() {
        removeAllViews();
        setVisibility(GONE);
    }

    /**
     * 每一行滑动的处理事项
     */
    public void showRow(int line) {

        final RowHolder rh = new RowHolder();

        // nextIndex is shared by all four tracks, so each string is shown once, on whichever track
        // asks for it first.
        if (nextIndex >= texts.size()) {
            switch (line) {
                case MSG_LINE_1:
                    row_1_over = true;
                    break;
                case MSG_LINE_2:
                    row_2_over = true;
                    break;
                case MSG_LINE_3:
                    row_3_over = true;
                    break;
                case MSG_LINE_4:
                    row_4_over = true;
                    break;
                default:
                    break;
            }

            // Finishing is scheduled only when the last of the four tracks runs dry; 4000 ms later
            // MSG_FINISH removes every child still present and hides the view.
            end = row_1_over && row_2_over && row_3_over && row_4_over;
            if (end) {
                handler.sendEmptyMessageDelayed(MSG_FINISH, 4000);
            }
            return;
        }
        rh.flags = nextIndex;
        nextIndex++;
        if (listener != null) {
            listener.onProgressChanged(nextIndex, texts.size());
        }
        rh.label = new TextView(getContext());

        rh.label.setText(texts.get(rh.flags));

        rh.label.setTextColor(Color.parseColor("#FFFFFF"));
        rh.label.setTextSize(14);

        // The label's text width becomes both its layout width and the distance it travels beyond
        // the screen width.
        rh.offset = (int) measureText3(rh, texts.get(rh.flags));
        rh.limit = line;

        switch (line) {
            case MSG_LINE_1:
                // Speed is screenWidth/4000 px per ms on tracks 1 and 3 and screenWidth/4500 on
                // tracks 2 and 4, so crossing one screen width takes 4000 or 4500 ms on any
                // device. Duration is (screenWidth + textWidth) divided by that speed. Example:
                // width 1080 and text 200 on track 1 give 0.27 px/ms and 1280 / 0.27 ≈ 4740 ms.
                rh.index = (int) ((screenWidth * 1.0f + rh.offset * 1.0f) / (screenWidth / 4000f));
                /**
                 *  以第一行为例，各部分之和= 总宽度 + 文字长度 holder.offset，
                 *
                 */
                rh.count = topOffset;
                break;
            case MSG_LINE_2:

                rh.index = (int) ((screenWidth * 1.0f + rh.offset * 1.0f) / (screenWidth / 4500f));
                // Tracks sit 0, 24.5, 55.5 and 105 dp below topOffset.
                rh.count = topOffset + AppUtils.dpToPx(getContext(), 24.5f);

                break;
            case MSG_LINE_3:
                rh.index = (int) ((screenWidth * 1.0f + rh.offset * 1.0f) / (screenWidth / 4000f));
                rh.count = topOffset + AppUtils.dpToPx(getContext(), 55.5f);

                break;
            case MSG_LINE_4:
                rh.index = (int) ((screenWidth * 1.0f + rh.offset * 1.0f) / (screenWidth / 4500f));
                rh.count = topOffset + AppUtils.dpToPx(getContext(), 105f);
                break;
            default:
                break;
        }

        animateItem(rh);
    }

    /**
     * 平移绘制
     */
    private void animateItem(final RowHolder rh) {

        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.width = rh.offset;
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.topMargin = rh.count;

        addView(rh.label, lp);

        TranslateAnimation animation = createMoveAnimation(rh, screenWidth);

        // setFillAfter holds the label at its end position until onAnimationEnd hides and removes
        // it, so finished texts leave the layout.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                rh.label.clearAnimation();
                rh.label.setVisibility(GONE);
                removeView(rh.label);
            }
        });
        rh.label.startAnimation(animation);

        // 文字完全进入屏幕所需的时间，之后再发送下一条
        int at;
        switch (rh.limit) {
            case MSG_LINE_1:
                at = (int) (rh.offset * 1.0f / (screenWidth / 4000f));
                break;
            case MSG_LINE_2:
                at = (int) (rh.offset * 1.0f / (screenWidth / 4500f));
                break;

            case MSG_LINE_3:
                at = (int) (rh.offset * 1.0f / (screenWidth / 4000f));
                break;

            case MSG_LINE_4:
                at = (int) (rh.offset * 1.0f / (screenWidth / 4500f));
                break;
            default:
                at = 0;
                break;
        }
        // With 200 px at 0.27 px/ms, at ≈ 740 ms. The next text on this track therefore starts
        // 1240 to 1540 ms later, at least 500 ms after this one has fully appeared.
        handler.sendEmptyMessageDelayed(rh.limit, at + 500L + (long) (300 * Math.random()));

    }

    /**
     * 移动的动画参数
     */
    private TranslateAnimation createMoveAnimation(RowHolder rh, int width) {

        // Moves from x = width (just off the right edge) to x = −textWidth (just off the left
        // edge), with y unchanged, over rh.index ms at constant speed.
        TranslateAnimation anim = new TranslateAnimation(width, -rh.offset, 0, 0);

        anim.setDuration(rh.index);
        anim.setInterpolator(new LinearInterpolator());
        anim.setFillAfter(true);
        return anim;
    }

    public float measureText3(RowHolder rh, String text) {
        return rh.label.getPaint().measureText(text);
    }

    @Override
    protected void onAttachedToWindow() {
        DebugLog.logDebug("BarrageView onAttachedToWindow");
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        DebugLog.logDebug("BarrageView onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    public void setBarrageListener(BarrageListener listener) {
        this.listener = listener;
    }

    /**
     * One flying text: text index, label, text width, track line, animation duration and top
     * margin.
     */
    static class RowHolder {
        int flags;
        TextView label;
        int offset;
        int limit;
        int index;
        int count;
    }
}
