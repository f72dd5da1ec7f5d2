/*
 * Extends LineBreakLayout, using its lables list and rebuilding the children from it on every
 * change. rebuild lays out one chip per label, each of which removes its label and rebuilds on
 * tap. It then adds the single EditText, which is created once and re-added each time, so its
 * listener persists. addLable appends a non-empty label not yet in the list, clears the box and
 * rebuilds.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Tag editor: the chosen tag chips (a tap removes one) followed by an inline edit box. Typing in
 * the box reports the keyword for suggestions; a picked suggestion is added as a chip.
 */
public class SearchLableLayout extends LineBreakLayout {

    public interface AutoSearchListener {
        void onAutoSearch(String keyword);
    }

    private EditText editText;
    private AutoSearchListener autoSearchListener;

    public SearchLableLayout(Context context) {
        this(context, null);
    }

    public SearchLableLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchLableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAutoSearchListener(AutoSearchListener listener) {
        this.autoSearchListener = listener;
    }

    public void addLable(String lable) {
        // Empty and duplicate labels are ignored, but the box is still cleared and the layout
        // rebuilt.
        if (!TextUtils.isEmpty(lable) && !lables.contains(lable)) {
            lables.add(lable);
        }
        // editText is null until the first rebuild, and then there is nothing to clear.
        if (editText != null) {
            // setText fires the TextWatcher, so adding a label also reports an empty keyword to
            // the listener.
            editText.setText("");
        }
        rebuild();
    }

    @Override
    protected void rebuild() {
        // All children are removed first, so the EditText is detached before it is added again at
        // the end.
        removeAllViews();
        for (final String lable : lables) {
            TextView chip = createChip(lable + "  ×");
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by equality, using the label string the click handler captured.
                    lables.remove(lable);
                    rebuild();
                }
            });
            addView(chip);
        }
        if (editText == null) {
            editText = new EditText(getContext());
            editText.setBackground(null);
            editText.setSingleLine(true);
            editText.setHint("输入标签");
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            editText.setTextColor(Color.parseColor("#333333"));
            editText.setMinWidth(dp(80));
            editText.setPadding(dp(4), dp(5), dp(4), dp(5));
            editText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (autoSearchListener != null) {
                        // The keyword is trimmed: typing " run " reports "run", and whitespace
                        // alone reports "".
                        autoSearchListener.onAutoSearch(s.toString().trim());
                    }
                }
            });
        }
        addView(editText);
    }
}
