/*
 * Shows the page whose address arrives as the intent's "href" extra in the SDK's WebView, keeps
 * each link the page follows inside the same view, and copies every title the page reports into
 * the title bar. The back button walks the view's history before closing the screen, and onDestroy
 * releases the view.
 */
package com.quavabex.kfzvnig.webView;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quavabex.kfzvnig.R;
import com.quavabex.kfzvnig.base.BaseActivity;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 网页页面：显示 intent 中 "href" 的网页
 */
@ContentView(R.layout.activity_web_view)
public class WebViewActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.webView)
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // JavaScript and DOM storage are turned on before anything is loaded, which is why loadUrl
        // comes last in onCreate.
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // 网页内的链接在本页面打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the address here and returning true keeps the navigation in this view
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tv_title.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("href"));
    }

    //返回：网页有上一页先回到上一页，否则关闭页面
    @Event(R.id.Button_Back)
    private void onBackClick(View view) {
        // Each tap goes back one history entry, so finish only runs once the first page is showing
        // again.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
