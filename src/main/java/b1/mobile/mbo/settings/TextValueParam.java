package b1.mobile.mbo.settings;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/** A choice shown by its text and kept by its value (e.g. an offline date range: "1 Week", "3"). */
public class TextValueParam extends BaseBusinessObject {

    @BaseApi.ApiField("Text")
    public String text;
    @BaseApi.ApiField("Value")
    public String value;

    public TextValueParam() {
    }

    public TextValueParam(String text, String value) {
        this.text = text;
        this.value = value;
    }

    @Override
    public String getKeyValue() {
        return value;
    }

    @Override
    public String toString() {
        return text;
    }
}
