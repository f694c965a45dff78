/*
 * BaseAdapter over a list of MemoWidgetData rows. Each row shows the sender, the content, a
 * relative age with a color, and a picture chosen from the item's editable flag and the current
 * relation from xkInfo. Rows are recycled through a PointerView holder kept in the view's tag, and
 * SetData swaps the whole list and redraws.
 */
package com.zenrarex.skt.widget.UI.Memo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkInfo;

import java.util.ArrayList;
import java.util.Calendar;

public class Listitem_Widget_Memo extends BaseAdapter 
{
	private int DAY = 1000 * 60 * 60 * 24;
	private int MIN = 1000 * 60;
	private int HOURS = 1000 * 60 * 60;
	
	private ArrayList<MemoWidgetData> m_Item = null;
	private Context m_Context = null;
	
	public Listitem_Widget_Memo(Context context, ArrayList<MemoWidgetData> Item)
	{
		m_Item = Item;
		m_Context = context;
	}
	
	@Override
	public int getCount() 
	{
		// A null list counts as empty, so the list view draws no rows before SetData is called.
		if(m_Item != null)
		{
			return m_Item.size();
		}
		else
		{
			return 0;
		}
	}
	
	public void SetData(ArrayList<MemoWidgetData> Data)
	{
		m_Item = Data;
		
		// Without this notification the attached list would keep drawing the old rows and count.
		notifyDataSetChanged();
	}

	@Override
	public MemoWidgetData getItem(int position) 
	{
		return m_Item.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int Position, View v, ViewGroup Parent) 
	{
		PointerView pView = null;
		View view = v;
		// A fresh row is inflated and given a holder, while a recycled row reuses its holder. The
		// texts below are therefore set on every call so the old row's values do not show through.
		if (view == null)
		{
			view = LayoutInflater.from(m_Context).inflate(R.layout.listitem_widget_memo, null);
			pView = new PointerView(view);
			view.setTag(pView);
		}
		else
		{
			pView = (PointerView) view.getTag();
		}
		
		MemoWidgetData Data = getItem(Position);
		String strContent = Data.GetContent();
		String strName = Data.GetName();
		long nDate = Data.GetDate();
		
		// GetDate is in milliseconds and is compared directly with the clock. -1 means no date,
		// and the date view is cleared, so a recycled row shows no earlier date.
		if(nDate == -1)
			pView.GetDateView().setText("");
		else
		{
			Calendar cal = Calendar.getInstance();
			long nCurrentTime = cal.getTimeInMillis();
			long nMills = nCurrentTime - nDate;
			String strDate = null;
			// Same bucketing as the detail screen but on milliseconds. 25 hours ago gives 1 day
			// and the common color; 59 seconds gives 0 minutes and the just-now label.
			if(nMills / DAY > 0)
			{
				pView.GetDateView().setTextColor(m_Context.getResources().getColor(R.color.Font_MemoDate_Common));
				strDate = String.format("%d일전", (nMills / DAY));
			}
			else if(nMills / HOURS > 0)
			{
				if(nMills / HOURS == 1)
				{
					pView.GetDateView().setTextColor(m_Context.getResources().getColor(R.color.Font_MemoDate_Quickly));
					strDate = String.format("%d시간전",  (nMills / HOURS));
				}
				else
				{
					pView.GetDateView().setTextColor(m_Context.getResources().getColor(R.color.Font_MemoDate_Common));
					strDate = String.format("%d시간전",  (nMills / HOURS));
				}
			}
			else if(nMills / MIN > 0)
			{
				pView.GetDateView().setTextColor(m_Context.getResources().getColor(R.color.Font_MemoDate_Quickly));
				strDate = String.format("%d분전",  (nMills / MIN));
			}
			else
			{
				pView.GetDateView().setTextColor(m_Context.getResources().getColor(R.color.Font_MemoDate_Quickly));
				strDate = "방금";
			}
			
			pView.GetDateView().setText(strDate);
		}
		
		// Controller and Monitor swap the two pictures, so editable memos get one picture and the
		// others get the other. Any other relation leaves the image view untouched.
		if("Controller".equals(xkInfo.GetRelation()))
		{
			if(Data.IsEditable() == true)
			{
				pView.GetImageView().setImageResource(R.drawable.p_mom01);
			}
			else
			{
				pView.GetImageView().setImageResource(R.drawable.p_boy01);
			}
		}
		else if("Monitor".equals(xkInfo.GetRelation()))
		{
			if(Data.IsEditable() == true)
			{
				pView.GetImageView().setImageResource(R.drawable.p_boy01);
			}
			else
			{
				pView.GetImageView().setImageResource(R.drawable.p_mom01);
			}
		}
		
		pView.GetNameView().setText(strName);
		pView.GetContentView().setText(strContent);
		
		return view;
	}
	
	/**
	 * Row holder that looks up each child view on first request and caches it, saving repeated
	 * findViewById calls when rows are rebound.
	 */
	private class PointerView
	{
		private View m_BaseView = null;
		
		private TextView m_tvName = null;
		private TextView m_tvContent = null;
		private TextView m_tvDate = null;
		private ImageView m_ivImage = null;
		
		public PointerView(View BaseView)
		{
			m_BaseView = BaseView;
		}
		
		public TextView GetNameView()
		{
			if(m_tvName == null)
			{
				m_tvName = (TextView)m_BaseView.findViewById(R.id.tv_memo_name);
			}
			
			return m_tvName;
		}
		
		public TextView GetContentView()
		{
			if(m_tvContent == null)
			{
				m_tvContent = (TextView)m_BaseView.findViewById(R.id.tv_memo_content);
			}
			
			return m_tvContent;
		}
		
		public TextView GetDateView()
		{
			if(m_tvDate == null)
			{
				m_tvDate = (TextView)m_BaseView.findViewById(R.id.tv_memo_date);
			}
			
			return m_tvDate;
		}
		
		public ImageView GetImageView()
		{
			if(m_ivImage == null)
			{
				m_ivImage = (ImageView)m_BaseView.findViewById(R.id.iv_memo_img);
			}
			
			return m_ivImage;
		}
	}

}
