/*
 * Inflates the shared top bar layout and, once the host activity exists, makes its back image
 * finish that activity when tapped.
 */
package com.cf.anm.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cf.anm.R;

public class HeaderCommonfragment extends Fragment {
 
	private ImageView back;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.common_top, container, false);
		return view;
	}
 
 
	private void getviews() {
		// The lookup searches the activity's view tree rather than this fragment's inflated view,
		// so it only succeeds after the layout is attached; this is why it runs from
		// onActivityCreated.
		back = (ImageView) getActivity().findViewById(R.id.back);
	}
 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getviews();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}
 
}
