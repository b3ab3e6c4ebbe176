/*
 * Shows one news item from the launching intent's extras: the title and time go into text views,
 * and the HTML body is rendered in a WebView; the back image closes the screen.
 */
package com.cf.anm.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cf.anm.R;
import com.cf.anm.activity.element.BaseAty;

/**
 * 新闻详情 activity
 */
public class News_DetailsAty extends BaseAty {

    private TextView txtTitle, txtNewsTitle, txtNewsTime;
    private WebView webViewNewsContent;
    private Bundle bundle;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_actionbar);

        // ------ 标题 ------
        txtTitle = (TextView) findViewById(R.id.title);
        txtNewsTitle = (TextView) findViewById(R.id.newsdetail_title);
        txtNewsTime = (TextView) findViewById(R.id.newsdetail_time);
        webViewNewsContent = (WebView) findViewById(R.id.newsdetail_content);

        // The intent must carry extras; processNewsInfo reads the keys "title", "time" and
        // "context" from them.
        bundle = this.getIntent().getExtras();

        back = (ImageView) findViewById(R.id.callback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                News_DetailsAty.this.finish();
            }
        });

        processNewsInfo();
    }

    private void processNewsInfo() {
        txtTitle.setText("阅读全文");
        txtNewsTitle.setText(bundle.getString("title"));
        txtNewsTime.setText(bundle.getString("time"));
        // The body is loaded as UTF-8 HTML with a null base URL, which WebView treats as
        // about:blank, so relative links and images in it do not resolve.
        webViewNewsContent.loadDataWithBaseURL(null, bundle.getString("context"), "text/html", "utf-8", null);
    }
}
