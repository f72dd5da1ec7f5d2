/*
 * Bottom popup with one action, stealth visiting. Its row shows the current stealth state, and a
 * tap on it notifies the StealthListener and then closes the popup. While the popup shows, the
 * host activity's window is faded to 0.7 alpha and dimmed; dismiss fades it back.
 */
package com.lormevio.sports.fitness.widget.dialog;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;

public class UserActionDialog extends BasePopupWindow implements View.OnClickListener {

  private Activity activity;
  private ImageView visitImage;
  private TextView visitTv;
  private boolean stealthed;
  private StealthListener listener;

  public UserActionDialog(Activity activity) {
    super(activity);
    this.activity = activity;
  }

  /**
   * Dereferences visitTv and visitImage, so bindViews must already have run. It only changes what
   * is shown and does not call the listener.
   */
  public void setStealthed(boolean stealthed) {
    this.stealthed = stealthed;
    visitTv.setText(stealthed ? "已隐身" : "隐身访问");
    visitImage.setImageResource(stealthed ? R.drawable.visit_show_icon : R.drawable.visit_stealth_icon);
  }

  @Override
  protected void bindViews(View contentView) {
    visitTv = (TextView) contentView.findViewById(R.id.visitTv);
    visitImage = (ImageView) contentView.findViewById(R.id.visitImage);
    contentView.findViewById(R.id.stealthView).setOnClickListener(this);
    // Only the icon is set here from stealthed; the label keeps its layout text until setStealthed
    // runs.
    visitImage.setImageResource(stealthed ? R.drawable.visit_show_icon : R.drawable.visit_stealth_icon);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      // The listener is called before dismiss, and the popup is dismissed even when no listener is
      // set.
      case R.id.stealthView:
        if (listener != null) {
          listener.onStealth();
        }
        dismiss();
        break;
      default:
        break;
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.dialog_user_action_main_layout;
  }

  @Override
  public void dismiss() {
    animateAlpha(0.7f, 1.0f);
    super.dismiss();
  }

  public void show() {
    animateAlpha(1.0f, 0.7f);
    showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
  }

  private void animateAlpha(float start, float end) {
    ValueAnimator alpha = ValueAnimator.ofFloat(start, end);
    alpha.setDuration(350);
    alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        final float alpha = (float) animation.getAnimatedValue();
        setWindowAlpha(alpha);
      }
    });
    alpha.start();
  }


  /**
   * The dim flag stays on while alpha is below 1.0f and is cleared on the fade-out's last frame,
   * at exactly 1.0f.
   */
  private void setWindowAlpha(float alpha) {
    final Window window = activity.getWindow();
    WindowManager.LayoutParams params = window.getAttributes();
    params.alpha = alpha;
    if (alpha != 1.0f) {
      window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    window.setAttributes(params);
  }

  public void setStealthListener(StealthListener listener) {
    this.listener = listener;
  }

  public interface StealthListener {
    void onStealth();
  }
}
