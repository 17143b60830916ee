/*
 * Adds a record by sending a POST built from the business object and marks the result as an add.
 * The reply is first parsed into mBusinessObject itself, then handed to
 * DataWriteObject.callSuccess, which parses it again into result.mbo and decides success from the
 * result code.
 */
package b1.mobile.dao;

import app.mobile.util.AppLogger;
import app.mobile.util.StringUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import network.ImageLoaderProvider;
import network.RequestBuilder;

/**
 * Data access object for adding object.
 */
public class DataAddObject extends DataWriteObject {

    @Override
    protected void performDataAccess() {
        // result must already exist, which save ensures through initResult before calling this.
        result.opType = DataWriteOperatorType.opAdd;
        Request request = RequestBuilder.create(mBusinessObject)
                .setMethod(Request.Method.POST)
                .setSuccessListener(new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A parse error here is only logged; callSuccess still runs, so the
                        // outcome depends on its own parsing and on the result code.
                        try {
                            // parse to the mbo
                            if (!StringUtils.isNullOrEmpty(response))
                                mBusinessObject.deserializeFromJSON(response);
                        } catch (Exception e) {
                            // failed
                            AppLogger.error(e, "error occurs callSuccess on Data: %s", response);

                        }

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
