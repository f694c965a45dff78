/*
 * Shows a paged list of memos for a home-screen widget and lets the user write, edit and delete
 * memos over the network. Every network call runs on a new worker thread, parses the XML reply
 * with xkXmlParser and posts a message to m_HDMemo, which changes views on the main thread; after
 * a write, update or delete succeeds, the list reloads from page 1. Scrolling to the end of a
 * fully loaded page raises m_nPage and loads the next page. m_IsInputMode decides whether the edit
 * box is shown, and m_IsEditMode decides whether submitting sends a new memo or updates an
 * existing one. Reads of page 1 also copy the first memo's content and ID into xkInfo and
 * broadcast to WidgetProvider so the widget shows it.
 */
package com.zenrarex.skt.widget.UI.Memo;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarex.skt.widget.CommonLib.xkDebug;
import com.zenrarex.skt.widget.CommonLib.xkXmlParser;
import com.zenrarex.skt.widget.Dialog_Modify_Memo;
import com.zenrarex.skt.widget.NetworkMan;
import com.zenrarex.skt.widget.Provider.WidgetProvider;
import com.zenrarex.skt.widget.R;
import com.zenrarex.skt.widget.xkDefine;
import com.zenrarex.skt.widget.xkInfo;
import com.zenrarex.skt.widget.xkMan;

import java.util.ArrayList;

/**
 * Acts as its own listener for the buttons, the edit text's keys, long presses on list rows and
 * list scrolling.
 */
public class Activity_Widget_Memo extends Activity implements View.OnClickListener,
		View.OnKeyListener, AdapterView.OnItemLongClickListener, AbsListView.OnScrollListener {
	private ImageButton m_btWrite;
	private CEditText m_edMemo;
	private LinearLayout m_layoutEdit;
	private LinearLayout m_layoutLine;
	private ListView m_lvMemo;
	/**
	 * True while the edit box is visible; the back key and onKey use it to close the editor
	 * instead of doing their default action.
	 */
	private boolean m_IsInputMode = false;
	/**
	 * Set only by ShowEditView(String). When true, a submit calls UpdateMemo instead of SendMemo.
	 * Cleared by InitMemoView and by every successful read.
	 */
	private boolean m_IsEditMode = false;
	private ArrayList<MemoWidgetData> m_ListData = null;
	private Listitem_Widget_Memo m_Adapter = null;
	/**
	 * Rows requested per page. Also used to decide whether more pages exist and when scrolling
	 * should load the next page.
	 */
	private final int LISTROWS = 20;
	private int m_nWidgetID;
	/**
	 * 1-based page number. The load worker reads it while it runs, so it is reset to 1 before each
	 * reload.
	 */
	private int m_nPage = 1;
	/**
	 * ID of the memo chosen for editing from the long-press dialog. The UpdateMemo worker reads it
	 * when it runs.
	 */
	private String m_strEditMemoID = "";
	/**
	 * Carries the chosen memo's text across the delayed post to KeyboardShow.
	 */
	private String m_strTmpContent = "";

	/**
	 * Set by the load worker when the server's TotalRows is larger than the rows covered by the
	 * pages loaded so far.
	 */
	private boolean m_IsNextData = false;
	/**
	 * Written by the worker thread and read on the main thread, so it is volatile.
	 */
	private volatile boolean m_IsLoadData = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_widget_memo);

		m_nWidgetID = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
				AppWidgetManager.INVALID_APPWIDGET_ID);

		// AppWidgetManager.INVALID_APPWIDGET_ID is 0, so an intent without the extra falls back to
		// the ID stored in xkInfo.
		if (m_nWidgetID == 0) m_nWidgetID = xkInfo.GetAppWidgetID();

		InitView();
		// Runs after InitView so the list view and the loading layout exist before the first load
		// shows progress and fills the list.
		GetMemo();
	}

	private void InitView() {
		// 로딩프로그래스 초기화
		LinearLayout Loading = (LinearLayout) findViewById(R.id.ll_loading);
		// Passed to xkMan before GetMemo and the other workers call xkMan.LoadingShow.
		xkMan.SetLoading(Loading);

		m_lvMemo = (ListView) findViewById(R.id.lv_memo);
		m_lvMemo.setOnScrollListener(this);
		m_lvMemo.setOnItemLongClickListener(this);

		m_layoutEdit = (LinearLayout) findViewById(R.id.layout_memo_edit);
		m_layoutLine = (LinearLayout) findViewById(R.id.layout_title_line);

		m_edMemo = (CEditText) findViewById(R.id.ed_memo);
		m_edMemo.SetKeyListener(this);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(m_edMemo.getWindowToken(), 0);

		ImageButton btclose = (ImageButton) findViewById(R.id.btn_close);
		m_btWrite = (ImageButton) findViewById(R.id.btn_write);
		ImageButton btShare = (ImageButton) findViewById(R.id.btn_memo_write);

		btclose.setOnClickListener(this);
		btShare.setOnClickListener(this);
		m_btWrite.setOnClickListener(this);

		// Broadcasts the Read action with xkInfo's widget ID, not m_nWidgetID.
		Intent intentForWidget = new Intent(this, WidgetProvider.class);
		intentForWidget.setAction("com.zenrarex.skt.widget.Memo.Read");
		intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, xkInfo.GetAppWidgetID());
		sendBroadcast(intentForWidget);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			break;
		case R.id.btn_write:
			// btn_write toggles the editor. In input mode it clears and hides the box and sets
			// m_IsInputMode back to false; otherwise it opens an empty editor.
			if (m_IsInputMode) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(m_edMemo.getWindowToken(), 0);

				// 에디트 텍스트 비우기
				m_edMemo.setText("");

				// editText Gone
				m_layoutEdit.setVisibility(View.GONE);
				// 메모 입력 상태 확인
				m_IsInputMode = !m_IsInputMode;
				// 아이콘 Visibility
				m_btWrite.setVisibility(View.VISIBLE);
				m_layoutLine.setVisibility(View.VISIBLE);
			} else {
				ShowEditView();
			}
			break;
		// The submit button, bound to the btShare variable in InitView.
		case R.id.btn_memo_write:
			// 입력된 메모내용 가져오기
			String strMemo = m_edMemo.getText().toString();

			if (strMemo.length() == 0) {
				xkMan.ShowToast("메모를 입력하세요");
				break;
			} else {
				try {
					// getBytes uses the platform default charset. Under UTF-8 a Hangul syllable
					// takes 3 bytes, so 300 such characters reach the 900-byte limit, while ASCII
					// text may run to 900 characters.
					byte tmp[] = strMemo.getBytes();
					if (tmp.length > 900) {
						new AlertDialog.Builder(this).setMessage("300자 이내로 작성해주세요")
								.setPositiveButton(R.string.Message_OK, null).show();

						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Saved first because InitMemoView resets m_IsEditMode to false.
			boolean IsEditMode = m_IsEditMode;
			InitMemoView();

			if (IsEditMode) {
				UpdateMemo(strMemo);
			} else {
				SendMemo(strMemo);
			}

			break;
		}
	}

	@Override
	protected void onPause() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(m_edMemo.getWindowToken(), 0);

		// The activity finishes whenever it leaves the foreground, so each launch starts again
		// from page 1 with an empty editor.
		finish();
		super.onPause();
	}

	private void ShowEditView() {
		// 에디트 텍스트 비우기
		m_edMemo.setText("");

		// editText Visible
		m_layoutEdit.setVisibility(View.VISIBLE);
		m_edMemo.requestFocus();

		// 메모 입력 상태 확인
		m_IsInputMode = true;
		// 아이콘 Visibility
		m_btWrite.setVisibility(View.GONE);
		m_layoutLine.setVisibility(View.GONE);

		// 키보드 보여주기
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag value 2 is InputMethodManager.SHOW_FORCED, so the keyboard is shown even though
		// focus came from code rather than a touch.
		imm.toggleSoftInputFromWindow(m_edMemo.getApplicationWindowToken(), 2, 0);
	}

	/**
	 * Prefills the box with existing text and sets m_IsEditMode, so the next submit updates
	 * m_strEditMemoID instead of creating a memo. m_strTmpContent is cleared once its text is
	 * used.
	 */
	private void ShowEditView(String strContent) {
		// 에디트 텍스트에 기존 내용 설정
		m_edMemo.setText(strContent);

		// editText Visible
		m_layoutEdit.setVisibility(View.VISIBLE);
		m_edMemo.requestFocus();

		// 메모 입력 상태 확인
		m_IsInputMode = true;
		// 에디트 상태 확인
		m_IsEditMode = true;

		// 아이콘 Visibility
		m_btWrite.setVisibility(View.GONE);
		m_layoutLine.setVisibility(View.GONE);

		// 키보드 보여주기
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInputFromWindow(m_edMemo.getApplicationWindowToken(), 2, 0);

		m_strTmpContent = "";
	}

	/**
	 * Always returns true so the key handlers can return its result as "event consumed".
	 */
	private boolean InitMemoView() {
		// 에디트 텍스트 비우기
		m_edMemo.setText("");

		// 에디트 텍스트 가림
		m_layoutEdit.setVisibility(View.GONE);

		// 키보드 가리기
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(m_edMemo.getWindowToken(), 0);

		// 에디트 상태 확인
		m_IsEditMode = false;
		// 메모 입력 상태 확인
		m_IsInputMode = false;

		// 아이콘 Visibility
		m_btWrite.setVisibility(View.VISIBLE);
		m_layoutLine.setVisibility(View.VISIBLE);

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bDispatch = true;
		// Tracking the back press makes onKeyUp see isTracking(). Returning true consumes the down
		// event.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			event.startTracking();
		} else {
			bDispatch = super.onKeyDown(keyCode, event);
		}
		return bDispatch;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Releasing back closes the editor while in input mode. Otherwise the default handling
		// runs, which finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
			if (m_IsInputMode) return InitMemoView();
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Registered on m_edMemo through SetKeyListener. The key code is not checked, so any event
		// delivered here in input mode closes the editor and is consumed.
		if (!m_IsInputMode) return false;
		return InitMemoView();
	}

	private void SendMemo(final String strContent) {
		xkMan.LoadingShow(true);

		// 쓰레드생성
		new Thread(new Runnable() {
			public void run() {

				String strRelation = xkInfo.GetRelation();
				String strProduct = xkInfo.GetProduct();

				String strXml = "";
				// The relation picks the parent or child endpoint. For any other relation, strXml
				// stays empty and is still parsed.
				if ("Controller".equals(strRelation)) {
					// 메모 전송
					strXml = NetworkMan.SendMemoParent(strContent, strProduct);
				} else if ("Monitor".equals(strRelation)) {
					// 메모 전송
					strXml = NetworkMan.SendMemoChild(strContent, strProduct);
				}

				xkXmlParser xp = new xkXmlParser(strXml);

				if (xp.IsSuccess()) {
					// The handler then resets to page 1 and reloads.
					m_HDMemo.sendEmptyMessage(xkDefine.HD_MEMO_WRITE_SUCCESS);
				} else {
					Message msg = m_HDMemo.obtainMessage();
					msg.what = xkDefine.HD_ERROR;
					msg.obj = xp.GetErrMessage();
					m_HDMemo.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Created during Activity construction on the main thread, so worker threads post results here
	 * and all view changes run on the UI thread.
	 */
	private Handler m_HDMemo = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case xkDefine.HD_MEMO_WRITE_SUCCESS:
				xkMan.LoadingShow(false);
				xkMan.ShowToast("메모가 작성되었습니다");

				// m_nPage is reset before GetMemo because the worker reads it. GetMemo does
				// nothing if a load is already running.
				m_nPage = 1;
				GetMemo();
				InitMemoView();
				break;
			case xkDefine.HD_ERROR:
				xkMan.LoadingShow(false);

				// Errors only hide the loading view and are logged; the user sees no message.
				String strErrMsg = msg.obj.toString();
				xkDebug.e(strErrMsg);
				break;
			case xkDefine.HD_MEMO_READ_SUCCESS:
				xkMan.LoadingShow(false);
				m_IsEditMode = false;
				m_strEditMemoID = "";

				// Page 1 refills m_ListData from scratch, so the adapter and empty view are set up
				// again; later pages only append to the same list.
				if (m_nPage == 1) m_ListData.clear();
				// msg.obj is the arrPage list built by the GetMemo worker. Only this main-thread
				// code adds it to m_ListData.
				m_ListData.addAll((ArrayList<MemoWidgetData>) msg.obj);
				if (m_nPage == 1) {
					m_Adapter = new Listitem_Widget_Memo(Activity_Widget_Memo.this, m_ListData);
					TextView EmptyView = (TextView) findViewById(R.id.tv_empty);
					m_lvMemo.setEmptyView(EmptyView);

					m_lvMemo.setAdapter(m_Adapter);
					break;
				}
				// Later pages reuse the adapter, which already holds m_ListData.
				m_Adapter.notifyDataSetChanged();
				break;
			case xkDefine.HD_MEMO_DELETE_SUCCESS:
				xkMan.LoadingShow(false);
				xkMan.ShowToast("메모가 삭제되었습니다");

				m_nPage = 1;
				GetMemo();
				InitMemoView();
				break;

			case xkDefine.HD_MEMO_UPDATE_SUCCESS:
				xkMan.LoadingShow(false);
				xkMan.ShowToast("메모가 변경되었습니다");

				m_nPage = 1;
				GetMemo();
				InitMemoView();
				break;
			}
		}
	};

	private void GetMemo() {
		// Skips while a load is in progress; set here, cleared by the worker when it ends.
		if (m_IsLoadData) return;

		xkMan.LoadingShow(true);
		// Page 1 starts the list over; later pages keep existing rows, and the worker's rows join
		// them on the main thread (HD_MEMO_READ_SUCCESS), where the list view reads the list.
		if (m_ListData == null) {
			m_ListData = new ArrayList<MemoWidgetData>();
		}
		m_IsLoadData = true;

		// 쓰레드생성
		new Thread(new Runnable() {
			public void run() {
				ArrayList<MemoWidgetData> arrPage = new ArrayList<MemoWidgetData>();
				String strRelation = xkInfo.GetRelation();
				String strProduct = xkInfo.GetProduct();

				String strXml = "";
				if ("Controller".equals(strRelation)) {
					// 메모 가져오기
					strXml = NetworkMan.GetMemoParent(strProduct, m_nPage, LISTROWS);
				} else if ("Monitor".equals(strRelation)) {
					// 메모 가져오기
					strXml = NetworkMan.GetMemoChild(strProduct, m_nPage, LISTROWS);
				}

				xkXmlParser xp = new xkXmlParser(strXml);

				if (xp.IsSuccess()) {
					// Example: with TotalRows 45, page 2 gives 45 - 40 = 5 > 0, so more data
					// exists; page 3 gives 45 - 60 < 0, so none.
					int nCntTotal = Integer.parseInt(xp.GetNodeValue("TotalRows"));
					if (nCntTotal - (m_nPage * LISTROWS) > 0) {
						m_IsNextData = true;
					} else {
						m_IsNextData = false;
					}

					xp.SetTag("Items");

					int nCnt = xp.GetNodeCnt();
					xkDebug.e("Load Count : " + nCnt);
					String strName;
					String strMemoKey;
					String strContent;
					String strDate;
					String strEditable;
					// Any page with no items sets the widget memo to a prompt text with an empty
					// ID and broadcasts MemoSetting, not only page 1.
					if (nCnt == 0) {
						xkInfo.SetMemo("메모를 입력해주세요");
						xkInfo.SetMemoID("");

						Intent intentForWidget = new Intent(Activity_Widget_Memo.this,
								WidgetProvider.class);
						intentForWidget.setAction("com.zenrarex.skt.widget.MemoSetting");
						intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, m_nWidgetID);
						sendBroadcast(intentForWidget);
					} else {
						for (int i = 0; i < nCnt; i++) {
							strName = xp.GetNodeValue(i, "Name");
							strMemoKey = xp.GetNodeValue(i, "Memo");
							strContent = xp.GetNodeValue(i, "Content");
							strDate = xp.GetNodeValue(i, "Date_Entry");
							strEditable = xp.GetNodeValue(i, "Editable");

							int nID = Integer.parseInt(strMemoKey);
							long nDate = xkMan.GetTimeToLong(strDate);
							boolean IsEditable = false;
							if (strEditable.equalsIgnoreCase("True")) {
								IsEditable = true;
							} else {
								IsEditable = false;
							}
							MemoWidgetData Data = new MemoWidgetData(nID, strName, strContent, nDate,
									IsEditable);
							arrPage.add(Data);

							// Only the first row of page 1 is mirrored to the widget. The
							// broadcast is sent when its ID differs from the stored ID, or when
							// the ID matches but the content changed; otherwise the widget is left
							// alone.
							if (i == 0 && m_nPage == 1) {
								if (!xkInfo.GetMemoID().equalsIgnoreCase(strMemoKey)) {
									// 메모 ID저장
									xkInfo.SetMemo(strContent);
									xkInfo.SetMemoID(strMemoKey);

									// 위젯 업데이트
									Intent intentForWidget = new Intent(Activity_Widget_Memo.this,
											WidgetProvider.class);
									intentForWidget.setAction("com.zenrarex.skt.widget.MemoSetting");
									intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
											m_nWidgetID);
									sendBroadcast(intentForWidget);
								} else if (xkInfo.GetMemoID().equalsIgnoreCase(strMemoKey)) {
									if (!xkInfo.GetMemo().equalsIgnoreCase(strContent)) {
										// 메모 ID저장
										xkInfo.SetMemo(strContent);
										xkInfo.SetMemoID(strMemoKey);

										// 위젯 업데이트
										Intent intentForWidget = new Intent(Activity_Widget_Memo.this,
												WidgetProvider.class);
										intentForWidget.setAction("com.zenrarex.skt.widget.MemoSetting");
										intentForWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
												m_nWidgetID);
										sendBroadcast(intentForWidget);
									}
								}
							}
						}
					}

					// Rows go to the main thread inside the message; the worker never touches
					// m_ListData.
					m_HDMemo.sendMessage(m_HDMemo.obtainMessage(xkDefine.HD_MEMO_READ_SUCCESS, arrPage));
				} else {
					Message msg = m_HDMemo.obtainMessage();
					msg.what = xkDefine.HD_ERROR;
					msg.obj = xp.GetErrMessage();
					m_HDMemo.sendMessage(msg);
				}

				// Cleared only after the result is posted, so scroll-triggered loads in the
				// meantime are skipped by GetMemo.
				m_IsLoadData = false;
			}
		}).start();
	}

	private void DeleteMemo(final String strMemoKey) {
		xkMan.LoadingShow(true);

		// 쓰레드생성
		new Thread(new Runnable() {
			public void run() {
				String strRelation = xkInfo.GetRelation();
				String strProduct = xkInfo.GetProduct();

				String strXml = "";
				// Same worker pattern as SendMemo; success reloads page 1 through
				// HD_MEMO_DELETE_SUCCESS.
				if ("Controller".equals(strRelation)) {
					// 메모 삭제
					strXml = NetworkMan.DeleteMemoParent(strProduct, strMemoKey);
				} else if ("Monitor".equals(strRelation)) {
					strXml = NetworkMan.DeleteMemoChild(strProduct, strMemoKey);
				}

				xkXmlParser xp = new xkXmlParser(strXml);

				if (xp.IsSuccess()) {
					m_HDMemo.sendEmptyMessage(xkDefine.HD_MEMO_DELETE_SUCCESS);
				} else {
					Message msg = m_HDMemo.obtainMessage();
					msg.what = xkDefine.HD_ERROR;
					msg.obj = xp.GetErrMessage();
					m_HDMemo.sendMessage(msg);
				}
			}
		}).start();
	}

	private void UpdateMemo(final String strContent) {
		xkMan.LoadingShow(true);

		// 쓰레드생성
		new Thread(new Runnable() {
			public void run() {
				String strRelation = xkInfo.GetRelation();
				String strProduct = xkInfo.GetProduct();

				String strXml = "";
				if ("Controller".equals(strRelation)) {
					// 메모 수정
					strXml = NetworkMan.UpdateMemoParent(strProduct, m_strEditMemoID, strContent);
				} else if ("Monitor".equals(strRelation)) {
					strXml = NetworkMan.UpdateMemoChild(strProduct, m_strEditMemoID, strContent);
				}

				xkXmlParser xp = new xkXmlParser(strXml);

				if (xp.IsSuccess()) {
					m_HDMemo.sendEmptyMessage(xkDefine.HD_MEMO_UPDATE_SUCCESS);
				} else {
					Message msg = m_HDMemo.obtainMessage();
					msg.what = xkDefine.HD_ERROR;
					msg.obj = xp.GetErrMessage();
					m_HDMemo.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View v, int nPosition, long id) {
		final MemoWidgetData Data = m_Adapter.getItem(nPosition);

		// Rows the server marked as not editable only show a toast; returning true consumes the
		// long press.
		if (!Data.IsEditable()) {
			xkMan.ShowToast("본인 메모만 변경 및 삭제가 가능합니다");
			return true;
		}

		new Dialog_Modify_Memo.Builder(Activity_Widget_Memo.this).setPositiveButton(
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						m_strEditMemoID = String.valueOf(Data.GetMemoID());
						m_strTmpContent = Data.GetContent();
						// Opens the editor 100 ms later on the main thread through KeyboardShow,
						// after the dismiss below has run.
						m_HDMemo.postDelayed(KeyboardShow, 100);
						dialog.dismiss();
					}
				}).setNegativeButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The dialog's negative button deletes the memo; the list reloads when the server
				// confirms.
				DeleteMemo(String.valueOf(Data.GetMemoID()));
				dialog.dismiss();
			}
		}).setCloseButton(new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();

		// Returns false, so the long press is reported as not consumed even after the dialog is
		// shown.
		return false;
	}

	private Runnable KeyboardShow = new Runnable() {
		@Override
		public void run() {
			ShowEditView(m_strTmpContent);
		}
	};

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Fires when the last row is visible and the server reported more rows. Example: after
		// page 1 fills 20 rows, reaching row 20 loads page 2.
		if (totalItemCount > 0
				&& ((firstVisibleItem + visibleItemCount) == totalItemCount) && m_IsNextData) {
			// Requires every earlier page to have been appended in full. If page 2 is still
			// loading, 40 != 20 and no request is made; a short page stops further paging.
			if ((m_nPage * LISTROWS) == totalItemCount) {
				xkDebug.e("FirstVisibleItem : " + firstVisibleItem + "\n VisibleItemCount : "
						+ visibleItemCount + "\n totalItemCount : " + totalItemCount);
				m_nPage++;
				xkDebug.e("Page : " + m_nPage);
				GetMemo();
			}
		}
	}

	/**
	 * Scroll state is not used; paging is driven by onScroll alone.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
