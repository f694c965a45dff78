package com.zenrarex.skt.widget.UI.Favorite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;

import com.zenrarex.skt.widget.CommonLib.xkDBMan;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_Basic;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_Child;
import com.zenrarex.skt.widget.UI.Config.Activity_WidgetConfig_Parent;
import com.zenrarex.skt.widget.xkInfo;

import java.util.ArrayList;

/**
 * 즐겨찾기 설정 Activity<br>
 * 즐겨찾기 전화번호를 설정하는 화면을 생성한다.<br>
 */
public class Activity_Config_Favorite extends Activity implements View.OnClickListener {
//Private variables
	private ArrayList<FavoriteTitleData> m_GroupData;
	private ArrayList<ArrayList<FavoritePhoneNumData>> m_ChildData;
	private ListItem_Config_Favorite Adapter;

/**
 * onCreate 이벤트 처리<br>
 * 화면 생성시 필요한 기본적인 초기 설정을 처리한다.<br>
 * @param onCreate Bundle Bundle
 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_config_favorite);
		InitView();
	}
	
/**
 * 즐겨찾기 데이터 초기설정<br>
 * 데이터베이스에서 이름과 이메일, 즐겨찾기 선택 여부 정보를 읽어 저장<br>
 */
	private void InitView() {
		ImageButton btClose = (ImageButton) findViewById(R.id.btn_close);
		btClose.setOnClickListener(this);
		m_GroupData = new ArrayList<FavoriteTitleData>();
		m_ChildData = new ArrayList<ArrayList<FavoritePhoneNumData>>();
		// The list created just above is replaced by the database result. Only this returned list
		// is used afterwards.
		m_GroupData = xkDBMan.GetFavoriteTitleData();
		// Each group's phone numbers are loaded by its email, in group order. So m_ChildData entry
		// i always belongs to m_GroupData entry i, and the adapter depends on that pairing.
		for (int i = 0; i < m_GroupData.size(); i++) {
			String strEmail = m_GroupData.get(i).GetEmail();
			m_ChildData.add(xkDBMan.GetChildrenPhoneNumbersData(strEmail));
		}
		Adapter = new ListItem_Config_Favorite(this, m_GroupData, m_ChildData);
		ExpandableListView lvFavorite = (ExpandableListView) findViewById(R.id.lv_favorite);
		lvFavorite.setGroupIndicator(null);
		lvFavorite.setChildIndicator(null);
		lvFavorite.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// Returning true consumes the click on an expanded group, so tapping cannot
				// collapse it. A collapsed group still expands normally.
				return parent.isGroupExpanded(groupPosition);
			}
		});
		lvFavorite.setAdapter(Adapter);
		// Groups are expanded only after the adapter is set, so that every group opens with its
		// numbers visible.
		for (int i = 0; i < m_GroupData.size(); i++)
			lvFavorite.expandGroup(i);
	}
	
/**
 * onBackPressed 이벤트 처리<br>
 * 안드로이드 BACK 처리<br>
 */
	@Override
	public void onBackPressed() {
		// The configuration screen is started first. The default back handling then finishes this
		// screen.
		BackConfig();
		super.onBackPressed();
	}

/**
 * onPause 이벤트 처리<br>
 * 다른 Activity가 화면에 출력될 때 해당 Activity를 종료<br>
 */
	@Override
	protected void onPause() {
		// Finishing in onPause means this screen never comes back to the foreground. Leaving it in
		// any way ends it.
		finish();
		super.onPause();
	}

/**
 * onClick 이벤트 처리<br>
 * 터치가 된 항목에 따라 처리되는 부분을 달리한다.<br>
 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_close:
				BackConfig();
				break;
		}
	}
	
/**
 * BackConfig 처리<br>
 * 사용자 관계에 따라 돌아갈 화면을 결정<br>
 */
	private void BackConfig() {
		String strRelation = xkInfo.GetRelation();
		Intent goConfig = null;
		// The relation is compared ignoring case. Any value other than "Controller" or "Monitor"
		// goes to the basic configuration screen.
		if (strRelation.equalsIgnoreCase("Controller"))		goConfig = new Intent(this, Activity_WidgetConfig_Parent.class);
		else if (strRelation.equalsIgnoreCase("Monitor"))	goConfig = new Intent(this, Activity_WidgetConfig_Child.class);
		else												goConfig = new Intent(this, Activity_WidgetConfig_Basic.class);
		startActivity(goConfig);
	}
}
