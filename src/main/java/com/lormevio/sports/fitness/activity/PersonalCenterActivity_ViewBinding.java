/*
 * Binds the views of a PersonalCenterActivity layout onto the activity's fields, wires their
 * clicks, and undoes both in unbind. The constructor looks up each required view by id under a
 * root view and casts it to the field's type. For nine of those views it also installs a
 * debouncing click listener that forwards to the activity's onKnifeClick, and keeps the view in a
 * private field. unbind may run only once after construction. It clears the activity's fields,
 * removes those listeners and drops the held views.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class PersonalCenterActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets this to null, which also marks the binding as spent.
   */
  private PersonalCenterActivity target;

  /**
   * The views that got click listeners are kept only so unbind can remove those listeners. Each is
   * the same object as the matching RelativeLayout or TextView field on the activity.
   */
  private View modifyAvatarView;

  private View modifyCoverView;

  private View modifyPhoneView;

  private View modifyNameView;

  private View modifyCityView;

  private View modifySigntureView;

  private View modifyPasswordView;

  private View bingAccountView;

  private View logoutView;

  @UiThread
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's content can be found.
    // The layout must already be set on the window, otherwise the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalCenterActivity_ViewBinding(final PersonalCenterActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup throws IllegalStateException, naming the field in its message, when
    // the id is absent or the view has another type. A layout change therefore fails here at bind
    // time, not later with a NullPointerException.
    target.avatarImage = Utils.findRequiredViewAsType(source, R.id.user_avatar, "field 'avatarImage'", ImageView.class);
    target.nameItemTv = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'nameItemTv'", TextView.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", TextView.class);
    target.commonView = Utils.findRequiredViewAsType(source, R.id.commonView, "field 'commonView'", CommonView.class);
    // The view is fetched once and reused. It is cast into the field, kept for unbind and given
    // the listener, so all three refer to one object.
    view = Utils.findRequiredView(source, R.id.modify_avatar, "field 'modifyAvatar' and method 'onKnifeClick'");
    target.modifyAvatar = Utils.castView(view, R.id.modify_avatar, "field 'modifyAvatar'", RelativeLayout.class);
    modifyAvatarView = view;
    // The debouncing listener ignores further clicks on any such listener until a re-enable task
    // it posts to the view has run, so a quick double tap is handled once. The listener captures
    // target, so it holds a reference to the activity until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All nine listeners call the same method with the clicked view, so onKnifeClick has to
        // tell them apart by view id.
        target.onKnifeClick(clicked);
      }
    });
    // userBg, like the plain text and image fields, is bound without a click listener.
    target.userBg = Utils.findRequiredViewAsType(source, R.id.user_bg, "field 'userBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.modify_cover, "field 'modifyCover' and method 'onKnifeClick'");
    target.modifyCover = Utils.castView(view, R.id.modify_cover, "field 'modifyCover'", RelativeLayout.class);
    modifyCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onKnifeClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_phone, "field 'modifyPhone' and method 'onKnifeClick'");
    target.modifyPhone = Utils.castView(view, R.id.modify_phone, "field 'modifyPhone'", RelativeLayout.class);
    modifyPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onKnifeClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.modify_name, "field 'modifyName' and method 'onKnifeClick'");
    target.modifyName = Utils.castView(view, R.id.modify_name, "field 'modifyName'", RelativeLayout.class);
    modifyNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onKnifeClick(clicked);
      }
    });
    target.userSex = Utils.findRequiredViewAsType(source, R.id.user_sex, "field 'userSex'", TextView.class);
    target.userCity = Utils.findRequiredViewAsType(source, R.id.user_city, "field 'userCity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_city, "field 'modifyCity' and method 'onKnifeClick'");
    target.modifyCity = Utils.castView(view, R.id.modify_city, "field 'modifyCity'", RelativeLayout.class);
    modifyCityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onKnifeClick(clicked);
      }
    });
    target.userSignature = Utils.findRequiredViewAsType(source, R.id.user_signature, "field 'userSignature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_signture, "field 'modifySignture' and method 'onKnifeClick'");
    target.modifySignture = Utils.castView(view, R.id.modify_signture, "field 'modifySignture'", RelativeLayout.class);
    modifySigntureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onKnifeClick(clicked);
      }
    });
    target.userChangePassword = Utils.findRequiredViewAsType(source, R.id.user_change_password, "field 'userChangePassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.modify_password, "field 'modifyPassword' and method 'onKnifeClick'");
    target.modifyPassword = Utils.castView(view, R.id.modify_password, "field 'modifyPassword'", RelativeLayout.class);
    modifyPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onKnifeClick(clicked);
      }
    });
    target.userBingAccount = Utils.findRequiredViewAsType(source, R.id.user_bing_account, "field 'userBingAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bing_account, "field 'bingAccount' and method 'onKnifeClick'");
    target.bingAccount = Utils.castView(view, R.id.bing_account, "field 'bingAccount'", RelativeLayout.class);
    bingAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onKnifeClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onKnifeClick'");
    // logout is cast to TextView, unlike the other clickable rows, which are RelativeLayout.
    // Changing its element type in the layout makes this cast throw.
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", TextView.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onKnifeClick(clicked);
      }
    });
    target.phoneState = Utils.findRequiredViewAsType(source, R.id.phone_state, "field 'phoneState'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterActivity target = this.target;
    // A second call throws because target was already nulled by the first one. The local copy
    // keeps the activity reachable for the clearing that follows.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once this runs, all of the activity's bound view fields are null, so its code must not use
    // them after unbind.
    target.avatarImage = null;
    target.nameItemTv = null;
    target.userPhone = null;
    target.commonView = null;
    target.modifyAvatar = null;
    target.userBg = null;
    target.modifyCover = null;
    target.modifyPhone = null;
    target.modifyName = null;
    target.userSex = null;
    target.userCity = null;
    target.modifyCity = null;
    target.userSignature = null;
    target.modifySignture = null;
    target.userChangePassword = null;
    target.modifyPassword = null;
    target.userBingAccount = null;
    target.bingAccount = null;
    target.logout = null;
    target.phoneState = null;

    // Removing each listener drops the view's reference to the anonymous listener, and through it
    // to the activity. The view field itself is then cleared.
    modifyAvatarView.setOnClickListener(null);
    modifyAvatarView = null;
    modifyCoverView.setOnClickListener(null);
    modifyCoverView = null;
    modifyPhoneView.setOnClickListener(null);
    modifyPhoneView = null;
    modifyNameView.setOnClickListener(null);
    modifyNameView = null;
    modifyCityView.setOnClickListener(null);
    modifyCityView = null;
    modifySigntureView.setOnClickListener(null);
    modifySigntureView = null;
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
    bingAccountView.setOnClickListener(null);
    bingAccountView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
  }
}
