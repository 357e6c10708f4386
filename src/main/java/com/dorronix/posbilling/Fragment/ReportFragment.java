/*
 * Shows a fixed report web page inside the app behind a non-cancelable "Loading.." dialog.
 * onCreateView enables JavaScript, starts loading the URL and sets a client that keeps each
 * followed link in the same WebView; the dialog closes when a page finishes loading.
 */
package com.dorronix.posbilling.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorronix.posbilling.R;

public class ReportFragment extends Fragment {

    View view;
    ProgressDialog progressDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.view=inflater.inflate(R.layout.report,container,false);
        WebView webView=(WebView)this.view.findViewById(R.id.webview);

        progressDialog = new ProgressDialog(getContext());
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("http://reports.example/");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this WebView and returns true to tell it the URL has been
                // handled, so no external browser is opened.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Called for every finished page, including pages reached through links.
                if(progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });

        return this.view;
    }
}
