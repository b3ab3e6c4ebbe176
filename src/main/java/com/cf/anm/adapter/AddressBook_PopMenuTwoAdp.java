/*
 * Identical to the distribution-centre menu: a PopMenuAdp built with the one-argument constructor.
 */
package com.cf.anm.adapter;

import android.content.Context;

/**
 * 通讯录的网点下拉菜单。
 */
public class AddressBook_PopMenuTwoAdp extends PopMenuAdp {

	public AddressBook_PopMenuTwoAdp(Context context) {
		super(context);
	}
}
