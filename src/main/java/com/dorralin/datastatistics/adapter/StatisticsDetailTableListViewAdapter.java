/*
 * Backs a list view in which each row shows an indicator title, a checkbox, a help icon and a
 * horizontal strip of data cells built from that row's "dataList". checkMap holds one Boolean per
 * row position and starts all true. getView reads it to set each checkbox, while initPieChartData,
 * changePieChartDat and checkbox clicks rewrite it and refresh the list. Taps on cells, help icons
 * and checkboxes go out through three optional listener interfaces, each of which may be left
 * unset. A checkbox click that would leave no row checked is undone instead of being reported.
 */
package com.dorralin.datastatistics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.utils.TypeChange;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class StatisticsDetailTableListViewAdapter extends BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private List<HashMap<String, Object>> list;
    private TypeChange typeChange;//类型转换类
    private OnDataItemClickListener mOnDataItemClickListener;
    private OnHelpClickListener mOnHelpClickListener;
    private OnCheckBoxChangedListener mOnCheckBoxChangedListener;

    /**
     * Maps row position to checkbox state; keys come from list positions at construction, so
     * getView expects an entry for every position it binds.
     */
    private HashMap<Integer, Boolean> checkMap;
    /**
     * Cached child views of one row, stored as the row view's tag so findViewById runs only when a
     * row is first inflated.
     */
    private class ViewHolder {
        TextView tv_title;
        CheckBox checkBox;
        LinearLayout line_item;
        ImageView img_help;
    }

    public void setOnCheckBoxChangedListener(
            OnCheckBoxChangedListener onCheckBoxChangedListener
    ) {
        mOnCheckBoxChangedListener = onCheckBoxChangedListener;
    }

    public void setOnHelpClickListener(
            OnHelpClickListener onHelpClickListener
    ) {
        mOnHelpClickListener = onHelpClickListener;
    }

    public void setOnDataItemClickListener(
            OnDataItemClickListener onDataItemClickListener
    ) {
        mOnDataItemClickListener = onDataItemClickListener;
    }

    @SuppressLint("UseSparseArrays")
    public StatisticsDetailTableListViewAdapter(
            Context context, List<HashMap<String, Object>> list
    ) {
        this.list = list;
        mContext = context;
        checkMap = new HashMap<Integer, Boolean>();
        typeChange = TypeChange.getInstance();
        // Must run after checkMap is created; it marks every row checked, e.g. a three-row list
        // gives {0=true, 1=true, 2=true}.
        initData();
    }

    private void initData() {
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                checkMap.put(i, true);
            }
        }
    }

    /**
     * 初始化饼状图数据
     */
    public void initPieChartData() {
        if (checkMap != null) {
            boolean hasChecked = false;
            // Walks positions in order, keeps the first true entry and forces every later one to
            // false, so at most one row stays checked; e.g. {0=false, 1=true, 2=true} becomes
            // {0=false, 1=true, 2=false}.
            for (int i = 0; i < checkMap.size(); i++) {
                if (hasChecked) {
                    checkMap.put(i, false);
                } else {
                    if (checkMap.get(i)) {
                        hasChecked = true;
                    }
                }
            }
            notifyDataSetChanged();//更新列表
        }
    }

    /**
     * 改变饼状图数据
     */
    public void changePieChartDat(int index) {
        // Clears every position, then checks only index, giving single selection; e.g. index 2 on
        // four rows yields {false, false, true, false}.
        for (int i = 0; i < checkMap.size(); i++) {
            checkMap.put(i, false);
        }
        checkMap.put(index, true);
        notifyDataSetChanged();//更新列表
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.activity_chart_statistics2_table_listview_item, null
            );
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.line_item = (LinearLayout) convertView.findViewById(R.id.line_item);
            holder.img_help = (ImageView) convertView.findViewById(R.id.img_help);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position tag lets the shared onClick find which row's checkbox was pressed, since
        // the adapter itself is the listener for all rows.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnClickListener(this);
        // State is set on every bind because a recycled view would otherwise keep the previous
        // row's check.
        if (checkMap.get(position)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        holder.img_help.setOnClickListener(this);
        // Both tags carry the row's "indicator" value, so the help listener receives that same
        // value as both its feature and name arguments.
        holder.img_help.setTag(R.id.tag_first, list.get(position).get("indicator"));
        holder.img_help.setTag(R.id.tag_second, list.get(position).get("indicator"));
        // Unchecked cast; each entry is read for "data" and "obcid" keys, and a null list leaves
        // the row with no cells.
        List<HashMap<String, Object>> itemList =
                (List<HashMap<String, Object>>) list.get(position).get("dataList");
        holder.tv_title.setText(
                typeChange.object2String(list.get(position).get("indicator"))
        );
        addItemView(holder.line_item, itemList);

        return convertView;
    }


    /**
     * Builds one TextView per entry of itemList inside line_item, each one column wide and
     * clickable to report its obcid.
     */
    private void addItemView(
            LinearLayout line_item, List<HashMap<String, Object>> itemList
    ) {
        // 需要先将该线形布局进行清空
        line_item.removeAllViews();
        // Clearing first matters because recycled rows still hold cells from their previous
        // position; a null or empty list leaves the strip empty.
        if (itemList != null && itemList.size() != 0) {
            // One params object is shared by every cell; the dimension resource is cast to int,
            // truncating any fraction of a pixel.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) mContext.getResources().getDimension(
                            R.dimen.charStatisticsTableColumnWidth
                    ), LinearLayout.LayoutParams.WRAP_CONTENT
            );
            for (int i = 0; i < itemList.size(); i++) {
                final TextView textViewItem = new TextView(mContext);
                textViewItem.setPadding(0, 5, 0, 5);
                textViewItem.setGravity(Gravity.CENTER);
                textViewItem.setTextColor(Color.BLACK);
                textViewItem.setTextSize(13);
                // Turns literal backslash-n sequences in the data text into real line breaks, so a
                // value typed as a\nb shows on two lines.
                String textValue =
                        typeChange.object2String(itemList.get(i).get("data")).replace(
                                "\\n", "\n"
                        );
                textViewItem.setText(textValue);
                // Captured as final so each cell's click listener reports its own entry's "obcid",
                // not the last one built.
                final String id =
                        typeChange.object2String(itemList.get(i).get("obcid"));
                textViewItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnDataItemClickListener != null) {
                            mOnDataItemClickListener.onDataItemClicked(id);
                        }
                    }
                });

                // Alternates shading by cell index: indexes 0, 2 and 4 get gray (200, 200, 200),
                // while 1 and 3 get white.
                if (i % 2 != 0) {
                    textViewItem.setBackgroundColor(Color.WHITE);
                } else {
                    textViewItem.setBackgroundColor(Color.rgb(200, 200, 200));
                }
                line_item.addView(textViewItem, params);
            }
        }
    }

    /**
     * Records the clicked checkbox's new state, then scans checkMap for any true value.
     */
    private void setChartDataChanged(CheckBox box) {
        int index = typeChange.object2Integer(box.getTag());
        boolean isChecked = box.isChecked();
        checkMap.put(index, isChecked);
        // Stays true only when no entry is checked after this click.
        boolean flag = true;

        Iterator<Map.Entry<Integer, Boolean>> iterator = checkMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, Boolean> entry = iterator.next();

            if (entry.getValue()) {
                flag = false;
                break;
            }
        }
        // Clicking the last checked box would empty the selection, so the box and its map entry
        // are set back to true and the listener is not told; e.g. with only row 1 checked,
        // unchecking it leaves row 1 checked.
        if (flag) {
            // 至少选择一个数据
            Toast.makeText(mContext, "至少选择一个数据", Toast.LENGTH_SHORT).show();
            box.setChecked(true);
            checkMap.put(typeChange.object2Integer(box.getTag()), true);
        } else if (mOnCheckBoxChangedListener != null) {
            mOnCheckBoxChangedListener.OnCheckBoxChanged(index, isChecked);
        }

    }

    /**
     * Shared handler for the help icon and checkbox of every row; the view id picks the action,
     * and tags set in getView carry the row data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 帮助按钮点击
            case R.id.img_help:
                String fetureId =
                        typeChange.object2String(v.getTag(R.id.tag_first));
                String indicatorName =
                        typeChange.object2String(v.getTag(R.id.tag_second));
                if (mOnHelpClickListener != null) {
                    mOnHelpClickListener.onHelpClickListener(
                            fetureId, indicatorName
                    );
                }
                break;
            // 多选框点击
            case R.id.checkBox:
                setChartDataChanged((CheckBox) v);
                break;
            default:
                break;
        }
    }

    /**
     * Receives the "obcid" text of a tapped data cell.
     */
    public interface OnDataItemClickListener {
        void onDataItemClicked(String obcId);
    }

    /**
     * Told the row index and new state after a checkbox change that leaves at least one row
     * checked.
     */
    public interface OnCheckBoxChangedListener {
        void OnCheckBoxChanged(int index, boolean isChecked);
    }

    /**
     * Receives the two tag values of the tapped help icon.
     */
    public interface OnHelpClickListener {
        void onHelpClickListener(String feature, String indicatorName);
    }

}
