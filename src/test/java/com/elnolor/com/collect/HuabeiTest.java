/*
 * Checks the Huabei collection list. terminals waits for its single terminal row, and page follows
 * the screen that the row starts and returns the URL its web view loaded. A plain open leads
 * straight to the terminal's page. An open carrying the "from" and "money" extras first asks for a
 * product name in a dialog, then opens a page whose order the server holds unpaid.
 */
package com.elnolor.com.collect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.elnolor.com.activity.ActivityHuabeiList;
import com.elnolor.com.activity.HuabeiWebViewActivity;
import com.zhongyijinfu.com.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: the Huabei collection codes (390033) and a Huabei trade (390035). */
public class HuabeiTest extends PayTestSupport {

	private ListView terminals(ActivityHuabeiList a) throws Exception {
		ListView list = a.findViewById(R.id.shoukuanma_ll);
		// Exactly one row is expected, so a list that is still loading, or that holds more rows,
		// keeps the wait going.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		return list;
	}

	private String page(ActivityHuabeiList a) throws Exception {
		Intent next = waitForStarted(a);
		HuabeiWebViewActivity web = open(HuabeiWebViewActivity.class, next);
		assertEquals("我的花呗收银码", next.getStringExtra("title"));
		return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void aTerminalOpensItsCollectionPage() throws Exception {
		signIn(VERIFIED);
		ActivityHuabeiList a = open(ActivityHuabeiList.class);
		terminals(a).performItemClick(null, 0, 0);
		assertEquals("http://gateway.example:6442/posp-proxy/huabeipay.jsp?terminalNo=T10001", page(a));
	}

	@Test
	public void aTradeNeedsAProductNameAndOpensTheServersUnpaidOrder() throws Exception {
		signIn(VERIFIED);
		ActivityHuabeiList a = open(ActivityHuabeiList.class,
				new Intent(app, ActivityHuabeiList.class).putExtra("from", "hb").putExtra("money", "2500"));
		terminals(a).performItemClick(null, 0, 0);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// idle lets the click's outcome settle before the toast is read.
		idle();
		assertEquals("商品名不能为空", ShadowToast.getTextOfLatestToast());

		terminals(a).performItemClick(null, 0, 0);
		dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("茶叶");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The page URL carries the order after "m=", so orderOf reads it just as it reads QR
		// texts.
		assertEquals("UNPAID", server.orderStatus(orderOf(page(a))));
	}
}
