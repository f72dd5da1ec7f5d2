/*
 * Draws its text with a diagonal linear gradient from a start colour to an end colour, both read
 * from XML attributes. The shader is built in onLayout, once the view has its size.
 */
package com.lormevio.sports.fitness.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.lormevio.sports.fitness.R;

public class GradientTextView extends AppCompatTextView {

    private int startColor;
    private int endColor;
    private LinearGradient gradient;

    public GradientTextView(Context context) {
        this(context,null);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public GradientTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GradientTextView, defStyleAttr, 0);
        String start ;
        String end ;
        // Two string attributes give fallback colours as hex strings, white when absent or empty.
        // A colour attribute at another index overrides each fallback, and a string that
        // Color.parseColor cannot read makes construction throw.
        start = array.getString(3);
        end = array.getString(1);
        if (start==null||start.equals("")){
            start="#FFFFFF";
        }
        if (end==null||end.equals("")){
            end="#FFFFFF";
        }
        startColor  = array.getColor(2,Color.parseColor(start));
        endColor  = array.getColor(0,Color.parseColor(end));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The gradient runs from the top-left to the bottom-right corner of the current bounds, so
        // it is rebuilt only when those bounds change; CLAMP keeps the end colours beyond either
        // end.
        if (changed){
            gradient=new LinearGradient(0,0,getWidth(),getHeight(),startColor,endColor, Shader.TileMode.CLAMP);
            getPaint().setShader(gradient);
        }
    }
}
