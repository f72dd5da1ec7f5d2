// Replacement for the NumberPickerView widget (cn.carbswang.android.numberpickerview.library,
// not served here): a vertical wheel showing the displayed value of the current index with its
// neighbours above and below; dragging up or down moves the index one row at a time between the
// min and max value and reports each change to the listener. setValue does not report.
package cn.carbswang.android.numberpickerview.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class NumberPickerView extends View {
    private static final int SHOWN_ROWS = 5;

    public interface OnValueChangeListener {
        void onValueChange(NumberPickerView picker, int oldVal, int newVal);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float selectedTextSize;
    private final float normalTextSize;
    private String[] displayedValues;
    private int minValue;
    private int maxValue;
    private int value;
    private OnValueChangeListener listener;
    private float downY;
    private float dragOffset;

    public NumberPickerView(Context context) {
        this(context, null);
    }

    public NumberPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * This constructor hands the attribute set only to View, so the library's own XML attributes
     * (shown count, text colours and sizes) have no effect. This stub always shows five rows, in
     * fixed black and gray, at 18sp and 14sp.
     */
    public NumberPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        normalTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setDisplayedValues(String[] displayedValues) {
        this.displayedValues = displayedValues;
        invalidate();
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
        if (value < minValue) {
            value = minValue;
        }
        invalidate();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        if (value > maxValue) {
            value = maxValue;
        }
        invalidate();
    }

    public void setValue(int value) {
        this.value = Math.max(minValue, Math.min(maxValue, value));
        invalidate();
    }

    public int getValue() {
        return value;
    }

    public void setOnValueChangedListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        return height > 0 ? height / (float) SHOWN_ROWS : selectedTextSize * 2;
    }

    private String textOf(int index) {
        if (displayedValues != null && index - minValue >= 0 && index - minValue < displayedValues.length) {
            return displayedValues[index - minValue];
        }
        return String.valueOf(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wantedHeight = (int) (selectedTextSize * 2 * SHOWN_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float centerX = getWidth() / 2f;
        float centerY = getPaddingTop() + row * SHOWN_ROWS / 2f + dragOffset;
        for (int offset = -SHOWN_ROWS / 2; offset <= SHOWN_ROWS / 2; offset++) {
            int index = value + offset;
            if (index < minValue || index > maxValue) {
                continue;
            }
            boolean selected = offset == 0;
            paint.setTextSize(selected ? selectedTextSize : normalTextSize);
            paint.setColor(selected ? Color.BLACK : Color.GRAY);
            float baseline = centerY + offset * row - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(textOf(index), centerX, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                dragOffset = 0;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset = event.getY() - downY;
                float row = rowHeight();
                while (dragOffset <= -row && value < maxValue) {
                    moveTo(value + 1);
                    downY -= row;
                    dragOffset += row;
                }
                while (dragOffset >= row && value > minValue) {
                    moveTo(value - 1);
                    downY += row;
                    dragOffset -= row;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(int newValue) {
        int oldValue = value;
        value = newValue;
        if (listener != null) {
            listener.onValueChange(this, oldValue, newValue);
        }
    }
}
