/*
 * Tests the memo screen that the widget opens, against the stub server. OpenMemos opens the screen
 * and keeps it and its list in fields that the other helpers share, so it must run first in every
 * test. Write and LongPress act on the screen as a user would, and Contents reads the list back.
 * The server keeps every memo it gets while it runs, so tests compare against counts taken
 * beforehand and find memos by content rather than by fixed position.
 */
package com.zenrarex.skt.widget.UI.Memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrarex.skt.widget.AppTestBase;
import com.zenrarex.skt.widget.Launcher;
import com.zenrarex.skt.widget.NetworkMan;
import com.zenrarex.skt.widget.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MemoTest extends AppTestBase {

	private Activity_Widget_Memo m_Memo;
	private ListView m_List;

	/**
	 * Clicking the widget's memo area opens the screen. The wait for an adapter is capped at 5000
	 * and its result is not checked, so a slow load only shows up later when Contents fails.
	 */
	private void OpenMemos(int nId) {
		Launcher.WidgetView(nId).findViewById(R.id.layout_memo).performClick();
		Launcher.Run(300);
		m_Memo = (Activity_Widget_Memo) Launcher.OpenNextActivity();
		m_List = m_Memo.findViewById(R.id.lv_memo);
		Launcher.RunUntil(() -> m_List.getAdapter() != null, 5000);
	}

	/** The memos listed once the list has loaded; null while it loads. */
	private List<String> Contents() {
		// The list is read only while the loading view is hidden, so an adapter that is still
		// being refilled is not taken as the answer; callers poll until the result is not null.
		if (m_Memo.findViewById(R.id.ll_loading).getVisibility() == View.VISIBLE) return null;
		List<String> out = new ArrayList<>();
		for (int i = 0; i < m_List.getAdapter().getCount(); i++) {
			out.add(((MemoWidgetData) m_List.getAdapter().getItem(i)).GetContent());
		}
		return out;
	}

	private void Write(String strText) {
		// btn_write opens the editor, the text goes into ed_memo and btn_memo_write sends it;
		// nothing here waits, so callers poll Contents.
		m_Memo.findViewById(R.id.btn_write).performClick();
		((CEditText) m_Memo.findViewById(R.id.ed_memo)).setText(strText);
		m_Memo.findViewById(R.id.btn_memo_write).performClick();
	}

	private void LongPress(int nPosition) {
		// Calls the list's long-click listener directly, with no item view and the position as the
		// id, so the listener must work from the position alone.
		m_List.getOnItemLongClickListener().onItemLongClick(m_List, null, nPosition, nPosition);
		Launcher.Run(100);
	}

	@Test
	public void WrittenMemoIsListedNewestFirstAndShownOnTheWidget() throws Exception {
		int nId = PlaceWidget("parent");
		OpenMemos(nId);
		// Form and markup characters reach the server as written.
		Write("첫 메모: 우유 & 빵 + <과자> 100%");
		// The text with &, +, <, > and % must come back whole, so both the form the app posts and
		// the XML answer have to carry those characters without loss.
		assertTrue(Launcher.RunUntil(() -> Contents() != null && Contents().contains("첫 메모: 우유 & 빵 + <과자> 100%"), 5000));
		Write("저녁 7시까지 귀가");
		// With two or more memos listed, the newer one must come first.
		assertTrue(Launcher.RunUntil(() -> Contents() != null && Contents().size() > 1 && Contents().get(0).equals("저녁 7시까지 귀가"), 5000));
		assertTrue(Launcher.RunUntil(() -> Launcher.Texts(Launcher.WidgetView(nId)).contains("저녁 7시까지 귀가"), 3000));
	}

	@Test
	public void EditingOwnMemoChangesItAndDeletingRemovesIt() throws Exception {
		int nId = PlaceWidget("parent");
		OpenMemos(nId);
		Write("고칠 메모");
		assertTrue(Launcher.RunUntil(() -> Contents() != null && Contents().contains("고칠 메모"), 5000));
		// An edit must change the content without adding a row, so the count is taken before it.
		int nBefore = Contents().size();

		LongPress(Contents().indexOf("고칠 메모"));
		// The latest dialog is the one the long press opened, and its modify button must put the
		// old text back into the editor.
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_modify).performClick();
		Launcher.Run(300);
		assertEquals("고칠 메모", ((CEditText) m_Memo.findViewById(R.id.ed_memo)).getText().toString());
		((CEditText) m_Memo.findViewById(R.id.ed_memo)).setText("고친 메모");
		m_Memo.findViewById(R.id.btn_memo_write).performClick();
		assertTrue(Launcher.RunUntil(() -> Contents() != null && Contents().contains("고친 메모"), 5000));
		assertFalse(Contents().contains("고칠 메모"));
		assertEquals(nBefore, Contents().size());

		LongPress(Contents().indexOf("고친 메모"));
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_del).performClick();
		assertTrue(Launcher.RunUntil(() -> Contents() != null && !Contents().contains("고친 메모"), 5000));
	}

	@Test
	public void ChildSeesParentMemoButCannotChangeIt() throws Exception {
		// The parent writes from the parent's phone.
		NetworkMan.SendMemoParent("숙제 먼저 하기", "P1000");

		// The parent's memo is sent directly through NetworkMan, before the child widget exists.
		int nId = PlaceWidget("child");
		OpenMemos(nId);
		int nPosition = Contents().indexOf("숙제 먼저 하기");
		assertTrue(nPosition >= 0);
		// The dialog from before the press is kept, so the test can show that a long press on
		// someone else's memo opens none: the latest dialog stays the same and only the toast
		// appears.
		Dialog before = ShadowDialog.getLatestDialog();
		LongPress(nPosition);
		assertEquals("본인 메모만 변경 및 삭제가 가능합니다", ShadowToast.getTextOfLatestToast());
		assertEquals(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void EmptyOrTooLongMemoIsNotSent() throws Exception {
		int nId = PlaceWidget("parent");
		OpenMemos(nId);
		int nBefore = Contents().size();
		Write("");
		Launcher.Run(300);
		assertEquals("메모를 입력하세요", ShadowToast.getTextOfLatestToast());

		StringBuilder text = new StringBuilder();
		// 301 characters, one more than the 300 the expected message names.
		for (int i = 0; i < 301; i++) text.append("가");
		Write(text.toString());
		Launcher.Run(300);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("300자 이내로 작성해주세요", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		// Waits 1000 more before counting, so a memo sent late would still show up.
		Launcher.Run(1000);
		assertEquals(nBefore, Contents().size());
	}
}
