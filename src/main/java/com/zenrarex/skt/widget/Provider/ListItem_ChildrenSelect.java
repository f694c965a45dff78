/*
 * Feeds a widget collection view one page per group of ChildrenInfo from the shared static list
 * xkMan.m_arrChildrenListInfo. getViewAt inflates layout_child and passes it to GetSingleItem,
 * GetTwoItem or GetThreeItem by group size. These fill the left, center and right slots, and swap
 * the center slot for the time panel when that child is selected. Each tappable slot gets a
 * fill-in intent carrying the page, the slot index and a Select flag. onDataSetChanged re-reads
 * the shared list and broadcasts to WidgetProvider whether pages are ready or loading failed.
 * getViewAt also reports LoadFail when asked for page 0 with no data.
 */
package com.zenrarex.skt.widget.Provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zenrarex.skt.widget.ChildrenInfo;
import com.zenrarex.skt.widget.CommonLib.xkDebug;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import java.util.ArrayList;

class ListItem_ChildrenSelect implements RemoteViewsService.RemoteViewsFactory
{
    private Context m_Context = null;
    /**
     * Points at the same list object as xkMan.m_arrChildrenListInfo rather than a copy, so groups
     * added or removed elsewhere change what getCount and getViewAt see.
     */
    private ArrayList<ArrayList<ChildrenInfo>> m_Item = null;



    public ListItem_ChildrenSelect(Context context, Intent intent)
    {
        m_Context = context;
        m_Item = new ArrayList<ArrayList<ChildrenInfo>>();
        m_Item = xkMan.m_arrChildrenListInfo;
    }

    @Override
    public int getCount()
    {
        // One page per outer entry; a null list counts as zero pages.
        return (m_Item != null) ? m_Item.size() : 0;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the ID, so an ID names a page slot, not a particular group of
        // children.
        return position;
    }

    @Override
    public RemoteViews getLoadingView()
    {
        // Builds the first page in full to use as the placeholder while other pages load. With no
        // data it returns null, which leaves the host's default loading view.
        return (getCount() > 0) ? getViewAt(0) : null;
    }

    @Override
    public RemoteViews getViewAt(int position)
    {
        // With no data, only the request for page 0 broadcasts LoadFail, so one pass over the
        // pages sends a single notice; every position returns null.
        if(m_Item == null || getCount() == 0)
        {
            if (position == 0)
            {
                final Intent intentForWidget = new Intent(m_Context, com.zenrarex.skt.widget.Provider.WidgetProvider.class);
                intentForWidget.setAction("com.zenrarex.skt.widget.LoadFail");
                intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, com.zenrarex.skt.widget.xkInfo.GetAppWidgetID());
                m_Context.sendBroadcast(intentForWidget);
            }

            return null;
        }

        ArrayList<ChildrenInfo> Data = null;
        Data = m_Item.get(position);

        int nSize = Data.size();
        // Index of the first child whose IsChildSelect is true, or -1 when none is. Only branches
        // that already found a selected child read it, so -1 never reaches Data.get.
        int nSelectPosition = -1;

        RemoteViews rv = new RemoteViews(m_Context.getPackageName(), R.layout.layout_child);
        for(int nIndex = 0; nIndex < nSize; nIndex++)
        {
            if(Data.get(nIndex).IsChildSelect())
            {
                nSelectPosition = nIndex;
                break;
            }
        }

        // Groups of one use the center slot only, groups of two use left and center, and any other
        // size goes to GetThreeItem. That method reads indices 0 to 2, so a group of five shows
        // only its first three children.
        if(nSize == 1)
        {
            rv = GetSingleItem(rv, Data, nSelectPosition, position);
        }
        else if(nSize == 2)
        {
            rv = GetTwoItem(rv, Data, nSelectPosition, position);
        }
        else
        {
            rv = GetThreeItem(rv, Data, nSelectPosition, position);
        }

        try
        {
            xkDebug.d("test", "Loading view " + position);
            Thread.sleep(1);
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        return rv;
    }

    /**
     * Shows the lone child in the middle while the left and right slots stay INVISIBLE, so they
     * keep their space and the child stays centered. A selected child hides layout_childcenter
     * with GONE, shows layout_childtime instead and moves the click target to layout_time. An
     * unselected child gets its bitmap and name in the center slot. Both branches send Select true
     * with Position 0.
     */
    private RemoteViews GetSingleItem(RemoteViews rv, ArrayList<ChildrenInfo> Data, int nSelectPosition, int nPosition)
    {
        rv.setViewVisibility(R.id.layout_childleft, View.INVISIBLE);

        if(Data.get(0).IsChildSelect())
        {
            rv.setViewVisibility(R.id.layout_childcenter, View.GONE);
            rv.setViewVisibility(R.id.layout_childtime, View.VISIBLE);
            rv.setTextViewText(R.id.tv_childname4, Data.get(nSelectPosition).GetChildName());

            Intent fillInIntent = new Intent();
            Bundle b = new Bundle();

            // Page and EXTRA_ITEM both carry the page index, and Position carries the slot index
            // (0 for the left slot or a lone child, 1 center, 2 right). A fill-in intent only
            // takes effect once merged into the pending intent template held by the host
            // collection view.
            b.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
            b.putBoolean("Select", true);
            b.putInt("Position", 0);
            b.putInt("Page", nPosition);

            fillInIntent.putExtras(b);
            rv.setOnClickFillInIntent(R.id.layout_time, fillInIntent);
        }
        else
        {
            Bitmap bm = Data.get(0).GetBitmapChild();
            // A null bitmap leaves iv_child2 with the image the layout gives it.
            if(bm != null)
                rv.setImageViewBitmap(R.id.iv_child2, bm);

            rv.setViewVisibility(R.id.layout_childcenter, View.VISIBLE);
            rv.setViewVisibility(R.id.layout_childtime, View.GONE);
            rv.setTextViewText(R.id.tv_childname2, Data.get(0).GetChildName());

            Intent fillInIntent = new Intent();
            Bundle b = new Bundle();

            b.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
            b.putBoolean("Select", true);
            b.putInt("Position", 0);
            b.putInt("Page", nPosition);

            fillInIntent.putExtras(b);
            rv.setOnClickFillInIntent(R.id.layout_childcenter, fillInIntent);
        }

        rv.setViewVisibility(R.id.layout_childright, View.INVISIBLE);

        return rv;
    }

    /**
     * Child 0 fills the left slot with Select false, child 1 takes the center or the time panel
     * with Select true, and the right slot stays INVISIBLE. The left slot sends Select false even
     * when child 0 is the selected one.
     */
    private RemoteViews GetTwoItem(RemoteViews rv, ArrayList<ChildrenInfo> Data, int nSelectPosition, int nPosition)
    {
        Bitmap bm = Data.get(0).GetBitmapChild();
        if(bm != null)
            rv.setImageViewBitmap(R.id.iv_child, bm);

        rv.setViewVisibility(R.id.layout_childleft, View.VISIBLE);
        rv.setTextViewText(R.id.tv_childname, Data.get(0).GetChildName());

        Intent fillInIntent = new Intent();
        Bundle b = new Bundle();

        b.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
        b.putBoolean("Select", false);
        b.putInt("Position", 0);
        b.putInt("Page", nPosition);

        fillInIntent.putExtras(b);
        rv.setOnClickFillInIntent(R.id.layout_childleft, fillInIntent);

        if(Data.get(1).IsChildSelect())
        {
            rv.setViewVisibility(R.id.layout_childcenter, View.GONE);
            rv.setViewVisibility(R.id.layout_childtime, View.VISIBLE);
            // Shows the first selected child, not necessarily child 1: if children 0 and 1 are
            // both selected, nSelectPosition is 0 and child 0's name appears here.
            rv.setTextViewText(R.id.tv_childname4, Data.get(nSelectPosition).GetChildName());

            Intent fillInIntentCenter = new Intent();
            Bundle extrasCenter = new Bundle();

            extrasCenter.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
            extrasCenter.putBoolean("Select", true);
            extrasCenter.putInt("Position", 1);
            extrasCenter.putInt("Page", nPosition);

            fillInIntentCenter.putExtras(extrasCenter);
            rv.setOnClickFillInIntent(R.id.layout_time, fillInIntentCenter);
        }
        else
        {
            bm = Data.get(1).GetBitmapChild();
            if(bm != null)
                rv.setImageViewBitmap(R.id.iv_child2, bm);

            rv.setViewVisibility(R.id.layout_childcenter, View.VISIBLE);
            rv.setViewVisibility(R.id.layout_childtime, View.GONE);
            rv.setTextViewText(R.id.tv_childname2, Data.get(1).GetChildName());

            Intent fillInIntentCenter = new Intent();
            Bundle extrasCenter = new Bundle();

            extrasCenter.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
            extrasCenter.putBoolean("Select", true);
            extrasCenter.putInt("Position", 1);
            extrasCenter.putInt("Page", nPosition);

            fillInIntentCenter.putExtras(extrasCenter);
            rv.setOnClickFillInIntent(R.id.layout_childcenter, fillInIntentCenter);
        }

        rv.setViewVisibility(R.id.layout_childright, View.INVISIBLE);
        return rv;
    }

    /**
     * Same left and center handling as GetTwoItem, plus child 2 in the right slot with Select
     * false and Position 2; children past index 2 are not drawn.
     */
    private RemoteViews GetThreeItem(RemoteViews rv, ArrayList<ChildrenInfo> Data, int nSelectPosition, int nPosition)
    {
        Bitmap bm = Data.get(0).GetBitmapChild();
        if(bm != null)
            rv.setImageViewBitmap(R.id.iv_child, bm);

        rv.setViewVisibility(R.id.layout_childleft, View.VISIBLE);
        rv.setTextViewText(R.id.tv_childname, Data.get(0).GetChildName());

        Intent fillInIntent = new Intent();
        Bundle b = new Bundle();

        b.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
        b.putBoolean("Select", false);
        b.putInt("Position", 0);
        b.putInt("Page", nPosition);

        fillInIntent.putExtras(b);
        rv.setOnClickFillInIntent(R.id.layout_childleft, fillInIntent);

        if(Data.get(1).IsChildSelect())
        {
            rv.setViewVisibility(R.id.layout_childcenter, View.GONE);
            rv.setViewVisibility(R.id.layout_childtime, View.VISIBLE);
            rv.setTextViewText(R.id.tv_childname4, Data.get(nSelectPosition).GetChildName());

            Intent fillInIntentCenter = new Intent();
            Bundle extrasCenter = new Bundle();

            extrasCenter.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
            extrasCenter.putBoolean("Select", true);
            extrasCenter.putInt("Position", 1);
            extrasCenter.putInt("Page", nPosition);

            fillInIntentCenter.putExtras(extrasCenter);
            rv.setOnClickFillInIntent(R.id.layout_time, fillInIntentCenter);
        }
        else
        {
            bm = Data.get(1).GetBitmapChild();
            if(bm != null)
                rv.setImageViewBitmap(R.id.iv_child2, bm);

            rv.setViewVisibility(R.id.layout_childcenter, View.VISIBLE);
            rv.setViewVisibility(R.id.layout_childtime, View.GONE);
            rv.setTextViewText(R.id.tv_childname2, Data.get(1).GetChildName());

            Intent fillInIntentCenter = new Intent();
            Bundle extrasCenter = new Bundle();

            extrasCenter.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
            extrasCenter.putBoolean("Select", true);
            extrasCenter.putInt("Position", 1);
            extrasCenter.putInt("Page", nPosition);

            fillInIntentCenter.putExtras(extrasCenter);
            rv.setOnClickFillInIntent(R.id.layout_childcenter, fillInIntentCenter);
        }

        bm = Data.get(2).GetBitmapChild();
        if(bm != null)
            rv.setImageViewBitmap(R.id.iv_child3, bm);

        rv.setViewVisibility(R.id.layout_childright, View.VISIBLE);
        rv.setTextViewText(R.id.tv_childname3, Data.get(2).GetChildName());

        Intent fillInIntentRight = new Intent();
        Bundle extrasRight = new Bundle();

        extrasRight.putInt("com.zenrarex.skt.widget.EXTRA_ITEM", nPosition);
        extrasRight.putBoolean("Select", false);
        extrasRight.putInt("Position", 2);
        extrasRight.putInt("Page", nPosition);

        fillInIntentRight.putExtras(extrasRight);
        rv.setOnClickFillInIntent(R.id.layout_childright, fillInIntentRight);

        return rv;
    }

    @Override
    public int getViewTypeCount()
    {
        return 2;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public void onCreate()
    {
        // Replaces the list handed over by the constructor with an empty one, so getCount returns
        // 0 until onDataSetChanged points m_Item back at the shared list.
        m_Item = new ArrayList<ArrayList<ChildrenInfo>>();
    }


    @Override
    public void onDataSetChanged()
    {
        // Re-reads the static field on each refresh, so if xkMan has swapped in a new list object,
        // this factory picks it up here.
        m_Item = xkMan.m_arrChildrenListInfo;

        // An empty or missing list broadcasts ViewFlipperLoadFail, otherwise PageSetting. Both go
        // to WidgetProvider with this widget's ID from xkInfo.
        if(m_Item == null || m_Item.size() == 0)
        {
            final Intent intentFlipper = new Intent(m_Context, com.zenrarex.skt.widget.Provider.WidgetProvider.class);
            intentFlipper.setAction("com.zenrarex.skt.widget.ViewFlipperLoadFail");
            intentFlipper.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
            // Uses the intent's own URI form, which encodes its action, component and extras, as
            // its data.
            intentFlipper.setData(Uri.parse(intentFlipper.toUri(Intent.URI_INTENT_SCHEME)));
            m_Context.sendBroadcast(intentFlipper);
        }
        else
        {
            final Intent widgetFlip = new Intent(m_Context, com.zenrarex.skt.widget.Provider.WidgetProvider.class);
            widgetFlip.setAction("com.zenrarex.skt.widget.ViewFlipper.PageSetting");
            widgetFlip.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
            widgetFlip.setData(Uri.parse(widgetFlip.toUri(Intent.URI_INTENT_SCHEME)));
            m_Context.sendBroadcast(widgetFlip);
        }
    }

    @Override
    public void onDestroy()
    {
        // Drops only this factory's reference; the list stays reachable through
        // xkMan.m_arrChildrenListInfo.
        if(m_Item != null)
            m_Item = null;
    }
}
