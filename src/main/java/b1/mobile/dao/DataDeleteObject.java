/*
 * Deletes the record with an HTTP DELETE request built from the business object and marks the
 * result as a delete. The reply goes through DataWriteObject.callSuccess and errors go to
 * callFailed.
 */
package b1.mobile.dao;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import network.ImageLoaderProvider;
import network.RequestBuilder;

public class DataDeleteObject extends DataWriteObject {
    public DataDeleteObject() {

    }

    @Override
    protected void performDataAccess() {
        // result must already exist, which save ensures through initResult before this runs.
        result.opType = DataWriteOperatorType.opDelete;
        Request request = RequestBuilder.create(mBusinessObject).setMethod(Request.Method.DELETE)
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
