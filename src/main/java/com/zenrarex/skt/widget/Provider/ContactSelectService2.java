/*
 * Widget collection service that hands each request a new ContactItem_Select2 factory built on the
 * application context.
 */
package com.zenrarex.skt.widget.Provider;

import android.content.Intent;
import android.widget.RemoteViewsService;

public class ContactSelectService2 extends RemoteViewsService{

	
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return (new ContactItem_Select2(getApplicationContext(), intent));
	}
	
}
