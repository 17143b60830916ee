package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;

/**
 * A new sales order added for a service call: the server creates the order and links it to the
 * call as an expense document. The order list of the call reloads from the service call carried
 * here.
 */
public class AddServiceOrder extends BaseBusinessObject {

	@BaseApi.ApiField("SalesOrder")
	public SalesOrder salesOrder;

	@BaseApi.ApiField("ServiceCall")
	public ServiceCall serviceCall;
}
