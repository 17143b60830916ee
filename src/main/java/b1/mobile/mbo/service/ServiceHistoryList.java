/*
 * Describes a filtered lookup of service history records by item code, internal or manufacturer
 * serial number, and a service call to leave out. getFilterCause writes these filters as an
 * OData-style expression for the API, and queryStatement writes the same filters as a SQL
 * condition over the local columns. Both join the filters that are set with "and" and return an
 * empty string when none is set.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.ServiceHistoryDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ServiceHistoryList extends BaseBusinessObjectList<ServiceHistory> {


    @BaseApi.ApiField("InternalSerialNum")
    public String internalSerialNum;
    @BaseApi.ApiField("ItemCode")
    public String itemCode;
    @BaseApi.ApiField("ManufacturerSerialNum")
    public String manufacturerSerialNum;
    @BaseApi.ApiField("ServiceCallID")
    public Long   serviceCallID;
    public int flag = 0;


    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
    }


    @Override
    public String getFilterCause() {
        List<String> filters = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        if (!StringUtils.isNullOrEmpty(itemCode)) {
            // Example: itemCode "A'1" and serviceCallID 7, with nothing else set, give "ItemCode
            // eq 'A''1' and ServiceCallID ne 7".
            filters.add(String.format("ItemCode eq '%s'", quoteLiteral(itemCode)));
        }
        if (!StringUtils.isNullOrEmpty(internalSerialNum)) {
            filters.add(String.format("InternalSerialNum eq '%s'", quoteLiteral(internalSerialNum)));
        }
        if (serviceCallID != null && !StringUtils.isNullOrEmpty(serviceCallID.toString())) {
            // "ne" excludes the given service call, so records of that call are left out rather
            // than matched.
            filters.add(StringUtils.format("ServiceCallID ne %d", serviceCallID));
        }
        if (!StringUtils.isNullOrEmpty(manufacturerSerialNum)) {
            filters.add(String.format("ManufacturerSerialNum eq '%s'", quoteLiteral(manufacturerSerialNum)));
        }
        if (filters.size() != 0) {
            String[] originalFilters = filters.toArray(new String[filters.size()]);
            buffer.append(StringUtils.joinRange(originalFilters, 0, filters.size(), " and "));
        }
        return buffer.toString();
    }

    @Override
    public String queryStatement() {
        List<String> filters = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();
        if (!StringUtils.isNullOrEmpty(itemCode)) {
            filters.add(String.format("%s = '%s'", ServiceHistoryDao.Properties.ItemCode.columnName, quoteLiteral(itemCode)));
        }
        if (!StringUtils.isNullOrEmpty(internalSerialNum)) {
            filters.add(String.format("%s = '%s'", ServiceHistoryDao.Properties.SerialNum.columnName, quoteLiteral(internalSerialNum)));
        }
        if (serviceCallID != null) {
            // As in the API filter, this excludes the service call rather than matching it.
            filters.add(String.format("%s != %s", ServiceHistoryDao.Properties.ServiceCallID.columnName, serviceCallID));
        }
        if (!StringUtils.isNullOrEmpty(manufacturerSerialNum)) {
            filters.add(String.format("%s = '%s'", ServiceHistoryDao.Properties.MfrSerialNum.columnName, quoteLiteral(manufacturerSerialNum)));
        }
        if (filters.size() != 0) {
            String[] originalFilters = filters.toArray(new String[filters.size()]);
            buffer.append(StringUtils.joinRange(originalFilters, 0, filters.size(), " and "));
        }
        return buffer.toString();
    }


    /**
     * Stores nothing for the list.
     */
    @Override
    public void save() {
    }

    /**
     * Doubles each single quote so the value stays inside a quoted literal; callers pass only
     * non-empty values, since null would throw here.
     */
    private static String quoteLiteral(String value) {
        return value.replace("'", "''");
    }
}
