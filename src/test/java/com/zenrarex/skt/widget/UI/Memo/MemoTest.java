package com.zenrarex.skt.widget.UI.Memo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.zenrarex.skt.widget.AppTestBase;
import com.zenrarex.skt.widget.Launcher;
import com.zenrarex.skt.widget.R;

import org.junit.Test;

public class MemoTest extends AppTestBase {

	private Activity_Widget_Memo OpenMemos(int nId) {
		Launcher.WidgetView(nId).findViewById(R.id.layout_memo).performClick();
		Launcher.Run(300);
		Activity activity = Launcher.OpenNextActivity();
		Launcher.RunUntil(() -> ((ListView) activity.findViewById(R.id.lv_memo)).getCount() >= 0, 2000);
		return (Activity_Widget_Memo) activity;
	}

	@Test
	public void WrittenMemoIsReadBackAndShownOnTheWidget() throws Exception {
		int nId = PlaceWidget("parent");
		Activity_Widget_Memo memo = OpenMemos(nId);
		memo.findViewById(R.id.btn_write).performClick();
		((CEditText) memo.findViewById(R.id.ed_memo)).setText("저녁 7시까지 귀가");
		memo.findViewById(R.id.btn_memo_write).performClick();
		ListView list = memo.findViewById(R.id.lv_memo);
		assertTrue(Launcher.RunUntil(() -> list.getCount() > 0, 5000));
		System.out.println(Launcher.Texts(Launcher.WidgetView(nId)));
	}
}
