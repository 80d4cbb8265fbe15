/*
 * Turns parsed JSON, held as lists of string-keyed maps, into model trees, chart data and table
 * rows. getIndicatorInfos and getClassifyList walk nested lists recursively into
 * IndicatorListModel and ClassifyListModel trees. getBarData builds one bar series per indicator,
 * labelled on the x axis by the inner list and coloured from getChartColors.
 * convertStatisticsDataList transposes indicator-by-period data into period-by-indicator rows. All
 * methods share one TypeChange instance for value conversion and return null, not an empty list,
 * for null or empty input.
 */
package com.dorralin.datastatistics.utils;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.dorralin.datastatistics.core.entities.ClassifyListModel;
import com.dorralin.datastatistics.core.entities.IndicatorListModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Json数据转换工具类
 */
public class DataConvert {

    private static DataConvert mInstance = null;
    TypeChange typeChange = TypeChange.getInstance();

    /**
     * Creates the single shared instance lazily on first call; the check is not synchronized.
     */
    public static DataConvert getInstance() {
        if (mInstance == null) {
            mInstance = new DataConvert();
        }
        return mInstance;
    }

    private DataConvert() {

    }

    /**
     * List<HashMap<String, Object>> to List<IndicatorListModel>
     *
     * @param indicatorList
     * @return ArrayList<IndicatorListModel>
     */
    @SuppressWarnings("unchecked")
    public ArrayList<IndicatorListModel> getIndicatorInfos(List<HashMap<String, Object>> indicatorList) {
        ArrayList<IndicatorListModel> resultList = null;
        // Null or empty input yields null, so leaf nodes end up with a null child list rather than
        // an empty one.
        if (indicatorList != null && indicatorList.size() != 0) {
            resultList = new ArrayList<IndicatorListModel>();
            for (int i = 0; i < indicatorList.size(); i++) {
                IndicatorListModel info = new IndicatorListModel();
                // 根据需求可以赋其他属性值
                info.setIncludeType(typeChange.object2String(indicatorList.get(i).get("includeType")));
                info.setIndicatorId(typeChange.object2String(indicatorList.get(i).get("indicatorId")));
                info.setIndicatorName(typeChange.object2String(indicatorList.get(i).get("indicatorName")));
                info.setPnames(typeChange.object2String(indicatorList.get(i).get("pnames")));
                // The nested "indicatorList" must be absent, null or a list of maps; any other
                // value type fails the cast with ClassCastException.
                List<HashMap<String, Object>> nestList = (List<HashMap<String, Object>>) indicatorList.get(i).get("indicatorList");
                info.setIndicatorList(getIndicatorInfos(nestList));
                resultList.add(info);
            }
        }
        return resultList;
    }

    /**
     * List<HashMap<String, Object>> to  List<ClassifyListModel>
     *
     * @param categoryList
     * @return
     */
    @SuppressWarnings("unchecked")
    public ArrayList<ClassifyListModel> getClassifyList(List<HashMap<String, Object>> categoryList) {
        ArrayList<ClassifyListModel> resultList = null;
        if (categoryList != null && categoryList.size() != 0) {
            resultList = new ArrayList<ClassifyListModel>();
            for (int i = 0; i < categoryList.size(); i++) {
                ClassifyListModel info = new ClassifyListModel();
                info.setCategoryId(typeChange.object2String(categoryList.get(i).get("categoryId")));
                info.setCategoryName(typeChange.object2String(categoryList.get(i).get("categoryName")));
                // Same recursion as getIndicatorInfos, following "categoryList" down until a level
                // is null or empty.
                List<HashMap<String, Object>> nestList = (List<HashMap<String, Object>>) categoryList.get(i).get("categoryList");
                info.setCategoryList(getClassifyList(nestList));
                resultList.add(info);
            }
        }
        return resultList;
    }

    /**
     * 图形颜色序列表
     *
     * @return
     */
    public List<Integer> getChartColors() {
        // Order matters: getBarData picks colour i modulo this list's size, so series wrap back to
        // the first colour once the list runs out.
        List<Integer> colors = new ArrayList<Integer>();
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
        return colors;
    }

    /**
     * 获取柱状图
     *
     * @param outsideList
     * @param insideList
     * @return
     */
    @SuppressWarnings("unchecked")
    public BarData getBarData(List<HashMap<String, Object>> outsideList, List<HashMap<String, Object>> insideList) {
        // 获取图形颜色序列表
        List<Integer> colors = getChartColors();
        BarData barData = null;
        // An empty or null outer list returns null; a null inner list still builds BarData, but
        // with no labels and no series.
        if (outsideList != null && outsideList.size() != 0) {
            // 内圈数据源
            List<String> xVals = new ArrayList<String>();
            // 外圈数据源
            List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            // 封装内圈数据:1990,1991,1992......
            if (insideList != null) {
                // Each inner entry's "indicator" becomes one x-axis label, and its position
                // becomes the x index used below.
                for (int i = 0; i < insideList.size(); i++) {
                    xVals.add(typeChange.object2String(insideList.get(i).get("indicator")));
                }
            }
            // 封装外圈数据：具体指标值
            for (int i = 0; i < outsideList.size(); i++) {
                List<BarEntry> yVals = new ArrayList<BarEntry>();
                // Each outer entry is one series; its "dataList" must hold at least as many
                // entries as the inner list, or get(j) throws.
                List<HashMap<String, Object>> times = (List<HashMap<String, Object>>) outsideList.get(i).get("dataList");
                if (insideList != null) {
                    for (int j = 0; j < insideList.size(); j++) {
                        // Value j of the series sits at x index j, e.g. the third value lines up
                        // under the third label.
                        yVals.add(new BarEntry(typeChange.object2Float(times.get(j).get("data")), j));
                    }
                    BarDataSet barDataSet = new BarDataSet(yVals, typeChange.object2String(outsideList.get(i).get("indicator")));
                    // For n colours, series n reuses the first colour, series n+1 the second, and
                    // so on.
                    barDataSet.setColor(colors.get(i % colors.size()));
                    barDataSet.setBarSpacePercent(15f);
                    barDataSet.setDrawValues(false);
                    dataSets.add(barDataSet);
                }
            }
            barData = new BarData(xVals, dataSets);

        }
        return barData;
    }

    /**
     * List<HashMap<String, Object>> to  List<HashMap<String, Object>>
     *
     * @param list
     * @return
     */
    @SuppressWarnings("unchecked")
    public List<HashMap<String, Object>> convertStatisticsDataList(List<HashMap<String, Object>> list) {
        // Input is indicators, each with a "dataList" of periods; output is periods, each with a
        // "dataList" of indicators. E.g. 2 indicators by 3 years in gives 3 maps out, each listing
        // up to 2 indicators.
        List<HashMap<String, Object>> result = null;
        if (list != null && list.size() != 0) {
            result = new ArrayList<HashMap<String, Object>>();
            int insideCount = 0;
            // The period count comes from the first indicator only; every other indicator needs at
            // least that many "dataList" entries.
            List<HashMap<String, Object>> insideDataList = (List<HashMap<String, Object>>) list.get(0).get("dataList");
            if (insideDataList != null) {
                insideCount = insideDataList.size();
            }
            for (int i = 0; i < insideCount; i++) {
                HashMap<String, Object> hashMapConveret = new HashMap<String, Object>();
                List<HashMap<String, Object>> dataListConvert = new ArrayList<HashMap<String, Object>>();
                for (int j = 0; j < list.size(); j++) {
                    HashMap<String, Object> hashMap2Converet = new HashMap<String, Object>();
                    hashMap2Converet.put("hasDirector", typeChange.object2String(list.get(j).get("hasDirector")));
                    hashMap2Converet.put("column", typeChange.object2String(list.get(j).get("column")));
                    hashMap2Converet.put("indicator", typeChange.object2String(list.get(j).get("indicator")));
                    hashMap2Converet.put("indicatorId", typeChange.object2String(list.get(j).get("indicatorId")));

                    List<HashMap<String, Object>> dataList = (List<HashMap<String, Object>>) list.get(j).get("dataList");
                    boolean save = false;
                    String data = null;
                    // Only a period entry with a non-empty "cellList" is kept; without one the
                    // indicator is left out of that period's row.
                    if (dataList.get(i).get("cellList") != null && dataList.get(i).get("cellList") instanceof List) {
                        List<HashMap<String, Object>> cellList = (List<HashMap<String, Object>>) dataList.get(i).get("cellList");
                        if (cellList != null && cellList.size() > 0) {
                            save = true;
                            for (int k = 0; k < cellList.size(); k++) {
                                if (data == null) {
                                    // Multiple cells are joined with newlines, e.g. cells "1.0"
                                    // and "2.0" give "1.0\n2.0".
                                    data = typeChange.object2String(cellList.get(k).get("data"));
                                } else {
                                    data += "\n" + typeChange.object2String(cellList.get(k).get("data"));
                                }
                            }
                            hashMap2Converet.put("data", data);
                            // obcid and ispay come from the first cell alone.
                            hashMap2Converet.put("obcid", typeChange.object2String(cellList.get(0).get("obcid")));
                            hashMap2Converet.put("ispay", typeChange.object2String(cellList.get(0).get("ispay")));
                            // The period label is taken from the first indicator's first cell, so
                            // if that indicator has no cells for a period, the row gets no
                            // "indicator" key.
                            if (j == 0) {
                                hashMapConveret.put("indicator", typeChange.object2String(cellList.get(0).get("row")));
                            }
                        }
                    }
                    if (save){
                        dataListConvert.add(hashMap2Converet);
                    }
                }
                hashMapConveret.put("dataList", dataListConvert);
                result.add(hashMapConveret);
            }
        }
        return result;
    }
}
