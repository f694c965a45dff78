/*
 * Lets the user mark the widget as the Controller or Monitor kind. It then stores that relation,
 * asks WidgetService to log in for the current widget ID, and opens the matching guide. The two
 * row layouts act as a radio pair over the two check boxes, and the confirm button reads which box
 * is checked.
 */
package com.zenrarex.skt.widget.UI.Config;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.Service.WidgetService;
import com.zenrarex.skt.widget.UI.Activity_AppHelp_Init;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

/**	셋팅
 *  	부모용, 자식용 위젯 선택화면
 *  	선택 후 위젯 서비스에 로그인을 요청하고 가이드 화면으로 이동
 *  */

public class Activity_Widget_Choice extends Activity implements View.OnClickListener {
	/**
	 * Only the check boxes hold the choice; the rows are tap targets that set them.
	 */
	CheckBox m_cbParents, m_cbChild;
	LinearLayout m_layoutParents, m_layoutChild;
	
	private static final int SET_PARENTS_UI = 10;
	private static final int SET_CHILD_UI = 11;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_choice);
		InitView();
	}
	
	/** 위젯 초기화 
     * 	각 버튼에 클릭 이벤트 지정
     * */
	public void InitView(){
		
		m_layoutParents = (LinearLayout)findViewById(R.id.layout_parents);
		m_layoutChild = (LinearLayout)findViewById(R.id.layout_child);
		
		m_cbChild = (CheckBox)findViewById(R.id.cb_child);
		m_cbParents = (CheckBox)findViewById(R.id.cb_parents);
		
		ImageView btConfirm = (ImageView)findViewById(R.id.btn_confirm);		//확인버튼
		
		//이벤트
		m_layoutParents.setOnClickListener(this);
		m_layoutChild.setOnClickListener(this);
		btConfirm.setOnClickListener(this);
		
	}
	
	@Override
	protected void onPause() {
		// Leaving the screen in any way clears the choice-mode flag in xkMan and closes the
		// screen.
		xkMan.m_IsChoiceMode = false;
		finish();
		super.onPause();
	}
	
	/**
	 * Back is swallowed, so the screen ends only through confirm or by being paused.
	 */
	@Override
	public void onBackPressed() {
		//	백버튼을 비활성화
	}
	
	/** 부모용, 자식용 선택 핸들러 **/
	@Override
	public void onClick(View v) {
			
			switch(v.getId()){
				case R.id.layout_parents:{				//부모용 선택 onClick -> 자식용 체크삭제
					
					//체크할시 부모용 체크ui활성, 자식용 비활성
					m_cbParents.setChecked(true);
					// Each row tap sets one box and clears the other, so at most one is checked
					// when confirm runs.
					m_cbChild.setChecked(false);
					
				}break;
				case R.id.layout_child:{				//자식용  onClick -> 부모용 체크삭제
					
					//체크할시 자식용 체크ui활성, 부모용 비활성
					m_cbParents.setChecked(false);
					m_cbChild.setChecked(true);
					
				}break;
				case R.id.btn_confirm:{				//확인버튼 선택시
					
					// A widget ID of 0 skips the relation, service and guide below, yet the screen
					// still finishes, because only the no-choice branch breaks early.
					int nAppWidgetID =  xkInfo.GetAppWidgetID();
					
					if (m_cbParents.isChecked()) {												//부모용 위젯 일때
						if (nAppWidgetID != 0) {
							// The relation is stored first because later screens, such as the
							// version screen, read it to choose which settings menu to return to.
							xkInfo.SetRelation( "Controller" );
							Intent goRefreshLogin = new Intent(this, WidgetService.class);
							goRefreshLogin.setAction("com.zenrarex.skt.Widget.Service.Action.Parent.Login");       
							goRefreshLogin.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID); 
							startService(goRefreshLogin);
							
							Intent goParentGuide = new Intent(this, Activity_AppHelp_Init.class);
							goParentGuide.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
							goParentGuide.putExtra("Type", "ParentGuide" );				//	부모용 가이드 실행
							// Putting the intent's own URI into its data makes intents for
							// different widget IDs compare unequal, since extras do not count in
							// that comparison.
							goParentGuide.setData(Uri.parse(goParentGuide.toUri(Intent.URI_INTENT_SCHEME)));
							startActivity(goParentGuide);
						}
					}
					else if (m_cbChild.isChecked()) {											// 자식용 위젯 일때
						if (nAppWidgetID != 0) {
							xkInfo.SetRelation( "Monitor" );
							Intent goRefreshLogin = new Intent(this, WidgetService.class);
							goRefreshLogin.setAction("com.zenrarex.skt.Widget.Service.Action.Child.Login");            // 액션 설정
							goRefreshLogin.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);             // 위젯 ID
							startService(goRefreshLogin);																	// 서비스 요청
							
							Intent goChildGuide = new Intent(this, Activity_AppHelp_Init.class);
							goChildGuide.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, nAppWidgetID);
							goChildGuide.putExtra("Type", "ChildGuide" );				//	자식용 가이드 실행
							goChildGuide.setData(Uri.parse(goChildGuide.toUri(Intent.URI_INTENT_SCHEME)));
							startActivity(goChildGuide);
						}
					}
					else{
						// With neither box checked, the toast asks for a choice and break skips
						// finish, so the screen stays open.
						xkMan.ShowToast("항목을 선택해 주세요");
						break;
					}
					// 선택시 현재 창 닫기
					finish();
				}break;
				
			}
		}
}
