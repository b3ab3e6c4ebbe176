/*
 * A FrameLayout carousel that inflates a layout containing a ViewPager, shows a list of supplied
 * views as pages, and advances through them automatically. A single-thread scheduler bumps
 * currentItem off the main thread and posts a message; the handler then applies that index to the
 * pager. The page-change listener syncs currentItem and the static count with the shown page and
 * restarts the schedule, so a manual swipe resets the timer. Attaching to a window starts playback
 * if no live scheduler exists, and detaching shuts it down and drops pending messages.
 */
package com.cf.anm.activity.element;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cf.anm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SlideShowViewNews extends FrameLayout {

    public List<View> getViewList() {
        return ViewList;
    }

    public void setViewList(List<View> ViewList) {
    }

    public List<View> getDotViewsList() {
        return dotViewsList;
    }

    public void setDotViewsList(List<View> dotViewsList) {
        this.dotViewsList = dotViewsList;
    }

    /**
     * Static, so it is shared by every carousel instance and holds the index most recently
     * selected in any of them.
     */
    public static int count;
    private LinearLayout Lout;
    private ScheduledExecutorService scheduledExecutorService;
    private int[] imagesResIds;// 图片资源id
    private List<View> dotViewsList;
    private List<View> ViewList;
    private ViewPager viewPager;
    private int currentItem = 0;// 当前图片的索引号
    private static final boolean isAutoPlay = true;// 是否自动轮播
    private static final int TIME_INTERVAL = 20;// 图片轮播的时间间隔
    private static final int IMAGE_COUNT = 5;
    /**
     * The Handler binds to the looper of the thread that builds the view, so setCurrentItem runs
     * there rather than on the scheduler thread.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewPager.setCurrentItem(currentItem);//切换当前显示的图片
        };
    };

    /**
     * The supplied list becomes the page views; the scheduler starts as soon as the view is
     * constructed.
     */
    public SlideShowViewNews(Context context, AttributeSet attrs, int defStyle,List<View> list) {
        super(context, attrs, defStyle);
        initData();
        initUI(context,list);
        if (isAutoPlay) {
            startPlay();
        }
    }

    /**
     * No list is supplied here, so ViewList stays the empty list created in initData.
     */
    public SlideShowViewNews(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
        initUI(context,null);
        if (isAutoPlay) {
            startPlay();
        }
    }

    public SlideShowViewNews(Context context) {
        this(context, null);
    }

    public SlideShowViewNews(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 开始轮播图切换
     */
    private void startPlay() {
        // Each call creates a new executor. The first tick comes after 4 seconds, then one every 6
        // seconds at a fixed rate.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new SlideShowTask(), 4, 6,
                TimeUnit.SECONDS);
    }

    /**
     * 停止轮播图切换
     */
    private void stopPlay() {
        scheduledExecutorService.shutdown();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already started playback, so this only restarts it after a detach has
        // shut the scheduler down.
        if (isAutoPlay && (scheduledExecutorService == null || scheduledExecutorService.isShutdown())) {
            startPlay();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scheduledExecutorService != null) {
            stopPlay();
        }
        // Clearing the handler stops a tick that is already queued from moving the pager after
        // detach.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    // 初始化相关Data
    private void initData() {
        imagesResIds = new int[] { R.drawable.public_square_moren,
                R.drawable.public_square_moren, R.drawable.public_square_moren,
                R.drawable.public_square_moren };

        // Both lists start empty, so the adapter reports zero pages until a list is supplied.
        ViewList = new ArrayList<View>();
        dotViewsList = new ArrayList<View>();
    }

    public void initUI(Context context,List<View> list) {
        // Because attachToRoot is true, the inflated children join this FrameLayout, which lets
        // findViewById below locate the pager.
        LayoutInflater.from(context).inflate(R.layout.goods_slideshow_view,
                this, true);

        if(list!=null){
            // Without a list the pager stays empty, and the scheduled ticks do nothing.
            ViewList =list;
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setFocusable(true);
        // The adapter reads ViewList on each call, so the list has to be assigned before this
        // point, as it is above.
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setOnPageChangeListener(new MyPageChangeListener());
    }

    /**
     *  ViewPager的监听器
     *  当ViewPager中页面的状态发生改变时调用
     *
     *
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * This field shadows the outer constant and only tracks drag state: false while dragging
         * (state 1), true once released to settle (state 2).
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            // 0 .默认 1 .正在拖动 2 .松开拖动

            switch (arg0) {
                case 1://正在拖动

                    isAutoPlay = false;//正在拖动
                    break;
                case 2://松开拖动

                    isAutoPlay = true;//自动播放
                    break;
                // The pager wraps only when it goes idle straight after a drag with no settle
                // phase. With 4 pages, such a drag on index 3 jumps to 0, and one on index 0 jumps
                // to 3.
                case 0://静止状态
                    // 当视图在第一个或者最后一个界面的时候

                    if (viewPager.getCurrentItem() == viewPager.getAdapter()
                            .getCount() - 1 && !isAutoPlay) {
                        viewPager.setCurrentItem(0);
                    } else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                        viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {

            // Keeping currentItem in step means the next tick advances from the page on screen,
            // not from a stale index.
            currentItem = pos;
            count = pos;


            // Restarting gives a full 4-second delay after every selection, including selections
            // the timer itself caused.
            stopPlay();
            startPlay();
        }
    }

    /**
     *
     * ViewPager相关类
     *滑动 滚动信息
     */
    private class MyPagerAdapter extends PagerAdapter {


        /**
         * 删除页卡 arg0:父控件 arg1:位置 arg2:页卡内容
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(ViewList.get(position));// 删除页卡
        }

        /**
         * 这个方法用来实例化页卡 arg0:父控件 arg1:position
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(ViewList.get(position));//添加页卡
            // The view itself is the page key, which isViewFromObject compares by identity.
            return ViewList.get(position);
        }

        @Override
        public int getCount() {
            // The count comes from the live list, so it reflects whatever list was assigned last.
            return ViewList.size();//返回页卡的数量
        }


        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;// 官方提示：这个函数主要是判断页卡，内容和page是不是代表的同一个对象即可
        }
    }

    private void destoryBitmaps() {
    }

    /**
     * 执行轮播图切换任务
     *
     *
     */
    private class SlideShowTask implements Runnable {

        @Override
        public void run() {
            synchronized (viewPager) {
                // Returning here also keeps the modulo below from dividing by zero.
                if (ViewList.isEmpty()) {
                    return;
                }
                // The modulo wraps around: with 3 views, index 2 becomes (2+1)%3 = 0, back to the
                // first page.
                currentItem = (currentItem + 1) % ViewList.size();
                // The empty message only triggers handleMessage, which reads the updated
                // currentItem.
                handler.obtainMessage().sendToTarget();
            }
        }

    }

}
