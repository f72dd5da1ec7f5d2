/*
 * Shows wallet log entries page by page. Callers load the first page with resetItems and later
 * pages with appendItems, and each bean is wrapped in an AdapterItem of TYPE_ITEM. A page of fewer
 * than 10 entries sets endReached and adds one TYPE_END row, and after that appended pages are
 * ignored. addLoadingFooter and removeLoadingFooter add and drop a footer row at the end, tracked
 * by loadingShown, and both page methods drop the footer first.
 */
package com.lormevio.sports.fitness.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormevio.sports.fitness.R;
import com.lormevio.sports.fitness.data.response.WalletLogBean;
import com.pelrorex.tryfits.common.utils.AppUtils;
import com.pelrorex.tryfits.common.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Paged wallet log list: bean rows, then at most one trailing loading footer or "end" row, each
 * wrapped in a AdapterItem whose view type picks the holder.
 */
public class WalletLogAdapter2 extends RecyclerView.Adapter
{

	private Context context;
	/**
	 * Once this is true, appendItems discards incoming pages until resetItems clears it.
	 */
	private boolean endReached = false;
	/**
	 * True while a footer row sits at the end of items. It keeps the footer to at most one and
	 * tells removeLoadingFooter there is a row to take off.
	 */
	private boolean loadingShown = false;
	private List<AdapterItem<WalletLogBean>> items = new ArrayList<>();

	public static final int TYPE_ITEM = 1;
	public static final int TYPE_FOOTER = 3;
	public static final int TYPE_END = 5;



	public WalletLogAdapter2(Context context)
	{
		this.context = context;
		// Loaded once and shared by all entry holders.
		this.typeface = AppUtils.getBebasNeueTypeface(context);
	}

	/**
	 * Takes rows that are already wrapped, as they are, and leaves endReached and loadingShown
	 * unchanged.
	 */
	public void setItems( List<AdapterItem<WalletLogBean>> items )
	{
		this.items.clear();
		if(items != null)
			this.items.addAll(items);

		notifyDataSetChanged();
	}
	@Override
	public int getItemViewType(int position)
	{
		return items.get(position).getViewType();
	}


	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		// TYPE_END and any other type fall through to the completion row.
		if (viewType == TYPE_ITEM)
		{
			return new WalletLogViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account_tb, parent, false));
		}
		else if(TYPE_FOOTER == viewType)
		{
			return new FooterViewHolder(parent);
		}
		else
		{
			View emptyView = LayoutInflater.from( context ).inflate( R.layout.adapter_myaction_complete_layout, parent, false);
			return new CompleteViewHolder( emptyView );
		}
	}
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		final AdapterItem item = items.get(position);
		if (holder instanceof WalletLogViewHolder)
		{

			// Types 0, 2 and 3 show a plus sign, and types 1 and 4 a minus sign. Any other value
			// leaves the sign text as it was.
			if (((WalletLogBean) item.getData()).getType() == 0)
			{
				((WalletLogViewHolder) holder).add.setText("+");
			}
			else if (((WalletLogBean) item.getData()).getType() == 1)
			{
				((WalletLogViewHolder) holder).add.setText("-");
			}
			else if (((WalletLogBean) item.getData()).getType() == 2)
			{
				((WalletLogViewHolder) holder).add.setText("+");
			}
			else if (((WalletLogBean) item.getData()).getType() == 3)
			{
				((WalletLogViewHolder) holder).add.setText("+");
			}
			else if (((WalletLogBean) item.getData()).getType() == 4)
			{
				((WalletLogViewHolder) holder).add.setText("-");
			}

			((WalletLogViewHolder) holder).date.setText(DateUtil.formatRelativeTime(((WalletLogBean) item.getData()).getCreateTime()));
			((WalletLogViewHolder) holder).desc.setText(((WalletLogBean) item.getData()).getTypeName());
			((WalletLogViewHolder) holder).money.setText(((WalletLogBean) item.getData()).getTb() + "TB");
			((WalletLogViewHolder) holder).name.setText(((WalletLogBean) item.getData()).getProductName());
		}
		else if(holder instanceof FooterViewHolder)
		{

		}
		else if(holder instanceof CompleteViewHolder)
		{
			((CompleteViewHolder)holder).completeText.setText( "加载完毕" );
		}

	}



	@Override
	public int getItemCount()
	{
		return items.size();

	}


	/**
	 * Only sets the flag and adds no end row, but appendItems stops accepting pages from then on.
	 */
	public void setEndReached()
	{
		endReached = true;
	}

	public boolean isEndReached()
	{
		return endReached;
	}


	class EmptyViewHolder extends RecyclerView.ViewHolder
	{

		public EmptyViewHolder( View itemView )
		{
			super( itemView );
		}

	}

	class CompleteViewHolder extends RecyclerView.ViewHolder
	{

		private final TextView completeText;

		public CompleteViewHolder( View itemView )
		{
			super( itemView );

			completeText = (TextView)itemView.findViewById( R.id.completeTv );
		}

	}

	/**
	 * The footer goes at the current end. Example: with 12 rows it lands at index 12 and the count
	 * becomes 13.
	 */
	public void addLoadingFooter()
	{
		if (!loadingShown)
		{
			int pos = items.size();
			items.add(new AdapterItem(null, TYPE_FOOTER));
			notifyItemInserted(pos);
			loadingShown = true;
		}
	}

	/**
	 * Removes the last row, relying on the footer still being last while loadingShown is true.
	 */
	public void removeLoadingFooter()
	{
		if (loadingShown)
		{
			int pos = items.size()-1;
			items.remove(pos);
			notifyItemRemoved(pos);
			loadingShown = false;
		}
	}

	public void replaceItems(List<WalletLogBean> list)
	{
		resetItems(list);
	}

	/**
	 * The footer is removed first so that loadingShown is reset along with a matching removal
	 * notice. A null list keeps the old rows. Example: 7 entries give 7 rows plus one end row with
	 * endReached true, while 10 entries give 10 rows and no end row.
	 */
	public void resetItems(List<WalletLogBean> list)
	{
		removeLoadingFooter();
		if (list == null)
			return;
		items.clear();
		endReached = false;
		for (WalletLogBean item : list)
		{
			items.add(new AdapterItem(item, TYPE_ITEM));
		}
		// a page with fewer than 10 entries is the last one
		if (list.size() < 10)
		{
			endReached = true;
			items.add(new AdapterItem(null, TYPE_END));
		}
		notifyDataSetChanged();
	}

	/**
	 * Rows are added after the last entry once the footer is gone. Example: 20 rows and a page of
	 * 4 give 24 entry rows plus an end row, and any later page is then dropped.
	 */
	public void appendItems(List<WalletLogBean> list)
	{
		removeLoadingFooter();
		if (list == null || endReached)
			return;
		for (WalletLogBean item : list)
		{
			items.add(new AdapterItem(item, TYPE_ITEM));
		}
		if (list == null || list.size() < 10)
		{
			endReached = true;
			items.add(new AdapterItem(null, TYPE_END));
		}
		notifyDataSetChanged();
	}

	class WalletLogViewHolder extends RecyclerView.ViewHolder
	{
		public final TextView date;
		public final TextView add;
		public final TextView money;
		public final TextView desc;
		private final TextView name;


		public WalletLogViewHolder(View view)
		{
			super(view);
			date = (TextView) view.findViewById(R.id.tv_date);
			add = (TextView) view.findViewById(R.id.tv_add);
			// The sign and the amount use the shared typeface.
			add.setTypeface(typeface);
			money = (TextView) view.findViewById(R.id.tv_money);
			name = (TextView) view.findViewById(R.id.tv_name);
			money.setTypeface(typeface);
			desc = (TextView) view.findViewById(R.id.tv_dsc);


		}
	}

	/**
	 * Assigned in the constructor before any holder exists, and read by WalletLogViewHolder.
	 */
	private final Typeface typeface;

	/**
	 * Returns the id from the last entry row, skipping the end row and loading footer, whose data
	 * is null; "" when there is none.
	 */
	public String getLastId()
	{
		if(items != null)
		{
			for(int i = items.size()-1; i >= 0; i--)
			{
				if(items.get(i).getData() != null)
				{
					return items.get(i).getData().getId();
				}
			}
		}
		return "";
	}
}
