/*
 * Supplies the same three-slot child pages as ListItem_ChildrenSelect, one page per group in the
 * shared static list xkMan.m_arrChildrenListInfo. Each slot carries a fill-in intent with the
 * page, the slot index and a Select flag. Unlike that factory, onDataSetChanged here only re-reads
 * the list and sends no broadcast, and getViewAt logs nothing. The only signal of missing data is
 * the LoadFail broadcast from getViewAt on page 0. The constructor, onCreate and onDataSetChanged
 * set m_Item in that order, and onCreate leaves it empty until the next data refresh.
 */
package com.zenrarex.skt.widget.Provider;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zenrarex.skt.widget.ChildrenInfo;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkMan;

import java.util.ArrayList;

class ListItem_ChildrenSelect2 implements RemoteViewsService.RemoteViewsFactory
{
    private Context m_Context = null;
    /**
     * Shares the list object held by xkMan.m_arrChildrenListInfo; nothing here copies it, so
     * outside changes are seen on the next getCount or getViewAt.
     */
    private ArrayList<ArrayList<ChildrenInfo>> m_Item = null;

    public ListItem_ChildrenSelect2(Context context, Intent intent) {
        m_Context = context;
        m_Item = new ArrayList<ArrayList<ChildrenInfo>>();
        m_Item = xkMan.m_arrChildrenListInfo;
    }

    @Override
    public int getCount() {

        // A null list reports zero pages instead of throwing.
        return (m_Item != null) ? m_Item.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // IDs equal positions, so with hasStableIds true an ID follows the slot, not the group
        // shown in it.
        return position;
    }

    @Override
    public RemoteViews getLoadingView() {
        // Reuses a fully built first page as the placeholder. Returning null when empty lets the
        // host fall back to its default loading view.
        return (getCount() > 0) ? getViewAt(0) : null;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        // Only the page 0 request broadcasts LoadFail to WidgetProvider, giving one notice per
        // pass over an empty list; each such request returns null.
        if (m_Item == null || getCount() == 0) {
            if (position == 0) {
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
        // First selected child's index, or -1. It is read only after a selected child was found,
        // so the -1 never reaches Data.get.
        int nSelectPosition = -1;

        RemoteViews rv = new RemoteViews(m_Context.getPackageName(), R.layout.layout_child);
        for (int nIndex = 0; nIndex < nSize; nIndex++) {
            if (Data.get(nIndex).IsChildSelect()) {
                nSelectPosition = nIndex;
                break;
            }
        }

        // Size picks the layout: one child centered, two as left plus center, and any other size
        // as left, center and right using only indices 0 to 2.
        if (nSize == 1) {
            rv = GetSingleItem(rv, Data, nSelectPosition, position);
        } else if (nSize == 2) {
            rv = GetTwoItem(rv, Data, nSelectPosition, position);
        } else {
            rv = GetThreeItem(rv, Data, nSelectPosition, position);
        }

        try {
            Thread.sleep(1);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return rv;
    }

    /**
     * Keeps the flanking slots INVISIBLE rather than GONE so the single child stays in the middle.
     * When the child is selected, the center view collapses and layout_childtime shows its name
     * with layout_time as the tap target. Otherwise its bitmap and name fill the center. Either
     * way the extras say Select true and Position 0.
     */
    private RemoteViews GetSingleItem(RemoteViews rv, ArrayList<ChildrenInfo> Data, int nSelectPosition, int nPosition)
    {
        rv.setViewVisibility(R.id.layout_childleft, View.INVISIBLE);

        if (Data.get(0).IsChildSelect())
        {
            rv.setViewVisibility(R.id.layout_childcenter, View.GONE);
            rv.setViewVisibility(R.id.layout_childtime, View.VISIBLE);
            rv.setTextViewText(R.id.tv_childname4, Data.get(nSelectPosition).GetChildName());

            Intent fillInIntent = new Intent();
            Bundle b = new Bundle();

            // EXTRA_ITEM and Page repeat the page index, and Position names the slot. Select is
            // true for the center or time area and false for the side slots.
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
            // Without a bitmap, iv_child2 keeps the image from layout_child.
            if (bm != null)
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
     * The left slot gets child 0 (Select false, Position 0), the center or time panel gets child 1
     * (Select true, Position 1), and the right slot is hidden but keeps its space.
     */
    private RemoteViews GetTwoItem(RemoteViews rv, ArrayList<ChildrenInfo> Data, int nSelectPosition, int nPosition)
    {
        Bitmap bm = Data.get(0).GetBitmapChild();
        if (bm != null)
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

        if (Data.get(1).IsChildSelect())
        {
            rv.setViewVisibility(R.id.layout_childcenter, View.GONE);
            rv.setViewVisibility(R.id.layout_childtime, View.VISIBLE);
            // The time panel names the first selected child. With children 0 and 1 both selected,
            // nSelectPosition is 0, so child 0's name appears even though this branch checked
            // child 1.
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
            if (bm != null)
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
     * Extends GetTwoItem's left and center setup with child 2 on the right (Select false, Position
     * 2).
     */
    private RemoteViews GetThreeItem(RemoteViews rv, ArrayList<ChildrenInfo> Data, int nSelectPosition, int nPosition)
    {
        Bitmap bm = Data.get(0).GetBitmapChild();
        if (bm != null)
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

        if (Data.get(1).IsChildSelect())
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
            if (bm != null)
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
        if (bm != null)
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
        // Two view types are declared, although every page here uses layout_child.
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
        // Empties m_Item after the constructor filled it, so the shared list is not seen until
        // onDataSetChanged assigns it again.
        m_Item = new ArrayList<ArrayList<ChildrenInfo>>();
    }


    @Override
    public void onDataSetChanged()
    {
        // Only refreshes the reference. No broadcast follows, so WidgetProvider hears nothing from
        // here whether the list is empty or not.
        m_Item = xkMan.m_arrChildrenListInfo;
    }

    @Override
    public void onDestroy()
    {
        // Releases only this factory's hold; xkMan.m_arrChildrenListInfo still refers to the list.
        if(m_Item != null)
            m_Item = null;
    }
}
