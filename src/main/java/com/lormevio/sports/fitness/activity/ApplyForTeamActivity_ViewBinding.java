/*
 * Fills the four view fields of ApplyForTeamActivity by looking up their ids in a root view, and
 * clears them again on unbind.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;
import com.lormevio.sports.fitness.widget.RoundImageView;

public class ApplyForTeamActivity_ViewBinding implements Unbinder{

    private ApplyForTeamActivity target;

    @UiThread
    public ApplyForTeamActivity_ViewBinding(ApplyForTeamActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's layout
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ApplyForTeamActivity_ViewBinding(ApplyForTeamActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, so a layout change surfaces here at bind time.
        target.mUserAvatarImg = Utils.findRequiredViewAsType(source, R.id.apply_to_user_avatar, "field 'mUserAvatarImg'", RoundImageView.class);
        target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.apply_to_user_name, "field 'mUserNameTv'", TextView.class);
        target.contentEdittext = Utils.findRequiredViewAsType(source, R.id.content_edittext, "field 'contentEdittext'", EditText.class);
        target.commonView = Utils.findRequiredViewAsType(source, R.id.commonview, "field 'commonView'", CommonView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ApplyForTeamActivity target = this.target;
        // A binding can be cleared only once; a second unbind throws instead of silently doing
        // nothing.
        if ( target == null ) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields are nulled, so this binder holds no
        // reference to the activity afterwards.
        this.target = null;
        target.mUserAvatarImg = null;
        target.mUserNameTv = null;
        target.contentEdittext = null;
        target.commonView = null;
    }
}
