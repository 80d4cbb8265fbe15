/*
 * List adapter that shows each order map's orderno, orderprice and state through TypeChange, so
 * missing keys show as empty text. Unpaid rows show a pay button that passes that row's map to the
 * OnPalyClickListener, if one is set.
 */
package com.dorralin.datastatistics.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorralin.datastatistics.R;
import com.dorralin.datastatistics.utils.TypeChange;

import java.util.HashMap;
import java.util.List;

/**
 * 订单列表：未支付的订单有支付按钮
 */
public class ListViewAdapter_bill extends BaseAdapter {

	/**
	 * 订单状态：state为"1"表示已支付
	 */
	public static final String STATE_PAID = "1";

	private List<HashMap<String, Object>> list;
	private Context mContext;
	private TypeChange typeChange = TypeChange.getInstance();
	private OnPalyClickListener mOnPalyClickListener;

	public ListViewAdapter_bill(List<HashMap<String, Object>> list, Context context) {
		this.list = list;
		this.mContext = context;
	}

	public void setOnPalyClickListener(OnPalyClickListener l) {
		this.mOnPalyClickListener = l;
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
		// Recycled views are reused as they are. Every text, the pay button's visibility and its
		// listener are set again below so no data from an earlier row remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bill_item, parent, false);
		}
		final HashMap<String, Object> map = list.get(position);
		// Only the exact string "1" counts as paid. An Integer 1 matches after toString, while 1.0
		// or a missing state do not.
		boolean paid = STATE_PAID.equals(typeChange.object2String(map.get("state")));
		((TextView) convertView.findViewById(R.id.tv_no)).setText(typeChange.object2String(map.get("orderno")));
		((TextView) convertView.findViewById(R.id.tv_price)).setText(typeChange.object2String(map.get("orderprice")));
		((TextView) convertView.findViewById(R.id.tv_status)).setText(paid ? "已支付" : "未支付");
		TextView tv_pay = (TextView) convertView.findViewById(R.id.tv_pay);
		tv_pay.setVisibility(paid ? View.GONE : View.VISIBLE);
		// A new listener is bound on each call so a click carries the map of the row currently
		// shown.
		tv_pay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnPalyClickListener != null) {
					mOnPalyClickListener.onPalyClick(map);
				}
			}
		});
		return convertView;
	}

	public interface OnPalyClickListener {
		void onPalyClick(HashMap<String, Object> map);
	}
}
