package s1;

import json.JsonMapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonMapper for the older OData form of the sign-in services: an object may come wrapped as
 * {"d":{...}}, and a list member as {"results":[...]} (rows of a list likewise).
 */
public class ODataJsonMapper extends JsonMapper {
    public static final String D = "d";
    public static final String RESULTS = "results";

    @Override
    protected JSONObject toJSONObject(Object json) throws JSONException {
        JSONObject object = super.toJSONObject(json);
        if (object != null && object.length() == 1 && object.optJSONObject(D) != null) {
            return object.getJSONObject(D);
        }
        return object;
    }

    @Override
    protected JSONArray arrayOf(Object raw) throws JSONException {
        if (raw instanceof JSONObject && ((JSONObject) raw).optJSONArray(RESULTS) != null) {
            return ((JSONObject) raw).getJSONArray(RESULTS);
        }
        return super.arrayOf(raw);
    }

    @Override
    protected JSONArray rowsOf(Object json) throws JSONException {
        JSONObject object = json instanceof JSONArray ? null : toJSONObject(json);
        if (object != null && object.optJSONArray(RESULTS) != null) {
            return object.getJSONArray(RESULTS);
        }
        return super.rowsOf(json);
    }
}
