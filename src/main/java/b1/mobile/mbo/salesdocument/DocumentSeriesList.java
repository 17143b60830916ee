/*
 * A shared list of document number series, created by getInstance with a leading entry whose code
 * and name are empty. Lookups by code scan the list in order, and getDefaultSeries returns the
 * first series flagged "tYES". loadData hands the caller's listener to the base get, and Params
 * holds the DocumentTypeParams named by its ApiField annotation.
 */
package b1.mobile.mbo.salesdocument;

import android.text.TextUtils;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import dataaccess.DataAccessListener;

import dataaccess.DataLoadable;

public class DocumentSeriesList extends BaseBusinessObjectList<Series> implements DataLoadable
{

  private static DocumentSeriesList mInstance = null;

  @BaseApi.ApiField("DocumentTypeParams")
  public DocumentTypeParams Params = new DocumentTypeParams();

  private boolean isDataLoaded = false;

  public static DocumentSeriesList getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new DocumentSeriesList();
      // The empty entry is added once, at creation; lookups with an empty code return before the
      // scan, so they never match it.
      Series emptySeries = new Series();
      emptySeries.code = "";
      emptySeries.name = "";
      mInstance.add(emptySeries);
    }
    return mInstance;
  }

  public Object getData()
  {
    return mCollection;
  }

  public Series getSeriesByCode(String code)
  {
    if (TextUtils.isEmpty(code))
    {
      return null;
    }
    for (int i = 0; i < this.size(); i++)
    {
      Series current = get(i);
      // Each entry's code must be non-null, or equals throws a NullPointerException here.
      if (current.code.equals(code))
      {
        return current;
      }
    }
    return null;
  }

  public Series getDefaultSeries()
  {
    Series defaultSeries = null;
    for (Series series : mCollection)
    {
      if (series.isDefault != null && series.isDefault.equals("tYES"))
      {
        defaultSeries = series;
        break;
      }
    }
    return defaultSeries;
  }

  public String getDefaultSeriesName()
  {
    // Gives "" when no series carries the "tYES" flag.
    return getDefaultSeries() == null ? "" : getDefaultSeries().name;
  }

  public String getSeriesNameByCode(String code)
  {
    if (TextUtils.isEmpty(code))
    {
      // An empty or null code gives "" here, where getSeriesByCode gives null.
      return "";
    }
    for (int i = 0; i < this.size(); i++)
    {
      Series current = get(i);
      if (current.code.equals(code))
      {
        return current.name;
      }
    }
    return "";
  }

  @Override
  public void loadData(DataAccessListener listener)
  {
    get(listener);
  }

  @Override
  public boolean isDataLoaded()
  {
    return isDataLoaded;
  }
}
