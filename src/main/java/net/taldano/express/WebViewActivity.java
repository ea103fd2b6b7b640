/*
 * Loads the page from the intent's url extra into a WebView with JavaScript on, and puts the name
 * extra in the title bar.
 */
package net.taldano.express;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the "url" extra under the "name" title.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        TextView tvTitle = findViewById(R.id.navigation_title);
        tvTitle.setText(getIntent().getStringExtra("name"));

        WebView webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra("url"));
    }

    public void onBackClick(View v) {
        finish();
    }
}
