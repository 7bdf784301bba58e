/*
 * Holds one Volley queue for the whole process. getInstance builds the holder on its first call
 * and addToRequestQueue builds the queue on its first add; both are synchronized, so two first
 * calls at once still make only one of each.
 */
package oi.agricultural.interfaces;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley queue for the whole app, made on the first request.
 */
public class RequestQueueClass {

    private static RequestQueueClass instance;
    private final Context context;
    private RequestQueue requestQueue;

    private RequestQueueClass(Context context) {
        // Keeps the application context, so the singleton never holds on to whichever activity
        // called first.
        this.context = context.getApplicationContext();
    }

    public static synchronized RequestQueueClass getInstance(Context context) {
        if (instance == null) {
            instance = new RequestQueueClass(context);
        }
        return instance;
    }

    public synchronized <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        requestQueue.add(request);
    }
}
