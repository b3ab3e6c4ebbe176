/*
 * Adds nothing to PopMenuAdp and only calls its one-argument constructor.
 */
package com.cf.anm.adapter;

import android.content.Context;

/**
 * 通讯录的分拨中心下拉菜单。
 */
public class AddressBook_PopMenuOneAdp extends PopMenuAdp {

	public AddressBook_PopMenuOneAdp(Context context) {
		super(context);
	}
}
