/*
 * Draws a course-progress band: a gradient bar with evenly spaced tick marks, a finish icon at its
 * end, and a pointer icon with a day label that slides from the left edge to the current day.
 * setDay stores the day, derives one segment per two course days and computes pixel positions from
 * the measured width. onDraw draws nothing until that has happened. While the pointer is short of
 * its target, each draw moves it one step and schedules another draw a few milliseconds later, so
 * repeated onDraw calls drive the slide instead of an animator.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.lormevio.sports.fitness.R;

public class TrainProgressView extends View {
    private int contentTop;
    private int leftPadding;
    private int rightPadding;
    private int tickHeight;
    private int strokeWidth;
    private int segmentCount;
    private Bitmap finishIcon = null;
    private int finishIconHeight;
    private int finishIconWidth;
    private Bitmap pointerIcon = null;
    private int pointerHeight;
    private int pointerWidth;
    private int textSize;
    private int textColor;
    private int currentDay = 0;
    private int pointerStartX;
    private int pointerTargetX;
    private int pointerX;
    private String dayText = "";
    private int viewWidth;
    private int viewHeight;
    private int segmentWidth;
    private boolean ready = false;
    /**
     * Construction from code reads no attributes, so every dimension stays zero and neither icon
     * bitmap is loaded.
     */
    public TrainProgressView(Context context) {
        super(context);
    }

    public TrainProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public TrainProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Values are read by fixed positions in the styleable array rather than by generated index
        // constants, so changing the attributes in that styleable can shift which field receives
        // which value.
        TypedArray style = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TrainProgressView, 0, 0);
        contentTop = style.getDimensionPixelOffset(6, 0);
        leftPadding = style.getDimensionPixelOffset(3, 0);
        rightPadding = style.getDimensionPixelOffset(5, 0);
        tickHeight = style.getDimensionPixelOffset(2, 0);
        strokeWidth = style.getDimensionPixelOffset(7, 0);
        segmentCount = style.getInteger(4, 0);
        // Text colour defaults to opaque white.
        textColor = style.getColor(0, 0xffffffff);
        textSize = style.getDimensionPixelSize(1, 0);

        // The icon sizes come from the decoded bitmaps and drive the measuring and centring below.
        finishIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.scale_finish_icon, null);
        finishIconHeight = finishIcon.getHeight();
        finishIconWidth = finishIcon.getWidth();

        pointerIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.scale_pointer_icon, null);
        pointerHeight = pointerIcon.getHeight();
        pointerWidth = pointerIcon.getWidth();
    }

    public void setDay(int currentDay, int courseDay) {
        this.currentDay = currentDay;
        // One segment per two course days, rounded up: 7 days gives 4 segments, and 8 days also
        // gives 4. courseDay must be at least 1, because computeLayout divides by this count.
        this.segmentCount = (courseDay+1)/2;
        // Reads the measured width, so it belongs after measuring; before that, every position is
        // computed from a width of zero.
        computeLayout();
        postInvalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the band plus half the pointer, so the pointer fits when it is drawn centred
        // on the band's bottom edge, with its lower half below the band.
        int desiredHeight = contentTop + pointerHeight/2;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), desiredHeight);
    }

    private void computeLayout() {
        viewWidth = getMeasuredWidth();
        // The band's height is contentTop, not the measured height, so the half-pointer strip
        // below it gets no gradient.
        viewHeight = contentTop;

        // Integer division. For example, width 1080 with paddings of 60 and 60 and 4 segments
        // gives 960 / 4 = 240 px per segment, and any remainder is left unused at the right.
        segmentWidth = (viewWidth - leftPadding - rightPadding) / segmentCount;
        pointerStartX = leftPadding - pointerWidth/2;
        // Each day is half a segment. currentDay * segmentWidth is halved first, and the pointer
        // is then moved left by half its width so that its centre sits on the day. For day 3 with
        // the figures above and a 40 px pointer: 3*240/2 + 60 - 20 = 400.
        pointerTargetX = currentDay * segmentWidth/2 + leftPadding - pointerWidth/2;
        // Resetting to the start makes every setDay replay the slide from the left.
        pointerX = pointerStartX;
        dayText = "Day"+currentDay;
        ready = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if(!ready) {
            return;
        }

        Paint bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.FILL);

        int startColor = Color.parseColor("#DCE9FF");
        int endColor = Color.parseColor("#AAC6FF");
        // Diagonal gradient from the top-left to the bottom-right corner of the band, clamped
        // outside it.
        bgPaint.setShader(new LinearGradient(0, 0, viewWidth, viewHeight, startColor, endColor, Shader.TileMode.CLAMP));

        RectF rectf = new RectF(0, 0, viewWidth, viewHeight);
        canvas.drawRect(rectf, bgPaint);

        Paint segPaint = new Paint();
        segPaint.setColor(0xffffffff);
        segPaint.setAntiAlias(true);
        // Half the configured stroke width, by integer division.
        segPaint.setStrokeWidth(strokeWidth /2);
        // Runs one step past the last segment: positions 0 to segmentCount-1 get tick lines and
        // position segmentCount gets the finish icon.
        for(int i = 0; i <= segmentCount; i++) {
            float x = leftPadding + segmentWidth * i;
            float y = (viewHeight - tickHeight) / 2;

            if( i == segmentCount) {
                // The end icon is drawn while the day is below twice segmentCount or while the
                // pointer is still travelling. Once a pointer on the final day has arrived, the
                // branch further down draws the finish icon at the pointer instead.
                if(segmentCount*2 > currentDay || pointerX < pointerTargetX) {
                    canvas.drawBitmap(finishIcon, x - finishIconWidth/2, (viewHeight - finishIconHeight)/2, segPaint);
                } else {
                    break;
                }
            } else {
                // The line starts half a stroke above the vertically centred tick position and
                // runs down to tickHeight below it.
                canvas.drawLine(x, y - strokeWidth / 2, x, y + tickHeight, segPaint);
            }
        }

        // Pointer slides towards its target, redrawing every few milliseconds until it arrives.
        if(pointerX <= pointerTargetX ) {
            // The pointer's top sits half its height above the band's bottom edge.
            canvas.drawBitmap(pointerIcon, pointerX, viewHeight - pointerHeight/2, segPaint);
            // On the day equal to twice the segment count, the finish icon replaces the label;
            // with courseDay 8 that is day 8.
            if(currentDay != segmentCount*2) {
                Paint textPaint = new Paint();
                textPaint.setStrokeWidth((float) 3);
                textPaint.setTextSize((float)textSize);
                textPaint.setColor(textColor);
                textPaint.setTextAlign(Paint.Align.LEFT);

                Rect textBounds = new Rect();
                textPaint.getTextBounds(dayText, 0, dayText.length(), textBounds);

                Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
                // Puts the baseline a quarter of the font's line height below the band, and the x
                // below centres the measured text width over the pointer.
                int textY = contentTop +  ( fm.bottom - fm.top) / 4;

                canvas.drawText(dayText, pointerX + (pointerWidth - (textBounds.right - textBounds.left)) / 2, textY, textPaint);
            } else {
                canvas.drawBitmap(finishIcon, pointerX + (pointerWidth - finishIconWidth)/2, contentTop - finishIconHeight/2, segPaint);
            }
            // The step is about a 75th of the target plus 1 px, so the slide takes about 75 frames
            // and still advances when the target is under 75 px. For a target of 400 and a start
            // of 40 the step is 6, and pointerX passes 400 after 61 draws.
            pointerX = pointerX + pointerTargetX/75 + 1;
            postInvalidateDelayed(5);
        } else {
            // The pointer is parked at its target and no further redraw is scheduled, which ends
            // the slide.
            canvas.drawBitmap(pointerIcon, pointerTargetX, viewHeight - pointerHeight/2, segPaint);
            if(currentDay != segmentCount*2) {
                Paint textPaint = new Paint();
                textPaint.setStrokeWidth((float) 3);
                textPaint.setTextSize((float) textSize);
                textPaint.setColor(textColor);
                textPaint.setTextAlign(Paint.Align.LEFT);

                Rect textBounds = new Rect();
                textPaint.getTextBounds(dayText, 0, dayText.length(), textBounds);

                Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
                int textY = contentTop + (fm.bottom - fm.top) / 4;

                canvas.drawText(dayText, pointerTargetX + (pointerWidth - (textBounds.right - textBounds.left)) / 2, textY, textPaint);
            }else {
                canvas.drawBitmap(finishIcon, pointerTargetX + (pointerWidth - finishIconWidth)/2, contentTop - finishIconHeight/2, segPaint);
            }

        }

    }
}
