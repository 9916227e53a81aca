/*
 * Shows one web page inside the activity, taking the URL and the action bar title from the intent
 * extras "keyUrl" and "keyTitle". onCreate inflates the layout and calls loadPage, which sets up
 * the WebView and starts the load. The stored WebView is then used by onBackPressed and by the up
 * arrow to walk back through page history before leaving the screen. JavaScript alert and confirm
 * calls become app-styled dialogs through the inner DialogChromeClient, whose buttons resolve the
 * page's pending JsResult.
 */
package com.v2s.avr4us;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AppWebView extends AppCompatActivity {
    /**
     * Assigned in loadPage; the back and up handlers read it to step through history, so they
     * depend on loadPage having run.
     */
    private WebView webView;

    private void loadPage(String url) {

        webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps links that the user follows loading inside this WebView
        // instead of handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        // Routes the page's JavaScript alert and confirm calls to DialogChromeClient so they
        // appear as dialogs.
        webView.setWebChromeClient(new DialogChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        webView.loadUrl(url);


    }


  @Override
    public void onBackPressed() {
        // Back first steps through the WebView's history; only when there is no earlier page does
        // the default handling close the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_web_view);
        // Shows the up arrow, whose click arrives in onOptionsItemSelected as android.R.id.home.
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent() != null) {
            loadPage(getIntent().getStringExtra("keyUrl"));
            this.getSupportActionBar().setTitle(getIntent().getStringExtra("keyTitle"));

        } else {
            this.getSupportActionBar().setTitle("Screen");
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow mirrors the back key: it goes back a page if it can, otherwise it
            // finishes the activity. Returning true marks the click as handled, and any other item
            // falls through to the default handling.
            case android.R.id.home:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    final class DialogChromeClient extends WebChromeClient {


        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            // An alert gives the script no return value, so OK and Cancel both just let the script
            // continue.
            new AlertDialog.Builder(AppWebView.this, R.style.MyDialogTheme)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            })
                    .create()
                    .show();

            // Returning true tells the WebView that the app shows its own dialog; the script stays
            // blocked until a button calls confirm or cancel on result.
            return true;
        }
        ;


        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The page's confirm() receives true when OK is pressed and false when Cancel is
            // pressed.
            new AlertDialog.Builder(AppWebView.this, R.style.MyDialogTheme)
                    .setTitle("")
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton(android.R.string.cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            })
                    .create()
                    .show();

            return true;
        }
        ;
    }
}
