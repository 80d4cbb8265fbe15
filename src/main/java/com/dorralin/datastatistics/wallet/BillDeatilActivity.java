/*
 * Shows an order-detail screen titled 订单详情 whose back button finishes the activity. On create it
 * sets the layout, builds the header, runs the empty init and then calls getData. getData builds
 * the Integral.ashx URL together with a Method=BILL parameter list.
 */
package com.dorralin.datastatistics.wallet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BillDeatilActivity extends MyBaseActivity {
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWidget();

    }

    /**
     * setContentView must come first, since initHeadView looks up the head view inside the
     * inflated layout.
     */
    public void initWidget() {
        setContentView(R.layout.activity_bill_detail);
        mContext = this;
        initHeadView();
        init();
        getData();
    }

    private void initHeadView() {
        View headView = findViewById(R.id.head);
        ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
        img_back.setVisibility(View.VISIBLE);
        // Only closes this screen; no result is set for the caller.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BillDeatilActivity.this.finish();
            }
        });
        TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
    }

    @Override
    protected void init() {

    }

    /**
     * URL and parameters are held in locals built from MyApplication.IPCONFIG and the fixed Method
     * value.
     */
    private void getData() {
        String url = MyApplication.IPCONFIG + "UserInfo/Integral.ashx";
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("Method", "BILL"));

    }
}
