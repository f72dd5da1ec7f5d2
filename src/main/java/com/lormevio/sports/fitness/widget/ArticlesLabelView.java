/*
 * Draws one line of labels separated by small filled circles, taken from a string list (setData)
 * or from tag objects (setTagData, after which tag mode stays on). onMeasure records the view
 * size, and onDraw computes a vertically centred baseline once. drawItem then lays items out left
 * to right, each call returning the x where the next item starts, so one running x carries the
 * layout through the loop. When a label or dot would cross the right edge, ellipsize mode draws
 * trailing dots and pushes x to the view width, so later calls return at once. Default mode draws
 * no label that would cross the edge.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lormevio.sports.fitness.R;
import com.pelrorex.tryfits.common.data.ResponseDatas.ArticlesMomentsTagInfo;

import java.util.List;

/**
 * 文章列表显示标签的view，可以自定义每个标签的字体颜色、中间的分割圆圈的颜色、标签的字体大小以及标签中间分割圆圈和标签另一侧的间距
 * 还可以设置超出显示区域时的展示方式（省略号或截断显示）
 */
public class ArticlesLabelView extends View {

    /**
     * 圆圈的大小属性
     */
    private int dotSize;

    /**
     * 标签内容大小
     */
    private int textSize;

    private Paint textPaint;

    /**
     * 文本菜单和前面的分割圆圈的间距
     */
    private int dotMargin;

    /**
     * 文本菜单和后面的分割圆圈的间距
     */
    private int itemSpacing;

    /**
     * 中间的分割圆圈的颜色
     */
    private int dotColor;

    /**
     * 标签字体颜色
     */
    private int textColor;

    /**
     * 展示模式，有两种，一种达到边界就截断显示，不出现省略号，另一种出现省略号的显示方式
     */
    private int overflowMode;

    /**
     * 省略号展示模式
     */
    public final static int MODE_ELLIPSIZE = 1;

    /**
     * 截断展示模式，达到边界直接不显示，不出现省略号
     */
    public final static int MODE_DEFAULT = 0;

    private Paint dotPaint;

    private List<String> textItems;

    private List<ArticlesMomentsTagInfo> tagItems;

    private int viewWidth;
    private int viewHeight;

    private int baselineY;

    public ArticlesLabelView(Context context) {
        this(context, null);
    }

    public ArticlesLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticlesLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by position in the styleable array: 0 dot colour, 1 dotMargin, 2
        // itemSpacing, 3 dot size, 4 text size, 5 text colour, 6 overflow mode. Sizes default to
        // 0, colours to black and the mode to ellipsize.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ArticlesLabelView);
        dotMargin = typedArray.getDimensionPixelOffset(1, 0);
        itemSpacing = typedArray.getDimensionPixelOffset(2, 0);
        dotSize = typedArray.getDimensionPixelOffset(3, 0);
        textSize = typedArray.getDimensionPixelOffset(4, 0);
        overflowMode = typedArray.getInt(6, MODE_ELLIPSIZE);
        dotColor = typedArray.getColor(0, Color.BLACK);
        textColor = typedArray.getColor(5, Color.BLACK);
        typedArray.recycle();

        // 初始化字体画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        // 初始化圆圈画笔
        dotPaint = new Paint();
        dotPaint.setColor(dotColor);
    }

    public void setData(List<String> textItems) {
        this.textItems = textItems;
        invalidate();
    }

    public void setTagData(List<ArticlesMomentsTagInfo> tagItems, boolean hasUserTag) {
        useTags = true;
        this.tagItems = tagItems;
        invalidate();
    }

    private boolean useTags = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The baseline is cached after the first draw that yields a nonzero value and is not
        // recomputed on later size changes. Centring subtracts the font metrics' (top + bottom)/2
        // from mid-height: height 40 with top −30 and bottom 8 gives (40 − 8 + 30)/2 = 31.
        if (baselineY == 0) {
            Rect targetRect = new Rect(0, 0, viewWidth, viewHeight);
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            int baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom - fontMetrics.top) / 2;
            baselineY = baseline;
        }
        // Starts at the left edge; the draw helpers take x by value and advance their own copy.
        int drawXPoint = 0;// 绘制起始位置
        // 循环绘制小圆圈和相应的文本字体
        if (useTags) {
            if (tagItems != null) {
                drawTags(canvas, drawXPoint);
            }
        } else {
            // 判断集合中是否有标签
            if (textItems != null) {
                // 绘制具体的标签
                for (int i = 0; i < textItems.size(); i++) {
                    drawTexts(canvas, drawXPoint);
                }
            }
        }
    }

    private void drawTags(Canvas canvas, int drawXPoint) {
        int count = tagItems.size();
        for (int i = 0; i < count; i++) {
            ArticlesMomentsTagInfo tag = tagItems.get(i);
            // 传入对应的文字，X坐标和Y坐标以及绘制的画布
            drawXPoint = drawItem(canvas, tag.getTag(), baselineY, drawXPoint, i, count);
        }
    }

    private void drawTexts(Canvas canvas, int drawXPoint) {
        int count = textItems.size();
        for (int i = 0; i < count; i++) {
            // 传入对应的文字，X坐标和Y坐标以及绘制的画布
            drawXPoint = drawItem(canvas, textItems.get(i), baselineY, drawXPoint, i, count);
        }
    }

    /**
     * 绘制每个菜单项文本和后面的圆圈
     *
     * @param canvas        画布
     * @param text          文本
     * @param baselineY     基线位置
     * @param drawXPoint    绘制起始位置
     * @param index         数据项序号：0，1，2...
     * @param dataAmount    数据项的总数量
     * @return 绘制完成之后下一项开始的X坐标
     */
    private int drawItem(Canvas canvas, String text, int baselineY, int drawXPoint,
                         int index, int dataAmount) {
        // Once x has reached the right edge, the row is closed and nothing more is drawn.
        if (drawXPoint >= viewWidth) {
            return drawXPoint;
        }

        // 最后一项文本和其它项的区分处理
        float textWidth = textPaint.measureText(text);
        float textEndBaseLine = drawXPoint + textWidth;// 每一项的终止X坐标
        // The label is drawn only when it ends strictly inside the width. In MODE_DEFAULT an
        // overflowing label is not drawn at all, but x still advances past it below.
        if (textEndBaseLine < viewWidth) {// 未超出整个View的显示范围
            canvas.drawText(text, drawXPoint, baselineY, textPaint);
        } else if (overflowMode == MODE_ELLIPSIZE){// 超出整个View的显示范围
            int maxWidth = viewWidth - drawXPoint;
            // The text is cut to the remaining width with a trailing ellipsis, and setting x to
            // viewWidth afterwards ends the row.
            String ellipsizeText = TextUtils.ellipsize(text, new TextPaint(textPaint), maxWidth,
                    TextUtils.TruncateAt.END).toString();

            // 当maxWidth小于ellipsize字符的最小显示宽度时，有可能返回空字符串
            if (TextUtils.isEmpty(ellipsizeText)) {
                canvas.drawText("...", drawXPoint, baselineY, textPaint);
            } else { // 满足ellipsize的快件，展示文本
                canvas.drawText(ellipsizeText, drawXPoint, baselineY, textPaint);
            }
            drawXPoint = viewWidth;
            return drawXPoint;
        }
        // 计算下一项的起始X坐标绘制之前的位置
        drawXPoint += textWidth + itemSpacing;

        // 要绘制的是最后一项，绘制完文本就直接返回起始位置
        if (index == dataAmount - 1) {
            // No dot follows the last item.
            return drawXPoint;
        }

        // 剩余空间
        int surplusSpace = 0;
        // 绘制对应的圆圈（前提是长度够）
        if (drawXPoint + dotSize < viewWidth) {
            surplusSpace = viewWidth - drawXPoint - dotSize;// 剩余空间
            // If the dot fits but less than dotMargin would be left after it, no further label
            // could start there. A dot string is then ellipsized into the remaining width instead
            // of drawing the circle, and the row is closed.
            if (surplusSpace < dotMargin) {

                // 给不能显示的菜单项之前加上省略号
                String ellipsizeDot = TextUtils.ellipsize(".........", new TextPaint(textPaint),
                        viewWidth - drawXPoint, TextUtils.TruncateAt.END).toString();
                // 当maxWidth小于ellipsize字符的最小显示宽度时，有可能返回空字符串
                if (TextUtils.isEmpty(ellipsizeDot)) {
                    canvas.drawText("...", drawXPoint, baselineY, textPaint);
                } else {
                    canvas.drawText(ellipsizeDot, drawXPoint, baselineY, textPaint);
                }

                drawXPoint = viewWidth;
            } else {
                // 绘制圆圈
                canvas.drawCircle(drawXPoint, viewHeight / 2, dotSize / 2, dotPaint);
                drawXPoint += dotSize + dotMargin;
            }
        } else {
            // When even the dot does not fit, MODE_DEFAULT leaves x unchanged. The next call then
            // measures its label from the same position and draws it only if it ends before the
            // edge.
            if (overflowMode == MODE_ELLIPSIZE){
                // 如果文本还没有显示完，就直接显示省略号
                String ellipsizeText = TextUtils.ellipsize(".........", new TextPaint(textPaint), viewWidth - drawXPoint,
                        TextUtils.TruncateAt.END).toString();
                // 当maxWidth小于ellipsize字符的最小显示宽度时，有可能返回空字符串
                if (TextUtils.isEmpty(ellipsizeText)) {
                    canvas.drawText("...", drawXPoint, baselineY, textPaint);
                } else {
                    canvas.drawText(ellipsizeText, drawXPoint, baselineY, textPaint);
                }
                drawXPoint = viewWidth;
            }
        }
        return drawXPoint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These sizes feed the baseline calculation and every edge test in drawItem; they are 0
        // until the first measure.
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
    }

}
