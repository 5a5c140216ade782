/*
 * Shows the page named by the "url" extra in an embedded WebView, with a back button that closes
 * the activity. JavaScript is enabled, and without a url the view stays blank.
 */
package lmx.dingdongtianshi.com.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import lmx.dingdongtianshi.com.R;

/**
 * 轮播图点击后打开的网页，地址为 extra "url"。
 */
public class WebviewActivity extends AppCompatActivity {
    ImageView webview_back;
    WebView webview;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        url = getIntent().getStringExtra("url");
        init();
    }

    private void init() {
        webview_back = (ImageView) findViewById(R.id.webview_back);
        webview = (WebView) findViewById(R.id.webview);
        webview_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Lets pages that depend on scripts work inside the view.
        webview.getSettings().setJavaScriptEnabled(true);
        // 链接在本页内打开，不跳到浏览器
        webview.setWebViewClient(new WebViewClient());
        // A missing extra leaves the WebView empty instead of loading a null address.
        if (url != null) {
            webview.loadUrl(url);
        }
    }
}
