package com.v2s.avr4us.retrofit;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Receives the reply to a request, tagged with the endpoint it was sent to.
 */
public interface ApiListener {

    void onSuccess(Object model, Response response, ApiEndpoints.ApiEndpoint apiEndpoint);

    void onFailure(RetrofitError error, ApiEndpoints.ApiEndpoint apiEndpoint);
}
