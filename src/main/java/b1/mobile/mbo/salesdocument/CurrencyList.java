/*
 * Holds the cached list of currencies as one shared instance and records which codes are the local
 * and system currency. loadData stores the caller's listener and loads with the list itself as
 * listener. That lets onDataAccessSuccess fill LocalCurrency and SystemCurrency before passing the
 * success on; failures are passed on unchanged. amountIn then picks which of three amounts to show
 * for a currency code.
 */
package b1.mobile.mbo.salesdocument;

import app.mobile.util.StringUtils;

import b1.mobile.mbo.base.CachedBusinessObjectList;

import dataaccess.DataAccessListener;

import model.BusinessObject;

public class CurrencyList extends CachedBusinessObjectList<Currency> implements DataAccessListener {
  /**
   * Created on the first getInstance call; every caller then shares this one list.
   */
  private static CurrencyList instance = null;
  public String LocalCurrency;
  public String SystemCurrency;

  /**
   * Listener from the latest loadData call; load results are forwarded to it.
   */
  private DataAccessListener listener = null;

  public static CurrencyList getInstance() {
    if (instance == null) {
      instance = new CurrencyList();
    }
    return instance;
  }

  /**
   * An amount in the given currency: the local one in the local currency (or when either is not
   * known), the system one in the system currency, else the foreign one (the local one when there
   * is none). A missing amount gives null.
   */
  public String amountIn(String currency, Object local, Object system, Object foreign) {
    // Example: with LocalCurrency "EUR" and SystemCurrency "USD", currency "USD" gives system,
    // while "GBP" with an empty foreign amount gives local. The null and empty checks come first,
    // so equals never runs on a null currency.
    Object amount = StringUtils.isNullOrEmpty(currency) || StringUtils.isNullOrEmpty(LocalCurrency)
        || currency.equals(LocalCurrency) ? local
        : currency.equals(SystemCurrency) ? system
        : foreign == null || foreign.toString().isEmpty() ? local : foreign;
    return amount == null ? null : amount.toString();
  }

  @Override
  public void clear() {
    super.clear();
    // Reset to empty rather than null; amountIn then treats the local currency as unknown and
    // returns the local amount.
    LocalCurrency = "";
    SystemCurrency = "";
  }

  @Override
  public Object getData() {
    return mCollection;
  }

  @Override
  public void loadData(DataAccessListener listener) {
    // Stored before get so the callbacks below can reach it.
    this.listener = listener;
    get(this);
  }

  @Override
  public void onPreDataAccess() {

  }

  @Override
  public void onPostDataAccess() {

  }

  @Override
  public void onPreDataAccess(BusinessObject bo) {

  }

  @Override
  public void onPostDataAccess(BusinessObject bo) {

  }

  @Override
  public void onDataAccessFailed(BusinessObject obj, Throwable exp) {
    if (listener != null) {
      listener.onDataAccessFailed(obj, exp);
    }
  }
  @Override
  public void onDataAccessSuccess(BusinessObject bo) {
    // Only the load of this list itself is handled; successes of other objects are neither read
    // nor forwarded.
    if (bo == this) {
      for (Currency currency : mCollection) {
        // Currencies are matched on their name text; if several match, the last one wins, and if
        // none match, the earlier codes stay.
        if (currency.name.equals("Local Currency")) {
          LocalCurrency = currency.code;
        }
        if (currency.name.equals("System Currency")) {
          SystemCurrency = currency.code;
        }
      }
      if (listener != null) {
        listener.onDataAccessSuccess(this);
      }
    }
  }
}
