/*
 * Shows order tabs (paid, unpaid, assess) in the fl_content container. onCreate looks up views,
 * registers this activity for all tab clicks and back, and starts with the paid-orders fragment.
 * Each tab click swaps in a new fragment instance. Only the paid tab's indicator, v_shouhuo, is
 * looked up: it turns orange1 when that tab is picked and white for the other two.
 */
package com.cf.anm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.fragment.SRAssessFragment;
import com.cf.anm.fragment.SRPaidFragment;
import com.cf.anm.fragment.SRUnpaidFragment;

public class AccountInfo_ShopCarAty extends BaseAty implements View.OnClickListener {


    private LinearLayout  daishouhuo;
    /**
     * Only v_shouhuo is assigned; v_dafukuan and v_daipingjia stay null, which is why onClick
     * checks them before use.
     */
    private View v_dafukuan,v_daipingjia,v_shouhuo;
    /**
     * Package-private and reassigned on every paid-tab click; it always refers to the most
     * recently created paid fragment.
     */
    SRPaidFragment srPaidFragment;

    private ImageView imgViewBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.accountinfo_shopcar);

        init();

        daishouhuo.setOnClickListener(this);
        findViewById(R.id.unpaidTab).setOnClickListener(this);
        findViewById(R.id.assessTab).setOnClickListener(this);
        imgViewBack.setOnClickListener(this);
        // The paid tab is the initial content.
        srPaidFragment = new SRPaidFragment();
        getFragmentManager().beginTransaction().replace(R.id.fl_content, srPaidFragment).commit();
    }

    public void init() {

        daishouhuo = (LinearLayout) this.findViewById(R.id.daishouhuo);

        v_shouhuo = this.findViewById(R.id.v_daishouhuo);

        imgViewBack = (ImageView) this.findViewById(R.id.iv_jiaoyi_back);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_jiaoyi_back:
                finish();
                break;

            case R.id.daishouhuo:
               // A new instance replaces whatever fragment is in fl_content, even if the paid tab
               // is already showing.
               srPaidFragment = new SRPaidFragment();
                // the other two tab indicators are never looked up in init()
                if (v_dafukuan != null) {
                    v_dafukuan.setBackgroundResource(R.color.white);
                }
                v_shouhuo.setBackgroundResource(R.color.orange1);
                if (v_daipingjia != null) {
                    v_daipingjia.setBackgroundResource(R.color.white);
                }
                getFragmentManager().beginTransaction().replace(R.id.fl_content, srPaidFragment).commit();

                break;

            case R.id.unpaidTab:
                // The unpaid and assess tabs only clear the paid indicator and don't highlight
                // themselves; their fragments are created inline, with no field kept.
                v_shouhuo.setBackgroundResource(R.color.white);
                getFragmentManager().beginTransaction().replace(R.id.fl_content, new SRUnpaidFragment()).commit();
                break;

            case R.id.assessTab:
                v_shouhuo.setBackgroundResource(R.color.white);
                getFragmentManager().beginTransaction().replace(R.id.fl_content, new SRAssessFragment()).commit();
                break;

            default:
                break;
        }

    }

}
