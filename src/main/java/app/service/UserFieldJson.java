/*
 * Moves values between JSON text and objects. User-field metadata gets its value, plus a display
 * description, from a JSON object, and a plain field of a business object is set by reflection.
 * Values are written back into a JSONObject, with empty strings stored as null. Parse and
 * reflection errors are logged, not thrown.
 */
package app.service;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.ValidValuesMD;
import app.mobile.util.ReflectionUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.ListUtils;
import app.mobile.util.AppLogger;
import udf.UdfHelper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UserFieldJson
{
    public static void loadUserFieldValue(String json, UserFieldsMD userField)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            // A missing key yields null rather than the empty string optString would return.
            userField.value = jsonObject.has(userField.fieldID) ? jsonObject.optString(userField.fieldID) : null;
            if (StringUtils.isNullOrEmpty(userField.value))
            {
                // With no value, the description is set to the same null or empty value.
                userField.valueDescription = userField.value;
            }
            else
            {
                if (UdfHelper.hasValidValues(userField))
                {
                    for (ValidValuesMD vvmd : userField.validValuesMD)
                    {
                        // The first valid value whose code equals the value supplies the
                        // description. With no match, valueDescription keeps its previous content.
                        if (userField.value.equals(vvmd.getValue()))
                        {
                            userField.valueDescription = vvmd.getDescription();
                            return;
                        }
                    }
                }
            }
        }
        catch (JSONException jex)
        {
            AppLogger.error(jex, jex.getMessage());
        }
    }

    public static void setFieldFromJson(String field, String json, BaseBusinessObject base)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            // optString gives "" for a missing key, which the next step turns into null.
            String value = jsonObject.optString(field);
            if (StringUtils.isNullOrEmpty(value))
            {
                value = null;
            }
            // The field is looked up on the runtime class under the same name as the JSON key.
            ReflectionUtils.setFieldValue(base, ReflectionUtils.findField(base.getClass(), field), value);
        }
        catch (JSONException jex)
        {
            AppLogger.error(jex, jex.getMessage());
        }
        catch (IllegalAccessException e)
        {
            AppLogger.error(e, e.getMessage());
        }
    }

    public static void loadUserFields(String json, List<UserFieldsMD> userFields)
    {
        // Each field parses the JSON again. A null or empty list does nothing.
        if (ListUtils.isNotEmpty(userFields))
        {
            for (UserFieldsMD userFieldsMD : userFields)
            {
                UserFieldJson.loadUserFieldValue(json, userFieldsMD);
            }
        }
    }

    public static void putNullableString(JSONObject jsonObject, String field, String value)
    {
        try
        {
            // Empty values become null, and org.json removes a key that is put with null, so an
            // empty value leaves the key absent.
            jsonObject.put(field, StringUtils.isNullOrEmpty(value) ? null : value);
        }
        catch (JSONException e)
        {
            AppLogger.error(e, e.getMessage());
        }
    }

    /**
     * Put a field into a JSON.
     *
     * @param jsonObject
     * @param field
     * @param value
     */
    public static void putField(JSONObject jsonObject, String field, String value)
    {
        putNullableString(jsonObject, field, value);
    }

    /**
     * Put all the user fields into a JSON object.
     *
     * @param jsonObject
     * @param userFields
     */
    public static void putUserFields(JSONObject jsonObject, List<UserFieldsMD> userFields)
    {
        if (ListUtils.isNotEmpty(userFields))
        {
            for (int i = 0; i < userFields.size(); i++)
            {
                // The keys are the field IDs, the same ones loadUserFieldValue reads back.
                putField(jsonObject, userFields.get(i).fieldID, userFields.get(i).value);
            }
        }
    }
}
