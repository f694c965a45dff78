/*
 * Backs a grid of device gallery images: each cell hands the item's file name and the cell's
 * ImageView to ImageLoader, which fills the view. Finish passes the shutdown on to the loader when
 * the grid is done. Two private helpers query the MediaStore external images table, one collecting
 * every image's ID and file path, the other finding the path for a single ID.
 */
package com.zenrarex.skt.widget.UI.Config.Profile;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrarex.skt.widget.CommonLib.ImageLoader;
import com.zenrarex.skt.widget.R;

import java.util.ArrayList;

public class GridItem_Profile_Gallery extends BaseAdapter
{
	/**
	 * Created in the constructor, one per adapter, and released through Finish.
	 */
	private ImageLoader m_ImgLoader = null;
	private Context m_Context;
	
	private ArrayList<ProfileImgData> m_Item;
	private ProfileView pView;	
	
	// Thumbnail info list
	private ArrayList<String> thumbsIDList;
	private ArrayList<String> thumbsDataList;
	
	// Thumbnail's image data
	private String geoData;
	private String imgData;
	
	public GridItem_Profile_Gallery(Context context, ArrayList<ProfileImgData> Item)
	{
		this.m_Context = context;
		this.m_Item = Item;
		
		m_ImgLoader = new ImageLoader(m_Context);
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

	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		View v = convertView;
		if(convertView == null)
		{			
			LayoutInflater vi = LayoutInflater.from(m_Context);
			v = vi.inflate(R.layout.griditem_profile_gallery, null);			
			pView = new ProfileView(v);			
			v.setTag(pView);
		}
		
		pView = (ProfileView)v.getTag();
		final ProfileImgData data = getItem(position);
		
		// A listener with an empty body makes the layout clickable, but a tap has no effect here.
		pView.GetLayoutView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
			}
		});
		
		// Each bind passes the current item's file name, so a recycled view is re-targeted to the
		// new image.
		m_ImgLoader.DisplayImage(data.GetFileName(), pView.GetImageView());  
		return v;
	}
	
	//종료처리
	public void Finish()
	{
		// Forwards to the loader's own Finish; call it once the grid is no longer shown.
		if(m_ImgLoader != null)
			m_ImgLoader.Finish();
	}
	
	/**
	 * Appends one ID and one file path per row to the caller's lists in the same order, so index i
	 * of both lists refers to the same image; with a null cursor or no rows the lists are left
	 * unchanged.
	 */
	private void getThumbInfo(ArrayList<String> thumbsIDs, ArrayList<String> thumbsDatas)
	{
	    String[] proj = 
	    {
	    	MediaStore.Images.Media._ID,
	        MediaStore.Images.Media.DATA,
	    };
	    
	    // Null selection and sort order return every external image in the provider's default
	    // order.
	    Cursor imageCursor = m_Context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, 
	    		null, null, null);
	    
	    if(imageCursor != null && imageCursor.moveToFirst())
	    {                
	        String thumbsID;
	        String thumbsData;
	        
	        // Column positions are looked up once, before the loop.
	        int thumbsIDCol = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
	        int thumbsDataCol = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
	        
	        // do-while because moveToFirst has already placed the cursor on the first row.
	        do
	        {	        	
	        	thumbsID = imageCursor.getString(thumbsIDCol);
	            thumbsData = imageCursor.getString(thumbsDataCol);
	            thumbsIDs.add(thumbsID);
	            thumbsDatas.add(thumbsData);
	        }
	        while( imageCursor.moveToNext() );
	    }
	    
	    // The cursor is closed whether or not it had rows.
	    if(imageCursor != null)
	    	imageCursor.close();
	}

	/**
	 * Returns the DATA path of the row whose _ID equals thumbID, or null when no row matches.
	 */
	private String getImageInfo(String ImageData, String Location, String thumbID)
	{
		String imageDataPath = null;
	    final String[] proj = 
	    {
	        MediaStore.Images.Media._ID,
	        MediaStore.Images.Media.DATA,
	        MediaStore.Images.Media.DISPLAY_NAME,
	        MediaStore.Images.Media.SIZE,
	    };
	    
	    // The ID is bound through the ? placeholder rather than joined into the selection text.
	    final Cursor imageCursor = m_Context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,  proj, 
	        MediaStore.Images.Media._ID + "=?", new String[] { String.valueOf(thumbID) }, null);    
	    
	    if (imageCursor != null  && imageCursor.moveToFirst()  &&  imageCursor.getCount() > 0) 
	    {        
	        int imgData = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
	        imageDataPath = imageCursor.getString(imgData); 
	    }
	    
	    if(imageCursor != null)
	    	imageCursor.close();
	    return imageDataPath;
	}	
	
	/**
	 * Same lazy holder as in the preset grid, caching the cell's image and layout views.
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
