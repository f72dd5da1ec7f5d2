/*
 * Feeds a RecyclerView with one moment's detail page. The page is a header row with the cover, the
 * author, an HTML body in a WebView and a like/comment summary, then comment rows, then an empty,
 * loading or completion footer. All state lives in a flat items list of typed rows, mirrored by a
 * comments list and the endReached/loadingShown flags. setMoment must run first, because the like,
 * follow and comment-count methods read row 0 as the moment. Paging goes through showLoadingFooter
 * then appendComments, and taps in the holders are forwarded to the ActionListener. Methods such
 * as likeMoment, toggleFollow, addComment and deleteComment then edit the cached models in place
 * and notify the affected rows.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.ImagePreviewActivity;
import com.lormevio.sports.fitness.activity.UserActionActivity;
import com.lormevio.sports.fitness.data.enums.VisibilityLevel;
import com.lormevio.sports.fitness.data.response.CommentInfo;
import com.lormevio.sports.fitness.helper.FollowStatus;
import com.lormevio.sports.fitness.widget.VipMarkLayout;
import com.lormevio.sports.fitness.widget.VipTextView;
import com.pelrorex.tryfits.common.data.ResponseDatas.CommentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.MomentModel;
import com.pelrorex.tryfits.common.data.ResponseDatas.UserSimpleInfo;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;
import com.pelrorex.tryfits.common.utils.DebugLog;
import com.pelrorex.tryfits.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import com.pelrorex.tryfits.common.utils.BitmapUtils;
public class MomentDetailAdapter4 extends RecyclerView.Adapter
{
	/**
	 * View-type codes stored in each AdapterItem and returned by getItemViewType;
	 * onCreateViewHolder maps each to its holder and returns null for any other value.
	 */
	public static final int TYPE_HEAD = 1;
	public static final int TYPE_COMMENT = 2;
	public static final int TYPE_LOADING = 3;
	public static final int TYPE_COMPLETE = 4;
	public static final int TYPE_EMPTY = 5;
	/**
	 * Receiver for taps in header, comment and footer rows; every call to it is guarded by a null
	 * check, so those taps do nothing until setActionListener runs.
	 */
	public ActionListener listener;
	private Context context;
	/**
	 * One entry per visible row in display order: the header first, then comment rows, then footer
	 * rows.
	 */
	private List<AdapterItem> items = new ArrayList<AdapterItem>();
	private MomentModel moment = null;
	/**
	 * Comment models in the same order as the comment rows, kept so addComment can rebuild rows
	 * and the first/last id getters can answer without scanning items.
	 */
	private List<CommentModel> comments = new ArrayList<CommentModel>();
	/**
	 * Set once no further page should be added; appendComments drops its result while this is
	 * true.
	 */
	private boolean endReached = false;
	/**
	 * Tracks whether a TYPE_LOADING row sits at the end of items, so show and hide never add or
	 * remove it twice.
	 */
	private boolean loadingShown = false;
	/**
	 * Top offset of the header's WebView within its parent, written after layout by the post in
	 * MomentViewHolder.bind; 0 until then.
	 */
	public int webViewTop = 0;
	/**
	 * Screen width in pixels minus 30dp; e.g. a 1080px screen at density 3 gives 1080 - 90 = 990.
	 */
	private int contentWidth;
	/**
	 * Set true when the cover's dominant colour is bright or when there is no cover image; bind
	 * never resets it to false, only setCoverLight does.
	 */
	private boolean coverLight = false;

	class WebAppBridge
	{
		private Context context;

		public WebAppBridge(Context context)
		{
			this.context = context;
		}

		/**
		 * Opens the image previewer at the tapped index within the page's list of image URLs.
		 */
		@JavascriptInterface
		public void onImageClicked(int index, String[] imageUrls)
		{
			ImagePreviewActivity.startWebPreview(this.context, index, imageUrls);
		}

		/**
		 * Forwards log messages from the page's scripts to the app's debug log.
		 */
		@JavascriptInterface
		public void onJsOutLog(String msg)
		{
			DebugLog.logDebug("JsOutLog = "+msg);
		}

		/**
		 * Reports the screen width in density-independent units as a string; e.g. 1080px at
		 * density 3 gives "360", and the int cast drops any fraction.
		 */
		@JavascriptInterface
		public String getWidth()
		{
			return String.valueOf((int) (BitmapUtils.getScreenWidth(this.context) / AppUtils.getDisplayMetrics(this.context).density));
		}
	}


	public MomentDetailAdapter4(final Context context)
	{
		super();
		this.context = context;
		contentWidth = NetworkUtils.getScreenSize(this.context)[0] - AppUtils.dpToPx(this.context, (float)30);
	}

	/**
	 * Each call inflates a fresh row for the given type; the loading footer builds its own view
	 * from the parent instead.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		if (TYPE_HEAD == viewType)
		{
			final View v = LayoutInflater.from(this.context).inflate(R.layout.adapter_articledetail_head_layout, parent, false);
			return new MomentViewHolder(v);
		}
		else if (TYPE_COMMENT == viewType)
		{
			final View v = LayoutInflater.from(this.context).inflate(R.layout.adapter_actiondetail_comment_layout, parent, false);
			return new CommentViewHolder(v);
		}
		else if (TYPE_LOADING == viewType)
		{
			return new FooterViewHolder(parent);
		}
		else if (TYPE_COMPLETE == viewType)
		{
			final View v = LayoutInflater.from(this.context).inflate(R.layout.adapter_myaction_complete_layout, parent, false);
			return new CompleteViewHolder(v);
		}
		else if (TYPE_EMPTY == viewType)
		{
			final View v = LayoutInflater.from(this.context).inflate(R.layout.adapter_useraction_empty_item_layout, parent, false);
			return new EmptyViewHolder(v);
		}
		return null;
	}

	/**
	 * Partial rebind path. A non-empty payload (this adapter sends "refresh") on the header row
	 * binds with isRefresh true. That updates texts and counts but leaves the loaded WebView
	 * untouched. Other rows, and calls with no payload, take the full bind.
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position, final List payloads)
	{
		if (!payloads.isEmpty())
		{
			if (this.items.get(position).getViewType() == TYPE_HEAD)
			{
				((MomentViewHolder) holder).bind((MomentModel) this.items.get(position).data, position,true);
			}
			else
			{
				onBindViewHolder(holder, position);
			}
		}
		else {
			onBindViewHolder(holder, position);
		}
	}

	/**
	 * Dispatches by holder class rather than by view type; loading-footer holders match no branch
	 * and get no binding.
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		if (holder instanceof MomentViewHolder)
		{
			((MomentViewHolder)holder).bind((MomentModel)this.items.get(position).data, position,false);
		}
		else if (holder instanceof CommentViewHolder)
		{
			((CommentViewHolder)holder).bind((CommentModel)this.items.get(position).data, position);
		}
		else if (holder instanceof CompleteViewHolder)
		{
			((CompleteViewHolder)holder).bindCompleteText();
		}
		else if (holder instanceof EmptyViewHolder)
		{
			((EmptyViewHolder)holder).bindEmptyText();
		}
	}

	/**
	 * Starts a fresh page for the moment: discards all rows and comments, adds the header, then
	 * adds either the empty row or every comment plus the completion footer. A null moment is
	 * ignored and keeps the previous content. Supplying comments here sets endReached, so later
	 * appendComments calls do nothing. With no comments endReached stays false and paging can
	 * still run.
	 */
	public void setMoment(final MomentModel moment)
	{
		if (moment == null)
		{
			return;
		}
		this.endReached = false;
		this.items.clear();
		this.comments.clear();
		this.moment = moment;
		this.items.add(new AdapterItem(moment, TYPE_HEAD));
		final List<CommentModel> comentsSave = moment.getComments();
		if (comentsSave == null || comentsSave.size() == 0)
		{
			this.items.add(new AdapterItem(null, TYPE_EMPTY));
		}
		else
		{
			// The moment's own list object is stored; addComment and deleteComment later replace
			// this.comments with new lists rather than editing it.
			this.comments = comentsSave;
			for (final CommentModel comment : comentsSave)
			{
				this.items.add(new AdapterItem(comment, TYPE_COMMENT));
			}
			this.endReached = true;
			this.items.add(new AdapterItem(null, TYPE_COMPLETE));
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Delegates wholly to setMoment, so a refresh also drops appended comments and resets paging
	 * state.
	 */
	public void refreshMoment(final MomentModel data)
	{
		this.setMoment(data);
	}

	/**
	 * Handles one loaded page of comments. The loading row is removed first so new rows follow the
	 * last comment, then one row is appended per comment. A page shorter than 20, including an
	 * empty one, counts as the last and adds the completion footer. For example, 20 comments keep
	 * paging open while 7 close it. A null comment list neither appends rows nor ends paging.
	 */
	public void appendComments(final MomentModel result)
	{
		// Runs before the early return, so a null or ignored result still clears the loading row.
		this.hideLoadingFooter();
		if (result == null || this.endReached)
		{
			return;
		}
		final List<CommentModel> comentsSave = result.getComments();
		if (comentsSave == null || comentsSave.size() == 0)
		{
		}
		else
		{
			this.comments.addAll(comentsSave);
			for (final CommentModel comment : comentsSave)
			{
				this.items.add(new AdapterItem(comment, TYPE_COMMENT));
			}
		}
		if (comentsSave != null && comentsSave.size() < 20)
		{
			this.endReached = true;
			this.items.add(new AdapterItem(null, TYPE_COMPLETE));
		}
		this.notifyDataSetChanged();
	}

	/**
	 * Updates the header's cached moment after a follow: a fan becomes a friend and an unrelated
	 * user becomes followed, while any other status is left as is. The "refresh" payload rebinds
	 * the header without reloading its WebView.
	 */
	public void toggleFollow()
	{
		final MomentModel action = (MomentModel) this.items.get(0).data;
		if (action == null)
		{
			return;
		}
		final int status = action.getFollowStatus();
		if (FollowStatus.isFan(status))
		{
			action.setFollowStatus(VisibilityLevel.friend.getValue());
		}
		else if (FollowStatus.isClean(status))
		{
			action.setFollowStatus(VisibilityLevel.follow.getValue());
		}
		this.moment = action;
		this.items.get(0).setData(action);
		this.notifyItemChanged(0, "refresh");
	}

	/**
	 * Reverse of toggleFollow: friend goes back to fan and followed goes back to clean; other
	 * statuses are unchanged.
	 */
	public void toggleFollowBack()
	{
		final MomentModel action = (MomentModel) this.items.get(0).data;
		if (action == null)
		{
			return;
		}
		final int status = action.getFollowStatus();
		if (FollowStatus.isFriend(status))
		{
			action.setFollowStatus(VisibilityLevel.fan.getValue());
		}
		else if (FollowStatus.isFollowed(status))
		{
			action.setFollowStatus(VisibilityLevel.clean.getValue());
		}
		this.moment = action;
		this.items.get(0).setData(action);
		this.notifyItemChanged(0, "refresh");
	}

	/**
	 * Edits the cached moment in place and redraws only the header through the partial "refresh"
	 * bind; e.g. a like count of 4 becomes 5 and the liked icon is shown.
	 */
	public void likeMoment()
	{
		final MomentModel action = (MomentModel) this.items.get(0).data;
		if (action == null)
		{
			return;
		}
		action.setLiked(true);
		action.setLikeCount(action.getLikeCount() + 1);
		this.items.get(0).setData(action);
		this.moment = action;
		this.notifyItemChanged(0, "refresh");
	}

	/**
	 * Mirror of likeMoment: clears the liked flag and lowers the cached count by one, e.g. 5
	 * becomes 4.
	 */
	public void unlikeMoment()
	{
		final MomentModel action = (MomentModel) this.items.get(0).data;
		if (action == null)
		{
			return;
		}
		action.setLiked(false);
		action.setLikeCount(action.getLikeCount() - 1);
		this.items.get(0).setData(action);
		this.moment = action;
		this.notifyItemChanged(0, "refresh");
	}

	/**
	 * Puts the new comment first and rebuilds every row from this.moment and the comment list,
	 * then raises the moment's comment count by one. The loading row is removed before items is
	 * cleared so that loadingShown still matches the rows. With a new total under 20 the
	 * completion footer is added and paging ends. At 20 or more, paging is reopened; e.g. 19
	 * existing plus 1 gives 20, so there is no footer and endReached is false.
	 */
	public void addComment(final CommentModel commentModel)
	{
		this.hideLoadingFooter();
		if (commentModel == null)
		{
			return;
		}
		this.items.clear();
		this.endReached = false;
		this.items.add(new AdapterItem(this.moment, TYPE_HEAD));
		final List<CommentModel> newCommentsInfos = new ArrayList<CommentModel>();
		newCommentsInfos.add(commentModel);
		newCommentsInfos.addAll(this.comments);
		this.comments = newCommentsInfos;
		if (this.comments == null || this.comments.size() == 0)
		{
			this.items.add(new AdapterItem(null, TYPE_EMPTY));
		}
		else
		{
			for (final CommentModel comment2 : this.comments)
			{
				this.items.add(new AdapterItem(comment2, TYPE_COMMENT));
			}
			if (this.comments.size() < 20)
			{
				this.endReached = true;
				this.items.add(new AdapterItem(null, TYPE_COMPLETE));
			}
		}
		// Row 0 was just built from this.moment, so this reads the same object.
		final MomentModel action = (MomentModel) this.items.get(0).data;
		if (action == null)
		{
			return;
		}
		action.setCommentCount(action.getCommentCount() + 1);
		this.moment = action;
		this.notifyDataSetChanged();
	}

	/**
	 * Marks one comment liked. The position arrives in the CommentInfo built when the row was
	 * bound, and the id check ignores the call if that row now holds a different comment. The row
	 * must be a comment row, since its data is cast to CommentModel.
	 */
	public void likeComment(final int position, final String commentId)
	{
		final AdapterItem item = this.items.get(position);
		if (item == null)
		{
			return;
		}
		final CommentModel comment = (CommentModel)item.getData();
		if (comment.getId() == null || !comment.getId().equals(commentId))
		{
			return;
		}
		comment.setLiked(true);
		comment.setLikeCount(comment.getLikeCount() + 1);
		this.items.get(position).setData(comment);
		// Full rebind with no payload, so the comment holder redraws its icon and count.
		this.notifyItemChanged(position);
	}

	/**
	 * Mirror of likeComment: clears the liked flag and lowers the count by one, with the same
	 * position and id checks.
	 */
	public void unlikeComment(final int position, final String commentId)
	{
		final AdapterItem item = this.items.get(position);
		if (item == null)
		{
			return;
		}
		final CommentModel comment = (CommentModel)item.getData();
		if (comment.getId() == null || !comment.getId().equals(commentId))
		{
			return;
		}
		comment.setLiked(false);
		comment.setLikeCount(comment.getLikeCount() - 1);
		this.items.get(position).setData(comment);
		this.notifyItemChanged(position);
	}

	/**
	 * Removes one comment row after the same position and id checks, drops every cached comment
	 * with that id, and lowers the header's comment count by one. No row is added, so removing the
	 * last comment keeps the completion footer rather than showing the empty row.
	 */
	public void deleteComment(final int position, final String commentId)
	{
		final AdapterItem item = this.items.get(position);
		if (item == null)
		{
			return;
		}
		final CommentModel comment = (CommentModel)item.getData();
		if (comment.getId() == null || !comment.getId().equals(commentId))
		{
			return;
		}
		final List<CommentModel> newCommentsInfos = new ArrayList<CommentModel>();
		for (final CommentModel comment2 : this.comments)
		{
			// getId is called on each cached comment, so each one is expected to carry a non-null
			// id.
			if (!comment2.getId().equals(commentId))
			{
				newCommentsInfos.add(comment2);
			}
		}
		this.comments = newCommentsInfos;
		this.items.remove(position);
		final MomentModel action = (MomentModel) this.items.get(0).data;
		if (action == null)
		{
			return;
		}
		action.setCommentCount(action.getCommentCount() - 1);
		this.moment = action;
		// After the removal, the range change rebinds every row with "refresh". The header updates
		// its count without reloading the WebView, and comment rows get fresh click listeners that
		// carry their shifted positions.
		this.notifyItemRemoved(position);
		this.notifyItemRangeChanged(0, this.items.size(), "refresh");
	}

	/**
	 * Null when no comments are cached; otherwise the id of the first cached comment.
	 */
	public String getFirstCommentId()
	{
		if ( this.comments == null || this.comments.size() == 0)
		{
			return null;
		}
		return this.comments.get(0).getId();
	}

	/**
	 * Same null rule; otherwise the id of the last cached comment.
	 */
	public String getLastCommentId()
	{
		if ( this.comments == null || this.comments.size() == 0)
		{
			return null;
		}
		return this.comments.get(this.comments.size() - 1).getId();
	}

	/**
	 * Appends a TYPE_LOADING row at the end of items; repeated calls still add only one.
	 */
	public void showLoadingFooter()
	{
		if (!this.loadingShown)
		{
			final int position = this.items.size();
			this.items.add(new AdapterItem(null, TYPE_LOADING));
			this.notifyItemInserted(position);
			this.loadingShown = true;
		}
	}

	/**
	 * Removes the last row, where showLoadingFooter put it; appendComments and addComment call
	 * this before adding rows so the loading row stays last.
	 */
	public void hideLoadingFooter()
	{
		if (this.loadingShown)
		{
			final int position = this.items.size() - 1;
			this.items.remove(position);
			this.notifyItemRemoved(position);
			this.loadingShown = false;
		}
	}

	public boolean isEndReached()
	{
		return this.endReached;
	}

	/**
	 * The type stored with each row decides which holder onCreateViewHolder builds for it.
	 */
	@Override
	public int getItemViewType(final int position)
	{
		return this.items.get(position).getViewType();
	}

	@Override
	public int getItemCount()
	{
		return this.items.size();
	}

	/**
	 * Resumes the header's WebView when its row comes on screen and pauses it when the row leaves,
	 * so the page runs only while visible.
	 */
	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		if (holder instanceof MomentViewHolder)
		{
			((MomentViewHolder)holder).webView.onResume();
		}
		super.onViewAttachedToWindow(holder);
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		if (holder instanceof MomentViewHolder)
		{
			((MomentViewHolder)holder).webView.onPause();
		}
		super.onViewDetachedFromWindow(holder);
	}

	/**
	 * Binds one comment row: author, relative time, like state, text and an optional quoted reply.
	 * All listeners are reattached on each bind because they capture the current comment and
	 * position.
	 */
	class CommentViewHolder extends RecyclerView.ViewHolder
	{
		private ImageView avatarView;
		private VipTextView nameView;
		private TextView timeView;
		private final VipMarkLayout vipMarkView;
		private View likeLayout;
		private ImageView likeIcon;
		private TextView likeCountView;
		private TextView contentView;
		private TextView replyView;

		public CommentViewHolder(final View itemView)
		{
			super(itemView);
			this.avatarView = (ImageView) itemView.findViewById(R.id.avatarImageView);
			this.nameView = (VipTextView) itemView.findViewById(R.id.nameTv);
			this.timeView = (TextView) itemView.findViewById(R.id.timeTv);
			vipMarkView = (VipMarkLayout) itemView.findViewById(R.id.vml);
			this.likeLayout = itemView.findViewById(R.id.likeViewGroup);
			this.likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
			this.likeCountView = (TextView) itemView.findViewById(R.id.likeCountTv);
			this.contentView = (TextView) itemView.findViewById(R.id.userContentTv);
			this.replyView = (TextView) itemView.findViewById(R.id.replyContentTv);
		}

		public void bind(final CommentModel comment, final int position)
		{
			com.bumptech.glide.Glide.with(MomentDetailAdapter4.this.context).load(comment.getAvatarUrl()).dontAnimate().placeholder(R.drawable.default_avatar).into(this.avatarView);
			// Appending an empty string turns the value into a String; a null value is shown as
			// the text "null".
			this.nameView.setText(comment.getUserName()+ "");
			this.nameView.setVip(comment.getAppVip());
			this.timeView.setText(DateUtil.formatRelativeTime(comment.getCreateTime())+ "");
			vipMarkView.setUrls(comment.getAppVipinfo());
			int id = R.drawable.unlike_icon;
			if (comment.getLiked()) {
				id = R.drawable.like_icon;
			}
			this.likeIcon.setImageResource(id);
			// A count of zero shows no number beside the icon.
			if (comment.getLikeCount() == 0) {
				this.likeCountView.setText("");
			}
			else {
				this.likeCountView.setText(comment.getLikeCount() + "");
			}
			this.contentView.setText(comment.getContent()+ "");
			// A replied-to comment shows as "name: content", or as a fixed notice when it was
			// deleted; without one the reply line is removed from the layout.
			final CommentModel reply = comment.getReplyComment();
			if (reply != null)
			{
				this.replyView.setVisibility(View.VISIBLE);
				if (!reply.getDeleted())
				{
					this.replyView.setText(reply.getUserName()+ ": " + reply.getContent());
				}
				else
				{
					this.replyView.setText("评论已被删除");
				}
			}
			else
			{
				this.replyView.setVisibility(View.GONE);
			}
			// Sends unlike or like according to the liked state at tap time; likeComment and
			// unlikeComment later use the position and id carried in CommentInfo.
			this.likeLayout.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
				public void onClick(final View v) {
					if (MomentDetailAdapter4.this.listener != null) {
						if (comment.getLiked()) {
							MomentDetailAdapter4.this.listener.onUnlikeComment(new CommentInfo(null, position, comment.getId()));
						}
						else {
							MomentDetailAdapter4.this.listener.onLikeComment(new CommentInfo(null, position, comment.getId()));
						}
					}
				}
			});
			this.itemView.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					if (MomentDetailAdapter4.this.listener != null) {
						MomentDetailAdapter4.this.listener.onCommentClicked(position, comment);
					}
				}
			});
			// The avatar, name and time each open the author's user page, passing the comment's
			// getCanDeleted flag as the third argument.
			this.avatarView.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					UserActionActivity.start(MomentDetailAdapter4.this.context, comment.getUserId(),comment.getCanDeleted());
				}
			});
			nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserActionActivity.start(MomentDetailAdapter4.this.context, comment.getUserId(),comment.getCanDeleted());
				}
			});
			timeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserActionActivity.start(MomentDetailAdapter4.this.context, comment.getUserId(),comment.getCanDeleted());
				}
			});
		}
	}

	class PlaceholderViewHolder extends RecyclerView.ViewHolder
	{
		public PlaceholderViewHolder(final View itemView)
		{
			super(itemView);
		}
	}

	/**
	 * Row shown when the moment has no comments, with a fixed prompt text.
	 */
	class EmptyViewHolder extends RecyclerView.ViewHolder
	{
		private TextView emptyView;

		public EmptyViewHolder(final View itemView)
		{
			super(itemView);
			this.emptyView = (TextView) itemView.findViewById(R.id.emptyTv);
		}

		public void bindEmptyText()
		{
			this.emptyView.setText("你颜值高，你先说！");
		}
	}

	/**
	 * Completion footer; its tap handler is set once in the constructor because it does not depend
	 * on the row's position or data.
	 */
	class CompleteViewHolder extends RecyclerView.ViewHolder
	{
		private TextView completeView;

		public CompleteViewHolder(final View itemView)
		{
			super(itemView);
			this.completeView = (TextView) itemView.findViewById(R.id.completeTv);
			this.completeView.setOnClickListener(new View.OnClickListener() {

				public void onClick(final View v) {
					if (MomentDetailAdapter4.this.listener != null) {
						MomentDetailAdapter4.this.listener.onViewAllComments();
					}
				}
			});
		}

		public void bindCompleteText()
		{
			this.completeView.setText("全部评论 >");
		}
	}

	/**
	 * Binds the header row: cover, author, follow button, HTML body, like and comment summary, and
	 * liker avatars. The six liker views are also collected into avatarViews so they can be
	 * handled by index.
	 */
	class MomentViewHolder extends RecyclerView.ViewHolder
	{
		private ImageView coverView;
		private ImageView avatarView;
		private VipTextView nameView;
		private final VipMarkLayout vipMarkView;
		private TextView timeView;
		private TextView followStatusView;
		private TextView likeView;
		private ImageView likeIcon;
		private TextView commentView;
		private ImageView likerAvatar1;
		private ImageView likerAvatar2;
		private ImageView likerAvatar3;
		private ImageView likerAvatar4;
		private ImageView likerAvatar5;
		private ImageView likerAvatar6;
		private View emptyLikeView;
		private View likersGroup;
		private List<ImageView> avatarViews = new ArrayList<ImageView>();
		public WebView webView;

		public MomentViewHolder(final View itemView)
		{
			super(itemView);
			this.coverView = (ImageView) itemView.findViewById(R.id.coverImageVew);
			this.avatarView = (ImageView) itemView.findViewById(R.id.avatarImageView);
			this.vipMarkView = (VipMarkLayout) itemView.findViewById(R.id.vml);
			this.nameView = (VipTextView) itemView.findViewById(R.id.nameTv);
			this.timeView = (TextView) itemView.findViewById(R.id.timeTv);
			this.followStatusView = (TextView) itemView.findViewById(R.id.followStatusTv);
			this.likeView = (TextView) itemView.findViewById(R.id.likeTv);
			this.likeIcon = (ImageView) itemView.findViewById(R.id.likeImageView);
			this.commentView = (TextView) itemView.findViewById(R.id.commentTv);
			this.likerAvatar1 = (ImageView) itemView.findViewById(R.id.avatarList01);
			this.likerAvatar2 = (ImageView) itemView.findViewById(R.id.avatarList02);
			this.likerAvatar3 = (ImageView) itemView.findViewById(R.id.avatarList03);
			this.likerAvatar4 = (ImageView) itemView.findViewById(R.id.avatarList04);
			this.likerAvatar5 = (ImageView) itemView.findViewById(R.id.avatarList05);
			this.likerAvatar6 = (ImageView) itemView.findViewById(R.id.avatarList06);
			this.emptyLikeView = itemView.findViewById(R.id.emptyLikeTv);
			this.likersGroup = itemView.findViewById(R.id.likeavatarViewGroup);
			avatarViews.clear();
			avatarViews.add(likerAvatar1);
			avatarViews.add(likerAvatar2);
			avatarViews.add(likerAvatar3);
			avatarViews.add(likerAvatar4);
			avatarViews.add(likerAvatar5);
			avatarViews.add(likerAvatar6);
			this.webView = (WebView)itemView.findViewById(R.id.mWebView);
			this.webView.setFocusable(false);
		}

		public void bind(final MomentModel action, final int position,boolean isRefresh)
		{
			// The cover spans the screen width at 16:9; e.g. a 1080px width gives 9*1080/16 =
			// 607.5, truncated to a 607px height.
			coverView.setVisibility(View.VISIBLE);
			ViewGroup.LayoutParams params =  coverView.getLayoutParams();
			params.width =  BitmapUtils.getScreenWidth(MomentDetailAdapter4.this.context);
			params.height = (int)(9.0f*params.width/16.0f);
			coverView.setLayoutParams(params);
			if (action.getImg() != null)
			{
				com.bumptech.glide.Glide.with(MomentDetailAdapter4.this.context).load
						(action.getImg())
						.asBitmap().centerCrop()
						.dontAnimate()
						.placeholder(R.drawable.default_thumb_icon)
						.into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
							@Override
							public void onResourceReady(Bitmap bitmap, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> transition) {
								coverView.setImageBitmap(bitmap);
								// Palette picks the dominant colour, falling back to opaque black.
								// A channel sum above 450, out of a possible 765, counts as light;
								// e.g. (200, 180, 100) sums to 480.
								Palette palette = Palette.from(bitmap).generate();
								int swatch = palette.getDominantColor(Color.parseColor("#FF000000"));
								if (Color.red(swatch) +
										Color.green(swatch) +
										Color.blue(swatch) > 450) {
									MomentDetailAdapter4.this.coverLight = true;
								}
							}
						});
			}
			else
			{
				// With no image the default thumbnail is shown and is treated as light.
				MomentDetailAdapter4.this.coverLight = true;
				coverView.setImageResource(R.drawable.default_thumb_icon);
			}
			com.bumptech.glide.Glide.with(MomentDetailAdapter4.this.context).load(action.getAvatarUrl()).dontAnimate().centerCrop().placeholder(R.drawable.default_avatar)
					.into(this.avatarView);
			this.nameView.setText(action.getName()+ "");
			this.nameView.setVip(action.getAppVip());
			vipMarkView.setUrls(action.getAppVipinfo());
			this.timeView.setText("发布心得 " + DateUtil.formatRelativeTime(action.getCreateTime()));
			// Settings, the HTML load and bridge registration run only on a full bind. A "refresh"
			// bind skips them, so the page is not reloaded on each like or follow change.
			if (!isRefresh)
			{
				WebSettings settings = webView.getSettings();
				settings.setBlockNetworkImage(false);
				settings.setJavaScriptEnabled(true);
				settings.setSupportZoom(false);
				settings.setBuiltInZoomControls(false);
				settings.setDisplayZoomControls(false);
				settings.setAllowFileAccess(true);
				settings.setJavaScriptCanOpenWindowsAutomatically(true);
				settings.setLoadsImagesAutomatically(true);
				settings.setDefaultTextEncodingName("utf-8");
				settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
				webView.setBackgroundColor(Color.parseColor("#00000000"));
				// Null or empty content loads nothing and registers no bridge.
				if (action.getContent() != null) {
					if (!action.getContent().equals("")) {
						webView.loadDataWithBaseURL(null, action.getContent(), "text/html", "utf-8", null);
						webView.addJavascriptInterface(new WebAppBridge(MomentDetailAdapter4.this.context), "ImageObject");
					}
				}
				// Posted so that getTop is read after the WebView has been laid out.
				webView.post(new Runnable() {
					@Override
					public void run() {
						webViewTop = webView.getTop();
					}
				});
			}
			// A null or true self flag hides the follow button. Otherwise its label and background
			// follow the relationship, and a status outside the four checked keeps whatever text
			// the view already had.
			if (action.getSelf() == null || action.getSelf())
			{
				this.followStatusView.setVisibility(View.GONE);
			}
			else
			{
				final int relationship = action.getFollowStatus();
				if (FollowStatus.isFriend(relationship))
				{
					this.followStatusView.setText("互相关注");
					this.followStatusView.setBackgroundResource(R.drawable.followed_text_bg);
				}
				else if (FollowStatus.isFollowed(relationship))
				{
					this.followStatusView.setText("已关注");
					this.followStatusView.setBackgroundResource(R.drawable.followed_text_bg);
				}
				else if (FollowStatus.isFan(relationship) || FollowStatus.isClean(relationship))
				{
					this.followStatusView.setText("关注");
					this.followStatusView.setBackgroundResource(R.drawable.unfollow_text_bg);
				}
				this.followStatusView.setVisibility(View.VISIBLE);
			}
			// A null or zero like count shows no text.
			if (action.getLikeCount() == null || action.getLikeCount() == 0)
			{
				this.likeView.setText("");
			}
			else
			{
				this.likeView.setText(action.getLikeCount() + " 人点赞");
			}
			int id = R.drawable.unlike_icon;
			if (action.getLiked()) {
				id = R.drawable.like_icon;
			}
			this.likeIcon.setImageResource(id);
			if (action.getCommentCount() == null || action.getCommentCount() == 0)
			{
				this.commentView.setText("评论");
			}
			else
			{
				this.commentView.setText(action.getCommentCount() + " 评论");
			}
			// Shows up to five liker avatars from the list. The sixth view is shown only when the
			// like count exceeds 5, and no image is loaded into it here. For example, a count of 8
			// with 3 likers shows avatars 1–3, hides 4–5 and shows the sixth.
			final List<UserSimpleInfo> likers = action.getLikers();
			if (action.getLikeCount() != null && action.getLikeCount() != 0)
			{
				this.emptyLikeView.setVisibility(View.GONE);
				this.likersGroup.setVisibility(View.VISIBLE);
				for (int i = 0; i < 5; i++)
				{
					if (likers != null && i < likers.size())
					{
						final UserSimpleInfo liker = likers.get(i);
						this.avatarViews.get(i).setVisibility(View.VISIBLE);
						com.bumptech.glide.Glide.with(MomentDetailAdapter4.this.context).load(liker.getAvatarUrl()).dontAnimate()
								.placeholder(R.drawable.default_avatar).into(this.avatarViews.get(i));
					}
					else
					{
						this.avatarViews.get(i).setVisibility(View.GONE);
					}
				}
				if (action.getLikeCount() > 5)
				{
					this.likerAvatar6.setVisibility(View.VISIBLE);
				}
				else
				{
					this.likerAvatar6.setVisibility(View.GONE);
				}
			}
			else
			{
				this.emptyLikeView.setVisibility(View.VISIBLE);
				this.likersGroup.setVisibility(View.GONE);
			}
			// Reads the status at tap time from the shared moment, which toggleFollow and
			// toggleFollowBack edit in place. It sends unfollow for friend or followed and follow
			// for clean or fan.
			this.followStatusView.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					if (MomentDetailAdapter4.this.listener != null)
					{
						final int relationship = action.getFollowStatus();
						if (FollowStatus.isFriend(relationship) || FollowStatus.isFollowed(relationship))
						{
							MomentDetailAdapter4.this.listener.onUnfollowUser(action.getUserId());
						}
						else if (FollowStatus.isClean(relationship) || FollowStatus.isFan(relationship))
						{
							MomentDetailAdapter4.this.listener.onFollowUser(action.getUserId());
						}
					}
				}
			});
			this.avatarView.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					UserActionActivity.start(MomentDetailAdapter4.this.context, action.getUserId(), action.getSelf());
				}
			});
			nameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserActionActivity.start(MomentDetailAdapter4.this.context, action.getUserId(), action.getSelf());
				}
			});
			timeView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UserActionActivity.start(MomentDetailAdapter4.this.context, action.getUserId(), action.getSelf());
				}
			});
			// The like icon always reports onLikeMoment, whatever the current liked state.
			this.likeIcon.setOnClickListener(new View.OnClickListener() {
				public void onClick(final View v) {
					if (MomentDetailAdapter4.this.listener != null) {
						MomentDetailAdapter4.this.listener.onLikeMoment();
					}
				}
			});
			// All six liker views, hidden ones included, forward taps to onLikersClicked.
			for (final ImageView imageView : this.avatarViews)
			{
				imageView.setOnClickListener(new View.OnClickListener() {  
					public void onClick(final View v) {
						if (MomentDetailAdapter4.this.listener != null) {
							MomentDetailAdapter4.this.listener.onLikersClicked();
						}
					}
				});
			}
		}
	}

	public boolean isCoverLight() {
		return coverLight;
	}

	/**
	 * The only way the flag returns to false.
	 */
	public void setCoverLight(boolean coverLight) {
		this.coverLight = coverLight;
	}

	/**
	 * Replaces any previous listener; passing null stops all listener callbacks.
	 */
	public void setActionListener(final ActionListener listener)
	{
		this.listener = listener;
	}

	/**
	 * Callbacks for taps in the rows; the adapter changes no state when it calls them, and updates
	 * happen only through its own mutator methods.
	 */
	public interface ActionListener
	{
		void onFollowUser(String userId);

		void onUnfollowUser(String userId);

		void onLikeMoment();

		void onLikeComment(CommentInfo commentInfo);

		void onUnlikeComment(CommentInfo commentInfo);

		void onLikersClicked();

		void onCommentClicked(int position, CommentModel comment);

		void onViewAllComments();
	}
}
