/*
 * Builds the rows of a contact picker inside an Android home-screen widget collection view, one
 * row per inner list in the shared list xkMan.m_arrContactListInfo. getViewAt checks how many
 * entries the row holds and hands a fresh layout_contact_viewflipper view to GetSingleItem,
 * GetTwoItem or GetThreeItem, which fill the left, center and right slots in that order. Each slot
 * gets a picture, a name, a text colour and a fill-in click intent carrying the row index and the
 * slot index. onDataSetChanged re-reads the shared list and tells WidgetProvider to set up its
 * pages, and an empty list at position 0 sends WidgetProvider a LoadFail broadcast.
 */
package com.zenrarex.skt.widget.Provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zenrarex.skt.widget.CommonLib.xkDebug;
import com.zenrarex.skt.widget.ContactInfo;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import java.util.ArrayList;

/**
 * Serves the widget host through the RemoteViewsFactory callbacks. It keeps no state of its own
 * beyond the context and its reference to the shared row list.
 */
class ContactItem_Select implements RemoteViewsService.RemoteViewsFactory
{
	/**
	 * Supplies the package name for each RemoteViews, the dimension sizes for the Add and
	 * last-branch icons, and the context for both broadcasts. Colours and bitmap resources are
	 * read through xkMan.GetContext() instead.
	 */
	private Context m_Context;
	
	/**
	 * The outer index is the row (page) position the host asks for. Each inner list holds the
	 * entries drawn left to right in one row.
	 */
	private ArrayList<ArrayList<ContactInfo>> m_Item;

	/**
	 * Slot indices into a row's inner list. They match the Position extra values 0, 1 and 2 put
	 * into the click intents.
	 */
	private final int POSITION_LEFT = 0;
	private final int POSITION_CENTER = 1;
	private final int POSITION_RIGHT = 2;
	
	public ContactItem_Select(Context context, Intent intent)
	{
		m_Context = context;
		m_Item = new ArrayList<ArrayList<ContactInfo>>();
		// Holds the same list object as xkMan.m_arrContactListInfo, not a copy, so changes made
		// through that field show up here without reassignment.
		m_Item = xkMan.m_arrContactListInfo;
	}
	
	@Override
	public int getCount()
	{
		// A null list counts as zero rows, so the host sees an empty collection instead of
		// failing.
		return ((m_Item != null) ? m_Item.size() : 0);
	}

	@Override
	public long getItemId(int position)
	{
		// The row index doubles as the id, and hasStableIds reports ids as stable.
		return position;
	}

	@Override
	public RemoteViews getLoadingView()
	{
		// Reuses the first real row as the placeholder while rows load. Because this only runs
		// when rows exist, it never reaches the LoadFail branch of getViewAt.
		if(getCount() > 0)
			return getViewAt(0);
		else
			return null;
	}

	@Override
	public RemoteViews getViewAt(int position)
	{
		// With no rows, no view is built. Only a request for position 0 sends LoadFail to
		// WidgetProvider for the current widget id, so requests for other positions return null
		// silently.
		if(m_Item == null || getCount() == 0)
		{
			if(position == 0)
			{
				Intent intentForWidget = new Intent(m_Context, WidgetProvider.class);
				intentForWidget.setAction("com.zenrarex.skt.widget.LoadFail");
				intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
				m_Context.sendBroadcast(intentForWidget);
			}
			
			return null;
		}
		
		ArrayList<ContactInfo> Data = m_Item.get(position);
		int nSize = Data.size();
		// Left at -1 when nothing is selected. The scan stops at the first selected entry, for
		// example flags false, true, true give 1.
		int nSelectPosition = -1;
		// A new RemoteViews is made for each call, so each helper has to set every slot's
		// visibility itself and cannot rely on an earlier row's state.
		RemoteViews rv = new RemoteViews(m_Context.getPackageName(), R.layout.layout_contact_viewflipper);
		
		for(int i=0; i<nSize; i++)
		{
			if(Data.get(i).IsSelect())
			{
				nSelectPosition = i;
				break;
			}
		}
		
		RemoteViews views;
		
		// Expects one to three entries per row. A count of zero or above three goes to
		// GetThreeItem, which reads indices 0 to 2 only, so an empty row throws
		// IndexOutOfBoundsException there and a fourth entry is never drawn.
		if(nSize == 1)
			views = GetSingleItem(rv, Data, nSelectPosition, position);
		else if(nSize == 2)
			views = GetTwoItem(rv, Data, nSelectPosition, position);
		else
			views = GetThreeItem(rv, Data, nSelectPosition, position);

		// Logs every row build and pauses this thread for one millisecond. An interrupt is only
		// printed, and the built row is still returned.
		try
		{
			xkDebug.d("test", "Loading view " + position);
			Thread.sleep(1);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		
		return views;
	}

	/**
	 * Fills only the left slot and hides the other two. Of the three helpers, this one and the
	 * other two are alone in checking for a MyInfo type, and only in the left slot.
	 */
	private RemoteViews GetSingleItem(RemoteViews rv, ArrayList<ContactInfo> Data, int nSelectPosition, int nPosition)
	{
		String strType = Data.get(POSITION_LEFT).GetType();
		
		rv.setViewVisibility(R.id.layout_contactleft, View.VISIBLE);
		
		String strName = Data.get(POSITION_LEFT).GetName();
		String strFileName = Data.get(POSITION_LEFT).GetFileName();
		boolean IsSelect = Data.get(POSITION_LEFT).IsSelect();
		
		// The unselected colour is set first so that only the last branch below has to override it
		// with TC_Contact_Select.
		rv.setTextColor(R.id.tv_contact_name_left, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_UnSelect));
		
		// MyInfo 이면서 선택된 대상이 아닌 경우 (사진이 있으면 strFileName을 사용. 없으면 Image 사용)
		if("MyInfo".equalsIgnoreCase(strType) && (IsSelect == false))
		{
			// A null or empty file name uses the p_boy01 default. Unlike the Contact branch, a
			// name containing "content" is passed to decodeFile unchanged.
			if(strFileName != null && !"".equalsIgnoreCase(strFileName))
			{
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
			else
			{
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy01);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
		}
		// Contact 이면서 선택된 대상이 아닌 경우
		else if("Contact".equalsIgnoreCase(strType) && (IsSelect == false))
		{
			// No file name, or any name containing "content", such as a content URI that
			// decodeFile cannot open as a path, falls back to p_boy02.
			if(strFileName != null && strFileName.contains("content"))
				strFileName = "";
			
			// Photos and default pictures both pass through GetOverlaySmallImage. Only the Add and
			// last branches scale to a fixed square size from dimens.
			if(strFileName != null && !"".equalsIgnoreCase(strFileName))
			{
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
			else
			{
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy02);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
		}
		// Add 인 경우
		else if("Add".equalsIgnoreCase(strType))
		{
			// The Add branch does not test IsSelect, so a selected Add entry still shows the add
			// button, scaled to a square of Contact_Btn_Add_Size pixels.
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_add);
			
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Contact_Btn_Add_Size);
			bm = Bitmap.createScaledBitmap(bm, nSize, nSize, true);
			
			rv.setImageViewBitmap(R.id.iv_contact_left, bm);
		}
		else
		{
			// Reached by a selected MyInfo or Contact entry, or by any type that is not MyInfo,
			// Contact or Add. The mytime icon is scaled to Img_Main_SmallRing_Size and the name
			// switches to the selected colour.
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.btn_mytime);
			
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_SmallRing_Size);
			bm = Bitmap.createScaledBitmap(bm, nSize, nSize, true);
			
			rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			
			rv.setTextColor(R.id.tv_contact_name_left, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_Select));
		}
		
		// The name is set after the branches whatever picture was chosen, so a null name is passed
		// on to setTextViewText unchanged.
		rv.setTextViewText(R.id.tv_contact_name_left, strName);
		
		// INVISIBLE rather than GONE keeps the empty slots' space, so the lone entry stays in the
		// left position.
		rv.setViewVisibility(R.id.layout_contactcenter, View.INVISIBLE);
		rv.setViewVisibility(R.id.layout_contactright, View.INVISIBLE);
		
		// The host merges these extras into the collection's pending-intent template when the left
		// slot is tapped.
		Intent fillInIntent = new Intent();
		
		Bundle extras = new Bundle();
		extras.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
		// Select is false for every slot, and EXTRA_ITEM and Page both carry the row index. For
		// row 3, left slot, the extras are EXTRA_ITEM 3, Page 3, Position 0.
		extras.putBoolean("Select", false);
		extras.putInt("Position", 0);
		extras.putInt("Page", nPosition);
		
		fillInIntent.putExtras(extras);
		
		rv.setOnClickFillInIntent(R.id.layout_contactleft, fillInIntent);
		
		return rv;
	}
	
	/**
	 * Fills the left slot exactly as GetSingleItem does, then the center slot, and hides the right
	 * slot.
	 */
	private RemoteViews GetTwoItem(RemoteViews rv, ArrayList<ContactInfo> Data, int nSelectPosition, int nPosition)
	{
		String strType = Data.get(POSITION_LEFT).GetType();
		
		rv.setViewVisibility(R.id.layout_contactleft, View.VISIBLE);
		
		String strName = Data.get(POSITION_LEFT).GetName();
		String strFileName = Data.get(POSITION_LEFT).GetFileName();
		boolean IsSelect = Data.get(POSITION_LEFT).IsSelect();
		
		rv.setTextColor(R.id.tv_contact_name_left, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_UnSelect));
		
		// MyInfo 이면서 선택된 대상이 아닌 경우 (사진이 있으면 strFileName을 사용. 없으면 Image 사용)
		if("MyInfo".equalsIgnoreCase(strType) && (IsSelect == false))
		{
			if(strFileName != null && !"".equalsIgnoreCase(strFileName))
			{
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
			else
			{
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy01);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
		}
		// Contact 이면서 선택된 대상이 아닌 경우
		else if("Contact".equalsIgnoreCase(strType) && (IsSelect == false))
		{
			if(strFileName != null && strFileName.contains("content"))
				strFileName = "";
			
			if(strFileName != null && !"".equalsIgnoreCase(strFileName))
			{
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
			else
			{
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy02);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
		}
		// Add 인 경우
		else if("Add".equalsIgnoreCase(strType))
		{
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_add);
			
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Contact_Btn_Add_Size);
			bm = Bitmap.createScaledBitmap(bm, nSize, nSize, true);
			
			rv.setImageViewBitmap(R.id.iv_contact_left, bm);
		}
		else
		{
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.btn_mytime);
			
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_SmallRing_Size);
			bm = Bitmap.createScaledBitmap(bm, nSize, nSize, true);
			
			rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			
			rv.setTextColor(R.id.tv_contact_name_left, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_Select));
		}
		
		rv.setTextViewText(R.id.tv_contact_name_left, strName);
		
		Intent fillInIntent = new Intent();
		
		Bundle extras = new Bundle();
		extras.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
		extras.putBoolean("Select", false);
		extras.putInt("Position", 0);
		extras.putInt("Page", nPosition);
		
		fillInIntent.putExtras(extras);
		
		rv.setOnClickFillInIntent(R.id.layout_contactleft, fillInIntent);
		
		// The center slot reuses the left slot's local variables, which are overwritten here
		// before any use.
		strType = Data.get(POSITION_CENTER).GetType();
		
		rv.setViewVisibility(R.id.layout_contactcenter, View.VISIBLE);
		
		strName = Data.get(POSITION_CENTER).GetName();
		strFileName = Data.get(POSITION_CENTER).GetFileName();
		IsSelect = Data.get(POSITION_CENTER).IsSelect();
		
		rv.setTextColor(R.id.tv_contact_name_center, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_UnSelect));
		// Contact 이면서 선택된 대상이 아닌 경우
		if("Contact".equalsIgnoreCase(strType) && (IsSelect == false))
		{
			if(strFileName != null && strFileName.contains("content"))
				strFileName = "";
			
			if(strFileName != null && !"".equalsIgnoreCase(strFileName))
			{
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_center, bm);
			}
			else
			{
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy02);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_center, bm);
			}
		}
		// Add 인 경우
		else if("Add".equalsIgnoreCase(strType))
		{
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_add);
			
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Contact_Btn_Add_Size);
			bm = Bitmap.createScaledBitmap(bm, nSize, nSize, true);
			
			rv.setImageViewBitmap(R.id.iv_contact_center, bm);
		}
		else
		{
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.btn_mytime);
			
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_SmallRing_Size);
			bm = Bitmap.createScaledBitmap(bm, nSize, nSize, true);
			
			rv.setImageViewBitmap(R.id.iv_contact_center, bm);
			
			rv.setTextColor(R.id.tv_contact_name_center, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_Select));
		}
		
		rv.setTextViewText(R.id.tv_contact_name_center, strName);
		
		Intent fillInIntentCenter = new Intent();
		
		Bundle extrasCenter = new Bundle();
		extrasCenter.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
		extrasCenter.putBoolean("Select", false);
		// Position 1 tells the click receiver that the center entry of this row was tapped.
		extrasCenter.putInt("Position", 1);
		extrasCenter.putInt("Page", nPosition);
		
		fillInIntentCenter.putExtras(extrasCenter);
		
		rv.setOnClickFillInIntent(R.id.layout_contactcenter, fillInIntentCenter);

		// Hidden last, after both visible slots are filled. INVISIBLE keeps the three-column
		// spacing.
		rv.setViewVisibility(R.id.layout_contactright, View.INVISIBLE);
		
		return rv;
	}
	
	/**
	 * Fills all three slots in order, each reading its own fixed index, so the row must hold at
	 * least three entries.
	 */
	private RemoteViews GetThreeItem(RemoteViews rv, ArrayList<ContactInfo> Data, int nSelectPosition, int nPosition)
	{
		String strType = Data.get(POSITION_LEFT).GetType();
		
		rv.setViewVisibility(R.id.layout_contactleft, View.VISIBLE);
		
		String strName = Data.get(POSITION_LEFT).GetName();
		String strFileName = Data.get(POSITION_LEFT).GetFileName();
		boolean IsSelect = Data.get(POSITION_LEFT).IsSelect();
		
		rv.setTextColor(R.id.tv_contact_name_left, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_UnSelect));
		
		// MyInfo 이면서 선택된 대상이 아닌 경우 (사진이 있으면 strFileName을 사용. 없으면 Image 사용)
		if("MyInfo".equalsIgnoreCase(strType) && (IsSelect == false))
		{
			if(strFileName != null && !"".equalsIgnoreCase(strFileName))
			{
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
			else
			{
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy01);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
		}
		// Contact 이면서 선택된 대상이 아닌 경우
		else if("Contact".equalsIgnoreCase(strType) && (IsSelect == false))
		{
			if(strFileName != null && strFileName.contains("content"))
				strFileName = "";
			
			if(strFileName != null && !"".equalsIgnoreCase(strFileName))
			{
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
			else
			{
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy02);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			}
		}
		// Add 인 경우
		else if("Add".equalsIgnoreCase(strType))
		{
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_add);
			
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Contact_Btn_Add_Size);
			bm = Bitmap.createScaledBitmap(bm, nSize, nSize, true);
			
			rv.setImageViewBitmap(R.id.iv_contact_left, bm);
		}
		else
		{
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.btn_mytime);
			
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_SmallRing_Size);
			bm = Bitmap.createScaledBitmap(bm, nSize, nSize, true);
			
			rv.setImageViewBitmap(R.id.iv_contact_left, bm);
			
			rv.setTextColor(R.id.tv_contact_name_left, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_Select));
		}
		
		rv.setTextViewText(R.id.tv_contact_name_left, strName);
		
		Intent fillInIntent = new Intent();
		
		Bundle extras = new Bundle();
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
		// Contact 이면서 선택된 대상이 아닌 경우
		if("Contact".equalsIgnoreCase(strType) && (IsSelect == false))
		{
			if(strFileName != null && strFileName.contains("content"))
				strFileName = "";
			
			if(strFileName != null && !"".equalsIgnoreCase(strFileName))
			{
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_center, bm);
			}
			else
			{
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy02);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_center, bm);
			}
		}
		// Add 인 경우
		else if("Add".equalsIgnoreCase(strType))
		{
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_add);
			
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Contact_Btn_Add_Size);
			bm = Bitmap.createScaledBitmap(bm, nSize, nSize, true);
			
			rv.setImageViewBitmap(R.id.iv_contact_center, bm);
		}
		else
		{
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.btn_mytime);
			
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_SmallRing_Size);
			bm = Bitmap.createScaledBitmap(bm, nSize, nSize, true);
			
			rv.setImageViewBitmap(R.id.iv_contact_center, bm);
			
			rv.setTextColor(R.id.tv_contact_name_center, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_Select));
		}
		
		rv.setTextViewText(R.id.tv_contact_name_center, strName);
		
		Intent fillInIntentCenter = new Intent();
		
		Bundle extrasCenter = new Bundle();
		extrasCenter.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
		extrasCenter.putBoolean("Select", false);
		extrasCenter.putInt("Position", 1);
		extrasCenter.putInt("Page", nPosition);
		
		fillInIntentCenter.putExtras(extrasCenter);
		
		rv.setOnClickFillInIntent(R.id.layout_contactcenter, fillInIntentCenter);

		// The right slot follows the center slot's branch rules, including the missing MyInfo
		// branch.
		strType = Data.get(POSITION_RIGHT).GetType();
		
		rv.setViewVisibility(R.id.layout_contactright, View.VISIBLE);
		
		strName = Data.get(POSITION_RIGHT).GetName();
		strFileName = Data.get(POSITION_RIGHT).GetFileName();
		IsSelect = Data.get(POSITION_RIGHT).IsSelect();
		
		rv.setTextColor(R.id.tv_contact_name_right, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_UnSelect));
		// Contact 이면서 선택된 대상이 아닌 경우
		if("Contact".equalsIgnoreCase(strType) && (IsSelect == false))
		{
			if(strFileName != null && strFileName.contains("content"))
				strFileName = "";
			
			if(strFileName != null && !"".equalsIgnoreCase(strFileName))
			{
				Bitmap bm = BitmapFactory.decodeFile(strFileName);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_right, bm);
			}
			else
			{
				Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.p_boy02);
				bm = xkMan.GetOverlaySmallImage(bm);
				rv.setImageViewBitmap(R.id.iv_contact_right, bm);
			}
		}
		// Add 인 경우
		else if("Add".equalsIgnoreCase(strType))
		{
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.bt_add);
			
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Contact_Btn_Add_Size);
			bm = Bitmap.createScaledBitmap(bm, nSize, nSize, true);
			
			rv.setImageViewBitmap(R.id.iv_contact_right, bm);
		}
		else
		{
			Bitmap bm = BitmapFactory.decodeResource(xkMan.GetContext().getResources(), R.drawable.btn_mytime);
			
			int nSize = m_Context.getResources().getDimensionPixelSize(R.dimen.Img_Main_SmallRing_Size);
			bm = Bitmap.createScaledBitmap(bm, nSize, nSize, true);
			
			rv.setImageViewBitmap(R.id.iv_contact_right, bm);
			
			rv.setTextColor(R.id.tv_contact_name_right, xkMan.GetContext().getResources().getColor(R.color.TC_Contact_Select));
		}
		
		rv.setTextViewText(R.id.tv_contact_name_right, strName);
		
		Intent fillInIntentRight = new Intent();
		
		Bundle extrasRight = new Bundle();
		extrasRight.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
		extrasRight.putBoolean("Select", false);
		// Position 2 marks the right slot. The other extras match the left and center slots of the
		// same row.
		extrasRight.putInt("Position", 2);
		extrasRight.putInt("Page", nPosition);
		
		fillInIntentRight.putExtras(extrasRight);
		
		rv.setOnClickFillInIntent(R.id.layout_contactright, fillInIntentRight);
		
		return rv;
	}

	@Override
	public int getViewTypeCount()
	{
		// The host uses this count to size its pool of recycled views, while every row here is
		// built from layout_contact_viewflipper.
		return 2;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids come from getItemId, which returns the row position, so a given position always
		// reports the same id.
		return true;
	}

	@Override
	public void onCreate()
	{
		// Starts with an empty list, so getCount returns 0 until onDataSetChanged re-reads the
		// shared list.
		m_Item = new ArrayList<ArrayList<ContactInfo>>();
	}

	@Override
	public void onDataSetChanged()
	{
		// Re-attaches to the shared list before the broadcast, so WidgetProvider sets up pages
		// against the same rows the host is about to request.
		m_Item = xkMan.m_arrContactListInfo;
		
		Intent goNextViewSetting = new Intent(m_Context, WidgetProvider.class);
		goNextViewSetting.setAction("com.zenrarex.skt.widget.ViewFlipper.PageSetting");
		goNextViewSetting.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
		// The data URI is this intent's own intent-scheme form, so the widget id and action are
		// also carried in the intent's data.
		goNextViewSetting.setData(Uri.parse(goNextViewSetting.toUri(Intent.URI_INTENT_SCHEME)));
		m_Context.sendBroadcast(goNextViewSetting);
	}
	
	@Override
	public void onDestroy()
	{
		// Only drops this factory's reference. The shared list in xkMan keeps its contents.
		if(m_Item != null)
			m_Item = null;
	}
}
