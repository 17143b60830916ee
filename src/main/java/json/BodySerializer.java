package json;

import b1.mobile.mbo.base.BaseBusinessObjectList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a business object as a request body of its own: like JsonSerializer, and for a list also
 * its rows, under "value", as lists are read back ({value:[...]}).
 */
public class BodySerializer extends JsonSerializer {

    public BodySerializer(Object object) {
        super(object);
    }

    @Override
    public JSONObject toJSONObject() throws IllegalAccessException {
        JSONObject json = toJSON(object);
        if (object instanceof BaseBusinessObjectList) {
            JSONArray rows = new JSONArray();
            for (Object row : ((BaseBusinessObjectList<?>) object).mCollection) {
                rows.put(row == null ? JSONObject.NULL : toJSON(row));
            }
            try {
                json.put(JsonMapper.VALUE, rows);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        return json;
    }
}
