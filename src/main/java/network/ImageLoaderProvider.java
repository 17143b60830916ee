/*
 * Builds one shared Volley queue on first use, with no response cache, over a HurlStack subclass.
 * add, addToRequestQueue and execute all hand the request to that same queue. getImageLoader
 * lazily puts an image loader on the queue, backed by a small in-memory bitmap cache. AppHttpStack
 * reads each request's redirect choice and passes it to the connection it opens through a
 * per-thread flag; a PATCH is rewritten as a PostForm when the platform rejects that method.
 */
package network;

import android.graphics.Bitmap;
import android.util.LruCache;

import base.BaseRequest;

import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NoCache;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's one Volley request queue (and the image loader over it). The session cookies the server
 * sets are kept by a java.net.CookieManager, so every request of the queue sends them back.
 */
public class ImageLoaderProvider {
    private static ImageLoaderProvider instance;

    /** A request that waits for a log-on; LoginDialogFragment sends it once logged on again. */
    public Request pendingRequest;

    private final RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private ImageLoaderProvider() {
        // A handler that is already installed is left alone and keeps its cookies; ACCEPT_ALL
        // stores cookies from any host.
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
        Network network = new BasicNetwork(new AppHttpStack());
        // With NoCache every request goes to the network; the queue starts here, so added requests
        // run at once.
        requestQueue = new RequestQueue(new NoCache(), network);
        requestQueue.start();
    }

    /**
     * Synchronized so that two first calls from different threads still create just one provider
     * and one queue.
     */
    public static synchronized ImageLoaderProvider getInstance() {
        if (instance == null) {
            instance = new ImageLoaderProvider();
        }
        return instance;
    }

    public static RequestQueue getRequestQueue() {
        return getInstance().requestQueue;
    }

    public Request add(Request request) {
        return requestQueue.add(request);
    }

    public Request addToRequestQueue(Request request) {
        return add(request);
    }

    public Request execute(Request request) {
        return add(request);
    }

    public void setPendingRequest(Request request) {
        this.pendingRequest = request;
    }

    /** Cancels every request in the queue. */
    public void cancel() {
        // A filter that returns true for each request makes cancelAll drop everything queued or in
        // flight.
        requestQueue.cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true;
            }
        });
    }

    public synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // With LruCache's default sizeOf the limit counts entries, not bytes: at most 32
            // bitmaps, whatever their size.
            final LruCache<String, Bitmap> cache = new LruCache<>(32);
            imageLoader = new ImageLoader(requestQueue, new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    /**
     * HurlStack that leaves a redirect unfollowed for requests that ask so, and sends PATCH as POST
     * with X-HTTP-Method-Override where HttpURLConnection knows no PATCH (the JVM's).
     */
    static class AppHttpStack extends HurlStack {
        /**
         * The stack is shared by Volley's dispatcher threads, so the redirect choice is kept per
         * thread between executeRequest and createConnection.
         */
        private final ThreadLocal<Boolean> follow = new ThreadLocal<>();

        @Override
        public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, com.android.volley.AuthFailureError {
            // Requests that are not a BaseRequest always follow redirects; a BaseRequest decides
            // through isFollowRedirects.
            follow.set(!(request instanceof BaseRequest) || ((BaseRequest) request).isFollowRedirects());
            try {
                // The probe runs on each PATCH; the wrapper reuses the inner request's headers,
                // body and content type.
                if (request.getMethod() == Request.Method.PATCH && !patchSupported()) {
                    Map<String, String> headers = new HashMap<>(additionalHeaders);
                    headers.put("X-HTTP-Method-Override", "PATCH");
                    return super.executeRequest(new PostForm(request), headers);
                }
                return super.executeRequest(request, additionalHeaders);
            } finally {
                // Cleared so that a later request on the same dispatcher thread does not inherit
                // this choice.
                follow.remove();
            }
        }

        @Override
        protected HttpURLConnection createConnection(URL url) throws IOException {
            HttpURLConnection connection = super.createConnection(url);
            // An unset flag (null) means follow; only an explicit false turns redirects off.
            connection.setInstanceFollowRedirects(!Boolean.FALSE.equals(follow.get()));
            return connection;
        }

        private static boolean patchSupported() {
            try {
                // openConnection does not connect; setRequestMethod throws ProtocolException, an
                // IOException, for a method it does not know.
                HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1/").openConnection();
                c.setRequestMethod("PATCH");
                return true;
            } catch (IOException e) {
                return false;
            }
        }
    }

    /** A request sent as POST in the place of another (PATCH) one. */
    static class PostForm extends Request<Object> {
        private final Request<?> inner;

        PostForm(Request<?> inner) {
            // No error listener is given; errors and the response stay with the inner request,
            // which Volley's network layer holds.
            super(Method.POST, inner.getUrl(), null);
            this.inner = inner;
            // The inner request's retry policy is copied, so its timeout applies to the POST.
            setRetryPolicy(inner.getRetryPolicy());
        }

        @Override
        public Map<String, String> getHeaders() throws com.android.volley.AuthFailureError {
            return inner.getHeaders();
        }

        @Override
        public byte[] getBody() throws com.android.volley.AuthFailureError {
            return inner.getBody();
        }

        @Override
        public String getBodyContentType() {
            return inner.getBodyContentType();
        }

        @Override
        protected com.android.volley.Response<Object> parseNetworkResponse(com.android.volley.NetworkResponse response) {
            // The wrapper only goes to HurlStack.executeRequest, which returns the raw response to
            // its caller, so nothing is parsed here.
            return null;
        }

        @Override
        protected void deliverResponse(Object response) {
        }
    }
}
