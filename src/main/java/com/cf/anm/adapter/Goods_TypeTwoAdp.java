/*
 * Shows goods categories in a ListView, with each row's name and a picture loaded by the shared
 * ImageLoader from Constants.BASE_URL3 plus the item's picture path. A tap on a row's name is
 * passed on as a click on that row. The adapter also holds a private request, loadtwogoodtypes,
 * which posts a category id to the second-level category service and adds the name and id of each
 * returned entry to one list shared by every instance.
 */
package com.cf.anm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.async.AsyncRequestServiceShop;
import com.cf.anm.common.Constants;
import com.cf.anm.entity.NewsBean;
import com.cf.anm.entity.ResultMsgBean;
import com.cf.anm.entity.Shoping_AdvertisementBean;
import com.cf.anm.entity.Shoping_GoodsOneTypeBean;
import com.cf.anm.entity.Shoping_RequestBean;
import com.cf.anm.utils.ToastTools;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter for goods categories; each row shows a category name and picture, and tapping the name
 * opens that category's sub-types as tapping the row does.
 */
public class Goods_TypeTwoAdp extends BaseAdapter {
	
	 private  Context context;
	 /**
	  * Backing list for getCount and getView; rows follow its order.
	  */
	 public List<Shoping_GoodsOneTypeBean> loanRecordVOs;
	 public List<Shoping_GoodsOneTypeBean> loanRecordVOs2;
	List<Shoping_AdvertisementBean> listads;
	List<NewsBean> listnews;
	private AsyncRequestServiceShop asyncRequestService;
	/**
	 * Static, so the results of every loadtwogoodtypes call pile up in one list; nothing here ever
	 * clears it.
	 */
	private static List<Shoping_RequestBean> requestContextDSls=new ArrayList<Shoping_RequestBean>();

	/**
	 * imagsid is sized here from the list's current length and is never resized, so positions past
	 * this length have no slot in it.
	 */
	public Goods_TypeTwoAdp(Context context ,List<Shoping_GoodsOneTypeBean> loanRecordVOs) {
        this.context = context;
        this.loanRecordVOs=loanRecordVOs;
        imagsid=new ImageView[loanRecordVOs.size()];
    }

    @Override
    public int getCount() {
    	return loanRecordVOs.size();
    }
    
    

    /**
     * Returns null and getItemId returns 0, so a caller can't get the bean or a distinct id from
     * the adapter and must read loanRecordVOs by position.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Holds the ImageView of each row that was inflated fresh at that position; recycled rows
     * leave their slot as it was, so a slot can be null or hold a view now showing another row.
     */
    ImageView[]imagsid;
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        
  // Fetched before the recycle check so that new and recycled rows are bound alike below.
  final Shoping_GoodsOneTypeBean loanRecordVO=loanRecordVOs.get(position);
       

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.goods_categry_items, null);
                viewHolder = new ViewHolder();
                
            		viewHolder.txtTitle = (TextView) convertView
                        .findViewById(R.id.goodscategry);
            	 viewHolder.imgs2=(ImageView)convertView.findViewById(R.id.goodtypeimg);
            	
            	 viewHolder.bodys=(FrameLayout)convertView.findViewById(R.id.bodys);
                convertView.setTag(viewHolder);
                // Filled only on first inflation, so the array records the position that first
                // created each view.
                imagsid[position]=viewHolder.imgs2;
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
      viewHolder.imgs2.getDrawable();
          
          
            // 绑定数据
           
                 viewHolder.txtTitle.setText(loanRecordVO.getUrlName());
                 
                 
                    // Runs on every bind, recycled rows included, so the ImageLoader can replace
                    // the picture a recycled view still shows from its earlier row.
                    ImageLoader.getInstance().displayImage(Constants.BASE_URL3+loanRecordVO.getPicurl(), viewHolder.imgs2);
                 
                
                
                
            
           // A final copy, because the anonymous listener below can only capture final or
           // effectively final locals.
           final ViewHolder holder=viewHolder;
          viewHolder.txtTitle.setOnClickListener(new View.OnClickListener(){
			 
			

			@Override
			public void onClick(View arg0) {
				// The screen shows the sub-types in its pop-up on a tap on the row, which the
				// name would otherwise take.
				ListView list = (ListView) parent;
				// The header count is added because performItemClick takes the position within the
				// ListView, headers included; for example with one header the row at adapter
				// position 2 is clicked as list position 3.
				list.performItemClick(holder.bodys, position + list.getHeaderViewsCount(), 0);
			}
        	 
         });
        
        return convertView;
    }

   
    
    /**
     * Sends {"categoryId": Typeid} and returns at once; results arrive later in the callback. A
     * JSONException on put is only printed, and the request is then sent without the id.
     */
    private void loadtwogoodtypes(String Typeid, final ViewHolder viewHolder) {
	  
	   
    	 JSONObject paramsJson = new JSONObject();
	        try {
	        	paramsJson.put("categoryId",Typeid);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
    
    	  // A new request object is made on each call and replaces the field, so the field only
    	  // refers to the latest request.
    	  asyncRequestService = new AsyncRequestServiceShop(Constants.URL_SHOP_TWO_TYPE());
          asyncRequestService.setAsyncRequestCallBack(new AsyncRequestServiceShop.AsyncRequestCallBack() {
              @Override
              public void AsyncRequestStart() {

              }

              @Override
              public void AsyncRequestEnd(ResultMsgBean resultMsg) {
            	  // Either a "1000" result code or a true result flag counts as success.
            	  if ("1000".equals(resultMsg.getResultCode()) || resultMsg.getResult()) {
                      try {
                    	  // The result info must be a JSON array of objects, each with string
                    	  // "name" and "id" keys; a missing key throws JSONException, and entries
                    	  // added before it stay in the list.
                    	  JSONArray jsonObject = new JSONArray(resultMsg.getResultInfo().toString());
                    	  
                    	  for(int i=0; i<jsonObject.length(); i++) {  
                              JSONObject temp = jsonObject.getJSONObject(i);  
                              String name = temp.getString("name");  
                              String id = temp.getString("id");  
                              Shoping_RequestBean re_shop=new Shoping_RequestBean();
                              re_shop.setName(name);
                              re_shop.setId(id);
                              // Appends without a duplicate check, so asking for the same category
                              // twice adds its entries twice.
                              requestContextDSls.add(re_shop);
                              }  
                    	  
                          
                      } catch (JSONException e) {
                          e.printStackTrace();
                      }
                  } else {
                	  // Any other result code with a false flag only shows a short failure toast.
                	  ToastTools.show(context, "获取数据失败");
                  }
              }
          });
          // The JSON body is passed as one string argument to the async task.
          asyncRequestService.execute(paramsJson.toString());
      
		
	}
    /**
     * Caches the row's views in the tag of the inflated view, so findViewById runs only once per
     * inflated view.
     */
    static class ViewHolder {
        TextView txtTitle;
       ImageView imgs2;
       
        FrameLayout bodys;
    }
}
