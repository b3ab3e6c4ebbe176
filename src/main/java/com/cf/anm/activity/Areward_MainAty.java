/*
 * Hosts four tabs (ds, ls, pm, jl) that switch five fragments inside the rewards_content
 * container. A tab click first hides every fragment, then shows its own indicator view, retitles
 * the screen, adds its fragment on first use and shows it. The jl tab instead opens a two-item
 * popup, and the item chosen picks between recordFragment and recordFragment1. A "count" extra of
 * "1" makes the screen start on the ls tab rather than the ds tab.
 */
package com.cf.anm.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.adapter.PopMenuAdp;
import com.cf.anm.entity.Areward_SendSiteBean;
import com.cf.anm.fragment.DaShangFragment;
import com.cf.anm.fragment.Ds_PaiMingFrament;
import com.cf.anm.fragment.LingShangFragment;
import com.cf.anm.fragment.Rewards_RecordFragment;
import com.cf.anm.fragment.Rewards_RecordFragment1;

import java.util.List;

public class Areward_MainAty extends BaseAty implements OnClickListener {

	private LinearLayout ds, ls, pm, jl;
	private ImageView back;
	private TextView tilte, tv_ds, tv_ls, tv_pm, tv_jl;
	private View v_ds, v_ls, v_pm, v_jl;
	private DaShangFragment daShangFragment;
	private LingShangFragment lingShangFragment;
	private Ds_PaiMingFrament ds_Paiming;
	private Rewards_RecordFragment recordFragment;
	private Rewards_RecordFragment1 recordFragment1;
	List<Areward_SendSiteBean> sendSiteBean;
	private PopMenuAdp popMenu1;
	// popmenu item的点击事件处理
	AdapterView.OnItemClickListener popmenuItemClickListener1 = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
			// All five fragments are hidden first, so only the chosen one is visible in the shared
			// container.
			getFragmentManager().beginTransaction().hide(daShangFragment).commit();
			getFragmentManager().beginTransaction().hide(lingShangFragment).commit();
			getFragmentManager().beginTransaction().hide(ds_Paiming).commit();
			getFragmentManager().beginTransaction().hide(recordFragment).commit();
			getFragmentManager().beginTransaction().hide(recordFragment1).commit();
			if (position == 0) {
				tv_jl.setText("打赏记录");
				// A fragment is added to the container only once; later selections just show the
				// instance already added.
				if (!recordFragment.isAdded()) {
					getFragmentManager().beginTransaction().add(R.id.rewards_content, recordFragment).commit();
				}
				getFragmentManager().beginTransaction().show(recordFragment).commit();
			}
			if (position == 1) {
				tv_jl.setText("领赏记录");
				if (!recordFragment1.isAdded()) {
					getFragmentManager().beginTransaction().add(R.id.rewards_content, recordFragment1).commit();
				}
				getFragmentManager().beginTransaction().show(recordFragment1).commit();
			}
			popMenu1.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rewards_main);
		init();
		// The five fragments are created once per activity and reused on every switch, because
		// hide and show keep the instances rather than replacing them.
		daShangFragment = new DaShangFragment();
		ds_Paiming = new Ds_PaiMingFrament();
		lingShangFragment = new LingShangFragment();
		recordFragment = new Rewards_RecordFragment();
		recordFragment1 = new Rewards_RecordFragment1();
		String count = getIntent().getStringExtra("count");
		// With count "1", the ls indicator replaces the ds one and lingShangFragment is added
		// first. daShangFragment is then added only on the first ds click.
		if (count != null && count.equals("1")) {
			tilte.setText("领赏");
			v_ds.setVisibility(View.GONE);
			v_ls.setVisibility(View.VISIBLE);
			getFragmentManager().beginTransaction().add(R.id.rewards_content, lingShangFragment).commit();
		} else {
			getFragmentManager().beginTransaction().add(R.id.rewards_content, daShangFragment).commit();
		}

		// This screen registers itself with sysApplication; Areward_LingShangAty calls
		// sysApplication.exit() before starting a new instance of this class.
		sysApplication.addActivity(this);
		// 初始化记录点击弹出的popmenu
		popMenu1 = new PopMenuAdp(this);
		popMenu1.addItems(new String[] { "打赏记录", "领赏记录" });
		popMenu1.setOnItemClickListener(popmenuItemClickListener1);
	}

	public void init() {
		ds = (LinearLayout) findViewById(R.id.rewards_dashang);
		ls = (LinearLayout) findViewById(R.id.rewards_lingshang);
		pm = (LinearLayout) findViewById(R.id.rewards_paiming);
		jl = (LinearLayout) findViewById(R.id.rewards_record);
		tv_ds = (TextView) findViewById(R.id.rewards_tv_ds);
		tv_ls = (TextView) findViewById(R.id.rewards_tv_ls);
		tv_pm = (TextView) findViewById(R.id.rewards_tv_pm);
		tv_jl = (TextView) findViewById(R.id.rewards_tv_jl);
		tilte = (TextView) findViewById(R.id.title);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(this);
		ds.setOnClickListener(this);
		ls.setOnClickListener(this);
		pm.setOnClickListener(this);
		jl.setOnClickListener(this);
		v_ds = (View) findViewById(R.id.v_ds);
		v_ls = (View) findViewById(R.id.v_ls);
		v_pm = (View) findViewById(R.id.v_pm);
		v_jl = (View) findViewById(R.id.v_jl);
		// The default title matches the ds tab, which is selected unless count is "1".
		tilte.setText("打赏");
	}

	@Override
	public void onClick(View v) {
		// The hiding runs before the switch, even for back, so every branch starts with nothing
		// shown in the container.
		getFragmentManager().beginTransaction().hide(daShangFragment).commit();
		getFragmentManager().beginTransaction().hide(lingShangFragment).commit();
		getFragmentManager().beginTransaction().hide(ds_Paiming).commit();
		getFragmentManager().beginTransaction().hide(recordFragment).commit();
		getFragmentManager().beginTransaction().hide(recordFragment1).commit();
		switch (v.getId()) {
		case R.id.back:
			finish();
			return;
		case R.id.rewards_dashang:

			v_ds.setVisibility(View.VISIBLE);
			v_ls.setVisibility(View.GONE);
			v_pm.setVisibility(View.GONE);
			v_jl.setVisibility(View.GONE);
			tilte.setText("打赏");
			if (!daShangFragment.isAdded()) {
				getFragmentManager().beginTransaction().add(R.id.rewards_content, daShangFragment).commit();
			}
			getFragmentManager().beginTransaction().show(daShangFragment).commit();
			break;
		case R.id.rewards_lingshang:

			v_ds.setVisibility(View.GONE);
			v_ls.setVisibility(View.VISIBLE);
			v_pm.setVisibility(View.GONE);
			v_jl.setVisibility(View.GONE);
			tilte.setText("领赏");
			if (!lingShangFragment.isAdded()) {
				getFragmentManager().beginTransaction().add(R.id.rewards_content, lingShangFragment).commit();
			}
			getFragmentManager().beginTransaction().show(lingShangFragment).commit();
			break;
		case R.id.rewards_paiming:

			v_ds.setVisibility(View.GONE);
			v_ls.setVisibility(View.GONE);
			v_pm.setVisibility(View.VISIBLE);
			v_jl.setVisibility(View.GONE);
			tilte.setText("排名");
			if (!ds_Paiming.isAdded()) {
				getFragmentManager().beginTransaction().add(R.id.rewards_content, ds_Paiming).commit();
			}
			getFragmentManager().beginTransaction().show(ds_Paiming).commit();
			break;
		case R.id.rewards_record:
			v_ds.setVisibility(View.GONE);
			v_ls.setVisibility(View.GONE);
			v_pm.setVisibility(View.GONE);
			v_jl.setVisibility(View.VISIBLE);
			tilte.setText("记录");
			// The jl tab only opens the popup. Because all fragments were hidden above, the
			// container stays empty until an item is chosen.
			popMenu1.showAsDropDown(v);
			break;
		}
	}

}
