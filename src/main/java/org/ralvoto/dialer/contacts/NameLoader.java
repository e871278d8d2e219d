package org.ralvoto.dialer.contacts;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class NameLoader
{
	Context context = null;
	Handler handler = null;
	ExecutorService executor = null;

	public NameLoader(Context context)
	{
		this.context = context;
		this.handler = new Handler();
		this.executor = Executors.newFixedThreadPool(1);
	}

	public final void loadName(String cachedName, String number, TextView textView)
	{
		executor.submit(new NameLookupTask(this,cachedName,number,textView));
	}
}
