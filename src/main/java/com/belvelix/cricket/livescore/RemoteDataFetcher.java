/*
 * Turns one HTTP GET of a fixed URL into an RxJava Observable that emits the response body once
 * and then completes, or signals the Volley error instead. The request is sent through the shared
 * queue from VolleySingleton. Each subscription calls fetch, so each subscriber causes its own
 * request.
 */
package com.belvelix.cricket.livescore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class RemoteDataFetcher {

    private static final String TAG = "GetRemoteData";
    private Context context;
    private String url;

    public RemoteDataFetcher(Context context, String url) {
        this.context = context;
        this.url = url;
        Log.i(TAG, url);
    }

    public Observable<String> createObservable() {
        // Exceptions thrown while building or enqueuing the request are passed to the subscriber
        // as onError instead of escaping the subscribe call.
        return Observable.create(emitter -> {
            try {
                fetch(emitter);
            } catch (Exception e) {
                emitter.onError(e);
            }
        });
    }

    public void fetch(final ObservableEmitter<String> emitter) {

        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                // The listener is a raw type, so the response arrives as Object and is cast to
                // String here; StringRequest supplies a String.
                deliver((String) response);
            }

            void deliver(String response) {
                emitter.onNext(response.toString());
                emitter.onComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                emitter.onError(error);
                emitter.onComplete();
            }
        }
        );
        // Sets a 30000 ms initial timeout, one retry and a backoff multiplier of 1.0. Volley grows
        // the timeout by timeout times multiplier, so the retry waits 30000 + 30000 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        // By default Volley delivers the listener callbacks on the main thread, whichever thread
        // enqueued the request.
        requestQueue.add(stringRequest);
    }
}
