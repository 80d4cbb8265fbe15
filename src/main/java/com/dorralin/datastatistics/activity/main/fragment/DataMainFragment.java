/*
 * Builds the data tab: a grid of six menu entries that open different search screens, and a bar
 * chart of figures requested from the server when the view is created. onCreate builds the colour
 * palette, and onCreateView configures the chart, fills the grid and then sends the request tagged
 * CODE_DATA. When the reply reaches getMapDataBack or getMapDataBackFromSend, setResultData
 * converts indicatorList through DataConvert and takes the first indicator's dataList as the x
 * axis. initStatisticsData then marks every row and column visible in rowShownMap and
 * columnShownMap, and getBarData rebuilds the chart from those maps. Both maps and chartColors
 * must exist before getBarData runs.
 */
package com.dorralin.datastatistics.activity.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.activity.main.MyBaseFragment;
import com.dorralin.datastatistics.activity.statistics.DirectSearchActivity;
import com.dorralin.datastatistics.activity.statistics.FuzzySearchActivity;
import com.dorralin.datastatistics.activity.statistics.SingleTreeListActivity;
import com.dorralin.datastatistics.activity.statistics.SubjectSearchActivity;
import com.dorralin.datastatistics.activity.statistics.TreeListActivity;
import com.dorralin.datastatistics.mpandroidchart.MyMarkerView;
import com.dorralin.datastatistics.ui.view.MyGridView;
import com.dorralin.datastatistics.utils.DataConvert;
import com.dorralin.datastatistics.utils.MyYAxisValueFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;

public class DataMainFragment extends MyBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,OnChartValueSelectedListener
{
	/**
	 * Returned by getFragmentName.
	 */
	public static final String	TAG			= "HomeMainFragement";

	/**
	 * Set in onAttach and used as the context for the menu adapter and for every Intent in
	 * onItemClick.
	 */
	private Activity	mActivity;

	/**
	 * 数据查询界面
	 */
	private TextView	mTitleTv;
	private MyGridView	menu_gv;
	private BarChart	mBarChart;

	/**
	 * This is the tag passed in getChartData(); the two callbacks act only when they get this
	 * tag.
	 */
	private final int	CODE_DATA	= 1;

	/*
	 * menu list
	 */
	private List< Map< String, Object > >	menu_list;
	// 菜单名称
	private String[]						menu_name;

	/**
	 * Icon i is paired with menu_name[i] in getData, and this order must match positions 0 to 5 in
	 * onItemClick; menu_name needs at least six entries, or getData throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private int[]							menu_icon	= new int[] { R.drawable.ic_hot_recommend,
			R.drawable.ic_latest_recomm, R.drawable.ic_theme_query, R.drawable.ic_sort_query,
			R.drawable.ic_fast_query, R.drawable.ic_vague_query

															};
	public static DataMainFragment newInstance()
	{
		return new DataMainFragment();
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach( activity );
		this.mActivity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate( savedInstanceState );
		// The palette is built in onCreate so it already exists when a server reply reaches
		// getBarData.
		chartColors = initChartColor();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate( R.layout.fragement_home_main, container, false );
		initViews( view );
		// initData needs mTitleTv and menu_gv from initViews, and the request is sent last, once
		// the chart is configured to receive data.
		initData();
		// 获取首页展示的数据
		getChartData();
		return view;
	}
	private void initData()
	{
		mTitleTv.setText( R.string.data_tab );
		// A fresh list on each view creation keeps getData, which only appends, from duplicating
		// the menu entries.
		menu_list = new ArrayList< Map< String, Object > >();
		menu_name = getResources().getStringArray( R.array.home_menu_labels );
		getData();
		String[] from = { "image", "name" };
		// The keys "image" and "name" are bound to the icon and text views of each grid item in
		// that order.
		SimpleAdapter adapter = new SimpleAdapter( mActivity, menu_list, R.layout.adapter_menu_item, from, new int[] {
				R.id.men_iv_item, R.id.menu_tv_item } );
		menu_gv.setAdapter( adapter );
		menu_gv.setOnItemClickListener( this );
	}

	/**
	 * Joins five ColorTemplate arrays and then Holo blue into a single list; getBarData picks
	 * color i % size, so indicators beyond the palette length reuse colors from the start.
	 */
	private ArrayList< Integer > initChartColor()
	{
		ArrayList< Integer > colors = new ArrayList< Integer >();
		for (int c : ColorTemplate.VORDIPLOM_COLORS)
			colors.add( c );
		for (int c : ColorTemplate.JOYFUL_COLORS)
			colors.add( c );
		for (int c : ColorTemplate.COLORFUL_COLORS)
			colors.add( c );
		for (int c : ColorTemplate.LIBERTY_COLORS)
			colors.add( c );
		for (int c : ColorTemplate.PASTEL_COLORS)
			colors.add( c );
		colors.add( ColorTemplate.getHoloBlue() );
		return colors;
	}

	private void getChartData()
	{
		// 连接地址
		String url = MyApplication.IPCONFIG + "modules/query/newtop";
		/*
		 * 设置连接参数，为键值对的形式，此处指定返回数据的语言为中文
		 */
		List< NameValuePair > nameValuePairs = new ArrayList< NameValuePair >();
		nameValuePairs.add( new BasicNameValuePair( "LANG", "CN" ) );
		// The reply comes back through one of the two callbacks with this tag, which is how they
		// recognise it.
		sendDataToServier( url, nameValuePairs, CODE_DATA );
	}

	/**
	 * 初始化View
	 * 
	 * @param view
	 */
	private void initViews(View view)
	{
		// 初始化控件
		mTitleTv = ( TextView )view.findViewById( R.id.title_tv );
		mTitleTv.setVisibility( View.VISIBLE );
		menu_gv = ( MyGridView )view.findViewById( R.id.menu_gv );
		mBarChart = (BarChart)view.findViewById(R.id.barchart);
		// The chart is configured as soon as it is found, before any data can arrive.
		initBarChart();
	}

	private void initBarChart()
	{
		Legend mLegend = mBarChart.getLegend();
		mLegend.setEnabled(true);
		mLegend.setTextColor( Color.rgb(0, 0, 0));
		mLegend.setTextSize( 11f );// 设置字体大小
		mLegend.setWordWrapEnabled( true );// 设置内容自动换行
		mLegend.setPosition( Legend.LegendPosition.BELOW_CHART_LEFT);// 设置位置
		mLegend.setForm( Legend.LegendForm.SQUARE );// 设置标志
		mLegend.setFormSize( 10f );
		mLegend.setXEntrySpace( 10f );
		mLegend.setYEntrySpace( 10f );
		mLegend.setFormToTextSpace( 5f );

		MyMarkerView mv = new MyMarkerView(getActivity(), R.layout.custom_marker_view);
		mBarChart.setMarkerView(mv);

		mBarChart.setDrawValueAboveBar(true);// 数值绘制在柱形上方

		mBarChart.setOnChartValueSelectedListener( this);

		mBarChart.setDescription("");// 设置描述
		mBarChart.setDrawBorders(false);
		mBarChart.setNoDataTextDescription( "未获取到数据" );
		mBarChart.setDrawBarShadow(false);
		mBarChart.setPinchZoom(true);
		mBarChart.setDrawGridBackground( false);

		XAxis xAxis = mBarChart.getXAxis();
		xAxis.setPosition( XAxis.XAxisPosition.BOTTOM );
		xAxis.setSpaceBetweenLabels(0);

		YAxis leftAxis = mBarChart.getAxisLeft();
		// Left-axis labels go through the custom formatter; the right axis is disabled below, so
		// only the left axis shows values.
		leftAxis.setValueFormatter( new MyYAxisValueFormatter() );
		leftAxis.setLabelCount(5, false);
		leftAxis.setAxisLineColor( Color.BLUE );
		mBarChart.getAxisLeft().setDrawGridLines( true);

		mBarChart.setScaleEnabled(true);
		mBarChart.setDoubleTapToZoomEnabled( true);

		mBarChart.getAxisRight().setEnabled( false);
	}


	/**
	 * Builds one bar set per indicator whose rowShownMap flag is true, and one x label per date
	 * whose columnShownMap flag is true. Entry x indices count only visible columns. For example,
	 * with columns 0..3 and column 1 hidden, columns 0, 2 and 3 land at x 0, 1 and 2.
	 */
	private BarData getBarData()
	{

		// A null result reaches mBarChart.setData through setChartDataChanged, leaving the chart
		// with no data.
		if( statisticsDataList == null || statisticsDataList.size() == 0 )
		{
			return null;
		}

		ArrayList< String > xVals = new ArrayList< String >();
		ArrayList< IBarDataSet > dataSets = new ArrayList< IBarDataSet >();

		// Without a date list, xVals stays empty and every data set is built with no entries.
		if( statisticsDateDataList != null )
		{
			for (int i = 0; i < statisticsDateDataList.size(); i++)
			{
				// columnShownMap.get returns a Boolean that is unboxed here, so every index of
				// statisticsDateDataList must have a key; initStatisticsData fills all of them.
				if( columnShownMap.get( i ) )
					xVals.add( typeChange.object2String( statisticsDateDataList.get( i ).get( "indicator" ) ) );
			}
		}

		for (int i = 0; i < statisticsDataList.size(); i++)
		{
			if( !rowShownMap.get( i ) )
			{
				continue;
			}
			ArrayList< BarEntry > yVals = new ArrayList< BarEntry >();
			// Each indicator's dataList is read with the same column index j as the first
			// indicator's list, so every dataList must be at least that long, or times.get(j)
			// throws.
			List< HashMap< String, Object > > times = ( List< HashMap< String, Object > > )statisticsDataList.get( i ).get( "dataList" );
			if( statisticsDateDataList != null )
			{
				int jj = 0;
				for (int j = 0; j < statisticsDateDataList.size(); j++)
				{
					if( columnShownMap.get( j ) )
					{
						// The "data" value becomes the bar height, and jj is its position counted
						// among visible columns only.
						yVals.add( new BarEntry( typeChange.object2Float( times.get( j ).get( "data" ) ), jj ) );
						jj++;
					}
				}
			}
			BarDataSet barDataSet = new BarDataSet( yVals, typeChange.object2String( statisticsDataList.get( i ).get( "indicator" ) ) );
			// Hidden rows still hold their index i, so an indicator keeps the same color when
			// other rows are hidden or shown.
			barDataSet.setColor( chartColors.get( i % chartColors.size() ) );
			barDataSet.setBarSpacePercent( 15f);
			barDataSet.setDrawValues( false);
			dataSets.add( barDataSet );
		}
		return new BarData( xVals, dataSets );
	}

	private ArrayList<Integer> chartColors;


	/**
	 * Builds the chart entirely through DataConvert.getBarData, from the converted list and the
	 * first indicator's dataList, without consulting the shown maps.
	 */
	private void setChartData(HashMap< String, Object > resultMap)
	{
		if( resultMap == null || !resultMap.containsKey( "indicatorList" ) || resultMap.get( "indicatorList" ) == null )
		{
			return;
		}
		List< HashMap< String, Object > > outsideList = ( List )resultMap.get( "indicatorList" );
		List< HashMap< String, Object > > insideList = null;
		if( outsideList == null || outsideList.size() == 0 )
		{
			return;
		}
		outsideList = DataConvert.getInstance().convertStatisticsDataList( outsideList );
		if( outsideList != null && outsideList.size() > 0 )
		{
			insideList = ( List< HashMap< String, Object > > )outsideList.get( 0 ).get( "dataList" );
		}
		// The chart is redrawn with whatever DataConvert returns for these two lists.
		BarData data = DataConvert.getInstance().getBarData( outsideList, insideList );
		mBarChart.setData( data );
		mBarChart.invalidate();
	}

	/**
	 * 得到菜单名称和背景
	 * 
	 * @return
	 */
	private List< Map< String, Object >> getData()
	{
		// The number of entries follows menu_icon, so menu_name must have at least as many items.
		for (int i = 0; i < menu_icon.length; i++)
		{
			Map< String, Object > map = new HashMap< String, Object >();
			map.put( "image", menu_icon[i] );
			map.put( "name", menu_name[i] );
			menu_list.add( map );
		}
		return menu_list;
	}

	/**
	 * Set from each reply in setResultData after DataConvert conversion; each element is expected
	 * to hold "indicator" and "dataList".
	 */
	private List< HashMap< String, Object >>	statisticsDataList;	//保存数据集
	private List< HashMap< String, Object >>	statisticsDateDataList;	// 第一个数据集的数据列表，作为X坐标

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public String getFragmentName()
	{
		return TAG;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState( outState );
	}

	@Override
	public void onClick(View v)
	{

	}

	/**
	 * Positions follow the menu_icon order. Positions 0 and 1 open the same screen with a
	 * different "role", and positions 3 and 4 pass the same categoryList URL to different tree
	 * screens.
	 */
	@Override
	public void onItemClick(AdapterView< ? > parent, View view, int pos, long id)
	{
		String url = null;
		switch( pos )
		{
			case 0: // 热门推荐
				Intent intent = new Intent( mActivity, DirectSearchActivity.class );
				intent.putExtra( "role", "hot" );
				startActivity( intent );
				break;
			case 1: // 最新推荐
				Intent intent1 = new Intent( mActivity, DirectSearchActivity.class );
				intent1.putExtra( "role", "new" );
				startActivity( intent1 );
				break;
			case 2: // 主题检索
				Intent intent2 = new Intent( mActivity, SubjectSearchActivity.class );
				startActivity( intent2 );
				break;
			case 3: // 分类检索
				url = MyApplication.IPCONFIG + "modules/query/categoryList";
				Intent intent3 = new Intent( mActivity, SingleTreeListActivity.class );
				intent3.putExtra( SingleTreeListActivity.SEARCH_URL, url );
				intent3.putExtra( "role", "classify" );
				startActivity( intent3 );
				break;
			case 4: // 精确检索
				url = MyApplication.IPCONFIG + "modules/query/categoryList";
				Intent intent4 = new Intent( mActivity, TreeListActivity.class );
				intent4.putExtra( TreeListActivity.SEARCH_URL, url );
				intent4.putExtra( "role", "classify" );
				startActivity( intent4 );
				break;
			case 5: // 模糊检索
				Intent intent5 = new Intent( mActivity, FuzzySearchActivity.class );
				startActivity( intent5 );
				break;

			default:
				break;
		}
	}

	private void setResultData(HashMap< String, Object > resultMap)
	{
		if( resultMap != null && resultMap.containsKey( "indicatorList" ) && resultMap.get( "indicatorList" ) != null )
		{
			// An empty indicatorList returns early, leaving the previous chart and maps in place.
			statisticsDataList = ( List< HashMap< String, Object > > )resultMap.get( "indicatorList" );
			if( statisticsDataList == null || statisticsDataList.size() == 0 )
			{
				return;
			}
			statisticsDataList = DataConvert.getInstance().convertStatisticsDataList( statisticsDataList );
			if( statisticsDataList != null && statisticsDataList.size() > 0 )
			{
				// The first indicator's entries supply the x labels through their "indicator" key,
				// and their count sets how many columns are read from every indicator.
				statisticsDateDataList = ( List< HashMap< String, Object > > )statisticsDataList.get( 0 ).get( "dataList" );
			}
			initStatisticsData( statisticsDataList );
		}
	}

	private Map< Integer, Boolean >	columnShownMap;	// 保存X坐标是否显示的map
	private Map< Integer, Boolean >	rowShownMap;	// 保存数据集是否显示的map
	/**
	 * 得到要展示的数据
	 */
	@SuppressLint("UseSparseArrays")
	private void initStatisticsData(List< HashMap< String, Object > > list)
	{
		// Both maps are rebuilt from scratch on each reply with every entry true, so any earlier
		// hiding is reset.
		if( list != null && list.size() > 0 )
		{
			columnShownMap = new HashMap< Integer, Boolean >();
			rowShownMap = new HashMap< Integer, Boolean >();
			for (int i = 0; i < list.size(); i++)
			{
				rowShownMap.put( i, true );
			}
			// If the first indicator has no entries, columnShownMap stays empty and the chart gets
			// labels-free, empty data sets.
			if( statisticsDateDataList != null && statisticsDateDataList.size() > 0 )
			{
				for (int i = 0; i < statisticsDateDataList.size(); i++)
				{
					columnShownMap.put( i, true );
				}
			}
		}
		else
		{
			return;
		}

		// Redraws only after both maps are filled, because getBarData unboxes their values for
		// every index.
		setChartDataChanged();
	}

	private void setChartDataChanged()
	{
		BarData data = getBarData();
		mBarChart.setData( data );
		mBarChart.invalidate();
	}

	/**
	 * Parses a JSON string with Jackson into a map and feeds it to setResultData; a null or empty
	 * string returns at once, and parse errors are printed without touching the chart.
	 */
	private void dealResultData(String jsonStr)
	{
		if( jsonStr == null || jsonStr.length() < 1 )
			return;
		ObjectMapper objectMapper = new ObjectMapper();
		HashMap< String, Object > resultMap = null;
		try
		{
			resultMap = ( HashMap )objectMapper.readValue( jsonStr, Map.class );
			setResultData( resultMap );
		}
		catch (JsonParseException e)
		{
			e.printStackTrace();
		}
		catch (JsonMappingException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void getMapDataBack(HashMap< String, Object > resultMap, Integer tag)
	{
		// tag is unboxed for the switch, so it must be non-null; replies with any other tag are
		// ignored.
		switch( tag )
		{
			case CODE_DATA:
				if( resultMap != null )
				{
					setResultData( resultMap );
				}
				break;

			default:
				break;
		}
	}

	@Override
	public void getMapDataBackFromSend(HashMap< String, Object > resultMap, Integer tag)
	{

		// Same handling as getMapDataBack, so a CODE_DATA reply updates the chart whichever
		// callback delivers it.
		switch( tag )
		{
			case CODE_DATA:
				if( resultMap != null )
				{
					setResultData( resultMap );
				}
				break;

			default:
				break;
		}

	}
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h)
	{

	}
	@Override
	public void onNothingSelected()
	{

	}

}
