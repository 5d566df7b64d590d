package com.example.LuxxHavenApp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the checkout page from the "CHECKOUT_URL" extra and finishes with RESULT_OK or
 * RESULT_CANCELED depending on the page URL reached.
 */
public class PaymentActivity extends AppCompatActivity {

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        WebView webView = findViewById(R.id.webview_payment);
        String url = getIntent().getStringExtra("CHECKOUT_URL");

        // Without a URL there is nothing to load. The activity closes without setting a result, so
        // the caller sees RESULT_CANCELED.
        if (url == null) {
            Toast.makeText(this, "Payment Error", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // Enable JavaScript and other features needed by the checkout page
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(false);

        // Required for some components like popups or JS dialogs
        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();

                // Check if it's a mobile app intent (GCash/PayMaya buttons)
                if (url.startsWith("intent://") || url.startsWith("gcash://") || url.startsWith("paymaya://")) {
                    // Only these three schemes are handed to other apps; every other URL stays in
                    // the WebView. If parsing or launching fails, returning false lets the WebView
                    // try the URL itself.
                    try {
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        // Only allow browsable targets, never explicit components from web content
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing component and selector forces resolution through intent
                        // filters, so page content can't name a specific activity to start.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true; // Handled
                    } catch (Exception e) {
                        // App not installed or URI invalid
                        return false;
                    }
                }

                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Check if the URL indicates success or failure
                // A 'process-order' page means the payment went through.
                if (url.contains("process-order")) {
                    setResult(RESULT_OK); // Success!
                    finish();
                } else if (url.contains("app_payment_cancel")) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }
        });

        // Loaded last, after both clients are set, so the first navigation already goes through
        // them.
        webView.loadUrl(url);
    }
}
