/*
 * Butter Knife binding for AlarmActivity's checkbox, settings row and time label; unbind clears
 * them and may run only once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;

public class AlarmActivity_ViewBinding implements Unbinder {
    private AlarmActivity target;

    @UiThread
    public AlarmActivity_ViewBinding(AlarmActivity target) {
        // The root is the window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmActivity_ViewBinding(AlarmActivity target, View source) {
        this.target = target;

        target.isOpenCB = Utils.findRequiredViewAsType(source, R.id.isOpenCB, "field 'isOpenCB'", CheckBox.class);
        // The settings row is bound as a plain View, with no type check.
        target.settingParentView = Utils.findRequiredView(source, R.id.settingParentView, "field 'settingParentView'");
        target.alarmTimeTv = Utils.findRequiredViewAsType(source, R.id.alarmTimeTv, "field 'alarmTimeTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.isOpenCB = null;
        target.settingParentView = null;
        target.alarmTimeTv = null;
    }
}
