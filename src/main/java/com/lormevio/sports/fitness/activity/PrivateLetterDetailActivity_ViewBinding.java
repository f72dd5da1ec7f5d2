/*
 * Binds the nine annotated views of PrivateLetterDetailActivity to its fields and clears them
 * again. The one-argument constructor searches the window's decor view and the two-argument one
 * any given root; each lookup is required, so a missing id or wrong view type fails at bind time.
 * unbind nulls every field and can run only once.
 */
package com.lormevio.sports.fitness.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.widget.CommonView;

public class PrivateLetterDetailActivity_ViewBinding implements Unbinder {
	private PrivateLetterDetailActivity target;

	@UiThread
	public PrivateLetterDetailActivity_ViewBinding(PrivateLetterDetailActivity target) {
		// Using the decor view makes every id in the activity's layout reachable.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public PrivateLetterDetailActivity_ViewBinding(PrivateLetterDetailActivity target, View source) {
		this.target = target;

		// The three plain View fields need no type check; the others are checked against their
		// declared class.
		target.newChatView = Utils.findRequiredView(source, R.id.newChatView, "field 'newChatView'");
		target.settingView = Utils.findRequiredViewAsType(source, R.id.settingView, "field 'settingView'", ImageView.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
		target.chatOptionViewGroup = Utils.findRequiredView(source, R.id.chatOptionViewGroup, "field 'chatOptionViewGroup'");
		target.chatEdit = Utils.findRequiredViewAsType(source, R.id.chatEdit, "field 'chatEdit'", EditText.class);
		target.chatGiftImageView = Utils.findRequiredViewAsType(source, R.id.chatGiftImageView, "field 'chatGiftImageView'", ImageView.class);
		target.chatSendImageView = Utils.findRequiredViewAsType(source, R.id.chatSendImageView, "field 'chatSendImageView'", ImageView.class);
		target.giftOptionViewGroup = Utils.findRequiredView(source, R.id.giftOptionViewGroup, "field 'giftOptionViewGroup'");
		target.mCommonView = Utils.findRequiredViewAsType(source, R.id.mCommonView, "field 'mCommonView'", CommonView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		PrivateLetterDetailActivity target = this.target;
		// A second unbind throws, since the first one nulls target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling each field drops the activity's references to the bound views.
		target.newChatView = null;
		target.settingView = null;
		target.mRecyclerView = null;
		target.chatOptionViewGroup = null;
		target.chatEdit = null;
		target.chatGiftImageView = null;
		target.chatSendImageView = null;
		target.giftOptionViewGroup = null;
		target.mCommonView = null;
	}
}
