/*
 * Shows loan records in a list of loan_adapter_item rows, each with the area, the head and a date.
 * The raw list may hold two kinds of bean: getView first treats the item as a Loan_DetailBean with
 * its creation time, and if that throws, treats it as a Loan_FlowDetailBean with its loan time.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.Loan_DetailBean;
import com.cf.anm.entity.Loan_FlowDetailBean;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class Loan_ListViewAdp extends ArrayAdapter {

	private Context mContext;
	private List mData;

	private LayoutInflater lInflater;

	public Loan_ListViewAdp(Context context, List data) {
		super(context, -1, data);
		this.mContext = context;
		this.mData = data;

		this.lInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated against the parent without attaching, so the row keeps its layout params; a new
		// view is made on each call.
		View view = lInflater.inflate(R.layout.loan_adapter_item, parent, false);

		TextView sqqy = (TextView) view.findViewById(R.id.sqqy);
		TextView sqr = (TextView) view.findViewById(R.id.sqr);
		TextView sqsj = (TextView) view.findViewById(R.id.sqsj);

		try {

			Loan_DetailBean bean = (Loan_DetailBean) mData.get(position);

			sqqy.setText(bean.getBelongArea());
			sqr.setText(bean.getHead());
			sqsj.setText(returnDate(bean.getCreateTime()));

		} catch (Exception e) {

			// Any exception in the block above lands here, a failed date parse included, not only
			// a failed cast.
			Loan_FlowDetailBean bean = (Loan_FlowDetailBean) mData
					.get(position);

			sqqy.setText(bean.getBelongArea());
			sqr.setText(bean.getHead());
			sqsj.setText(returnDate(bean.getLoanTime()));

		}
		return view;
	}

	/**
	 * Reads the string as epoch milliseconds and formats it as yyyy-MM-dd in the device's time
	 * zone; "0" gives "1970-01-01" in UTC. Non-numeric or null input throws NumberFormatException.
	 */
	public String returnDate(String landTime) {
		DateFormat df3 = new SimpleDateFormat("yyyy-MM-dd");
		Timestamp ts = new Timestamp(Long.parseLong(landTime));
		String string = df3.format(ts);
		return string;
	}

}
