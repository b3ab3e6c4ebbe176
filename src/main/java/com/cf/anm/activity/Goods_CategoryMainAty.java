/*
 * Shows all shop categories as a list of rows, each with a title and a grid of its sub-categories,
 * and opens Shoping_AllGoodsItemAty for a tapped sub-category. onCreate runs loadPage2, which
 * posts num=-1 to the all-categories URL, parses the reply with Gson into
 * Shoping_RequestCategoryBean items, and binds them through Adapter, which nests an Adapter2 grid
 * in each row. loadPage fetches the same URL but parses the reply with org.json into two parallel
 * lists: requestContextDSls222 for top-level items and requestContextDSls223 for their children.
 * Those lists are shown through MyAdapter and MyAdapter22.
 */
package com.cf.anm.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.custom.CustomListView;
import com.cf.anm.custom.MyGridView;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.Shoping_GoodsOneTypeBean;
import com.cf.anm.entity.Shoping_RequestCategoryBean;
import com.cf.anm.entity.Shoping_RequestItemBean;
import com.cf.anm.utils.ToastTools;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 全部分类
 *
 */
public class Goods_CategoryMainAty extends BaseAty implements View.OnClickListener {

	/**
	 * Top-level items filled by loadPage; index i here and index i in requestContextDSls223
	 * describe the same category.
	 */
	private List<Shoping_RequestItemBean> requestContextDSls222;//第一层
	/**
	 * Child lists, one per top-level item, kept in the same order as requestContextDSls222.
	 */
	private List<List<Shoping_RequestItemBean>> requestContextDSls223;//第二层

	private AsyncRequestServiceShop asyncRequestService;
	private JSONObject paramsJson;
	
	private CustomListView listData;
	
	private MyAdapter adapter;
	private Adapter adapter2;
	private ImageView imgViewCallback;
	
	List<Shoping_GoodsOneTypeBean> rewardRecordVOs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.goods_categorymain);
		listData=(CustomListView) findViewById(R.id.listData);
		imgViewCallback = (ImageView) findViewById(R.id.callback);
		imgViewCallback.setOnClickListener(this);
		
		// 列表中商品的分类
		requestContextDSls222=new ArrayList<>();
		requestContextDSls223=new ArrayList<>();
		
		// Only loadPage2 is started here; the two parallel lists stay empty unless loadPage runs.
		loadPage2();
	}
	
	private void loadPage2() {
		// The body carries num as the string "-1" rather than as a number.
		final JSONObject params = new JSONObject();
		try {
			params.put("num", "-1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AsyncRequestServiceShop shop = new AsyncRequestServiceShop(
				Constants.URL_ALL_CATEGORY_INFORMATION());
		shop.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {

			@Override
			public void AsyncRequestStart() {

			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				// All three checks must pass: result code "1000", getResult() true and a non-null
				// payload. Otherwise a failure toast is shown and no adapter is set.
				if ("1000".equals(resultMsg.getResultCode())
						&& resultMsg.getResult()
						&& resultMsg.getResultInfo() != null) {
					String json = resultMsg.getResultInfo().toString();
					Gson gson = new Gson();
					// The TypeToken keeps the generic element type, so Gson builds
					// Shoping_RequestCategoryBean objects instead of maps.
					Type type = new TypeToken<List<Shoping_RequestCategoryBean>>() {
					}.getType();
					List<Shoping_RequestCategoryBean> list = gson.fromJson(json,
							type);
					adapter2 = new Adapter(list, Goods_CategoryMainAty.this);
					listData.setAdapter(adapter2);
					adapter2.notifyDataSetChanged();
				} else {
					ToastTools.show(getBaseContext(), "获取数据失败");
				}
			}
		});
		shop.execute(params.toString());
	}

	
	private void loadPage() {
		paramsJson = new JSONObject();
		try {
			paramsJson.put("num", "-1");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		asyncRequestService = new AsyncRequestServiceShop(Constants.URL_ALL_CATEGORY_INFORMATION());
		asyncRequestService.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
			@Override
			public void AsyncRequestStart() {

			}

			@Override
			public void AsyncRequestEnd(ResultMsgBean resultMsg) {
				if ("1000".equals(resultMsg.getResultCode())&&resultMsg.getResult()
						&&resultMsg.getResultInfo()!=null) {
					JSONArray jsonObject;
					try {
						// Each array element needs name, id and sonCategory strings, and
						// sonCategory is itself parsed as a JSON array. A missing key throws
						// JSONException, which is printed, and no adapter is set for that
						// response.
						jsonObject = new JSONArray(resultMsg.getResultInfo().toString());
						for(int i=0;i<jsonObject.length();i++){
							JSONObject temp=jsonObject.getJSONObject(i);
							String name=temp.getString("name");
							String id=temp.getString("id");
							Shoping_RequestItemBean re_shop=new Shoping_RequestItemBean();
							
							//处理了第二层
							JSONArray json22=new JSONArray(temp.getString("sonCategory"));
							//第二层
							List<Shoping_RequestItemBean> requestContextDSls224=new ArrayList<Shoping_RequestItemBean>();
							
							for(int j=0;j<json22.length();j++){
								JSONObject temp22=json22.getJSONObject(j);
								String name2=temp22.getString("name");
								String id2=temp22.getString("id");
								Shoping_RequestItemBean re_shop2=new Shoping_RequestItemBean();
								
								re_shop2.setId(id2);
								re_shop2.setName(name2);
								
								requestContextDSls224.add(re_shop2);
							}
							// The child list is added in the same iteration as its parent, so the
							// two lists grow in step. Entries are appended to the lists from
							// onCreate without clearing them first.
							requestContextDSls223.add(requestContextDSls224);
							
							re_shop.setId(id);
							re_shop.setName(name);
							
							requestContextDSls222.add(re_shop);
						}
						
						adapter=new MyAdapter(requestContextDSls222);
						listData.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				} else {
					ToastTools.show(getBaseContext(), "获取数据失败");
				}
			}
		});

		asyncRequestService.execute(paramsJson.toString());
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.callback:
			finish();
			break;

		default:
			break;
		}
	}
	
	//第一层
	class Adapter extends BaseAdapter{
		/**
		 * Categories from loadPage2; each row shows one category, with its children in a nested
		 * grid.
		 */
		private List<Shoping_RequestCategoryBean> list;
		private Context context;
		public Adapter(List<Shoping_RequestCategoryBean> list,Context context) {
			super();
			this.list = list;
			this.context=context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			// Rows are recycled through the ViewHolder tag, but a new Adapter2 and click listener
			// are bound on every call, so the grid always matches the current position.
			if(convertView==null){
				convertView=View.inflate(context, R.layout.shop_listview_listview, null);
				holder=new ViewHolder();
				holder.goodscategry11=(TextView) convertView.findViewById(R.id.goodscategry11);
				holder.my_list_gv=(MyGridView) convertView.findViewById(R.id.my_list_gv);
				
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			
			final Shoping_RequestCategoryBean item=list.get(position);
			holder.goodscategry11.setText(item.getName());
			
			// 没有子分类时放一个空占位项
			if(item.getList()==null){
				// A category without children gets a single entry with empty id and name. It is
				// stored back into the bean, so later binds reuse it, and the grid shows one blank
				// cell.
				List<Shoping_RequestItemBean> a=new ArrayList<>();
				Shoping_RequestItemBean item2=new Shoping_RequestItemBean();
				item2.setId("");
				item2.setName("");
				a.add(item2);
				item.setList(a);
			}
			
			Adapter2 adapter2=new Adapter2(item.getList(),context);
			holder.my_list_gv.setAdapter(adapter2);
			holder.my_list_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent,
						View view, int position, long id) {
					
					// Here position is the tapped grid cell, not the row. Cells with an empty id,
					// such as the placeholder, start nothing; others pass their id and name to
					// Shoping_AllGoodsItemAty.
					if(!item.getList().get(position).getId().equals("")){
						Intent intent = new Intent(getApplicationContext(), Shoping_AllGoodsItemAty.class);
						intent.putExtra("categoryId_my_item", item.getList().get(position).getId());
						intent.putExtra("my_title_item", item.getList().get(position).getName());
						startActivity(intent);
					}
				}
			});
			
			return convertView;
		}
		
		class ViewHolder{
			TextView goodscategry11;
			MyGridView my_list_gv;
			TextView tv;
		}
	}
	
	//第二层
	 class Adapter2 extends BaseAdapter {
		 
		private List<Shoping_RequestItemBean> list;
		private Context context;
		
		public Adapter2(List<Shoping_RequestItemBean> list,Context context) {
			super();
			this.list = list;
			this.context=context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (null == convertView) {
				convertView = View.inflate(context,
						R.layout.goods_categorymain_adapter, null);
				holder = new ViewHolder();
				holder.tv = (TextView) convertView.findViewById(R.id.tv_collectionScaleChoose);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Placeholder cells, recognised by their empty id, have their text view marked not
			// clickable.
			if(list.get(position).getId().equals("")){
				holder.tv.setClickable(false);
			}
			
			holder.tv.setText(list.get(position).getName());
			
			return convertView;
		}

		class ViewHolder {
			TextView tv;
		}
	}
	
	private class MyAdapter extends ArrayAdapter<Shoping_RequestItemBean>{
		public MyAdapter(List<Shoping_RequestItemBean> data) {
			// getView is overridden and inflates its own layout on every call, without reusing
			// convertView, so the -1 resource id is not used there.
			super(Goods_CategoryMainAty.this, -1, data);
		}
		@SuppressLint({ "ViewHolder", "InflateParams", "CutPasteId" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view=LayoutInflater.from(Goods_CategoryMainAty.this
					.getApplicationContext()).inflate(
					R.layout.shop_listview_listview, null);
			ViewHolder viewHolder = new ViewHolder();
			
			viewHolder.goodscategry11=(TextView) view.findViewById(R.id.goodscategry11);
			viewHolder.my_list_gv=(GridView) view.findViewById(R.id.my_list_gv);
			
			// Names come from requestContextDSls222 by position, and the child grid gets
			// requestContextDSls223 at the same index, which relies on the two lists staying
			// parallel.
			viewHolder.goodscategry11.setText(requestContextDSls222.get(position).getName());
			viewHolder.my_list_gv.setAdapter(new MyAdapter22(requestContextDSls223.get(position),position));
			
			viewHolder.my_list_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent,
						View view, int index, long id) {

					Intent inten = new Intent(getApplicationContext(), Shoping_AllGoodsItemAty.class);
					// position is the outer row and index is the tapped cell, so row 2, cell 0
					// opens the first child of the third top-level item.
					inten.putExtra("categoryId_my_item", requestContextDSls223.get(position).get(index).getId());
					inten.putExtra("my_title_item", requestContextDSls223.get(position).get(index).getName());
					startActivity(inten);
				}
			});
			
			return view;
		}
	}
	
	private class MyAdapter22 extends ArrayAdapter<Shoping_RequestItemBean>{
		private int listitem_num;
		public MyAdapter22(List<Shoping_RequestItemBean> data,int listitem_num) {
			super(Goods_CategoryMainAty.this, -1, data);
			
			// The row index is used to find this grid's child list in requestContextDSls223,
			// instead of reading the adapter's own data.
			this.listitem_num=listitem_num;
		}
		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view=LayoutInflater.from(Goods_CategoryMainAty.this
					.getApplicationContext()).inflate(
					R.layout.goods_categorymain_adapter, null);
			ViewHolder viewHolder = new ViewHolder();
			
			viewHolder.tv=(TextView) view.findViewById(R.id.tv_collectionScaleChoose);
			
			viewHolder.tv.setText(requestContextDSls223.get(listitem_num).get(position).getName());
			
			return view;
		}
	}
	
	 /**
	  * Holder used by MyAdapter and typed with a plain GridView; Adapter uses its own nested
	  * holder with MyGridView.
	  */
	 private class ViewHolder {
		TextView goodscategry11;
		GridView my_list_gv;
		TextView tv;
	}
}
