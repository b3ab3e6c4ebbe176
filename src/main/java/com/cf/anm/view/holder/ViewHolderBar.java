/*
 * Holds four LinearLayout sections and a title TextView as public fields that callers fill and
 * reuse.
 */
package com.cf.anm.view.holder;

import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewHolderBar {
	
	public LinearLayout left;
	
	public LinearLayout center;
	
	public LinearLayout search;
	
	public LinearLayout settting;

	public TextView title;

}
