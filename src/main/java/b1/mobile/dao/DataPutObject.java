/*
 * Writes the business object with the HTTP verb returned by getMethod, which is PUT here, and
 * passes replies and errors to the shared write handling in DataWriteObject. Unlike the add and
 * delete classes, it does not set result.opType.
 */
package b1.mobile.dao;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import network.ImageLoaderProvider;
import network.RequestBuilder;

public class DataPutObject extends DataWriteObject {
    /**
     * Subclasses can override this to send a different verb while reusing performDataAccess
     * unchanged.
     */
    protected int getMethod() {
        return Request.Method.PUT;
    }

    @Override
    protected void performDataAccess() {
        Request request = RequestBuilder.create(mBusinessObject)
                .setMethod(getMethod())
                .setSuccessListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callSuccess(response);
                    }
                })
                .setErrorListener(new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callFailed(error);
                    }
                })
                    .build();

        ImageLoaderProvider.getInstance().add(request);
    }

}
