package b1.mobile.mbo.service;

import b1.mobile.mbo.base.BaseBusinessObjectList;

import dataaccess.DataLoadable;

import dataaccess.DataAccessListener;

/**
 * @title BaseBarCodeList is a parent class help to store those meta data or common methods.<br/>
 * <br/>
 * If wanna to develop a new barcode-involved-task, extend the {@link BaseBarCode} and {@link BaseBarCodeList} are a necessary process.
 */
public class BaseBarCodeList<T extends BaseBarCode> extends BaseBusinessObjectList implements DataLoadable {
    /**
     * Subclasses supply the filter and the screen texts; loadData here does nothing.
     */
    private boolean isDataLoaded = false;
    public String scanResult;
    /**
     * Holds the raw scanned or entered value, which subclasses quote into their filter through
     * escapeFilterValue.
     */
    public String filterCause;

    @Override
    public void loadData(final DataAccessListener listener) {
    }

    public Object getData() {
        return null;
    }

    @Override
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        isDataLoaded = dataLoaded;
    }

    /**
     * @return codeType
     */
    public String getClsType() {
        // These empty defaults are what a subclass shows unless it overrides them.
        return "";
    }

    /**
     * @return layout title
     */
    public String getTitleString() {
        return "";
    }

    /**
     * @return layout hint
     */
    public String getScanString() {
        return "";
    }

    /**
     * @return enter layout title
     */
    public String getEnterTitle() {
        return "";
    }

    /**
     * @return enter layout hint
     */
    public String getEnterString() {
        return "";
    }

    public void setFilterCause(String filterCause) {
        this.filterCause = filterCause;
    }

    /**
     * Doubles single quotes so a value can sit inside a quoted filter literal.
     */
    protected static String escapeFilterValue(String value) {
        // For example, O'Brien becomes O''Brien. Null stays null, which String.format then writes
        // as the text null inside the quotes.
        return value == null ? null : value.replace("'", "''");
    }
}
