/*
 * Adapter for the weather location search. It keeps the full location list and shows only the rows
 * its Filter picked. A search runs performFiltering on the filter's worker thread over m_FullItem.
 * publishResults then swaps or clears m_Item on the UI thread and calls notifyDataSetChanged.
 * getCount, getItem and getView read m_Item alone, so the list shows nothing until the first
 * non-empty search.
 */
package com.zenrarex.skt.widget.UI.Config.Weather;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkMan;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows only the locations that match the typed text. The list is empty until a search is made.
 */
public class ListItem_Weather_Location extends BaseAdapter
{
	/**
	 * Replaced by each search's result list, so a reference held from before a search goes stale.
	 */
	public ArrayList<ListItem_Weather_Location_Data> m_Item;
	private ArrayList<ListItem_Weather_Location_Data> m_FullItem;
	/**
	 * Created on first use, so each call to getFilter returns the same instance.
	 */
	private WeatherLocationFilter filter;

	private Context m_Context = null;

	// Create Weather Location List
	public ListItem_Weather_Location(Context context, ArrayList<ListItem_Weather_Location_Data> arr)
	{
		// Keeps the caller's list itself, not a copy, as the source for every search.
		m_FullItem = arr;
		m_Item = new ArrayList<ListItem_Weather_Location_Data>();
		m_Context = context;
		m_Item.clear();
	}

	// Get Count
	@Override
	public int getCount()
	{
		return m_Item.size();
	}

	// Get Item
	@Override
	public ListItem_Weather_Location_Data getItem(int position)
	{
		return m_Item.get(position);
	}

	// Get Item ID
	@Override
	public long getItemId(int position)
	{
		// The position serves as the ID, so IDs change after every search.
		return position;
	}

	// View Holder
	private class PointerView
	{
		private TextView m_tvLocationName = null;
		private View m_BaseView = null;

		// View Holder
		public PointerView(View BaseView)
		{
			m_BaseView = BaseView;
		}

		// Get Location Name View
		public TextView GetLocationNameView()
		{
			// The name view is looked up and given the font once per row view, then reused.
			if (m_tvLocationName == null)
			{
				m_tvLocationName = (TextView) m_BaseView.findViewById(R.id.tv_weather_location);
				m_tvLocationName.setTypeface(xkMan.m_font);
			}

			return m_tvLocationName;
		}
	}

	// Get ListView Item
	@Override
	public View getView(int Position, View convertView, ViewGroup Parent)
	{
		View view = convertView;
		PointerView pView = null;

		// A new row view is given its holder as a tag; a recycled row reuses the holder and the
		// name view it has already found.
		if (view == null)
		{
			view = LayoutInflater.from(m_Context).inflate(R.layout.listitem_widget_config_weather, null);
			pView = new PointerView(view);

			view.setTag(pView);
		}
		else

			pView = (PointerView) view.getTag();

		// Set Data
		ListItem_Weather_Location_Data Data = getItem(Position);
		pView.GetLocationNameView().setText(Data.GetLocation());

		return view;
	}

	public Filter getFilter()
	{
		if (filter == null)
		{
			// One filter per adapter, so a newer search supersedes a pending one within the same
			// Filter.
			filter = new WeatherLocationFilter();
		}
		return filter;
	}

	private class WeatherLocationFilter extends Filter
	{
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			FilterResults results = new FilterResults();

			// Empty text matches nothing, so clearing the field empties the list.
			if (constraint == null || constraint.length() == 0)
			{
				// results.values stays null here; publishResults keys off count alone, so that
				// null is never read.
				results.count = 0;
			}
			else
			{
				List<ListItem_Weather_Location_Data> nFilterList = new ArrayList<ListItem_Weather_Location_Data>();

				// Runs off the UI thread while m_FullItem is read in place, so the caller's list
				// is meant to stay unchanged during a search.
				for (ListItem_Weather_Location_Data p : m_FullItem)
				{
					// Case-insensitive substring match on the full label: "ab" matches "xAbc".
					if (p.GetLocation().toUpperCase().contains(constraint.toString().toUpperCase()))
					{
						nFilterList.add(p);
					}
				}

				results.values = nFilterList;
				results.count = nFilterList.size();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			// A search with no match, like an empty one, leaves count 0 and takes this branch.
			if (results.count == 0)
			{
				// m_Item is cleared in place. After an earlier search this is that search's result
				// list, never m_FullItem, which is a separate list.
				m_Item.clear();
				notifyDataSetChanged();
			}
			else
			{
				// The result list replaces m_Item. m_FullItem is left unchanged for the next
				// search.
				m_Item = (ArrayList<ListItem_Weather_Location_Data>) results.values;
				notifyDataSetChanged();
			}
		}
	}
}
