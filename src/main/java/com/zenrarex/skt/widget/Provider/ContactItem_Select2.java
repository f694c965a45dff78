/*
 * Builds the rows of a widget collection view from a shared list of contact pages. Each row is one
 * page and shows up to three contact slots: left, center and right. The factory keeps a reference
 * to xkMan.m_arrContactListInfo, taken at construction and again in onDataSetChanged. getViewAt
 * reads a page from that list and picks a one-, two- or three-slot filler by page size. Each
 * filler picks a picture and name color per slot from the entry's type and selection flag, and
 * attaches a fill-in intent carrying the page and slot index. When the list is empty, the request
 * for row 0 broadcasts a load-failure action to WidgetProvider.
 */
package com.zenrarex.skt.widget.Provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zenrarex.skt.widget.ContactInfo;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import java.util.ArrayList;

/**
 * Created by ContactSelectService2 through onGetViewFactory. The framework then drives it through
 * onCreate, onDataSetChanged and getViewAt.
 */
class ContactItem_Select2 implements RemoteViewsService.RemoteViewsFactory {
	/**
	 * Indices into a page list for the three slots. The click extras use the same values 0, 1 and
	 * 2 for Position.
	 */
	private final int POSITION_LEFT = 0;
	private final int POSITION_CENTER = 1;
	private final int POSITION_RIGHT = 2;
	private Context m_Context = null;
	/**
	 * The outer list holds pages, one widget row each, and the inner list holds the entries of a
	 * page. It is the same object as xkMan.m_arrContactListInfo, not a copy, so changes made there
	 * show up on the next getViewAt.
	 */
	private ArrayList<ArrayList<ContactInfo>> m_Item;
	
	public ContactItem_Select2(Context context, Intent intent) {
		m_Context = context;
		m_Item = new ArrayList<ArrayList<ContactInfo>>();
		// Points at the shared list object held by xkMan, replacing the list built on the line
		// above.
		m_Item = xkMan.m_arrContactListInfo;
	}

	@Override
	public int getCount() {
		// A null list, as left by onDestroy, counts as zero rows.
		return m_Item != null ? m_Item.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the page index. With hasStableIds returning true, the host treats the
		// same index as the same row across refreshes.
		return position;
	}

	@Override
	public RemoteViews getLoadingView() {
		// Reuses row 0 as the placeholder while rows load. Returning null leaves the host's
		// default loading view.
		return getCount() > 0 ? getViewAt(0) : null;
	}


	@Override
	public RemoteViews getViewAt(int position) {

		// 리스트에 아이템이 없는 경우 예외처리
		if (m_Item == null || getCount() == 0) {
			// Only a request for row 0 sends the failure broadcast, with the widget id taken from
			// xkInfo. Other positions in the same empty state return null quietly.
			if(position == 0) {
				Intent intent = new Intent(m_Context, WidgetProvider.class);
				intent.setAction("com.zenrarex.skt.widget.LoadFail");
				intent.putExtra("appWidgetId", xkInfo.GetAppWidgetID());
				m_Context.sendBroadcast(intent);
			}
			return null;
		}

		// 현재 position에 해당하는 데이터
		ArrayList<ContactInfo> Data;
		// Throws IndexOutOfBoundsException if position is not below getCount.
		Data = m_Item.get(position);
		
		int nSize = Data.size();
		// Index of the first entry in the page flagged as selected, or -1 if none. For example,
		// flags false, true, true give 1. The value is handed to each filler.
		int nSelectPosition = -1;
		
		// All three slot layouts live in this one layout. The fillers show, hide and fill its
		// parts.
		RemoteViews rv = new RemoteViews(m_Context.getPackageName(),R.layout.layout_contact_viewflipper);
		for ( int i = 0 ; i < nSize; i++ ) {
			if ( Data.get(i).IsSelect() ) {
				nSelectPosition = i;
				break;
			}
		}
		
		
		// Fill one, two or three contact slots depending on the page size
		if ( nSize == 1 ){
			rv = GetSingleItem(rv, Data, nSelectPosition, position);
		}
		else if ( nSize == 2 ) {
			rv = GetTwoItem(rv, Data, nSelectPosition, position);
		}
		else {
			// Any size other than 1 or 2 takes the three-slot path, which reads indices 0, 1 and
			// 2, so such a page must hold at least three entries. Entries past the third are not
			// shown.
			rv = GetThreeItem(rv, Data, nSelectPosition, position);
		}

		
		// Pauses the calling thread for one millisecond per row. An interrupt is only printed, and
		// the row is still returned.
		try { Thread.sleep(1); } catch (InterruptedException e1) { e1.printStackTrace(); }

		
		return rv;
	}


	/**
	 * Fills only the left slot from entry 0. The center and right slots are set INVISIBLE, which
	 * keeps their space in the row.
	 */
	private RemoteViews GetSingleItem(RemoteViews rv, ArrayList<ContactInfo> Data, int nSelectPosition, int nPosition){

		String strType = Data.get(POSITION_LEFT).GetType();
		rv.setViewVisibility(R.id.layout_contactleft, View.VISIBLE);

		String strName = Data.get(POSITION_LEFT).GetName();
		String strFileName = Data.get(POSITION_LEFT).GetFileName();
		boolean IsSelect = Data.get(POSITION_LEFT).IsSelect();
		// Starts with the unselected name color. Only the fallback branch below switches it to the
		// selected color.
		rv.setTextColor(R.id.tv_contact_name_left, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_UnSelect));
		
		// An unselected MyInfo entry shows its photo file, or p_boy01 when no path is set. Both
		// pass through xkMan's small overlay.
		if ( "MyInfo".equalsIgnoreCase(strType) && !IsSelect ) {
			if ( strFileName != null && !"".equalsIgnoreCase(strFileName) ) {
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
			else {	
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy01);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}	
		} 
		else if ( "Contact".equalsIgnoreCase(strType) && !IsSelect) {
			// A path containing "content" is cleared, so decodeFile, which takes a file path, is
			// skipped and p_boy02 is drawn instead.
			if ( strFileName != null && strFileName.contains("content") ) strFileName = "";
			
			if ( strFileName != null && !"".equalsIgnoreCase(strFileName) ) {
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
					
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
			else {	
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy02);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);		
			}
		}
		else if ( "Add".equalsIgnoreCase(strType) ) {
			// The add button is scaled with filtering to a square of Contact_Btn_Add_Size pixels,
			// without the overlay.
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_add);
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Contact_Btn_Add_Size);
			bm =  Bitmap.createScaledBitmap(bm, nSize, nSize, true);			
			rv.setImageViewBitmap(R.id.iv_contact_left, bm);
		}
		else {
			// Reached for any other type, and for a MyInfo or Contact entry that is selected. It
			// shows btn_mytime sized to Img_Main_SmallRing_Size with the selected name color.
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.btn_mytime);

			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_SmallRing_Size);
			bm =  Bitmap.createScaledBitmap(bm, nSize, nSize, true);			
			rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			rv.setTextColor(R.id.tv_contact_name_left, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_Select));
		}				

		// The name is set after the branch, so every type, Add included, shows the entry's name.
		rv.setTextViewText(R.id.tv_contact_name_left, strName);	
		rv.setViewVisibility(R.id.layout_contactcenter, View.INVISIBLE);
		rv.setViewVisibility(R.id.layout_contactright, View.INVISIBLE);
		

		// Click extras for the left slot: EXTRA_ITEM and Page both hold the page index, Position
		// holds slot 0, and Select is always false. The framework fills these into the click
		// template set for the collection.
		Intent fillInIntent = new Intent( );
		Bundle extras = new Bundle( );
		extras.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
		extras.putBoolean("Select", false);
		extras.putInt("Position", 0);
		extras.putInt("Page", nPosition);
		fillInIntent.putExtras(extras);
		rv.setOnClickFillInIntent(R.id.layout_contactleft, fillInIntent);
		
		return rv;
	}
	
	/**
	 * Fills the left and center slots from entries 0 and 1 and hides the right one. The left slot
	 * follows the same rules as in GetSingleItem.
	 */
	private RemoteViews GetTwoItem(RemoteViews rv, ArrayList<ContactInfo> Data, int nSelectPosition,int nPosition){
		String strType = Data.get(POSITION_LEFT).GetType();
		rv.setViewVisibility(R.id.layout_contactleft, View.VISIBLE);

		String strName = Data.get(POSITION_LEFT).GetName();
		String strFileName = Data.get(POSITION_LEFT).GetFileName();
		boolean IsSelect = Data.get(0).IsSelect();
		rv.setTextColor(R.id.tv_contact_name_left, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_UnSelect));
		
		if ( "MyInfo".equalsIgnoreCase(strType) && !IsSelect) {
			if ( strFileName != null && !"".equalsIgnoreCase(strFileName) ) {
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
			else {	
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy01);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}	
		} 
		else if ( "Contact".equalsIgnoreCase(strType) && !IsSelect  ) {
			if ( strFileName != null && strFileName.contains("content") ) strFileName = "";
			
			if ( strFileName != null && !"".equalsIgnoreCase(strFileName) ) {
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
					
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
			else {	
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy02);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);		
			}
		}
		else if ( "Add".equalsIgnoreCase(strType) ) {
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_add);
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Contact_Btn_Add_Size);
			bm =  Bitmap.createScaledBitmap(bm, nSize, nSize, true);			
			rv.setImageViewBitmap(R.id.iv_contact_left, bm);
		}
		else {
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.btn_mytime);

			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_SmallRing_Size);
			bm =  Bitmap.createScaledBitmap(bm, nSize, nSize, true);			
			rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			rv.setTextColor(R.id.tv_contact_name_left, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_Select));
		}				

		rv.setTextViewText(R.id.tv_contact_name_left, strName);	
		

		Intent fillInIntent = new Intent( );
		Bundle extras = new Bundle( );
		extras.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
		extras.putBoolean("Select", false);
		extras.putInt("Position", 0);
		extras.putInt("Page", nPosition);
		fillInIntent.putExtras(extras);
		rv.setOnClickFillInIntent(R.id.layout_contactleft, fillInIntent);
		
		
		
		
		// The center slot has no MyInfo case, unlike the left, so a MyInfo entry here falls to the
		// btn_mytime branch.
		strType = Data.get(POSITION_CENTER).GetType();
		rv.setViewVisibility(R.id.layout_contactcenter, View.VISIBLE);

		strName = Data.get(POSITION_CENTER).GetName();
		strFileName = Data.get(POSITION_CENTER).GetFileName();
		IsSelect = Data.get(POSITION_CENTER).IsSelect();
		rv.setTextColor(R.id.tv_contact_name_center, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_UnSelect));
		
		if ( "Contact".equalsIgnoreCase(strType) && !IsSelect) {
			if ( strFileName != null && strFileName.contains("content") ) strFileName = "";
			
			if ( strFileName != null && !"".equalsIgnoreCase(strFileName) ) {
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_center, bm);
			}
			else {	
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy02);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_center, bm);		
			}
		}
		else if ( "Add".equalsIgnoreCase(strType) ) {
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_add);
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Contact_Btn_Add_Size);
			bm =  Bitmap.createScaledBitmap(bm, nSize, nSize, true);			
			rv.setImageViewBitmap(R.id.iv_contact_center, bm);
		}
		else {
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.btn_mytime);

			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_SmallRing_Size);
			bm =  Bitmap.createScaledBitmap(bm, nSize, nSize, true);			
			rv.setImageViewBitmap(R.id.iv_contact_center, bm);	
			rv.setTextColor(R.id.tv_contact_name_center, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_Select));
		}
		
		rv.setTextViewText(R.id.tv_contact_name_center, strName);	


		// For example, a tap on the center slot of page 4 delivers Page 4, EXTRA_ITEM 4 and
		// Position 1.
		Intent fillInIntentCenter = new Intent( );
		Bundle extrasCenter = new Bundle( );
		extrasCenter.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
		extrasCenter.putBoolean("Select", false);
		extrasCenter.putInt("Position", 1);
		extrasCenter.putInt("Page", nPosition);
		fillInIntentCenter.putExtras(extrasCenter);
		rv.setOnClickFillInIntent(R.id.layout_contactcenter, fillInIntentCenter);
		
		// The right slot is hidden but keeps its space, so the two filled slots stay in place.
		rv.setViewVisibility(R.id.layout_contactright, View.INVISIBLE);

		return rv;
	}
	
	/**
	 * Fills all three slots from entries 0, 1 and 2. The left slot works as in GetSingleItem; the
	 * center and right slots have only the Contact, Add and fallback cases.
	 */
	private RemoteViews GetThreeItem(RemoteViews rv, ArrayList<ContactInfo> Data, int nSelectPosition,int nPosition){
		String strType = Data.get(POSITION_LEFT).GetType();
		rv.setViewVisibility(R.id.layout_contactleft, View.VISIBLE);

		String strName = Data.get(POSITION_LEFT).GetName();
		String strFileName = Data.get(POSITION_LEFT).GetFileName();
		boolean IsSelect = Data.get(0).IsSelect();
		rv.setTextColor(R.id.tv_contact_name_left, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_UnSelect));
		
		if ( "MyInfo".equalsIgnoreCase(strType) && !IsSelect) {
			if ( strFileName != null && !"".equalsIgnoreCase(strFileName) ) {
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
			else {	
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy01);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}	
		} 
		else if ( "Contact".equalsIgnoreCase(strType) && !IsSelect  ) {
			if ( strFileName != null && strFileName.contains("content") ) strFileName = "";
			
			if ( strFileName != null && !"".equalsIgnoreCase(strFileName) ) {
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
					
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
			else {	
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy02);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);		
			}
		}
		else if ( "Add".equalsIgnoreCase(strType) ) {
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_add);
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Contact_Btn_Add_Size);
			bm =  Bitmap.createScaledBitmap(bm, nSize, nSize, true);			
			rv.setImageViewBitmap(R.id.iv_contact_left, bm);
		}
		else {
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.btn_mytime);

			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_SmallRing_Size);
			bm =  Bitmap.createScaledBitmap(bm, nSize, nSize, true);			
			rv.setImageViewBitmap(R.id.iv_contact_left, bm);	
			rv.setTextColor(R.id.tv_contact_name_left, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_Select));
		}				

		rv.setTextViewText(R.id.tv_contact_name_left, strName);	
		

		Intent fillInIntent = new Intent( );
		Bundle extras = new Bundle( );
		extras.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
		extras.putBoolean("Select", false);
		extras.putInt("Position", 0);
		extras.putInt("Page", nPosition);
		fillInIntent.putExtras(extras);
		rv.setOnClickFillInIntent(R.id.layout_contactleft, fillInIntent);
		
		
		
		
		strType = Data.get(POSITION_CENTER).GetType();
		rv.setViewVisibility(R.id.layout_contactcenter, View.VISIBLE);

		strName = Data.get(POSITION_CENTER).GetName();
		strFileName = Data.get(POSITION_CENTER).GetFileName();
		IsSelect = Data.get(POSITION_CENTER).IsSelect();
		rv.setTextColor(R.id.tv_contact_name_center, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_UnSelect));
		
		if ( "Contact".equalsIgnoreCase(strType) && !IsSelect) {
			if ( strFileName != null && strFileName.contains("content") ) strFileName = "";
			
			if ( strFileName != null && !"".equalsIgnoreCase(strFileName) ) {
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_center, bm);
			}
			else {	
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy02);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_center, bm);		
			}
		}
		else if ( "Add".equalsIgnoreCase(strType) ) {
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_add);
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Contact_Btn_Add_Size);
			bm =  Bitmap.createScaledBitmap(bm, nSize, nSize, true);			
			rv.setImageViewBitmap(R.id.iv_contact_center, bm);
		}
		else {
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.btn_mytime);

			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_SmallRing_Size);
			bm =  Bitmap.createScaledBitmap(bm, nSize, nSize, true);			
			rv.setImageViewBitmap(R.id.iv_contact_center, bm);	
			rv.setTextColor(R.id.tv_contact_name_center, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_Select));
		}
		
		rv.setTextViewText(R.id.tv_contact_name_center, strName);	


		Intent fillInIntentCenter = new Intent( );
		Bundle extrasCenter = new Bundle( );
		extrasCenter.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
		extrasCenter.putBoolean("Select", false);
		extrasCenter.putInt("Position", 1);
		extrasCenter.putInt("Page", nPosition);
		fillInIntentCenter.putExtras(extrasCenter);
		rv.setOnClickFillInIntent(R.id.layout_contactcenter, fillInIntentCenter);
		
		// The right slot is handled like the center one and sends Position 2 on tap.
		strType = Data.get(POSITION_RIGHT).GetType();
		rv.setViewVisibility(R.id.layout_contactright, View.VISIBLE);

		strName = Data.get(POSITION_RIGHT).GetName();
		strFileName = Data.get(POSITION_RIGHT).GetFileName();
		IsSelect = Data.get(POSITION_RIGHT).IsSelect();
		rv.setTextColor(R.id.tv_contact_name_right, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_UnSelect));
		
		
		if ( "Contact".equalsIgnoreCase(strType) && !IsSelect) {
			if ( strFileName != null && strFileName.contains("content") ) strFileName = "";
			
			if ( strFileName != null && !"".equalsIgnoreCase(strFileName) ) {
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_right, bm);
			}
			else {	
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy02);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_right, bm);		
			}
		}
		else if ( "Add".equalsIgnoreCase(strType) ) {
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_add);
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Contact_Btn_Add_Size);
			bm =  Bitmap.createScaledBitmap(bm, nSize, nSize, true);			
			rv.setImageViewBitmap(R.id.iv_contact_right, bm);
		}
		else {
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.btn_mytime);

			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_SmallRing_Size);
			bm =  Bitmap.createScaledBitmap(bm, nSize, nSize, true);			
			rv.setImageViewBitmap(R.id.iv_contact_right, bm);	
			rv.setTextColor(R.id.tv_contact_name_right, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_Select));
		}
		
		rv.setTextViewText(R.id.tv_contact_name_right, strName);
		Intent fillInIntentRight = new Intent( );
		Bundle extrasRight = new Bundle( );
		extrasRight.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
		extrasRight.putBoolean("Select", false);
		extrasRight.putInt("Position", 2);
		extrasRight.putInt("Page", nPosition);
		fillInIntentRight.putExtras(extrasRight);
		rv.setOnClickFillInIntent(R.id.layout_contactright, fillInIntentRight);


		return rv;
	}

	@Override
	public int getViewTypeCount() {
		// Tells the host how many distinct row layouts to expect. Every row here is built from
		// layout_contact_viewflipper.
		return 2; 
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public void onCreate() {
		// Starts with an empty list, so getCount reports zero until onDataSetChanged points m_Item
		// at the shared list again.
		m_Item = new ArrayList<ArrayList<ContactInfo>>();	
	}

	@Override
	public void onDataSetChanged() {
		// Re-reads the shared reference, which picks up a list that xkMan may have replaced with a
		// new object since the last refresh.
		m_Item = xkMan.m_arrContactListInfo;
	}

	@Override
	public void onDestroy() {
		// Drops the reference, so getCount and getViewAt called afterwards treat the data as
		// empty.
		if(m_Item != null){
			m_Item = null;
		}
	}
}
