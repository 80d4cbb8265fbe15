/*
 * Lets the user pick a start and end period and returns both to the caller. Each period label
 * opens the shared CustomDialog, passing the type read from the intent and the label's name as a
 * flag. The dialog's callback uses that flag to decide which pair of fields to update. Confirming
 * packs the type, both display texts and both codes into a result intent under RESULTCODE and
 * closes the screen.
 */
package com.dorralin.datastatistics.activity.statistics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.activity.main.MyBaseActivity;
import com.dorralin.datastatistics.dialog.CustomDialog;

public class DateSelectActivity extends MyBaseActivity implements OnClickListener{

	/**
	 * Extra keys for the result intent. TYPE matches the key that initData reads, so the caller's
	 * type is echoed back unchanged.
	 */
	public static final String TYPE = "type";
	public static final String STARTTIME = "startTime";
	public static final String STARTTIMECODE = "startTimeCode";
	public static final String ENDTIME = "endTime";
	public static final String ENDTIMECODE = "endTimeCode";
	
	/**
	 * Each code is drawn once per process in the range 1 to 9999, so callers must compare against
	 * these fields rather than a fixed number.
	 */
	public static final int REQUESTCODE = (int) (Math.random() * 9999 + 1);
	public static final int RESULTCODE = (int) (Math.random() * 9999 + 1);
	
	private String type;
	
	private Context context;
	private TextView tv_startTime;
	private TextView tv_endTime;
	private CustomDialog customDialog;
	
	/**
	 * Each period keeps a display text and a code side by side. These preset values are returned
	 * if the user confirms without opening the dialog.
	 */
	private String str_startTime = "2000年";
	private String str_startTimeCode = "2000";
	private String str_endTime = "2016年";
	private String str_endTimeCode = "2016";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_select);
		
		context = this;
		
		initHeadView();
		initView();
		initData();
		initDialog();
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
		
		TextView tv_ok = (TextView) headView.findViewById(R.id.tv_ok);
		tv_ok.setText(getResources().getString(R.string.confirm));
		tv_ok.setVisibility(View.VISIBLE);
		tv_ok.setOnClickListener(this);

		TextView tv_title = (TextView) headView.findViewById(R.id.tv_title);
		tv_title.setText(getResources().getString(R.string.timeRange));
	}

	private void initView() {
		tv_startTime = (TextView) findViewById(R.id.tv_startTime);
		tv_startTime.setOnClickListener(this);
		tv_endTime = (TextView) findViewById(R.id.tv_endTime);
		tv_endTime.setOnClickListener(this);
	}
	
	private void initData() {
		type = getIntent().getStringExtra("type");
	}
	
	private void initDialog() {
		// One dialog instance serves both period labels.
		customDialog = new CustomDialog();
		customDialog.setOnCustomDateSelected(new CustomDialog.OnCustomDateSelected() {
			@Override
			public void onCustomDateSelected(String flag, String dateType, String date, String dateCode) {
				// The flag is the string passed to showCustomDateDialog in onClick; a flag that
				// matches neither literal changes nothing.
				if ("tv_startTime".equals(flag)) {
					str_startTime = date;
					str_startTimeCode = dateCode;
					tv_startTime.setText(date);
				} else if ("tv_endTime".equals(flag)) {
					str_endTimeCode = dateCode;
					str_endTime = date;
					tv_endTime.setText(date);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// Because of the preset values, these checks fail only if the dialog reported a null
			// date.
			if (str_startTime == null) {
				Toast.makeText(context, "开始时间不能为空", Toast.LENGTH_SHORT).show();
			} else if (str_endTime == null) {
				Toast.makeText(context, "结束时间不能为空", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra(TYPE, type);
				intent.putExtra(STARTTIME, str_startTime);
				intent.putExtra(STARTTIMECODE, str_startTimeCode);
				intent.putExtra(ENDTIME, str_endTime);
				intent.putExtra(ENDTIMECODE, str_endTimeCode);
				setResult(RESULTCODE, intent);
				finish();
			}
			break;
		case R.id.tv_startTime:
			customDialog.showCustomDateDialog(context, type, "tv_startTime");
			break;
		case R.id.tv_endTime:
			customDialog.showCustomDateDialog(context, type, "tv_endTime");
			break;
		default:
			break;
		}
		
	}

}
