/*
 * Keeps a single Volley RequestQueue and ImageLoader for the whole process. getInstance builds the
 * instance lazily under the class lock. The constructor first stores the application context in a
 * static field and then creates the queue, because getRequestQueue reads that field.
 */
package com.belvelix.cricket.livescore;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * One instance per process. Only the application context of the first getInstance call is kept.
 */
public class VolleySingleton {
    private static VolleySingleton instance = null;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private static Context context;

    private VolleySingleton(Context context) {
        // This writes the static field through this. It must run before getRequestQueue, which
        // reads the field.
        this.context = context.getApplicationContext();
        requestQueue = getRequestQueue();
        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    // LruCache without a sizeOf override counts entries, so this cache holds at
                    // most 20 bitmaps, keyed by URL.
                    private final android.support.v4.util.LruCache<String, Bitmap> cache = new android.support.v4.util.LruCache<>(20);

                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }

                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }
                });
    }

    /**
     * Because the method is synchronized on the class, concurrent first calls still construct only
     * one instance. The context argument of any later call is ignored.
     */
    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // Lazy creation; in practice the constructor already triggers it, so later calls
            // return the same queue.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        // Each call builds a new ImageLoader with a fresh cache of 10 entries and replaces the
        // field. Bitmaps cached by an earlier loader are not shared with the new one.
        imageLoader = new ImageLoader(requestQueue,
                new ImageLoader.ImageCache() {
                    private final android.support.v4.util.LruCache<String, Bitmap> cache = new android.support.v4.util.LruCache<>(10);

                    public void putBitmap(String url, Bitmap bitmap) {
                        cache.put(url, bitmap);
                    }

                    public Bitmap getBitmap(String url) {
                        return cache.get(url);
                    }
                });
        return this.imageLoader;
    }
}
