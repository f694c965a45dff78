/*
 * Widget collection service that hands each request a new ContactItem_Select factory built on the
 * application context.
 */
package com.zenrarex.skt.widget.Provider;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ContactSelectService extends RemoteViewsService{

	
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return (new ContactItem_Select(getApplicationContext(), intent));
	}
	
}
