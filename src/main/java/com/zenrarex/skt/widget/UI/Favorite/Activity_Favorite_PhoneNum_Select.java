package com.zenrarex.skt.widget.UI.Favorite;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkMan;
import com.zenrarex.skt.widget.xkProductInfo;

import java.util.ArrayList;

/**
 * 즐겨찾기 설정 목록 Activity<br>
 * 즐겨찾기 설정 목록을 보여주는 화면을 생성한다.<br>
 */
public class Activity_Favorite_PhoneNum_Select extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
//Private variables
	private String m_strType = "";
	private ArrayList<FavoritePhoneNumData> m_arrData;
	private ListItem_Favorite m_Adapter;
	
/**
 * onCreate 이벤트 처리<br>
 * 화면 생성시 필요한 기본적인 초기 설정을 처리한다.<br>
 * @param onCreate Bundle Bundle
 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorite_phonenum_select);
		InitView();
	}
	
/**
 * 즐겨찾기 데이터 초기설정 및 화면 설정<br>
 * 선택된 사용자에 따른 정보를 화면에 출력<br>
 */
	private void InitView() {
		ImageButton btClose = (ImageButton) findViewById(R.id.btn_close);
		btClose.setOnClickListener(this);
		Intent Data = getIntent();
		// "Product" chooses which stored profile supplies the name, email and favorite number
		// shown here.
		String strProduct = Data.getStringExtra("Product");
		// "Type" decides what a tap does. "Call" opens the dialer and "SMS" opens a message
		// composer. Any other value only closes the screen.
		m_strType = Data.getStringExtra("Type");
		xkProductInfo Info = new xkProductInfo();
		Info.SetPreferenceSub(this, strProduct);
		String strEmail = Info.GetEmail();
		String strName = Info.GetName();
		String strFavoritePhoneNum = Info.GetFavoritePhoneNum();
		TextView tvName = (TextView) findViewById(R.id.tv_favorite_name);
		TextView tvEmail = (TextView) findViewById(R.id.tv_favorite_email);
		tvName.setText(strName);
		tvEmail.setText(strEmail);
		ListView lvPhoneNum = (ListView) findViewById(R.id.lv_favorite_phonenum);
		lvPhoneNum.setOnItemClickListener(this);
		m_arrData = new ArrayList<FavoritePhoneNumData>();
		// Every children list is scanned, and each entry whose child email matches ignoring case
		// becomes a row. The same email under several products therefore gives several rows.
		for (int i = 0; i < xkMan.m_arrChildrenListInfo.size(); i++) {
			for (int j = 0; j < xkMan.m_arrChildrenListInfo.get(i).size(); j++) {
				if (strEmail.equalsIgnoreCase(xkMan.m_arrChildrenListInfo.get(i).get(j).GetChildEmail())) {
					String strPhoneNum = xkMan.m_arrChildrenListInfo.get(i).get(j).GetChildPhoneNum();
					boolean IsFavoritePhoneNum = false;
					// Only a number equal to the stored favorite number, ignoring case, starts out
					// checked.
					if (strPhoneNum.equalsIgnoreCase(strFavoritePhoneNum)) IsFavoritePhoneNum = true;
					FavoritePhoneNumData PhoneNumData = new FavoritePhoneNumData(strPhoneNum, xkMan.m_arrChildrenListInfo.get(i).get(j).GetChildProduct(), xkMan.m_arrChildrenListInfo.get(i).get(j).GetChildEmail(), IsFavoritePhoneNum);
					m_arrData.add(PhoneNumData);
				}
			}
		}
		m_Adapter = new ListItem_Favorite(this, m_arrData);
		lvPhoneNum.setAdapter(m_Adapter);
	}

/**
 * onBackPressed 이벤트 처리<br>
 * 안드로이드 BACK 처리<br>
 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
/**
 * onPause 이벤트 처리<br>
 * 다른 Activity가 화면에 출력될 때 해당 Activity를 종료<br>
 */
	@Override
	protected void onPause() {
		finish();
		super.onPause();
	}
	
/**
 * onItemClick 이벤트 처리<br>
 * 리스트의 전화번호를 터치했을 때의 처리<br>
 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int nPosition, long id) {
		Intent goDial;
		String strPhoneNum = m_Adapter.getItem(nPosition).GetPhoneNum();
		if (m_strType.equalsIgnoreCase("Call")) {
			// ACTION_DIAL only fills the number into the dialer. The user still has to place the
			// call.
			goDial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + strPhoneNum));
			goDial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(goDial);
		} else if (m_strType.equalsIgnoreCase("SMS")) {
			// The smsto: scheme opens a message composer addressed to this number.
			Uri uri = Uri.parse("smsto:" + strPhoneNum);
			Intent goSMS = new Intent(Intent.ACTION_SENDTO, uri);
			goSMS.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(goSMS);
		}
		// The screen closes after every tap, whatever the type.
		finish();
	}

/**
 * onClick 이벤트 처리<br>
 * 화면에 등록된 버튼을 클릭했을 때의 처리<br>
 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close: finish();	break;
		}
	}
}
