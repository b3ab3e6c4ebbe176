/*
 * Binds a RecyclerView of hot goods. Each card shows the goods name, the shop name followed by 推荐,
 * the sale price followed by 元, and a picture loaded from Constants.BASE_URL3 plus the goods
 * picture path. Clicks are caught by each row's own ViewHolder and forwarded to a
 * MyItemClickListener with the row view and its position.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.Shoping_GoodsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class hotshopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<Shoping_GoodsBean> addBeans;
    MyItemClickListener mItemClickListener;
    private Context mContext;
    private LayoutInflater inflater  ;
    public hotshopAdapter(List<Shoping_GoodsBean> hotshopBeans,Context context) {
        this.mContext=context;
        this.addBeans=hotshopBeans;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getItemCount() {
        return addBeans.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.goods_main_item1, viewGroup, false);

        // The listener is copied into the holder when the holder is created, so
        // setOnItemClickListener has to be called before rows are created. Holders made earlier
        // keep the old value, which may be null.
        ViewHolder viewHolder = new ViewHolder(view,mItemClickListener);

        return viewHolder ;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Views are found by id on every bind instead of being cached in the holder, so binding
        // works with whatever holder type is passed in.
        TextView name_tv = (TextView) viewHolder.itemView.findViewById(R.id.name_tv);
        ImageView view_img= (ImageView)viewHolder.itemView.findViewById(R.id.view_img);
        TextView price_tv = (TextView) viewHolder.itemView.findViewById(R.id.price_tv);
        TextView shopName=(TextView)viewHolder.itemView.findViewById(R.id.tv_shopname);
        Shoping_GoodsBean bean = addBeans.get(i);
        name_tv.setText(bean.getCname());
        shopName.setText(bean.getShopname()+"推荐");
        price_tv.setText(bean.getSaleprice()+"元");
        ImageLoader.getInstance().displayImage(Constants.BASE_URL3 + bean.getPicurl(), view_img);
    }

    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    public void setOnItemClickListener(MyItemClickListener listener){
        this.mItemClickListener = listener;
    }
    public MyItemClickListener getmItemClickListener() {
        return mItemClickListener;
    }
    private static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        MyItemClickListener myItemClickListener;

        View mItem;

        public ViewHolder(View view, MyItemClickListener myItemClickListener) {
            super(view);

            this.mItem = view;
            mItem.setOnClickListener(this);

            this.myItemClickListener = myItemClickListener;
        }

        @Override
        public void onClick(View view) {

            // If no listener was set when the holder was created, clicks are ignored.
            if (myItemClickListener != null) {
                // Reports the clicked row's view and its current position in the list.
                myItemClickListener.onItemClick(mItem, getPosition());
            }

        }

    }

}
