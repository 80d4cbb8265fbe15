/*
 * Builds and shows the app's pop-up prompts: a confirm prompt, bottom-anchored list pickers with
 * or without a title, a calendar date picker, a year/quarter/month picker and a loading spinner.
 * Callers register listener interfaces through the setters before showing a dialog. The dialog's
 * buttons or row clicks then report the choice through the matching listener. Both list pickers
 * share one adapter class and one row-click handler, which dismisses whichever list dialogs are
 * held in fields and passes back the clicked row map. Some dialog instances are kept in fields so
 * later calls can dismiss or reuse them.
 */
package com.dorralin.datastatistics.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.utils.TypeChange;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

@SuppressLint("DefaultLocale")
public class CustomDialog {
	/**
	 * Called by the positive button of showConfirmDialog, so it must be set before the user can
	 * confirm.
	 */
	private ConfirmDialogConfirmedIF mConfirmDialogConfirmedIF;
	/**
	 * Replaced on every showListDialog call; the row-click handler dismisses it, and so does the
	 * cancel label.
	 */
	private AlertDialog listDialog;
	/**
	 * Replaced on every showListDialogWithTitle call; the row-click handler also dismisses it when
	 * it is non-null.
	 */
	private AlertDialog listDialogWithTitle;
	private ListView listViewForDialog;
	private ListView listViewForDialogWithTitle;
	/**
	 * Shared converter the list adapter uses to turn each row's cell value into display text.
	 */
	private TypeChange typeChange=TypeChange.getInstance();
	private DatePickerSelected mDatePickerSelected;
	private ListDialogSelect mListDialogSelect;
	private OnCustomDateSelected mOnCustomDateSelected;
    /**
     * Replaced on every showLoadingDialog call, so dismissLoadingDialog closes only the most
     * recently shown spinner.
     */
    private Dialog loadingDialog;
	public void setListDialogSelect(ListDialogSelect l){
		this.mListDialogSelect=l;
	}
	
	public void setDatePickerSelectedIF(DatePickerSelected mDatePickerSelected) {
		this.mDatePickerSelected = mDatePickerSelected;
	}
	
	public void setOnCustomDateSelected(OnCustomDateSelected mOnCustomDateSelected) {
		this.mOnCustomDateSelected = mOnCustomDateSelected;
	}
	
	public void setConfirmDialogConfirmedIF(ConfirmDialogConfirmedIF mConfirmDialogConfirmedIF) {
		this.mConfirmDialogConfirmedIF = mConfirmDialogConfirmedIF;
	}

	/**
	 * Built on the first showConfirmDialog call and reused afterwards, so later calls show the
	 * message and buttons set on that first call.
	 */
	private AlertDialog confirmDialog;

	public void showConfirmDialog(Context context,String message){
		// The message argument is applied only inside this branch, that is, only when the dialog
		// is first created.
		if(confirmDialog==null){
			confirmDialog=new AlertDialog.Builder(context).create();
			confirmDialog.setMessage(message);
			confirmDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mConfirmDialogConfirmedIF.confirmed();
					dialog.dismiss();
				}
			});
			confirmDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.Cancle), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
		}
		confirmDialog.show();
	}

	/**
	 * Returns null and shows nothing for a null or empty list; otherwise it returns the ListView
	 * so the caller can adjust it further.
	 */
	public ListView showListDialogWithTitle(Context context,List<HashMap<String, Object>> list,String contentKey, String title,String tag){
		if(list==null||list.size()==0)
		{
			return null;
		}
		View dialogView=LayoutInflater.from(context).inflate(R.layout.select_dialog_listview_with_title, null);
		listDialogWithTitle=new AlertDialog.Builder(context).create();
		// The dialog is shown before its window content is set, because an AlertDialog installs
		// its own layout when first shown, which would replace a custom view set earlier.
		listDialogWithTitle.show();
		listDialogWithTitle.getWindow().setContentView(dialogView);
		// Anchors the sheet to the bottom edge and stretches it to full width, sized to its
		// content's height.
		listDialogWithTitle.getWindow().setGravity(Gravity.BOTTOM);
		listDialogWithTitle.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

		listViewForDialogWithTitle=(ListView) dialogView.findViewById(R.id.lvForDialog);
		listViewForDialogWithTitle.setAdapter(new ListAdapterForDialog(context, list, contentKey));
		// The tag travels to ListDialogSelect unchanged, so one listener can tell which picker
		// produced the selection.
		listViewForDialogWithTitle.setOnItemClickListener(new ListDialogItemClick(tag));

		TextView tv_cancelForDialogView=(TextView) dialogView.findViewById(R.id.tv_cancelForListDialog);
		TextView tv_title=(TextView) dialogView.findViewById(R.id.tv_title);
		tv_title.setText(title);
		tv_cancelForDialogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listDialogWithTitle.dismiss();
			}
		});
		return listViewForDialogWithTitle;
	}

	/**
	 * Opens a spinner-style date picker preset to today and reports the chosen date in two text
	 * forms.
	 */
	public void showDatePickerDialog(Context context) {
		Calendar calendar=Calendar.getInstance();
		AlertDialog.Builder builder =new AlertDialog.Builder(context);
		View view= LayoutInflater.from(context).inflate(R.layout.datepicker_dialog,null);
		final DatePicker datePicker=(DatePicker) view.findViewById(R.id.date_picker);
		datePicker.setCalendarViewShown(false);
		calendar.setTimeInMillis(System.currentTimeMillis());
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH),null);
		builder.setView(view);
		builder.setTitle("设置日期信息");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// DatePicker months are zero-based, hence the +1. The %02d pads month and day to
				// two digits, so formatTime is year-month-day joined by hyphens and originalTime
				// is the same eight digits run together.
				String formatTime=String.format("%d-%02d-%02d", datePicker.getYear(),datePicker.getMonth()+1, datePicker.getDayOfMonth());
				String originalTime=String.format("%d%02d%02d", datePicker.getYear(),datePicker.getMonth()+1, datePicker.getDayOfMonth());
				if(mDatePickerSelected!=null)
				{
					mDatePickerSelected.datePickerSelected(formatTime, originalTime);
				}
				dialog.cancel();
			}
		});
		builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();

	}

	/**
	 * dateType picks the mode: "Y" for year only, "S" for year plus quarter, "M" for year plus
	 * month. The type value is handed back to the listener untouched.
	 */
	public void showCustomDateDialog(Context context,final String dateType,final String type) {
		AlertDialog.Builder builder =new AlertDialog.Builder(context);
		View view= LayoutInflater.from(context).inflate(R.layout.custom_date_dialog,null);

		Calendar calendar=Calendar.getInstance();

		calendar.setTimeInMillis(System.currentTimeMillis());
		final NumberPicker numberPicker1 = (NumberPicker) view.findViewById(R.id.numberPicker1);
		numberPicker1.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Year choices run from 1900 up to the current year, starting on the current year.
        numberPicker1.setMinValue(1900);
        numberPicker1.setMaxValue(calendar.get(Calendar.YEAR));
        numberPicker1.setValue(calendar.get(Calendar.YEAR));

        final NumberPicker numberPicker2 = (NumberPicker) view.findViewById(R.id.numberPicker2);
        numberPicker2.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
       
        // For any other dateType value, the second picker keeps its layout defaults and the
        // confirm button reports nothing.
        if("Y".equals(dateType))//选择年
        {
        	numberPicker2.setVisibility(View.GONE);
        }else if("S".equals(dateType))
        {
        	numberPicker2.setVisibility(View.VISIBLE);
        	String [] season=new String [] {"第一季度","第二季度","第三季度","第四季度"};
            // The four labels line up with the range 1..4, so value v shows label v-1.
            numberPicker2.setDisplayedValues(season);
            numberPicker2.setMinValue(1);
            numberPicker2.setMaxValue(4);
            numberPicker2.setValue(1);
        	
        }else if("M".equals(dateType))
        {
        	numberPicker2.setVisibility(View.VISIBLE);
            numberPicker2.setMinValue(1);
            numberPicker2.setMaxValue(12);
            numberPicker2.setValue(1);
        }
        builder.setView(view);
		builder.setTitle("请选择时间");
		builder.setPositiveButton("确  定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String Str_np1_code=String.valueOf(numberPicker1.getValue());
				String Str_np2_code=String.valueOf(numberPicker2.getValue());
				// Pads single-digit periods, so quarter 2 becomes "02" and month 11 stays "11".
				if(Str_np2_code.length()<2)
				{
					Str_np2_code="0"+Str_np2_code;
				}
				// From here Str_np2_code is the combined code, the year followed by the two-digit
				// period, for example the four-digit year then "03" for March. The "Y" branch
				// reports only the year.
				Str_np2_code=Str_np1_code+Str_np2_code;
				if(mOnCustomDateSelected!=null){
					if("Y".equals(dateType))
					{
						String str_date=Str_np1_code+"年";
						mOnCustomDateSelected.onCustomDateSelected(type, dateType, str_date, Str_np1_code);
					}else if("S".equals(dateType))
					{
						String [] sesons=numberPicker2.getDisplayedValues();
						// The value minus one indexes the displayed labels, because the range
						// starts at 1.
						String str_date=Str_np1_code+"年"+sesons[numberPicker2.getValue()-1];
						mOnCustomDateSelected.onCustomDateSelected(type, dateType, str_date, Str_np2_code);
					}else if("M".equals(dateType))
					{
						// The readable label uses the unpadded month number, while the code passed
						// along uses the padded form.
						String str_date=Str_np1_code+"年"+numberPicker2.getValue()+"月";
						mOnCustomDateSelected.onCustomDateSelected(type, dateType, str_date, Str_np2_code);
					}
					
				}
				dialog.cancel();
			}
		});
		builder.setNegativeButton("取  消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.create().show();
	}
	
	
	/**
	 * Shows a full-screen spinner with an animated image and a fixed hint text, and stores it so
	 * it can be dismissed later.
	 */
	public void showLoadingDialog(Context context)
	{
	    View v = LayoutInflater.from(context).inflate(R.layout.custom_loading_dialog, null);
	    LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);
	    ImageView spaceshipImage = (ImageView) v.findViewById(R.id.img);
	    TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
	    Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.custom_loading_animation);

	    spaceshipImage.startAnimation(hyperspaceJumpAnimation);
	    tipTextView.setText("请稍后");

	    // Styled from resources. The back key may cancel it, but taps outside it do not.
	    loadingDialog = new Dialog(context, R.style.custom_loading_dialog);
	    loadingDialog.setCancelable(true);
	    loadingDialog.setCanceledOnTouchOutside(false);
	    // The inner LinearLayout, not the whole inflated view, becomes the content, filling the
	    // dialog in both directions.
	    loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	    loadingDialog.show();
	 
	}
	
	/**
	 * Does nothing if no spinner has ever been shown.
	 */
	public void dismissLoadingDialog()
	{
		if(loadingDialog!=null)
		{
			loadingDialog.dismiss();
		}
	}
	
	/**
	 * Same flow as showListDialogWithTitle but without a title view. It returns null for a null or
	 * empty list and otherwise returns the ListView.
	 */
	public ListView showListDialog(Context context,
                                       List<HashMap<String, Object>> list, String contentKey,
                                       String tag) {
		if (list == null || list.size() == 0) {
			return null;
		}
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.select_dialog_listview, null);
		listDialog = new AlertDialog.Builder(context).create();
		listDialog.show();
		listDialog.getWindow().setContentView(dialogView);
		listDialog.getWindow().setGravity(Gravity.BOTTOM);
		listDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);

		listViewForDialog = (ListView) dialogView.findViewById(R.id.lvForDialog);
		listViewForDialog.setAdapter(new ListAdapterForDialog(context, list,
				contentKey));
		listViewForDialog.setOnItemClickListener(new ListDialogItemClick(tag));

		TextView tv_cancelForDialogView = (TextView) dialogView
				.findViewById(R.id.tv_cancelForListDialog);
		tv_cancelForDialogView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listDialog.dismiss();
			}
		});

		return listViewForDialog;
	}

	/**
	 * Shows one text row per map and reads each row's label from the map entry under contentKey.
	 */
	private class ListAdapterForDialog extends BaseAdapter {

		/**
		 * The initial empty list is always replaced by the list passed to the constructor.
		 */
		List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		Context context;
		String contentKey;

		public ListAdapterForDialog(Context context,
									List<HashMap<String, Object>> list, String contentKey) {
			this.list = list;
			this.context = context;
			this.contentKey = contentKey;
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
			// Row ids are simply positions, since the maps carry no id of their own.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderForDialog holder;
			// Recycled rows keep their holder in the view tag, so the TextView lookup happens only
			// once per inflated row.
			if (convertView == null) {
				holder = new ViewHolderForDialog();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.listitem_dialog, null);
				holder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_contentForDialog);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderForDialog) convertView.getTag();
			}
			holder.tv_content.setText(typeChange.object2String(list.get(position)
					.get(contentKey)));
			return convertView;
		}
	}

	private class ViewHolderForDialog {
		TextView tv_content;
	}

	/**
	 * One handler serves both list dialogs. It dismisses whichever of the two fields are non-null,
	 * because it cannot tell which dialog the click came from.
	 */
	private class ListDialogItemClick implements OnItemClickListener {
		String tag;
		public ListDialogItemClick(String tag) {
			this.tag=tag;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if(listDialog!=null)
			{
				listDialog.dismiss();
			}
			if(listDialogWithTitle!=null)
			{
				listDialogWithTitle.dismiss();
			}
			// getItem returns the row map itself, so the listener receives the same map object the
			// caller put in the list.
			HashMap<String, Object> map=(HashMap<String, Object>) parent.getAdapter().getItem(position);
			if(mListDialogSelect!=null&&map!=null)
			{
				mListDialogSelect.listDialogSelect(tag,map);
			}
		}
	}
	
	/**
	 * Receives the picker's tag and the full row map of the clicked entry.
	 */
	public interface ListDialogSelect {
		void listDialogSelect(String tag,HashMap<String, Object> map);
	}
	
	/**
	 * type is the caller's pass-through value, date is a readable label such as the year with a
	 * quarter or month, and code is the year or the year plus the two-digit period.
	 */
	public interface OnCustomDateSelected {
		void onCustomDateSelected(String type,String dateType,String date,String code);
	}
	
	/**
	 * Fired only by the positive button of the confirm dialog.
	 */
	public interface ConfirmDialogConfirmedIF {
		void confirmed();
	}
	
	/**
	 * formatTime is the hyphen-separated date and originalTime is the same digits without
	 * separators.
	 */
	public interface DatePickerSelected {
		void datePickerSelected(String formatTime,String originalTime);
	}
	

}
