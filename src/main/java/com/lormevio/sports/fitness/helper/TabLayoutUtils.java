/*
 * Resizes the tabs of a TabLayout. It reaches the private tab strip and each tab's text view
 * through reflection, then gives each tab its text width plus padding and centres it in an equal
 * share of the total width with matching margins. Any failure, such as a missing field or num of
 * zero, is printed and caught, which leaves the layout unchanged or partly changed.
 */
package com.lormevio.sports.fitness.helper;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrorex.tryfits.common.utils.AppUtils;

import java.lang.reflect.Field;

import com.pelrorex.tryfits.common.utils.BitmapUtils;
public class TabLayoutUtils {
    /**
     * Uses 16 dp of padding and the screen width.
     */
    public static void adjustTabStrip(TabLayout tabLayout, int num) {
        adjustTabStripPadding(tabLayout, num, 16);
    }

    /**
     * desiredWidth 0 means use the screen width. padding is in dp.
     */
    public static void adjustTabStripWithWidth(TabLayout tabLayout, int num, float padding, int desiredWidth) {
        try {
            Field field = tabLayout.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            LinearLayout linearLayout = (LinearLayout) field.get(tabLayout);
            Context context = tabLayout.getContext();
            // 指定宽度时按该宽度测量，否则使用屏幕宽度
            if (desiredWidth != 0) {
                // The given width is measured exactly, and the measured result is what the tabs
                // are split across.
                tabLayout.measure(View.MeasureSpec.makeMeasureSpec(desiredWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.EXACTLY);
                desiredWidth = tabLayout.getMeasuredWidth();
            }
            int width = desiredWidth != 0 ? desiredWidth : BitmapUtils.getScreenWidth(context);
            width = width / num;
            padding = AppUtils.dpToPx(context, padding);
            for (int i = 0; i < linearLayout.getChildCount(); i++) {
                View child = linearLayout.getChildAt(i);
                Field textViewField = child.getClass().getDeclaredField("mTextView");
                textViewField.setAccessible(true);
                TextView textView = (TextView) textViewField.get(child);
                child.setPadding(0, 0, 0, 0);
                int w = textView.getWidth();
                // A tab not yet laid out reports width 0, so it is measured unconstrained to get
                // its natural width.
                if (w == 0) {
                    textView.measure(0, 0);
                    w = textView.getMeasuredWidth();
                }
                // Centres the tab in its share: a 1080 px width over 4 tabs gives 270, and text
                // 150 plus padding 48 leaves margins of 36 on each side. Text wider than the share
                // gives negative margins.
                int margin = (int) ((width - w - padding) / 2);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) child.getLayoutParams();
                layoutParams.width = (int) (w + padding);
                layoutParams.leftMargin = margin;
                layoutParams.rightMargin = margin;
                child.setLayoutParams(layoutParams);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void adjustTabStripPadding(TabLayout tabLayout, int num, float padding) {
        adjustTabStripWithWidth(tabLayout, num, padding, 0);
    }
}
