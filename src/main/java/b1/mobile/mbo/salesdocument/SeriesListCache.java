package b1.mobile.mbo.salesdocument;

import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;

import dataaccess.DataAccessListener;
import dataaccess.DataLoadable;

/**
 * The numbering series of orders and of quotations, each read once. A document without a series
 * takes the default series of its type.
 */
public class SeriesListCache implements DataLoadable
{
	private static SeriesListCache instance = null;

	public DocumentSeriesList orderSeriesList = newList(SalesOrder.OBJECT_TYPE);

	public DocumentSeriesList quotationSeriesList = newList(SalesQuotation.OBJECT_TYPE);

	public static synchronized SeriesListCache getInstance()
	{
		if (instance == null)
		{
			instance = new SeriesListCache();
		}
		return instance;
	}

	private static DocumentSeriesList newList(String objectType)
	{
		DocumentSeriesList list = new DocumentSeriesList();
		list.Params.Document = objectType;
		return list;
	}

	public void clear()
	{
		orderSeriesList.clear();
		quotationSeriesList.clear();
	}

	/** The series list of a document's type: quotations have their own, the rest use the orders'. */
	public DocumentSeriesList getSeriesList(BaseSalesDocument document)
	{
		return SalesQuotation.OBJECT_TYPE.equals(document.getObjType()) ? quotationSeriesList : orderSeriesList;
	}

	/**
	 * Gives a document without a series the default series of its type, if there is one; a
	 * document with a series gets that series' name.
	 */
	public void intiDefaultSeries(BaseSalesDocument document)
	{
		if (document == null)
		{
			return;
		}
		if (document.getSeries() != null && document.getSeries().length() > 0)
		{
			document.setSeriesName(getSeriesList(document).getSeriesNameByCode(document.getSeries()));
			return;
		}
		Series series = getSeriesList(document).getDefaultSeries();
		if (series != null)
		{
			document.setSeries(series.code);
			document.setSeriesName(series.name);
		}
	}

	@Override
	public boolean isDataLoaded()
	{
		return orderSeriesList.isLoaded() && quotationSeriesList.isLoaded();
	}

	/** Reads both lists; the listener (may be null) hears of each. */
	@Override
	public void loadData(DataAccessListener listener)
	{
		orderSeriesList.loadData(listener);
		quotationSeriesList.loadData(listener);
	}

	@Override
	public Object getData()
	{
		return this;
	}
}
