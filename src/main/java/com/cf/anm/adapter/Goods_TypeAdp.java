/*
 * Shows one row per category and fills up to two goods slots in each row from a network request
 * started on every bind. A slot gets a name, a sale price and an image, and a tap on it opens
 * Shoping_DetailsAty with that good's cid. Before each request, loadgoods clears the slots,
 * cancels pending image loads and removes click listeners, so a reused row shows no goods from its
 * previous category. The holder records which category it was last bound to, and a response for
 * any other category is dropped, so late replies cannot overwrite a reused row.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.cf.anm.R;
import com.cf.anm.activity.Shoping_DetailsAty;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.NewsBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.Shoping_AdvertisementBean;
import com.cf.anm.entity.Shoping_GoodsBean;
import com.cf.anm.entity.Shoping_GoodsOneTypeBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Goods_TypeAdp extends ArrayAdapter<Shoping_GoodsOneTypeBean> {

	private Context context;
	public List<Shoping_GoodsOneTypeBean> loanRecordVOs;

	public Goods_TypeAdp(Context Context,
			List<Shoping_GoodsOneTypeBean> loanRecordVOs) {
		// The resource id is -1 because getView inflates its own layout; the list given here is
		// what ArrayAdapter counts.
		super(Context, -1, loanRecordVOs);
		this.context = Context;
		this.loanRecordVOs = loanRecordVOs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		count1++;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shop_type_items, null);
			viewHolder = new ViewHolder();
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			viewHolder.n1 = (TextView) convertView.findViewById(R.id.good_name1);
			viewHolder.n2 = (TextView) convertView.findViewById(R.id.good_name2);
			viewHolder.p1 = (TextView) convertView.findViewById(R.id.good_price1);
			viewHolder.p2 = (TextView) convertView.findViewById(R.id.good_price2);
			viewHolder.imgs1 = (ImageView) convertView.findViewById(R.id.good_img1);
			viewHolder.imgs2 = (ImageView) convertView.findViewById(R.id.good_img2);
			viewHolder.item1 = (LinearLayout) convertView.findViewById(R.id.item1);
			viewHolder.item2 = (LinearLayout) convertView.findViewById(R.id.item2);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each bind starts a new request, including for a row scrolled back into view.
		final Shoping_GoodsOneTypeBean loanRecordVO = loanRecordVOs.get(position);
		loadgoods(loanRecordVO.getId(), viewHolder, convertView);
		return convertView;
	}

	/**
	 * These fields are replaced on each loadgoods call; each callback uses its own final Typeid
	 * and viewHolder, not these fields.
	 */
	private AsyncRequestServiceShop asyncRequestService;
	private JSONObject paramsJson;
	List<NewsBean> listnews;
	List<Shoping_AdvertisementBean> listads;

	private void loadgoods(final String Typeid, final ViewHolder viewHolder,
			View convertView) {
		// Recorded before the request starts, so the check in the callback compares against the
		// latest bind of this holder.
		viewHolder.typeId = Typeid;
		viewHolder.n1.setText("");
		viewHolder.p1.setText("");
		viewHolder.n2.setText("");
		viewHolder.p2.setText("");
		// Cancelling first keeps an image still loading for the previous category from appearing
		// after the slot is cleared.
		ImageLoader.getInstance().cancelDisplayTask(viewHolder.imgs1);
		ImageLoader.getInstance().cancelDisplayTask(viewHolder.imgs2);
		viewHolder.imgs1.setImageDrawable(null);
		viewHolder.imgs2.setImageDrawable(null);
		// With no listener, tapping an empty slot does nothing until this request fills it.
		viewHolder.item1.setOnClickListener(null);
		viewHolder.item2.setOnClickListener(null);
		paramsJson = new JSONObject();
		// The request body is the JSON object {"categoryId": Typeid}, sent as a string.
		paramsJson.put("categoryId", Typeid);
		asyncRequestService = new AsyncRequestServiceShop(
				Constants.URL_SHOP_ONE_TYPE_GOODS());
		asyncRequestService
				.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {

					@Override
					public void AsyncRequestStart() {

					}

					@Override
					public void AsyncRequestEnd(ResultMsgBean resultMsg) {
						// Null-safe staleness check. For example, a holder bound to "A" and then
						// reused for "B" has typeId "B", so A's late reply returns here. Two nulls
						// count as a match.
						if (Typeid == null ? viewHolder.typeId != null
								: !Typeid.equals(viewHolder.typeId)) {
							return;
						}
						// On failure nothing is written, so the row stays empty.
						if (resultMsg.getResult()) {
							// The result info is parsed as a JSON array of goods; only indexes 0
							// and 1 are used.
							final List<Shoping_GoodsBean> listgoods = JSONArray
									.parseArray(resultMsg.getResultInfo()
											.toString(), Shoping_GoodsBean.class);
							// With fewer than two goods, the slots left empty stay cleared.
							if (listgoods.size() > 0) {
								viewHolder.n1.setText(listgoods.get(0)
										.getName());
								viewHolder.p1.setText(listgoods.get(0)
										.getSaleprice());
								viewHolder.item1
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// The captured listgoods belongs to this response,
												// so the tap opens the good shown in the slot.
												Intent inten = new Intent(
														context,
														Shoping_DetailsAty.class);
												inten.putExtra(
														"goodsid",
														listgoods.get(0)
																.getCid());
												context.startActivity(inten);
											}
										});
								String url = Constants.BASE_URL3
										+ listgoods.get(0).getPicurl();
								ImageLoader.getInstance().displayImage(url,
										viewHolder.imgs1);
							}
							if (listgoods.size() > 1) {
								viewHolder.n2.setText(listgoods.get(1)
										.getName());
								viewHolder.p2.setText(listgoods.get(1)
										.getSaleprice());
								String url = Constants.BASE_URL3
										+ listgoods.get(1).getPicurl();
								ImageLoader.getInstance().displayImage(url,
										viewHolder.imgs2);
								viewHolder.item2
										.setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												Intent inten = new Intent(
														context,
														Shoping_DetailsAty.class);
												inten.putExtra(
														"goodsid",
														listgoods.get(1)
																.getCid());
												context.startActivity(inten);
											}
										});
							}
							getCount();

						}
					}

				});
		// A thread pool lets requests for several rows run at the same time instead of one after
		// another.
		asyncRequestService.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, paramsJson.toString());
	}

	private int counts = 0;
	private int count1 = 0;

	static class ViewHolder {
		TextView txtTitle;// 标题
		ImageView imgs1, imgs2;
		LinearLayout item1, item2;
		TextView n1, p1, n2, p2;
		/**
		 * The category id the row was last bound to, used to tell fresh responses from stale ones.
		 */
		String typeId;
	}
}
