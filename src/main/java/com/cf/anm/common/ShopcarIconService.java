/*
 * Started service that shows a floating button over other apps while it runs. onCreate builds
 * window parameters anchored to the bottom-right corner, inflates the overlay layout and adds it
 * through the WindowManager. onDestroy removes the layout again.
 */
package com.cf.anm.common;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.cf.anm.R;

public class ShopcarIconService extends Service {  

	@SuppressWarnings("unused")
	private static final String TAG = "FloatViewService";  
	private LinearLayout mFloatLayout;  
	private WindowManager.LayoutParams wmParams;  
	private WindowManager mWindowManager;

	private ImageButton mFloatView;

	@Override
	public IBinder onBind(Intent intent){
		// Returning null means clients cannot bind, so the service runs only when started.
		return null;  
	}

	@Override  
	public void onCreate() {  
		super.onCreate();  

		createFloatView();  
	}  

	@SuppressLint("InflateParams")
	private void createFloatView(){  
		// A TYPE_PHONE window needs the overlay (system alert window) permission; without it the
		// addView call below fails.
		wmParams = new WindowManager.LayoutParams();  
		mWindowManager = (WindowManager)getApplication().getSystemService(WINDOW_SERVICE);  

		//设置window type  
		wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;   
		//设置图片格式，效果为背景透明  
		wmParams.format = PixelFormat.RGBA_8888;    
		//设置浮动窗口不可聚焦（实现操作除浮动窗口外的其他可见窗口的操作）  
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;  

		//调整悬浮窗口至右下角  
		wmParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;  

		//以屏幕右下角为原点，设置x、y初始值  
		wmParams.x = 0;  
		// With BOTTOM|RIGHT gravity, x and y are offsets from the right and bottom edges, so the
		// button sits flush right and 152 pixels above the bottom.
		wmParams.y = 152;  
		//设置悬浮窗口长宽数据    
		wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;  
		wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;  

		LayoutInflater inflater = LayoutInflater.from(getApplication());  
		//获取浮动窗口视图所在布局  
		mFloatLayout = (LinearLayout) inflater.inflate(R.layout.shopcar_iconservice, null);  
		//添加mFloatLayout  
		mWindowManager.addView(mFloatLayout, wmParams);  
		//浮动窗口按钮  
		mFloatView = (ImageButton) mFloatLayout.findViewById(R.id.alert_window_imagebtn); 

		//绑定点击事件监听
		mFloatView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});

		// Measures the layout with no size constraints to compute its natural width and height;
		// this class does not read the measured size.
		mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,   
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, 
						View.MeasureSpec.UNSPECIFIED));    

	}  

	@Override  
	public void onDestroy() {  
		super.onDestroy();  
		// The view is removed only if onCreate got as far as inflating it.
		if(mFloatLayout != null)   
		{    
			//移除悬浮窗口  
			mWindowManager.removeView(mFloatLayout);   
		} 

	}  




}
