/*
 * Looks up stored per-module UDF settings, given a module as a localized string or a fixed
 * line-module code. It gets the module's JSON text from UdfSettingsSource and takes the array kept
 * under the current session's cache key. That array holds three name lists. buildUdfSetting and
 * updateUdfSetting lay them over the module's metadata to build a BOUDFSetting, and getUdfNames
 * reads only the second list. Lookup and parse failures are logged and yield empty results.
 */
package b1.mobile.android.fragment;

import b1.mobile.android.MobileApp;
import b1.mobile.mbo.BOUDFSetting;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.login.UserSession;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.delivery.DeliveryLine;
import b1.mobile.mbo.salesdocument.invoice.Invoice;
import b1.mobile.mbo.salesdocument.invoice.InvoiceLine;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UDFMetaData;
import b1.mobile.mbo.udf.UDFMetaDataList;
import app.mobile.util.NetworkUtil;
import app.mobile.util.AppLogger;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.UdfSettingsSource;
import b1.service.mobile.android.R;
import model.BusinessObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UdfSettingsProvider {

	private UdfSettingsProvider() {

	}

	private static UdfSettingsProvider instance = new UdfSettingsProvider();

	public static UdfSettingsProvider getInstance() {
		return instance;
	}

	protected JSONObject getSettingsJson(String module) {
		String jsonArrays = "";
		// Most modules are matched against localized string resources; line modules use fixed
		// uppercase codes such as "SALESORDERLINE".
		if (module.equals(ResourceUtils.getStringById(R.string.ACTIVITIES))) {
			jsonArrays = UdfSettingsSource.getInstance().getActivitiesJson();
		} else if (module.equals(ResourceUtils.getStringById(R.string.BUSINESS_PARTNER))) {
			jsonArrays = UdfSettingsSource.getInstance().getBusinessPartnerJson();
		} else if (module.equals(ResourceUtils.getStringById(R.string.SALES_OPPORTUNITIES))) {
			jsonArrays = UdfSettingsSource.getInstance().getSalesOpportunitiesJson();
		} else if (module.equals(ResourceUtils.getStringById(R.string.SALES_QUOTATIONS))) {
			jsonArrays = UdfSettingsSource.getInstance().getSalesQuotationsJson();
		} else if (module.equals(ResourceUtils.getStringById(R.string.SALES_ORDERS))) {
			// Sales orders have two stored sources: the service app's name selects the service
			// variant, and any other app name selects the regular one.
			if (ResourceUtils.getStringById(MobileApp.getInstance().getAppNameConfig().getAppNameRes())
						 .equals(ResourceUtils.getStringById(R.string.SERVICE_APP_NAME))) {
				jsonArrays = UdfSettingsSource.getInstance().getServiceSalesOrdersJson();
			} else {
				jsonArrays = UdfSettingsSource.getInstance().getSalesOrdersJson();
			}
		} else if (module.equals(ResourceUtils.getStringById(R.string.ITEMS))) {
			jsonArrays = UdfSettingsSource.getInstance().getItemsJson();
		} else if (module.equals("SALESQUOTATIONLINE")) {
			jsonArrays = UdfSettingsSource.getInstance().getSalesQuotationLineJson();
		} else if (module.equals("SALESORDERLINE")) {
			jsonArrays = UdfSettingsSource.getInstance().getSalesOrderLineJson();
		} else if (module.equals(ResourceUtils.getStringById(R.string.CONTACT_PERSON))) {
			jsonArrays = UdfSettingsSource.getInstance().getContactPersonJson();
		} else if (module.equals(ResourceUtils.getStringById(R.string.TICKET_DETAILS))) {
			jsonArrays = UdfSettingsSource.getInstance().getTicketDetailsJson();
		} else if (module.equals(ResourceUtils.getStringById(R.string.DELIVERY_13))) {
			jsonArrays = UdfSettingsSource.getInstance().getDeliveryJson();
		} else if (module.equals("DELIVERYLINE")) {
			jsonArrays = UdfSettingsSource.getInstance().getDeliveryLineJson();
		} else if (module.equals(ResourceUtils.getStringById(R.string.INVOICE))) {
			jsonArrays = UdfSettingsSource.getInstance().getInvoiceJson();
		} else if (module.equals("INVOICELINE")) {
			jsonArrays = UdfSettingsSource.getInstance().getInvoiceLineJson();
		}

		// An unknown module leaves the text empty, and unparsable JSON is logged; both give an
		// empty JSONObject.
		if (!StringUtils.isNullOrEmpty(jsonArrays)) {
			try {
				return new JSONObject(jsonArrays);
			} catch (Exception e) {
				AppLogger.error(e, e.getMessage());
			}
		}
		return new JSONObject();
	}

	/**
	 * Builds the UDF setting of a module from its metadata and the stored settings.
	 *
	 * @param metaDataList meta data info of the module's UDFs
	 */
	public BOUDFSetting buildUdfSetting(String module, UDFMetaDataList metaDataList) {
		LinkedHashMap<String, Boolean> settings = new LinkedHashMap<String, Boolean>();
		LinkedHashMap<String, String> udfDesc = new LinkedHashMap<String, String>();
		final ArrayList<String> mandatorySettings = new ArrayList<String>();
		for (int i = 0; i < metaDataList.size(); i++) {
			UDFMetaData udf = metaDataList.get(i);
			// Every metadata field starts TRUE with its description. It joins the mandatory list
			// only when metadata marks it mandatory and it has no default value.
			settings.put(udf.name, Boolean.TRUE);
			udfDesc.put(udf.name, udf.description);
			if (udf.isMandotory() && StringUtils.isNullOrEmpty(udf.defaultValue)) {
				mandatorySettings.add(udf.name);
			}
		}
		// settings and mandatorySettings are still edited below after udfSetting was built from
		// them, and udfSetting is returned without being given them again.
		BOUDFSetting udfSetting = new BOUDFSetting(settings);
		udfSetting.setModule(module);
		udfSetting.setMandatorySettings(mandatorySettings);
		udfSetting.setUdfDescription(udfDesc);

		JSONArray jsonArrays = null;
		try {
			// jsonArrays: the formats is : {[disable udfs, enable udfs, mandatory udfs]}
			jsonArrays = loadUdfArray(module);
			// With no stored entry, loadUdfArray returns an empty array and getJSONArray(0)
			// throws. The catch logs it, and the result keeps every metadata field TRUE.
			JSONArray disableUdf = jsonArrays.getJSONArray(0);
			JSONArray enableUdf = jsonArrays.getJSONArray(1);
			JSONArray mandatoryUdf = jsonArrays.getJSONArray(2);
			// With the service layer, only the second list is used, and only for metadata fields
			// not on the mandatory list. Example: metadata U_A (mandatory, no default) and U_B,
			// with second list [U_A, U_B, U_C], gives U_A TRUE and U_B FALSE, and U_C is not
			// added.
			if (NetworkUtil.isServiceLayerEnabled()) {
				for (int i = 0; i < enableUdf.length(); i++) {
					String settingKey = (String) enableUdf.get(i);
					if (settings.containsKey(settingKey) && !mandatorySettings.contains(settingKey)) {
						settings.put(settingKey, Boolean.FALSE);
					}
				}
			} else {
				// Otherwise all three lists apply without checks, first list TRUE then second list
				// FALSE, so a name on both ends FALSE. Names outside the metadata are added, and
				// the third list is appended to the mandatory names, possibly repeating some. The
				// example above gives U_A, U_B and U_C all FALSE.
				for (int i = 0; i < disableUdf.length(); i++) {
					settings.put((String) disableUdf.get(i), Boolean.TRUE);
				}
				for (int i = 0; i < enableUdf.length(); i++) {
					settings.put((String) enableUdf.get(i), Boolean.FALSE);
				}
				for (int i = 0; i < mandatoryUdf.length(); i++) {
					mandatorySettings.add((String) mandatoryUdf.get(i));
				}
			}
		} catch (Exception e) {
			AppLogger.error(e, e.getMessage());
		}
		return udfSetting;
	}

	/**
	 * Builds the UDF setting of a module from an existing setting, the module's
	 * metadata and the stored settings.
	 *
	 * @param metaDataList meta data info of the module's UDFs
	 */
	public BOUDFSetting updateUdfSetting(String module,
										 UDFMetaDataList metaDataList,
										 BOUDFSetting originalSetting) {
		// initial information of the udf
		LinkedHashMap<String, Boolean> settings = new LinkedHashMap<String, Boolean>();
		LinkedHashMap<String, String> udfDesc = new LinkedHashMap<String, String>();
		// The new map and list start as copies of the original's entries, so the edits below do
		// not touch originalSetting's map or list.
		settings.putAll(originalSetting.getSettings());
		final ArrayList<String> mandatorySettings = new ArrayList<String>();
		mandatorySettings.addAll(originalSetting.getMandatorySettings());
		for (int i = 0; i < metaDataList.size(); i++) {
			UDFMetaData udf = metaDataList.get(i);
			// Each metadata field is reset to TRUE even if the original had FALSE, a mandatory
			// name already in the original is added again, and udfDesc holds only metadata
			// descriptions.
			settings.put(udf.name, Boolean.TRUE);
			udfDesc.put(udf.name, udf.description);
			if (udf.isMandotory() && StringUtils.isNullOrEmpty(udf.defaultValue)) {
				mandatorySettings.add(udf.name);
			}
		}
		BOUDFSetting udfSetting = new BOUDFSetting(settings);
		udfSetting.setModule(module);
		udfSetting.setMandatorySettings(mandatorySettings);
		udfSetting.setUdfDescription(udfDesc);

		JSONArray jsonArrays = null;
		try {
			// jsonArrays: the formats is : {[disable udfs, enable udfs, mandatory udfs]}
			jsonArrays = loadUdfArray(module);
			// Indexes 0 and 2 are read only for their effect: if the stored array lacks any of the
			// three lists, getJSONArray throws and no second-list entry is applied.
			jsonArrays.getJSONArray(0);
			JSONArray enableUdf = jsonArrays.getJSONArray(1);
			jsonArrays.getJSONArray(2);
			// Unlike buildUdfSetting, this applies whether or not the service layer is enabled.
			for (int i = 0; i < enableUdf.length(); i++) {
				String settingKey = (String) enableUdf.get(i);
				if (settings.containsKey(settingKey) && !mandatorySettings.contains(settingKey)) {
					settings.put(settingKey, Boolean.FALSE);
				}
			}
		} catch (Exception e) {
			AppLogger.error(e, e.getMessage());
		}
		return udfSetting;
	}

	public List getUdfNames(BusinessObject businessObject) {
		String module = "";
		JSONArray jsonArrays = null;
		List udfList = new ArrayList();
		// The instanceof checks run in order, so an object of two listed types gets the first
		// module. A SalesOrder maps to the SALES_ORDERS name, and getSettingsJson then picks the
		// service or regular source.
		if (businessObject instanceof Activity) {
			module = ResourceUtils.getStringById(R.string.ACTIVITIES);
		} else if (businessObject instanceof BusinessPartner) {
			module = ResourceUtils.getStringById(R.string.BUSINESS_PARTNER);
		} else if (businessObject instanceof Opportunity) {
			module = ResourceUtils.getStringById(R.string.SALES_OPPORTUNITIES);
		} else if (businessObject instanceof SalesQuotation) {
			module = ResourceUtils.getStringById(R.string.SALES_QUOTATIONS);
		} else if (businessObject instanceof SalesOrder) {
			module = ResourceUtils.getStringById(R.string.SALES_ORDERS);
		} else if (businessObject instanceof Inventory) {
			module = ResourceUtils.getStringById(R.string.ITEMS);
		} else if (businessObject instanceof SalesOrderLine) {
			module = "SALESORDERLINE";
		} else if (businessObject instanceof SalesQuotationLine) {
			module = "SALESQUOTATIONLINE";
		} else if (businessObject instanceof Contact) {
			module = ResourceUtils.getStringById(R.string.CONTACT_PERSON);
		} else if (businessObject instanceof Scheduling) {
			module = ResourceUtils.getStringById(R.string.TICKET_DETAILS);
		} else if (businessObject instanceof Delivery) {
			module = ResourceUtils.getStringById(R.string.DELIVERY_13);
		} else if (businessObject instanceof DeliveryLine) {
			module = "DELIVERYLINE";
		} else if (businessObject instanceof Invoice) {
			module = ResourceUtils.getStringById(R.string.INVOICE);
		} else if (businessObject instanceof InvoiceLine) {
			module = "INVOICELINE";
		} else {
			// An unsupported type returns a fresh, modifiable empty list. Missing or failing data
			// below returns the shared Collections.EMPTY_LIST, which rejects additions.
			return udfList;
		}

		try {
			jsonArrays = loadUdfArray(module);
			// isNull is also true for an index past the end, so an empty stored array takes the
			// else branch.
			if (!jsonArrays.isNull(1)) {
				JSONArray udfArray = jsonArrays.getJSONArray(1);
				for (int i = 0; i < udfArray.length(); i++) {
					udfList.add((String) udfArray.get(i));
				}
			} else {
				return Collections.EMPTY_LIST;
			}
		} catch (Exception e) {
			// A non-string entry throws ClassCastException here, and the names gathered so far are
			// dropped.
			AppLogger.error(e, e.getMessage());
			return Collections.EMPTY_LIST;
		}
		return udfList;
	}

	/**
	 * Returns the UDF arrays stored for the module under the current session's cache key,
	 * or an empty json array if there are none.
	 */
	protected JSONArray loadUdfArray(String module) {
		try {
			// The module's JSON object holds one array per cache key, and only the current
			// session's entry is read. With no current session the exception is logged and an
			// empty array is returned.
			String customerKey = UserSession.current.getCacheKey();
			JSONObject moduleJsonObj = getSettingsJson(module);
			JSONArray mdArray = new JSONArray();
			return moduleJsonObj.has(customerKey)
						   ? moduleJsonObj.getJSONArray(customerKey)
						   : mdArray;
		} catch (Exception e) {
			AppLogger.error(e, e.getMessage());
		}
		return new JSONArray();
	}
}
