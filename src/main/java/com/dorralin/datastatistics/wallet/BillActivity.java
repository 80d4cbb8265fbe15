/*
 * Lists the signed-in user's orders and lets each one be paid by balance, Alipay or WeChat. On
 * create it builds the pay-mode dialog and requests the order list. getMapDataBack receives every
 * server reply and branches on the request tag. Tapping pay on a row stores that row's order
 * number and price in orderNO and fee, then opens the dialog, and the chosen mode sends a request
 * built from those two fields. Alipay and WeChat replies start their payment activities; a
 * matching result from either, or a balance reply, reloads the list.
 */
package com.dorralin.datastatistics.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.alipay.AlipayPayActivity;
import com.dorralin.datastatistics.dialog.CustomDialog;
import com.dorralin.datastatistics.entity.OrderEntity;
import com.dorralin.datastatistics.login.UserInfoUtils;
import com.dorralin.datastatistics.wxapi.WXPayEntryActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.map.ObjectMapper;

/**
 * <p>
 * Title: BillActivity
 * </p>
 * <p>
 * Description:我的订单
 * </p>
 */
public class BillActivity extends MyBaseActivity implements
        View.OnClickListener {
    /**
     * Set to this in initWidget and handed to the adapter and to the WeChat Intent.
     */
    private Context mContext;

    private PullToRefreshListView mListView;
    private TextView tv_message_null;
    private ListViewAdapter_bill adapter_bill;
    /**
     * A single list instance shared with each adapter built over it; every reload clears and
     * refills it rather than replacing it, so it must exist before the first reply arrives.
     */
    private List<HashMap<String, Object>> listData;

    /**
     * Request tags passed to getMapData and echoed back to getMapDataBack, where they pick the
     * branch. The values must stay distinct within this class. The getData(DATACODE) calls below
     * reload the order list.
     */
    private final int DATACODE = 1;
    private final int PAYMODE_ZHIFUBAO = 11;
    private final int PAYMODE_WEIXIN = 14;
    private final int PAYMODE_YUE = 12;
    private final int PAYMODE_YUE_RESULT = 13;

    /**
     * Created once in initPayInfo with its selection listener, then reused for every pay tap.
     */
    private CustomDialog customDialog;
    // 支付总价
    private String fee;
    // 支付所需要的信息
    private String orderNO;
    /**
     * Three maps in display order balance, Alipay, WeChat; the dialog shows the CODENAME value and
     * the listener matches on CODEID, so every entry needs both keys.
     */
    private List<HashMap<String, Object>> payModeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();
    }

    /**
     * Order matters here: listData and the views must exist before getData runs, since
     * getMapDataBack writes into them, and initPayInfo must create customDialog before any pay tap
     * can open it.
     */
    public void initWidget() {
        setContentView(R.layout.vip_bill);
        mContext = this;
        listData = new ArrayList<HashMap<String, Object>>();
        // 头部
        initHeadView();
        // 初始化控件
        init();
        // 购买所需要的信息
        initPayInfo();
        // 获得订单数据
        getData(DATACODE);
    }

    private void initHeadView() {
        View headView = findViewById(R.id.head);
        ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillActivity.this.finish();
            }
        });
        TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.order));
    }

    @Override
    protected void init() {
        mListView = (PullToRefreshListView) findViewById(R.id.listView);
        tv_message_null = (TextView) findViewById(R.id.tv_message_null);
    }

    private void initPayInfo() {
        payModeList = new ArrayList<HashMap<String, Object>>();
        HashMap<String, Object> payModeMap = new HashMap<String, Object>();
        payModeMap.put("CODEID", "yue");
        payModeMap.put("CODENAME", "余额");
        payModeList.add(payModeMap);
        payModeMap = new HashMap<String, Object>();
        payModeMap.put("CODEID", "zhifubao");
        payModeMap.put("CODENAME", "支付宝");
        payModeList.add(payModeMap);
        payModeMap = new HashMap<String, Object>();
        payModeMap.put("CODEID", "weixin");
        payModeMap.put("CODENAME", "微信");
        payModeList.add(payModeMap);

        // The tag "payMode" given to showListDialogWithTitle comes back as tag here; selections
        // carrying any other tag are ignored.
        customDialog = new CustomDialog();
        customDialog.setListDialogSelect(new CustomDialog.ListDialogSelect() {
            @Override
            public void listDialogSelect(String tag,
                                         HashMap<String, Object> map) {
                if ("payMode".equals(tag)) {
                    // An entry whose CODEID matches none of the three sends no request.
                    if ("zhifubao".equals(map.get("CODEID"))) {
                        getPayInfo(PAYMODE_ZHIFUBAO);
                    } else if ("yue".equals(map.get("CODEID"))) {
                        getPayInfo(PAYMODE_YUE);
                    } else if ("weixin".equals(map.get("CODEID"))) {
                        getPayInfo(PAYMODE_WEIXIN);
                    }
                }
            }
        });
    }

    /**
     * Sends the stored orderNO and fee with the user id. WeChat and Alipay share the
     * mobilewfkOrder endpoint and differ only by weizfb, while balance goes to mobileBalanceBuy
     * without it. The tag is passed through so getMapDataBack picks the matching branch; any other
     * tag sends nothing and shows no loading dialog.
     */
    private void getPayInfo(int tag) {
        String url = MyApplication.IPCONFIG
                + "modules/query/mobilewfkOrder";
        String urlYue = MyApplication.IPCONFIG
                + "modules/query/mobileBalanceBuy";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("orderno", orderNO));
        params.add(new BasicNameValuePair("orderprice", fee));
        params.add(new BasicNameValuePair("UID", UserInfoUtils.getInstance()
                .getUserInfo().getUserid()));
        if (tag == PAYMODE_WEIXIN) {
            // 1微信支付
            params.add(new BasicNameValuePair("weizfb", "1"));
            showLoadingDialog(context);
            getMapData(url, params, tag);
        }
        if (tag == PAYMODE_ZHIFUBAO) {
            // 2支付宝支付
            params.add(new BasicNameValuePair("weizfb", "2"));
            showLoadingDialog(context);
            getMapData(url, params, tag);
        }
        if (tag == PAYMODE_YUE) {
            showLoadingDialog(context);
            getMapData(urlYue, params, tag);
        }
    }

    /**
     * Puts orderNO, fee and the user id into an OrderEntity and writes it as JSON with Jackson; if
     * writing fails the stack trace is printed and an empty string is returned.
     */
    private String getOrderData() {
        String result = "";
        OrderEntity orderEntity = new OrderEntity();
        orderEntity.setOrderno(orderNO);
        orderEntity.setOrderprice(fee);
        orderEntity.setUserid(UserInfoUtils.getInstance().getUserInfo()
                .getUserid());
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            result = objectMapper.writeValueAsString(orderEntity);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Requests the order list by UID alone; startup, a balance reply and a matching payment result
     * all reload through here with DATACODE.
     */
    private void getData(int tag) {
        String url = MyApplication.IPCONFIG
                + "modules/query/mobileUserOrderList";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("UID", UserInfoUtils.getInstance()
                .getUserInfo().getUserid()));
        getMapData(url, params, tag);
    }

    @Override
    public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
        switch (tag) {
            case DATACODE:
                // Ends the pull-to-refresh spinner before either outcome, so it stops whether or
                // not orders came back.
                mListView.onRefreshComplete();
                // No reply, or a reply without an orderList key, detaches the adapter and shows
                // the empty message instead.
                if (map == null || !map.containsKey("orderList")) {
                    mListView.setAdapter(null);
                    mListView.setOnItemClickListener(null);
                    tv_message_null.setVisibility(View.VISIBLE);
                } else {
                    tv_message_null.setVisibility(View.GONE);
                    // Cleared first so a reload replaces rows instead of appending; if orderList
                    // maps to null the list ends empty while the empty message stays hidden.
                    listData.clear();
                    List<HashMap<String, Object>> list = (List<HashMap<String, Object>>) map
                            .get("orderList");
                    if (list != null)
                        listData.addAll(list);
                    // A new adapter is built on each load, so the pay listener below is attached
                    // afresh every time.
                    adapter_bill = new ListViewAdapter_bill(listData, mContext);
                    // 在线支付点击监听
                    adapter_bill.setOnPalyClickListener(new ListViewAdapter_bill.OnPalyClickListener() {
                        @Override
                        public void onPalyClick(HashMap<String, Object> map) {
                            if (map != null) {
                                // These must be set before the dialog opens, because getPayInfo
                                // reads them once a mode is picked; for example, a row with
                                // orderno A1 and orderprice 9.9 later sends orderno=A1 and
                                // orderprice=9.9.
                                orderNO = typeChange.object2String(map
                                        .get("orderno"));
                                fee = typeChange.object2String(map
                                        .get("orderprice"));
                                customDialog.showListDialogWithTitle(context,
                                        payModeList, "CODENAME", "支付方式",
                                        "payMode");
                            }
                        }
                    });
                    mListView.setAdapter(adapter_bill);
                    mListView.setOnItemClickListener(new MyItemClickListener());
                }
                break;
            case PAYMODE_ZHIFUBAO:
                // The reply's orderno, urlnotify and fee fields become the tradeNo, notifyUrl and
                // price extras, while name and detail are fixed text.
                Intent mIntent = new Intent(context, AlipayPayActivity.class);
                mIntent.putExtra("tradeNo",
                        typeChange.object2String(map.get("orderno")));
                mIntent.putExtra("notifyUrl",
                        typeChange.object2String(map.get("urlnotify")));
                mIntent.putExtra("price",
                        typeChange.object2String(map.get("fee")));
                mIntent.putExtra("name", "数据统计");
                mIntent.putExtra("detail", "数据统计");
                // This request code is what onActivityResult checks to recognise the Alipay
                // return.
                startActivityForResult(mIntent,
                        AlipayPayActivity.REQUST_AlipayPay);
                break;
            case PAYMODE_YUE:
                // Balance payment opens no payment screen; the reply's contents are not read and
                // the order list is simply requested again.
                getData(DATACODE);
                break;
            case PAYMODE_WEIXIN:
                // Each WeChat field in the reply is copied under the same key name as an extra for
                // WXPayEntryActivity.
                Intent weixinIntent = new Intent(mContext,
                        WXPayEntryActivity.class);
                weixinIntent.putExtra("APPID",
                        typeChange.object2String(map.get("APPID")));
                weixinIntent.putExtra("ERROEMESSAGE",
                        typeChange.object2String(map.get("ERROEMESSAGE")));
                weixinIntent.putExtra("NONCESTR",
                        typeChange.object2String(map.get("NONCESTR")));
                weixinIntent.putExtra("PACKAGE",
                        typeChange.object2String(map.get("PACKAGE")));
                weixinIntent.putExtra("PARTNERID",
                        typeChange.object2String(map.get("PARTNERID")));
                weixinIntent.putExtra("PREPAYID",
                        typeChange.object2String(map.get("PREPAYID")));
                weixinIntent.putExtra("SIGN",
                        typeChange.object2String(map.get("SIGN")));
                weixinIntent.putExtra("TIMESTAMP",
                        typeChange.object2String(map.get("TIMESTAMP")));
                // Request code 0 pairs with the "requestCode == 0 && 1 == resultCode" check in
                // onActivityResult.
                startActivityForResult(weixinIntent, 0);
                break;
        }
    }

    /**
     * Description：activity之间的返回值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only these two request and result pairs reload the list; any other return leaves the
        // shown orders as they are.
        if (requestCode == 0 && 1 == resultCode) {
            getData(DATACODE);
        } else if (AlipayPayActivity.REQUST_AlipayPay == requestCode
                && AlipayPayActivity.RESULT_AlipayPay == resultCode) {
            getData(DATACODE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

    private class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
        }
    }


}
