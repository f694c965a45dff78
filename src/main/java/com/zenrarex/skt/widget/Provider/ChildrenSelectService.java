/*
 * Supplies ListItem_ChildrenSelect, built with the application context, as the RemoteViews factory
 * for a widget collection view.
 */
package com.zenrarex.skt.widget.Provider;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ChildrenSelectService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new ListItem_ChildrenSelect(getApplicationContext(), intent);
	}

}
