/*
 * Hosts three record tabs (charity, the lcRecord tab, and loans) in the f_content container.
 * onCreate looks up the views, registers this activity for all four clicks, and shows the charity
 * tab first. Each tab click clears the container and replaces it with a fresh fragment. Only the
 * charity tab has an indicator view, which is coloured when it is selected and cleared for the
 * other two.
 */
package com.cf.anm.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.fragment.AccountInfo_Records_ZcFragment;
import com.cf.anm.fragment.CharityRecordFrament;
import com.cf.anm.fragment.LoanRecordFragment;

public class AccountInfo_RecordAty extends BaseAty implements View.OnClickListener {


    private LinearLayout daikuan, cishan;
    /**
     * The only tab indicator; it belongs to the charity tab.
     */
    private View  v_cishan;


    private CharityRecordFrament cishanFrament;
    private ImageView imgViewBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountinfo_record);

        init();

        cishan.setOnClickListener(this);
        // The lcRecord tab has no field; its listener is set through a direct lookup.
        findViewById(R.id.lcRecord).setOnClickListener(this);
        daikuan.setOnClickListener(this);
        imgViewBack.setOnClickListener(this);
        // The charity tab is the initial content, and its indicator keeps its layout-defined
        // background until a tab is clicked.
        cishanFrament = new CharityRecordFrament();
        getFragmentManager().beginTransaction().replace(R.id.f_content, cishanFrament).commit();
    }

    /**
     * Must run after setContentView, because the lookups search the inflated layout.
     */
    public void init() {

        cishan = (LinearLayout) this.findViewById(R.id.cishan);
        daikuan = (LinearLayout) this.findViewById(R.id.dkRecord);

        v_cishan = this.findViewById(R.id.v_cishan);

        imgViewBack = (ImageView) this.findViewById(R.id.iv_jiaoyi_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_jiaoyi_back:
                finish();
                break;

            case R.id.cishan:
                // Passing 0 as the resource in the other tab cases removes this highlight.
                v_cishan.setBackgroundResource(R.color.orange1);
                // Each click creates a new fragment, so re-selecting a tab replaces it rather than
                // reusing the old instance.
                cishanFrament = new CharityRecordFrament();
                // the tabs look their views up on the activity: the old tab's views go first
                ((ViewGroup) findViewById(R.id.f_content)).removeAllViews();
                getFragmentManager().beginTransaction().replace(R.id.f_content, cishanFrament).commit();
                break;
            case R.id.lcRecord:
                v_cishan.setBackgroundResource(0);
                ((ViewGroup) findViewById(R.id.f_content)).removeAllViews();
                getFragmentManager().beginTransaction().replace(R.id.f_content, new AccountInfo_Records_ZcFragment()).commit();
                break;
            case R.id.dkRecord:
                v_cishan.setBackgroundResource(0);
                ((ViewGroup) findViewById(R.id.f_content)).removeAllViews();
                getFragmentManager().beginTransaction().replace(R.id.f_content, new LoanRecordFragment()).commit();
                break;
            default:
                break;
        }

    }

}
