/*
 * Shows one memo in a popup-style screen. InitView wires the two buttons and reads the sender,
 * timestamp and text from the launching Intent's extras. SetDate then turns the timestamp into a
 * relative age label with a color. Either button just closes the screen.
 */
package com.zenrarex.skt.widget.UI.Memo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenrarex.skt.widget.CommonLib.xkSharedDefine;
import com.zenrarex.skt.widget.R;

import java.util.Calendar;

public class Activity_Widget_New_Memo extends Activity implements View.OnClickListener
{
	private TextView m_tvSender = null;
    private TextView m_tvTime = null;
    private TextView m_tvContents = null;
    
    /**
     * Millisecond sizes of a day, a minute and an hour. A day is 86,400,000, well inside int
     * range, and dividing the long difference by these truncates toward zero.
     */
    private int DAY = 1000 * 60 * 60 * 24;
    private int MIN = 1000 * 60;
    private int HOURS = 1000 * 60 * 60;
    
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_widget_new_memo);
	    
	    InitView();
	}
	
	private void InitView()
	{
		m_tvSender = (TextView) findViewById(R.id.tv_sender);
		m_tvTime = (TextView) findViewById(R.id.tv_time);
		m_tvContents = (TextView) findViewById(R.id.tv_contents);
		ImageButton btConfirm  = (ImageButton) findViewById(R.id.btn_confirm);
		ImageButton btClose = (ImageButton) findViewById(R.id.btn_close);
		
		btConfirm.setOnClickListener(this);
		btClose.setOnClickListener(this);
		
		Intent Data = getIntent();
		
		String strContent = Data.getStringExtra(xkSharedDefine.Memo_Content);
		String strDate = Data.getStringExtra(xkSharedDefine.Memo_Timestamp);
		String strName = Data.getStringExtra(xkSharedDefine.Memo_Name);
		Data.getStringExtra(xkSharedDefine.Memo_Where);
		
		m_tvSender.setText(strName);
		SetDate(strDate);
		m_tvContents.setText(strContent);
	}
	
	/**
	 * The extra must hold decimal seconds since the epoch, and parseLong throws on null or
	 * non-numeric text. A value of -1 leaves the time view as laid out.
	 */
	private void SetDate(String strTimestamp)
	{
		long nDate = Long.parseLong(strTimestamp);
		if(nDate == -1) return;
		nDate *= 1000;
		
		Calendar cal = Calendar.getInstance();
		long nCurrentTime = cal.getTimeInMillis();
		// Picks the largest whole unit. 90 minutes is 5,400,000 ms, which gives 0 days and 1 hour,
		// so it gets the quick color and a one-hour label; 3 hours gets the common color. A future
		// timestamp makes the difference negative, so every quotient is at most zero and the
		// just-now label shows.
		long nMills = nCurrentTime - nDate;
		
		String strDate = null;
		if(nMills / DAY > 0)
		{
			m_tvTime.setTextColor(getResources().getColor(R.color.Font_MemoDate_Common));
			strDate = String.format("%d일전", (nMills / DAY));
		}
		else if(nMills / HOURS > 0)
		{
			if(nMills / HOURS == 1)
			{
				m_tvTime.setTextColor(getResources().getColor(R.color.Font_MemoDate_Quickly));
				strDate = String.format("%d시간전",  (nMills / HOURS));
			}
			else
			{
				m_tvTime.setTextColor(getResources().getColor(R.color.Font_MemoDate_Common));
				strDate = String.format("%d시간전",  (nMills / HOURS));
			}
		}
		else if(nMills / MIN > 0)
		{
			m_tvTime.setTextColor(getResources().getColor(R.color.Font_MemoDate_Quickly));
			strDate = String.format("%d분전",  (nMills / MIN));
		}
		else
		{
			m_tvTime.setTextColor(getResources().getColor(R.color.Font_MemoDate_Quickly));
			strDate = "방금";
		}
		
		m_tvTime.setText(strDate);
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.btn_close:
				finish();
				break;
			case R.id.btn_confirm:
				finish();
				break;
		}
	}	
}
