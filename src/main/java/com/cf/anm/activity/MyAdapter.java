/*
 * Backs a contact list view in which each entry from the list is either a group header or a
 * contact row. getView inflates a layout holding both sections and hides the one that does not
 * apply, based on the entry's flag. Contact rows get message and phone icons. Their click handlers
 * read the entry's mobile number at click time and check it against an 11-digit mobile pattern. A
 * valid number opens an SMS composer or places a call; anything else shows a toast.
 */
package com.cf.anm.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.entity.AddressBook_MailListBean;
import com.cf.anm.utils.ToastTools;

import java.util.List;

class MyAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Entries in display order. Positions index straight into this list, so it must not shrink
	 * between layout and a click.
	 */
	private List<AddressBook_MailListBean> provinces;
	String[] callPhones;

	MyAdapter(Context context, List<AddressBook_MailListBean> provinces) {
		this.context = context;
		this.provinces = provinces;
	}

	@Override
	public int getCount() {
		provinces.size();
		return provinces.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so each row starts with
		// both sections visible and gets its listeners fresh.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.maillist_item_down, null);
		LinearLayout maillist_down = (LinearLayout) convertView
				.findViewById(R.id.maillist_down_);
		LinearLayout maillist_top = (LinearLayout) convertView
				.findViewById(R.id.maillist_top_);
		TextView maillist_top_name = (TextView) convertView
				.findViewById(R.id.maillist_top_name);
		TextView maillist_down_name = (TextView) convertView
				.findViewById(R.id.maillist_down_name);
		ImageView down_msg = (ImageView) convertView
				.findViewById(R.id.mail_down_msg);
		ImageView down_phone = (ImageView) convertView
				.findViewById(R.id.mail_down_phone);
		TextView mail_phone = (TextView) convertView
				.findViewById(R.id.mail_phone);
		down_msg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is matched untrimmed, so a number with surrounding spaces is refused
				// here even though it is trimmed before use. The pattern takes 11 digits starting
				// with 1 followed by a digit from 3 to 9.
				if (provinces.get(position).getMobileNo() != null && provinces.get(position).getMobileNo().matches("^[1][3-9][0-9]{9}$")) {
					Uri smsToUri = Uri.parse("smsto:"
							+ provinces.get(position).getMobileNo().trim());
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					intent.putExtra("sms_body", "");
					context.startActivity(intent);
				} else {
					ToastTools.show(context, "此号码无法接受短信");
				}
			}
		});

		down_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// ACTION_CALL dials at once instead of opening the dialer, which needs the
				// CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);
				if (provinces.get(position).getMobileNo() != null && !provinces.get(position).getMobileNo().equals("")) {
					// The number is trimmed before matching, so " 13812345678 " is called, while
					// "12812345678" is refused because its second digit is 2.
					if (provinces.get(position).getMobileNo().trim() != null && provinces.get(position).getMobileNo().trim().matches("^[1][3-9][0-9]{9}$")) {
						intent.setData(Uri.parse("tel:"
								+ provinces.get(position).getMobileNo().trim()));
						context.startActivity(intent);
					} else {
						ToastTools.show(context, "此号码无法拨打");
					}
				} else {
					ToastTools.show(context, "没有电话号码!");
				}
			}
		});
		// flag "1" marks a group header row; other rows are contacts
		if (provinces.get(position).getFlag().trim().equals("1")) {
			maillist_down.setVisibility(View.GONE);
			maillist_top_name.setText(provinces.get(position).getName());
		} else {
			maillist_top.setVisibility(View.GONE);
			maillist_down_name.setText(provinces.get(position).getName());
			mail_phone.setText(provinces.get(position).getMobileNo());
		}
		return convertView;
	}

}
