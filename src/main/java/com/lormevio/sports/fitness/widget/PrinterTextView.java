/*
 * Types a string into the TextView one character per tick. setPrintConfig and its two shortcuts
 * store the text, interval and cursor. startPrinting clears the view and starts a Timer whose
 * PrintTask posts each step to the view's thread. After the last character, one more tick shows
 * the full text, cancels the timer and calls the listener.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class PrinterTextView extends TextView {
    private final static String TAG = "PrinterTextView";
    private final String defaultCursor = "_";
    private final int defaultInterval = 80;
    private int interval = 80;
    private Timer timer;
    private String text;
    private String cursor = defaultCursor;

    private int index = 0;
    public PrintListener listener = null;

    public interface PrintListener {
        void onPrintFinished();
    }

    public PrinterTextView(Context context) {
        super(context);
    }

    public PrinterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrinterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPrintText(String text) {
        printText(text, defaultInterval);
    }

    /**
     * Sets the text to print and the interval between characters (ms).
     */
    public void printText(String text, int interval) {
        setPrintConfig(text, interval, defaultCursor);
    }

    public void setPrintConfig(String text, int interval, String cursor) {
        // If any argument is empty or interval is 0, the whole call is ignored and the earlier
        // settings stay.
        if (isEmpty(text) || interval == 0 || isEmpty(cursor)) return;
        this.text = text;
        this.interval = interval;
        this.cursor = cursor;
    }

    public void startPrinting() {
        // With no configured text, the text already in the view is printed instead; if that is
        // empty too, nothing starts.
        if (isEmpty(text)) {
            if (isEmpty(getText().toString())) {
                return;
            } else {
                text = getText().toString();
            }
        }
        setText("");
        stopPrinting();
        index = 0;
        timer = new Timer();
        // The first character appears after one interval; Timer.schedule throws
        // IllegalArgumentException for a negative interval.
        timer.schedule(new PrintTask(), interval, interval);
    }

    public void stopPrinting() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private boolean isEmpty(String s) {
        return s == null || "".equals(s);
    }

    class PrintTask extends TimerTask {

        @Override
        public void run() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (index < text.length()) {
                        index++;
                        // The cursor shows only on odd index, so it blinks: "abc" prints as "a_",
                        // "ab", "abc_", then "abc" on the finishing tick.
                        setText(text.substring(0, index) + (((index & 1) == 1) ? cursor : ""));
                    } else{
                        setText(text);
                        stopPrinting();
                        if(listener!=null){
                            listener.onPrintFinished();
                        }
                    }

                }
            });
        }
    }

    public void setPrinterListener(PrintListener listener) {
        this.listener = listener;
    }
}
