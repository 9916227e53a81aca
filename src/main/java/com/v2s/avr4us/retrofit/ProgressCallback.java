package com.v2s.avr4us.retrofit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Hands a request's reply or error to its listener, tagged with the endpoint. When asked, and
 * when the context is an activity, a progress dialog shows until the reply arrives.
 */
public class ProgressCallback<T> implements Callback<T> {

    private final ApiListener listener;
    private final ApiEndpoints.ApiEndpoint apiEndpoint;
    private ProgressDialog progressDialog;

    public ProgressCallback(Context context, ApiListener listener, boolean showProgress, String title,
                            String message, ApiEndpoints.ApiEndpoint apiEndpoint) {
        this.listener = listener;
        this.apiEndpoint = apiEndpoint;
        if (showProgress && context instanceof Activity) {
            progressDialog = ProgressDialog.show(context, title, message, true, false);
        }
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void success(T model, Response response) {
        dismissProgress();
        listener.onSuccess(model, response, apiEndpoint);
    }

    @Override
    public void failure(RetrofitError error) {
        dismissProgress();
        listener.onFailure(error, apiEndpoint);
    }
}
