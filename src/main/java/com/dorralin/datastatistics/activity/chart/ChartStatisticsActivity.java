/*
 * Fills three MPAndroidChart views with random sample figures: a horizontal bar chart, a vertical
 * bar chart and a pie chart. Four icon buttons switch between showing all three charts and showing
 * just one. onCreate inflates the layout, init looks up the views and sends their clicks to
 * onClick, and initData then styles and fills each chart. Both bar charts go through setData,
 * which builds three random data sets over the same categories and routes them by a type constant,
 * while the pie chart gets its own slices from setPieData. The index field records the last chosen
 * view so that onClick can skip a repeated tap.
 */
package com.dorralin.datastatistics.activity.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.ui.base.BaseActivity;
import com.dorralin.datastatistics.utils.constans.Constans;

import java.util.ArrayList;

/**
 * 图表统计
 */
public class ChartStatisticsActivity extends BaseActivity implements OnChartValueSelectedListener{

    private TextView mTitleTv;  //标题
    private ImageView mBackIv;   //返回键
    private HorizontalBarChart mHorBarChart;  //横向Bar
    private BarChart mVerBarChart;  //纵向Bar
    private PieChart mPieChart;  //饼状图
    /**
     * Four switcher buttons for the form view, the vertical bar chart, the horizontal bar chart
     * and the pie chart; onClick swaps their backgrounds.
     */
    private ImageView form_iv,verbar_iv,horbar_iv,pie_iv;
    /**
     * 0 is the form view with all charts shown, 1 the vertical bar chart, 2 the horizontal one and
     * 3 the pie chart. It starts at 0, so a first tap on the form button does nothing.
     */
    private int index = 0;//表格索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_statistics);
        // init must run before initData, because initData uses the views that init looks up; in
        // the other order those fields would still be null.
        init();
        initData();
    }
    @Override
    protected void init() {
        mTitleTv = (TextView)findViewById(R.id.title_tv);
        mTitleTv.setVisibility(View.VISIBLE);
        mBackIv = (ImageView)findViewById(R.id.back_img);
        mBackIv.setVisibility(View.VISIBLE);
        // Each registered view reports its click to this activity's onClick, which tells them
        // apart by view id.
        mBackIv.setOnClickListener(this);
        form_iv = (ImageView)findViewById(R.id.form_iv);
        verbar_iv = (ImageView)findViewById(R.id.verbar_iv);
        horbar_iv = (ImageView)findViewById(R.id.horbar_iv);
        pie_iv = (ImageView)findViewById(R.id.pie_iv);
        form_iv.setOnClickListener(this);
        verbar_iv.setOnClickListener(this);
        horbar_iv.setOnClickListener(this);
        pie_iv.setOnClickListener(this);
        mHorBarChart = (HorizontalBarChart)findViewById(R.id.hor_bar_chart);
        mVerBarChart = (BarChart)findViewById(R.id.ver_bar_chart);
        mPieChart = (PieChart)findViewById(R.id.pie_chart);
    }
    private void initData() {
        mTitleTv.setText(R.string.GDP);
        initHorBarChart();
        initVerBarChart();
        initPieChart();
    }
    private void initHorBarChart(){
        mHorBarChart.setOnChartValueSelectedListener(this);
        //是否有阴影
        mHorBarChart.setDrawBarShadow(false);
        // An empty description string keeps the library's description text off the chart.
        mHorBarChart.setDescription("");
        //最大的值
        mHorBarChart.setMaxVisibleValueCount(10);
        // With pinch, scale, drag and double-tap zoom all off, the horizontal chart stays fixed at
        // its first layout and ignores gestures.
        mHorBarChart.setPinchZoom(false);
            mHorBarChart.setScaleEnabled(false);
            mHorBarChart.setDragEnabled(false);
            mHorBarChart.setDoubleTapToZoomEnabled(false);
        // Hiding the left axis drops its value labels; the yAxis taken below is this same axis
        // object.
        mHorBarChart.getAxisLeft().setEnabled(false);
        mHorBarChart.setDrawBorders(false);
        //显示x轴的轴线和颜色
        XAxis xAxis = mHorBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(Color.BLUE);
        xAxis.setXOffset(0);

        //y轴的轴线
        YAxis yAxis = mHorBarChart.getAxisLeft();
        yAxis.setDrawAxisLine(false);
        // A count of 3 gives three categories, each with one bar from every data set, so nine bars
        // in all.
        setData(3,Constans.DataType.DATA_TYPE_HORBAR);
    }

    private void initVerBarChart() {
        mVerBarChart = (BarChart) findViewById(R.id.ver_bar_chart);
        mVerBarChart.setOnChartValueSelectedListener(this);
        mVerBarChart.setDescription("");
        //顶部边框
        mVerBarChart.setDrawBorders(false);
        // This text is shown in place of the chart while it has no data.
        mVerBarChart.setNoDataTextDescription("You need to provide data for the chart.");
        mVerBarChart.setDrawBarShadow(false);
        mVerBarChart.setPinchZoom(false);
        mVerBarChart.setDrawGridBackground(true);

        XAxis xAxis = mVerBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setSpaceBetweenLabels(0);
        YAxis leftAxis = mVerBarChart.getAxisLeft();
        leftAxis.setAxisLineColor(Color.BLUE);
        // The top is fixed at 163.11, while the random values stay below 24, so the bars fill only
        // the lower part of the axis.
        leftAxis.setAxisMaxValue(163.11f);
        mVerBarChart.getAxisLeft().setDrawGridLines(true);
        mVerBarChart.getLegend().setEnabled(true);
        mVerBarChart.setScaleEnabled(false);
        mVerBarChart.setDoubleTapToZoomEnabled(false);
        // Only the left axis is shown; the right axis is turned off.
        mVerBarChart.getAxisRight().setEnabled(false);
        setData(3,Constans.DataType.DATA_TYPE_VERBAR);
    }
    private void initPieChart() {
        mPieChart.setUsePercentValues(true);
        mPieChart.setDescription("");
        mPieChart.setDrawHoleEnabled(true);
        mPieChart.setTransparentCircleColor(Color.TRANSPARENT);
        // The hole takes 30% of the pie's radius; the transparent circle colour above keeps the
        // ring around the hole from showing.
        mPieChart.setHoleRadius(30f);
        mPieChart.setUsePercentValues(true);
        mPieChart.setDrawCenterText(true);
        mPieChart.setRotationAngle(0);
        mPieChart.setRotationEnabled(true);
        mPieChart.setOnChartValueSelectedListener(this);
        setPieData(3, 100);
        // The animation runs after setPieData, so the slices already exist and grow in along Y
        // over 1500 ms.
        mPieChart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
        Legend l = mPieChart.getLegend();
        l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
        l.setYOffset(10f);
        l.setXEntrySpace(0f);
        l.setYEntrySpace(0f);
    }

    /**
     * 生成随机柱状图数据，type 为 1 时给横向图，为 2 时给纵向图
     */
    private void setData(int count ,int type) {
        // Category labels run 分类1 to 分类count; entry i of every set pairs with label i.
        ArrayList<String> xVals = new ArrayList<String>();
	    for (int i = 0; i < count; i++) {
            xVals.add("分类" + (i+1));
        }
        ArrayList<BarEntry> yVals1 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals2 = new ArrayList<BarEntry>();
        ArrayList<BarEntry> yVals3 = new ArrayList<BarEntry>();

        for (int i = 0; i < count; i++) {
            // Math.random() lies in [0, 1), so party A values fall in [0, 21), party B in [0, 18)
            // and party C in [0, 24).
            float val = (float) (Math.random() * 21);
            yVals1.add(new BarEntry(val, i));
        }
        for (int i = 0; i < count; i++) {
            float val = (float) (Math.random() * 18);
            yVals2.add(new BarEntry(val, i));
        }
        for (int i = 0; i < count; i++) {
            float val = (float) (Math.random() * 24);
            yVals3.add(new BarEntry(val, i));
        }
        // create 3 datasets
        BarDataSet set1 = new BarDataSet(yVals1, "Party A");
        set1.setColor(Color.rgb(104, 241, 175));
        // 15% of each bar's slot is left as space, and values are hidden on all three sets.
        set1.setBarSpacePercent(15f);
        set1.setDrawValues(false);
        BarDataSet set2 = new BarDataSet(yVals2, "Party B");
        set2.setColor(Color.rgb(164, 228, 251));
        set2.setBarSpacePercent(15f);
        set2.setDrawValues(false);
        BarDataSet set3 = new BarDataSet(yVals3, "Party C");
        set3.setColor(Color.rgb(242, 247, 158));
        set3.setBarSpacePercent(15f);
        set3.setDrawValues(false);

        ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(set1);
        dataSets.add(set2);
        dataSets.add(set3);
        // Passing the three sets together over the same labels makes the chart group the three
        // bars of each category side by side.
        BarData data = new BarData(xVals, dataSets);
        // For any other type, the data is built and then dropped, and neither chart changes.
        switch (type) {
            case Constans.DataType.DATA_TYPE_HORBAR:
                mHorBarChart.setData(data);
                break;
            case Constans.DataType.DATA_TYPE_VERBAR:
                mVerBarChart.setData(data);
                break;
            default:
                break;
        }
     }
    private void setPieData(int count, float range) {

        // count must be at most 3, the length of this array, or the label loop below indexes past
        // its end.
        String[] mParties = new String[]{"Party A", "Party B", "Party C"};
        ArrayList<Entry> yVals1 = new ArrayList<>();

        for (int i = 0; i < count ; i++) {
            // Adding range / 5 keeps every slice at least a fifth of range; with range 100 a value
            // lies in [20, 120), so no slice can shrink to nothing.
            yVals1.add(new Entry((float) (Math.random() * range) + range / 5, i));
        }

        ArrayList<String> xVals = new ArrayList<String>();

        for (int i = 0; i < count; i++)
            xVals.add(mParties[i]);
        PieDataSet dataSet = new PieDataSet(yVals1, "");
        dataSet.setSliceSpace(0f);
        // A zero selection shift keeps a tapped slice in place instead of pushing it outward.
        dataSet.setSelectionShift(0f);
        // add a lot of colors
        ArrayList<Integer> colors = new ArrayList<Integer>();

        // Five library palettes plus holo blue are joined in order; the slices take colours from
        // the front of this list, so three slices use the first three VORDIPLOM colours.
        for (int c : ColorTemplate.VORDIPLOM_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);

        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);

        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        PieData data = new PieData(xVals, dataSet);
        // With percent values on, each slice shows its share of the total: values 60, 30 and 10
        // appear as 60 %, 30 % and 10 %.
        data.setValueFormatter(new PercentFormatter());
        data.setValueTextSize(11f);
        data.setValueTextColor(Color.WHITE);
        mPieChart.setData(data);

        // undo all highlights
        mPieChart.highlightValues(null);

        mPieChart.invalidate();

    }
    @Override
    public void onValueSelected(Entry entry, int i, Highlight highlight) {

    }
    @Override
    public void onNothingSelected() {

    }
    @Override
    public void onClick(View view) {
        // The base class handles the click first; the switch below then handles this screen's own
        // buttons.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.form_iv:
                // The guard skips the redraw when the chosen view is already the current one.
                if (index != 0) {
                    index = 0;
                    // Every branch sets all four backgrounds, so only the chosen button carries
                    // its _normal drawable and the other three carry _selected.
                    form_iv.setBackgroundResource(R.drawable.ic_form_normal);
                    verbar_iv.setBackgroundResource(R.drawable.ic_column_selected);
                    horbar_iv.setBackgroundResource(R.drawable.ic_bar_selected);
                    pie_iv.setBackgroundResource(R.drawable.ic_pie_selected);
                    // The form view is the one shown at start, with all three charts.
                    mVerBarChart.setVisibility(View.VISIBLE);
                    mHorBarChart.setVisibility(View.VISIBLE);
                    mPieChart.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.verbar_iv:
                if (index != 1) {
                    index = 1;
                    form_iv.setBackgroundResource(R.drawable.ic_form_selected);
                    verbar_iv.setBackgroundResource(R.drawable.ic_column_normal);
                    horbar_iv.setBackgroundResource(R.drawable.ic_bar_selected);
                    pie_iv.setBackgroundResource(R.drawable.ic_pie_selected);
                    mVerBarChart.setVisibility(View.VISIBLE);
                    // Setting GONE rather than INVISIBLE frees the hidden charts' space, so the
                    // visible chart can take the layout room.
                    mHorBarChart.setVisibility(View.GONE);
                    mPieChart.setVisibility(View.GONE);
                }
                break;
            case R.id.horbar_iv:
                if (index != 2) {
                    index = 2;
                    form_iv.setBackgroundResource(R.drawable.ic_form_selected);
                    verbar_iv.setBackgroundResource(R.drawable.ic_column_selected);
                    horbar_iv.setBackgroundResource(R.drawable.ic_bar_normal);
                    pie_iv.setBackgroundResource(R.drawable.ic_pie_selected);
                    mVerBarChart.setVisibility(View.GONE);
                    mHorBarChart.setVisibility(View.VISIBLE);
                    mPieChart.setVisibility(View.GONE);
                }
                break;
            case R.id.pie_iv:
                if (index != 3) {
                    index = 3;
                    form_iv.setBackgroundResource(R.drawable.ic_form_selected);
                    verbar_iv.setBackgroundResource(R.drawable.ic_column_selected);
                    horbar_iv.setBackgroundResource(R.drawable.ic_bar_selected);
                    pie_iv.setBackgroundResource(R.drawable.ic_pie_normal);
                    mVerBarChart.setVisibility(View.GONE);
                    mHorBarChart.setVisibility(View.GONE);
                    mPieChart.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.back_img:
                // The back button closes this activity.
                finish();
                break;
            default:
                break;
        }
    }
    @Override
    protected void onFormSubmit() {

    }

    @Override
    protected void onSubmitCallback() {

    }

    @Override
    protected void onDataSearch() {

    }

    @Override
    protected void onSearchCallback() {

    }


}
