/*
 * Shows a list of subjects or categories of indicators and lets the user drill down through nested
 * levels. Started with a subject id, it asks the server and picks the subject or category endpoint
 * from the role extra. Started with a parcelable list, it shows that list directly. Tapping a row
 * opens the filter screen for a leaf indicator, or starts another instance of this screen with the
 * row's child list, so each nesting level gets its own screen.
 */
package com.dorralin.datastatistics.activity.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.adapter.MultipleListAdapter;
import com.dorralin.datastatistics.core.entities.IndicatorListModel;
import com.dorralin.datastatistics.utils.DataConvert;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 数据-主题&分类
 */
public class MultipleListActivity extends MyBaseActivity {

    /**
     * Intent extra keys and role values read by initData; ROLE selects which endpoint getData
     * calls.
     */
    public static final String ROLE = "role";
    public static final String ROLE_SUBJECT = "subject";
    public static final String ROLE_CLASSIFIED = "Classified";
    public static String ID_SUBJECT = "subjectId";
    public static String EXTRADATA = "extraData";

    private Context context;

    private final int CODE_DATA = 1;

    /**
     * Default role, replaced in initData by whatever the ROLE extra holds, including null when the
     * extra is absent.
     */
    private String roleType = ROLE_SUBJECT;

    private String subjectId;// 主题id

    private List<IndicatorListModel> indicatorListData;// 主题&分类

    private ListView listView, listViewSelected;
    private MultipleListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.multiplelist);
        context = this;

        // initData must run first because getData depends on the extras it reads.
        initData();
        initHeadView();
        initView();

        getData();

    }

    private void initHeadView() {
        View headView = findViewById(R.id.head);
        ImageView img_back = (ImageView) headView.findViewById(R.id.img_back);
        img_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.data));
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.listView);
        listViewSelected = (ListView) findViewById(R.id.listViewSelected);
    }

    private void initData() {
        // The drill-down path from a row click passes only EXTRADATA, so on those screens
        // subjectId is null and the list comes from the intent instead of the network.
        subjectId = getIntent().getStringExtra(ID_SUBJECT);
        indicatorListData = getIntent().getParcelableArrayListExtra(EXTRADATA);
        roleType = getIntent().getStringExtra(ROLE);
    }

    private void getData() {
        // A subject id takes priority over a supplied list; with neither, nothing is loaded and
        // the list stays blank.
        if (subjectId != null) {
            showLoadingDialog(context);
            String url = "";
            if (ROLE_SUBJECT.equals(roleType)) {
                url = MyApplication.IPCONFIG + "modules/query/subjectQuery";
            } else if (ROLE_CLASSIFIED.equals(roleType)) {
                url = MyApplication.IPCONFIG
                        + "modules/query/categoryindicator";
            }
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("LANG", "CN"));
            params.add(new BasicNameValuePair("SID", subjectId));
            // The reply arrives in getMapDataBack with tag CODE_DATA.
            this.getMapData(url, params, CODE_DATA);

        } else if (indicatorListData != null) {
            initListAdapter(indicatorListData);

        }

    }

    private void initListAdapter(List<IndicatorListModel> data) {
        // A null or empty list clears the view rather than showing an empty adapter.
        if (data != null && data.size() != 0) {
            adapter = new MultipleListAdapter(context, data);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new MyOnItemClickListener());
        } else {
            listView.setAdapter(null);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void getMapDataBack(HashMap<String, Object> map, Integer tag) {
        switch (tag) {
        case CODE_DATA:
            // A reply without an indicatorList, or with a null one, clears the list view.
            if (map != null && map.containsKey("indicatorList") && map.get("indicatorList") != null) {
                List<IndicatorListModel> data = DataConvert.getInstance()
                        .getIndicatorInfos(
                                (List<HashMap<String, Object>>) map
                                        .get("indicatorList"));

                initListAdapter(data);

            } else {
                listView.setAdapter(null);
            }
            break;
        }
    }

    private class MyOnItemClickListener implements OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            IndicatorListModel data = (IndicatorListModel) parent.getAdapter().getItem(position);

            // The row's own nested indicator list decides whether it is a leaf.
            ArrayList<IndicatorListModel> indicatorList = data.getIndicatorList();

            // No children means the row is an indicator, so its id and name go to the filter
            // screen.
            if (indicatorList == null || indicatorList.size() == 0) {
                Intent intent = new Intent(context,
                        StatisticsFilterActivity.class);
                intent.putExtra("indicatorId", data.getIndicatorId());
                intent.putExtra("indicatorName", data.getIndicatorName());
                startActivity(intent);

            } else {
                Intent intent = new Intent(context, MultipleListActivity.class);
                // Only the child list is passed, so the new screen takes the no-network branch in
                // getData.
                intent.putParcelableArrayListExtra(EXTRADATA, indicatorList);
                startActivity(intent);

            }
        }

    }

}
