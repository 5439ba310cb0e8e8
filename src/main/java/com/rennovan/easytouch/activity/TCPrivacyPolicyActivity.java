/*
 * Shows the privacy policy in a WebView with JavaScript enabled. When NetworkChecker reports a
 * connection, it loads the hosted page; otherwise it loads the bundled asset copy and shows a
 * reminder toast. A progress dialog is shown before either load and dismissed when the page
 * finishes or when loadUrl throws. The header back button and the system back key both leave
 * through onBackPressed, which adds the slide-out transition.
 */
package com.rennovan.easytouch.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.transition.ActivityTransitions;

public class TCPrivacyPolicyActivity extends Activity {

    ImageView backButton;
    WebView webView;
    ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        ActivityTransitions.slideOutTransition(this);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Please wait...");
        // The dialog can be dismissed with back or an outside touch, so the user can close it
        // before the page finishes.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(true);

        backButton = findViewById(R.id.fback);
        webView = findViewById(R.id.webView1);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Delegates to onBackPressed so the button gets the same slide-out transition as
                // the back key.
                TCPrivacyPolicyActivity.this.onBackPressed();
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        final Activity activity = this;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressDialog.dismiss();
                super.onPageFinished(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Load errors show the WebView's description as a short toast.
                Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
            }
        });

        if (NetworkChecker.getInstance(getApplicationContext()).isConnected(getApplicationContext())) {
            progressDialog.show();
            try {
                webView.loadUrl("https://policy.example/2018/08/privacy-policy.html");
            } catch (Exception e) {
                progressDialog.dismiss();
            }
        } else {
            progressDialog.show();
            try {
                // Offline, the copy bundled in the app's assets is shown instead of the hosted
                // page.
                webView.loadUrl("file:///android_asset/Privacypolicy.html");
            } catch (Exception e) {
                progressDialog.dismiss();
            }
            Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
        }
    }
}
