/*
 * Exercises the wallet screens against the server: the balance and its pull refresh, recharging
 * with amount checks, the order list and paying an order by balance, Alipay or WeChat, and the
 * pay-mode picker. Results between screens are wired by hand, because Robolectric does not deliver
 * them by itself. The test takes the Intent a screen started, follows it, then passes the child's
 * result code back with receiveResult. PayTask answers unpaid unless setAnswerPaid(true) is
 * called, and the @After hook puts it back to unpaid.
 */
package com.dorralin.datastatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dorralin.datastatistics.alipay.AlipayPayActivity;
import com.dorralin.datastatistics.wallet.BillActivity;
import com.dorralin.datastatistics.wallet.BillDeatilActivity;
import com.dorralin.datastatistics.wallet.PayModeActivity;
import com.dorralin.datastatistics.wallet.Recharge_moneyActivity;
import com.dorralin.datastatistics.wallet.WalletActivity;
import com.dorralin.datastatistics.wxapi.WXPayEntryActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTestBase {

	@After
	public void unpaid() {
		// answerPaid is static. Without this reset, a test that set it to true would make later
		// payments in other tests succeed.
		PayTask.setAnswerPaid(false);
	}

	/** J26: the balance comes from the server and is refreshed by a pull; a recharge checks the amount and, unpaid, changes nothing. */
	@Test
	public void walletBalanceRefreshAndRecharge() throws Exception {
		// Credits add up on the server. After 3 the screen must read 3.00, with two decimals.
		String user = newUser();
		server.credit(user, "3");
		final WalletActivity wallet = start(WalletActivity.class);
		final TextView balance = (TextView) wallet.findViewById(R.id.tv_balance);
		waitFor("balance", () -> "3.00".equals(balance.getText().toString()));

		// After another 2 the pull refresh must show 5.00, so the screen has to reload the balance
		// rather than keep its first value.
		server.credit(user, "2");
		pullDown(wallet.findViewById(R.id.mPullToRefreshScrollView));
		waitFor("refreshed balance", () -> "5.00".equals(balance.getText().toString()));

		click(wallet, R.id.line_chongzhi);
		Intent rechargeIntent = shadowOf(wallet).getNextStartedActivity();
		Recharge_moneyActivity recharge = follow(rechargeIntent);
		// An empty amount and 0 are both refused with the same toast, before any payment mode is
		// offered.
		click(recharge, R.id.btn_ok);
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		type(recharge, R.id.et_money, "0");
		click(recharge, R.id.btn_ok);
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());

		type(recharge, R.id.et_money, "20");
		click(recharge, R.id.btn_ok);
		// In this dialog entry 0 leads to Alipay. The 20 entered shows there as 20.00.
		pickFromDialog(0);
		Intent payIntent = nextStarted(recharge);
		AlipayPayActivity alipay = follow(payIntent);
		assertEquals("20.00", ((TextView) alipay.findViewById(R.id.product_price)).getText().toString());
		click(alipay, R.id.pay);
		// PayTask answers unpaid here, so the toast is 支付未完成. The results are then passed back by
		// hand, recharge first and the wallet after it. The balance must still be 5.00 both on
		// screen and in the server's user info.
		waitForToast("支付未完成");
		shadowOf(recharge).receiveResult(payIntent, shadowOf(alipay).getResultCode(), null);
		assertTrue(recharge.isFinishing());
		shadowOf(wallet).receiveResult(rechargeIntent, shadowOf(recharge).getResultCode(), null);
		assertEquals("5.00", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());
		assertEquals("5.00", ((java.util.Map<?, ?>) post("modules/query/mobileUserInfo", "UID", user).get("data")).get("balance"));
	}

	/** J27: no orders shows the empty text; an unpaid order is paid by balance, Alipay and WeChat get its pay fields. */
	@Test
	public void ordersAndPayingOne() throws Exception {
		String user = newUser();
		final BillActivity empty = start(BillActivity.class);
		// With no orders yet, the empty-text view must become visible.
		waitFor("the empty text", () -> empty.findViewById(R.id.tv_message_null).getVisibility() == View.VISIBLE);

		// The order is created on the server first: weizfb 2, plus an orderdetail JSON naming the
		// order number, the user and one item.
		post("modules/query/mobileUserOrder", "weizfb", "2", "orderdetail", "{\"orderno\":\"201701010000001\","
				+ "\"userid\":\"" + user + "\",\"list\":[{\"obcid\":\"i5_310000_2016\"}]}");
		final BillActivity bill = start(BillActivity.class);
		final ListView list = ((PullToRefreshListView) bill.findViewById(R.id.listView)).getRefreshableView();
		// The refreshable view's adapter also counts the header and footer that the
		// pull-to-refresh list adds. One order therefore makes 3 rows, with the order at position
		// 1.
		waitFor("one order", () -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("未支付", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
		assertEquals("1.50", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());

		// Entries 1 and 2 only start the Alipay and WeChat screens, carrying the order number and
		// a prepay id of wx plus that number. Neither entry pays, so the row stays unpaid.
		row.findViewById(R.id.tv_pay).performClick();
		pickFromDialog(1);
		Intent alipay = nextStarted(bill);
		assertEquals(AlipayPayActivity.class.getName(), alipay.getComponent().getClassName());
		assertEquals("201701010000001", alipay.getStringExtra("tradeNo"));
		row.findViewById(R.id.tv_pay).performClick();
		pickFromDialog(2);
		Intent wx = nextStarted(bill);
		assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
		assertEquals("wx201701010000001", wx.getStringExtra("PREPAYID"));

		// Entry 0 pays from the balance and is refused with 余额不足 until credit adds 2. After that
		// the row must read 已支付 and hide its pay button.
		row.findViewById(R.id.tv_pay).performClick();
		pickFromDialog(0);
		waitForToast("余额不足");
		server.credit(user, "2");
		row.findViewById(R.id.tv_pay).performClick();
		pickFromDialog(0);
		waitFor("a paid order", () -> "已支付".equals(((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.tv_status)).getText().toString()));
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.tv_pay).getVisibility());
	}

	/** J28: the order detail screen. */
	@Test
	public void orderDetail() {
		BillDeatilActivity detail = start(BillDeatilActivity.class);
		assertEquals("订单详情", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
	}

	/** J29: select and addAccount hand back the chosen mode; buyJifen pays through the chosen screen and hands its result back. */
	@Test
	public void payModePicker() throws Exception {
		// Roles select and addAccount both hand the chosen mode back in the result Intent's role
		// extra, with result code 1 for select. addAccount also hides the balance row.
		PayModeActivity select = start(PayModeActivity.class, withExtras(PayModeActivity.class, "role", "select"));
		click(select, R.id.rela_weixin);
		assertEquals(1, shadowOf(select).getResultCode());
		assertEquals("weixin", shadowOf(select).getResultIntent().getStringExtra("role"));

		PayModeActivity account = start(PayModeActivity.class, withExtras(PayModeActivity.class, "role", "addAccount"));
		assertEquals(View.INVISIBLE, account.findViewById(R.id.rela_yue).getVisibility());
		click(account, R.id.rela_zhifubao);
		assertEquals("zhifubao", shadowOf(account).getResultIntent().getStringExtra("role"));

		// With role buyJifen, AUTONO names the points package. The unknown none must be refused
		// with a toast and leave the screen open.
		PayModeActivity unknown = start(PayModeActivity.class, withExtras(PayModeActivity.class, "role", "buyJifen", "AUTONO", "none"));
		click(unknown, R.id.rela_zhifubao);
		waitForToast("没有该积分套餐");
		assertFalse(unknown.isFinishing());

		// For p1 the pay screen shows 100积分. With PayTask answering paid the toast is 支付成功.
		// Passing Alipay's result back must finish the picker with RESULT_AlipayPay as its own
		// result code.
		PayModeActivity jifen = start(PayModeActivity.class, withExtras(PayModeActivity.class, "role", "buyJifen", "AUTONO", "p1"));
		click(jifen, R.id.rela_zhifubao);
		Intent payIntent = nextStarted(jifen);
		AlipayPayActivity alipay = follow(payIntent);
		assertEquals("100积分", ((TextView) alipay.findViewById(R.id.product_subject)).getText().toString());
		PayTask.setAnswerPaid(true);
		click(alipay, R.id.pay);
		waitForToast("支付成功");
		shadowOf(jifen).receiveResult(payIntent, shadowOf(alipay).getResultCode(), null);
		assertTrue(jifen.isFinishing());
		assertEquals(AlipayPayActivity.RESULT_AlipayPay, shadowOf(jifen).getResultCode());
	}
}
