/*
 * Unlike the other address-book menus, it passes explicit layout and view ids to PopMenuAdp so the
 * items are laid out as a grid.
 */
package com.cf.anm.adapter;

import android.content.Context;

import com.cf.anm.R;

/**
 * 通讯录的省份下拉菜单：省名很短，排成格子。
 */
public class AddressBook_PopMenuAdp extends PopMenuAdp {

	public AddressBook_PopMenuAdp(Context context) {
		super(context, R.layout.netdots_adapter_main, R.id.address_gridView,
				R.layout.netdots_item, R.id.addressbook_textView);
	}
}
