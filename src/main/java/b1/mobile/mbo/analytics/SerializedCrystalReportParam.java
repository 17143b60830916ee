/*
 * Holds one row of a report request as name, type and value under the server names Name, Type and
 * Value. The name doubles as the key, so two rows with the same name share one key value.
 */
package b1.mobile.mbo.analytics;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

/** One parameter of a report: its name, XML schema type (e.g. xsd:string) and value. */
public class SerializedCrystalReportParam extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    @BaseApi.ApiField("Name")
    public String name;
    @BaseApi.ApiField("Type")
    public String type;
    @BaseApi.ApiField("Value")
    public String value;

    public SerializedCrystalReportParam() {
    }

    public SerializedCrystalReportParam(String name, String type, String value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    @Override
    public String getKeyValue() {
        return name;
    }
}
