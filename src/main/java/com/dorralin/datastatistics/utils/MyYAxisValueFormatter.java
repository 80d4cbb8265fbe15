/*
 * Y-axis formatter that groups digits by thousands and shows at most two decimals.
 */
package com.dorralin.datastatistics.utils;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;

import java.text.DecimalFormat;

public class MyYAxisValueFormatter implements YAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyYAxisValueFormatter() {
        // Trailing zeros are dropped, so 1000f shows as "1,000" and 12345.5f as "12,345.5".
        mFormat = new DecimalFormat("###,###,###,##0.##");
    }

    @Override
    public String getFormattedValue(float value, YAxis yAxis)
    {
        return mFormat.format(value);
    }
}
