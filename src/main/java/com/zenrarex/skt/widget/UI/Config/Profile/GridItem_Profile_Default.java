/*
 * Backs a grid of preset profile images where exactly one item is marked as selected. Each cell
 * shows the item's bitmap inside a 10 px transparent margin, with a green disc behind it when the
 * item is selected. A tap clears the flag on the last tapped index, sets it on the tapped item and
 * refreshes the grid, so the selection lives in the shared ProfileImgData list.
 */
package com.zenrarex.skt.widget.UI.Config.Profile;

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

public class GridItem_Profile_Default extends BaseAdapter 
{
	private Context m_Context;
	
	private ArrayList<ProfileImgData> m_Item;
	private ProfileView pView;
	
	/**
	 * Index whose flag the last tap set; it starts at 0, so the first tap clears item 0's flag.
	 */
	private int m_nLastPosition = 0;
	
	public GridItem_Profile_Default(Context context, ArrayList<ProfileImgData> Item)
	{
		this.m_Context = context;
		this.m_Item = Item;		
	}
	
	@Override
	public int getCount() 
	{
		return m_Item.size();
	}
	
	@Override
	public ProfileImgData getItem(int position)
	{
		return m_Item.get(position);
	}
	
	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Recycled cells keep their holder in the view tag, so child lookups happen once per cell.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		
		View v = convertView;
		if(convertView == null)
		{			
			LayoutInflater vi = LayoutInflater.from(m_Context);
			v = vi.inflate(R.layout.griditem_profile_default, null);			
			pView = new ProfileView(v);			
			v.setTag(pView);
		}
		pView = (ProfileView)v.getTag();
		
		final ProfileImgData data = getItem(position);		
		
		Bitmap bm = data.GetImage();
		// An item with no bitmap clears the cell, so a recycled view shows no earlier picture.
		if(bm != null)
		{
			if(data.IsSelect())
				pView.GetImageView().setImageBitmap(GetSelectImage(bm));
			else
				pView.GetImageView().setImageBitmap(GetNoSelectImage(bm));		
		}
		else
			pView.GetImageView().setImageBitmap(null);
		
		// Replaced on every bind so a recycled cell's listener refers to its current position.
		pView.GetLayoutView().setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{
				// Move the selection to the clicked item
				getItem(m_nLastPosition).SetSelect(false);
				getItem(position).SetSelect(true);				
				m_nLastPosition = position;				
			
				// Rebinding builds new padded bitmaps for every visible cell.
				notifyDataSetChanged();
			}
		});
		
		return v;
	}

	public Bitmap GetNoSelectImage(Bitmap bm)
	{
		// Example: a 100x100 bitmap yields a 120x120 bitmap with the image drawn at (10,10).
		int n = 20;
		Bitmap bmOverlay = Bitmap.createBitmap(bm.getWidth() + n, bm.getHeight() + n, bm.getConfig());
		Canvas canvas = new Canvas(bmOverlay);
		
		canvas.drawBitmap(bm, 10, 10, null);
		
		return bmOverlay;
	}

	public Bitmap GetSelectImage(Bitmap bm)
	{
		int n = 20;
		Bitmap bmOverlay = Bitmap.createBitmap(bm.getWidth() + n, bm.getHeight() + n, bm.getConfig());
	    Canvas canvas = new Canvas(bmOverlay);
	    
	    Paint paint = new Paint(); 
	    paint.setColor(m_Context.getResources().getColor(R.color.TC_Green)); 
	    paint.setAntiAlias(true); 
	    // Centre of the padded bitmap, radius half the padded height; for 100x100 that is centre
	    // (60,60), radius 60, so the green shows in the margin and through any transparent parts
	    // of the image.
	    canvas.drawCircle((bm.getWidth() + n) / 2, (bm.getHeight() + n) / 2, (bm.getHeight() + n) / 2, paint); 
	    	    
		canvas.drawBitmap(bm, 10, 10, null);		
		
		return bmOverlay;
	}
	
	/**
	 * Looks up the cell's image and layout views on first use and caches them.
	 */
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
