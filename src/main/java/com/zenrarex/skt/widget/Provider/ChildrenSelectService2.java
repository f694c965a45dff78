/*
 * Supplies ListItem_ChildrenSelect2, built with the application context and the binding intent, as
 * a widget collection's RemoteViews factory.
 */
package com.zenrarex.skt.widget.Provider;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ChildrenSelectService2 extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new ListItem_ChildrenSelect2(getApplicationContext(), intent);
	}

}
