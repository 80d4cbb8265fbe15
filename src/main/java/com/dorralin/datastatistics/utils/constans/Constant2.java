/*
 * String constants for preference names and keys, the WeChat app credentials, and the database
 * file, table and column names for collected items.
 */
package com.dorralin.datastatistics.utils.constans;

public class Constant2 {
    public static final String preferences_setting="preferences_setting";
    
    public static final String auto_update="auto_update";
    
    /*****微信分享*****/
    public static final String WXPAY_APPID="YOUR_WX_APP_ID";
    public static final String WXPAY_APPSECRET="YOUR_WX_APP_SECRET";
    /****数据库配置******/
    public static final String  DB_NAME="statistics.db";
    public static final String  DB_TABLE_COLLECT_NAME="collect";
    
    
	
	
	  /**
	   * Column names of the collect table; yearbook, indicator, start time and end time each get
	   * an id or code column and a name column.
	   */
	  public static final String DB_COLLECT_COLUMNS_YEARBOOKID = "yearbookId";
	  public static final String DB_COLLECT_COLUMNS_YEARBOOKNAME = "yearbookName";
	  public static final String DB_COLLECT_COLUMNS_INDICATORID = "indicatorId";
	  public static final String DB_COLLECT_COLUMNS_INDICATORNAME = "indicatorName";
	  public static final String DB_COLLECT_COLUMNS_STARTTIMECODE = "startTimeCode";
	  public static final String DB_COLLECT_COLUMNS_STARTTIMENAME = "startTimeName";
	  public static final String DB_COLLECT_COLUMNS_ENDTIMECODE = "endTimeCode";
	  public static final String DB_COLLECT_COLUMNS_ENDTIMENAME = "endTimeName";
	  public static final String DB_COLLECT_COLUMNS_DATETYPE = "dateType";
	  public static final String DB_COLLECT_COLUMNS_ADDRESS = "address";
	  public static final String DB_COLLECT_COLUMNS_CONTENT = "content";
	  
	  
	/**
	 * Key names for the share link and the share title.
	 */
	public static final String SHARE_URL="ShareAndriodUrl";
	public static final String SHARE_TITLE="ShareTitle";
}
