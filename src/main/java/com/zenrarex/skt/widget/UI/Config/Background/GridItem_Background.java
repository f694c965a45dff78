/*
 * Grid adapter over the activity's own BgImgData list, which it keeps by reference, so selection
 * flags set here are visible to the activity. Each cell shows the bitmap padded by 10 pixels, with
 * a green frame when selected. A click clears the previously selected entry, selects the new one
 * and redraws, so only one entry is selected at a time. ProfileView caches the view lookups for
 * each inflated cell.
 */
package com.zenrarex.skt.widget.UI.Config.Background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrarex.skt.widget.R;

import java.util.ArrayList;

public class GridItem_Background extends BaseAdapter
{
	private ArrayList<BgImgData> m_Item = null;
	private Context m_Context = null;

	/**
	 * Shared scratch field, reassigned from the view's tag on every getView call.
	 */
	private ProfileView pView = null;
	/**
	 * Starts at 0, so the first click clears entry 0, which is already unselected.
	 */
	private int m_nLastPosition = 0;
	
	public GridItem_Background(Context context, ArrayList<BgImgData> objects)
	{
		this.m_Context = context;
		this.m_Item = objects;
	}
	
	@Override
	public int getCount()
	{
		return this.m_Item.size();
	}

	@Override
	public BgImgData getItem(int position)
	{
		return this.m_Item.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		
		if (view == null)
		{
			LayoutInflater li= LayoutInflater.from(this.m_Context);
			view = li.inflate(R.layout.griditem_profile_default, null);

			pView = new ProfileView(view);
			view.setTag(pView);
		}

		// Read from the tag on every call, so recycled views and fresh views take the same path.
		pView = (ProfileView)view.getTag();
		
		BgImgData data = getItem(position);
		Bitmap bm = data.GetImage();

		// With a null bitmap the cell is cleared, so a recycled view shows no earlier image.
		if(bm != null)
		{
			if(data.IsSelect() == true)
				pView.GetImageView().setImageBitmap(GetSelectImage(bm));
			else
				pView.GetImageView().setImageBitmap(GetNoSelectImage(bm));
		}
		else
			pView.GetImageView().setImageBitmap(null);
		
		// A new listener is set on each bind so that it captures this cell's current position.
		pView.GetLayoutView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getItem(m_nLastPosition).SetSelect(false);
				getItem(position).SetSelect(true);
				m_nLastPosition = position;
				
				notifyDataSetChanged();
			}
		});
		
		return view;

	}
	
	/**
	 * Worked example: a 300x200 bitmap gives a 320x220 canvas with the image drawn at (10,10),
	 * leaving a 10-pixel blank margin on each side. A new bitmap is built on every bind.
	 */
	public Bitmap GetNoSelectImage(Bitmap bm)
	{
		int n = 20;
		
		Bitmap bmOverlay = Bitmap.createBitmap(bm.getWidth()+n, bm.getHeight()+n,  bm.getConfig());
		Canvas canvas = new Canvas( bmOverlay );

		canvas.drawBitmap(bm, 10, 10, null );
		
		return bmOverlay;
	}
	
	/**
	 * Same geometry as GetNoSelectImage, but the whole canvas is painted green first, so the
	 * margin becomes a frame.
	 */
	public Bitmap GetSelectImage(Bitmap bm)
	{
		int n = 20;
		Bitmap bmOverlay = Bitmap.createBitmap(bm.getWidth()+n, bm.getHeight()+n,  bm.getConfig());
		Canvas canvas = new Canvas( bmOverlay );

		Paint paint = new Paint();
		paint.setColor(m_Context.getResources().getColor(R.color.TC_Green));
		paint.setAntiAlias(true);
		canvas.drawRect(0, 0, bmOverlay.getWidth(), bmOverlay.getHeight(), paint);
		
		canvas.drawBitmap(bm, 10, 10, null );

		return bmOverlay;
	}
	
	/**************************************************************
	 *  ViewHolder For Profile Gallery
	 *************************************************************/
	private class ProfileView 
	{
		private View m_BaseView = null;
		private ImageView m_ivImage = null;
		private LinearLayout m_layoutImage = null;

		public ProfileView(View BaseView)
		{
			m_BaseView = BaseView;
		}

		public ImageView GetImageView()
		{
			if(m_ivImage == null)
				m_ivImage = (ImageView)m_BaseView.findViewById(R.id.iv_profile_image);

			return m_ivImage;
		}
		
		public LinearLayout GetLayoutView()
		{
			if(m_layoutImage == null)
				m_layoutImage = (LinearLayout)m_BaseView.findViewById(R.id.layout_profile_image);

			return m_layoutImage;
		}
	}
}
