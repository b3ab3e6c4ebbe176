/*
 * Shows service fee items as checkboxes, one per string, and reports each check or uncheck with
 * its position to a listener set through setChange. A string with colons is split into a name, fee
 * and cover amount and shown as a sentence; any other string is shown as it is.
 */
package com.cf.anm.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.cf.anm.R;

import java.util.List;

/**
 * 服务费用adpater,服务费用详细展示给用户.
 */
@SuppressLint("InflateParams")
public class Loan_CarCheckAdp extends ArrayAdapter<String> {
    //数据集合，用于存放一些字符串，将这些字符串展示给用户看服务费用明细
    private List<String> mData;
    //上下文
    private Context mContext;
    //布局inflater
    private LayoutInflater lInflater;

    //构造器
    public Loan_CarCheckAdp(Context context, List<String> data) {
        // The resource id passed here is -1, so getView must be overridden; the default
        // ArrayAdapter inflation is never used.
        super(context, -1, data);
        this.mData = data;
        this.mContext = context;
        this.lInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    //因为我们每个条目展示的内容只有一个CheckBox,所以没有设置ViewHolder，也没有对条目中的控件进行
    //化简
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so each row's
        // checkbox starts from the layout's default state and a scrolled-back row loses its
        // earlier tick.
        View view = lInflater.inflate(R.layout.loan_car_check, null);

        String s = mData.get(position);

        CheckBox check = (CheckBox) view.findViewById(R.id.loan_car_check);
        //当里面传来的是含有":"这种符号存在的数据时，就展示另外一种样式
        if (s.indexOf(":") > 0) {
            // The string needs at least three colon-separated parts: "A:200:5" gives
            // "A费用200元,保额5万元", while "A:200" throws ArrayIndexOutOfBoundsException at nr[2].
            String[] nr = s.split(":");
            check.setText(nr[0] + "费用" + nr[1] + "元,保额" + nr[2]
                    + "万元");
        } else {
            check.setText(s);
        }

        //这里监听checkbox复选框状态的改变动作，当状态改变后，要告诉接口。
        //怎么通知，看自定义的接口myCheckChange.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // setChange must be called before the user toggles any box; with no listener set,
                // this line throws NullPointerException.
                change.checkChange(position, arg1);
            }
        });

        return view;
    }

    /**
     * Listener that receives checkbox changes; it is null until setChange is called.
     */
    private myCheckChange change;

    public myCheckChange getChange() {
        return change;
    }

    public void setChange(myCheckChange change) {
        this.change = change;
    }

    //CheckBox选中状态改变时通知调用方
    public interface myCheckChange {
        public void checkChange(int position, boolean bl);
    }
}
