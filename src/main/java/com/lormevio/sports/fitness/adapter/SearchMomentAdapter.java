/*
 * Binds moment search results into rows that show a thumbnail, a title and an author, and opens a
 * detail screen that matches the moment's type when a row is tapped.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.activity.ActionDetailActivity;
import com.lormevio.sports.fitness.activity.ActionShareTryDetailActivity;
import com.lormevio.sports.fitness.activity.RunDetailActivity;
import com.lormevio.sports.fitness.data.response.MomentSearchResponse;
import com.pelrorex.tryfits.common.data.Enum.MomentType;
import com.pelrorex.tryfits.common.data.ResponseDatas.RepostMomentModel;

/**
 * Search results list for moments; rows are read from the MomentSearchResponse held by SearchAdapter.
 */
public class SearchMomentAdapter extends SearchAdapter<MomentSearchResponse,SearchMomentAdapter.MomentViewHolder>
{
	public SearchMomentAdapter( Context context )
	{
		super( context );
	}

	@Override
	public MomentViewHolder createContentViewHolder( ViewGroup parent, int viewType )
	{
		View root = inflateView( R.layout.search_moment_item, parent, false );
		return new MomentViewHolder( root );
	}

	/**
	 * Only MomentViewHolder rows are bound here; any other holder is left as it is.
	 */
	@Override
	public void bindContentViewHolder( RecyclerView.ViewHolder holder, int position )
	{
		if (holder instanceof MomentViewHolder)
		{
			( ( MomentViewHolder )holder ).bindItem( position );
		}
	}

	class MomentViewHolder extends SearchHolder
	{
		private ImageView thumbView;
		private TextView detailView;
		private TextView authorView;

		public MomentViewHolder( View itemView )
		{
			super( itemView );
			thumbView = itemView.findViewById( R.id.moment_img );
			detailView = itemView.findViewById( R.id.moment_detail );
			authorView = itemView.findViewById( R.id.moment_author );
		}

		@Override
		public void bindItem( final int position )
		{
			// Ignores positions outside the current result list, and also returns when the
			// response or its item list is null.
			if (position < 0 || response == null || response.getItems() == null || response.getItems().size() <= position)
			{
				return;
			}

			final RepostMomentModel model = response.getItems().get( position );

			// Glide loads the thumbnail center-cropped, with a placeholder drawable shown until
			// the image arrives.
			com.bumptech.glide.Glide.with( context ).load( model.getThumbUrl() ).centerCrop().placeholder( R.drawable.default_couse_icon ).into( thumbView );
			detailView.setText( model.getTitle() );
			// The author line is the literal prefix followed by the user name.
			authorView.setText( "by  " + model.getUserName() );

			itemView.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick( View v )
				{
					// Reads the model again at tap time, so the tap follows the response held at
					// that moment rather than the one used for binding.
					RepostMomentModel model1 = response.getItems().get( position );
					Integer type = model1.getMomentType();

					// The moment and team types open ActionDetailActivity, repost opens
					// ActionShareTryDetailActivity and runMoment opens RunDetailActivity. A null
					// type, or any other type, does nothing.
					if (type != null)
					{
						String momentId = model1.getMomentId();

						if (type.intValue() == MomentType.moment.getValue() || type.intValue() == MomentType.team.getValue())
						{
							ActionDetailActivity.launch( context, momentId );
						}
						else if (type.intValue() == MomentType.repost.getValue())
						{
							ActionShareTryDetailActivity.start( context, momentId );
						}
						else if (type.intValue() == MomentType.runMoment.getValue())
						{
							RunDetailActivity.start( context, momentId );
						}
					}
				}
			} );
		}

	}
}
