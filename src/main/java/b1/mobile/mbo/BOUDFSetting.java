/*
 * For one module, keeps an ordered map from UDF keys to checked flags, their descriptions and a
 * list of mandatory keys. Mandatory keys are skipped by setChecked, setCheckedAll and
 * hasCheckedAll, so their flags never change through this class. The module kinds are found by
 * comparing the module string with localized string resources. Maps and lists given to the
 * constructors and setters are stored by reference.
 */
package b1.mobile.mbo;

import app.mobile.util.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import b1.service.mobile.android.R;

/**
 * UDF setting for Sales BO and contact person BO
 */
public class BOUDFSetting implements Serializable {
    public static final String BROADCAST_CHANGE_TAG = "setting_changed";
    private String module = "";
    private LinkedHashMap<String,Boolean> udfSettings = new LinkedHashMap<>();
    private LinkedHashMap<String,String> udfDescription = new LinkedHashMap<>();
    private ArrayList<String> mandatorySettings = new ArrayList<>();

    public BOUDFSetting childSetting = null;


    public BOUDFSetting(String module, LinkedHashMap<String, Boolean> udfSettings)
    {
        this.module = module;
        this.udfSettings = udfSettings;
    }

    /**
     * Module stays "", so hasContactPerson and every is*Line check return false.
     */
    public BOUDFSetting(LinkedHashMap<String, Boolean> udfSettings) {
        this.udfSettings = udfSettings;
    }

    public BOUDFSetting()
    {

    }
    public LinkedHashMap<String, String> getDescription() {
        return udfDescription;
    }
    public ArrayList<String> getMandatorySettings() {
        return mandatorySettings;
    }

    public String getModule() {
        return module;
    }

    public LinkedHashMap<String, Boolean> getSettings() {
        return udfSettings;
    }

    /**
     * True when every non-mandatory key is checked, and also true for an empty map or one holding
     * only mandatory keys. For example, {A:true, B:false} with B mandatory gives true.
     */
    public boolean hasCheckedAll() {
        Iterator<String> iter = udfSettings.keySet().iterator();
        boolean checkAll = true;
        while (iter.hasNext()) {
            String key = iter.next();
            if(mandatorySettings.contains(key)){
                continue;
            }
            // A key mapped to null throws NullPointerException on unboxing.
            boolean isCheck = udfSettings.get(key).booleanValue();
            if (isCheck == false) {
                checkAll = false;
                break;
            }
        }
        return checkAll;
    }

    public boolean hasContactPerson() {
        if(module.equals(ResourceUtils.getStringById(R.string.BUSINESS_PARTNER))){
            return true;
        }else {
            return false;
        }
    }
    /**
     * True for the sales quotation, sales order, delivery and invoice modules.
     */
    public boolean hasDocumentLine() {
        return (isSaleQuotationLine()||isSaleOrderLine()||isDeliveryLine()||isInvoiceLine()) ;
    }



    /**
     * A key that is missing from the map gives null here and throws NullPointerException on
     * unboxing.
     */
    public boolean isChecked(String key) {
        return udfSettings.get(key).booleanValue();
    }

    public boolean isDeliveryLine() {
        return module.equals(ResourceUtils.getStringById(R.string.DELIVERY_13));
    }

    public boolean isInvoiceLine() {
        return module.equals(ResourceUtils.getStringById(R.string.INVOICE));
    }

    public boolean isSaleOrderLine() {
        return module.equals(ResourceUtils.getStringById(R.string.SALES_ORDERS));
    }

    public boolean isSaleQuotationLine(){
        return module.equals(ResourceUtils.getStringById(R.string.SALES_QUOTATIONS));
    }

    /**
     * Unknown keys are ignored rather than added, and mandatory keys keep their value.
     */
    public void setChecked(String key, boolean isChecked) {
        if (udfSettings.containsKey(key)) {
            if(mandatorySettings.contains(key)){
                return;
            }
            udfSettings.put(key, isChecked);
        }
    }

    public void setCheckedAll(boolean isChecked) {
        Iterator<String> iter = udfSettings.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            if(mandatorySettings.contains(key)){
                continue;
            }
            // Replacing the value of an existing key does not change the map's structure, so the
            // key iterator stays valid.
            udfSettings.put(key, isChecked);
        }
    }

    public void setMandatorySettings(ArrayList<String> mandatorySettings) {
        this.mandatorySettings = mandatorySettings;
    }

    public void setModule(String module) {
        this.module = module;
    }
    public void setUdfDescription(LinkedHashMap<String, String> udfDescription) {
        this.udfDescription = udfDescription;
    }
}
