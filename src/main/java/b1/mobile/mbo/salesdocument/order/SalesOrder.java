package b1.mobile.mbo.salesdocument.order;

import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.salesdocument.BaseOtherDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;

import dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * A sales order (object type "17"). Kept in the local database for offline work: docEntry is its
 * key, and its lines load lazily by that key through the DAO session.
 */
public class SalesOrder extends BaseOtherDocument
{
	public static final String OBJECT_TYPE = "17";
	public static final String BROADCAST_CHANGE_TAG = "salesorder-changes";

	@BaseApi.ApiField(value = "UpdateDate", readOnly = true)
	public String updateDate;

	@BaseApi.ApiField(value = "UpdateTime", readOnly = true)
	public String updateTime;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient SalesOrderDao myDao;

	public SalesOrder()
	{
		this.objType = OBJECT_TYPE;
	}

	public void __setDaoSession(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getSalesOrderDao() : null;
	}

	@Override
	public BaseSalesDocument createDocument()
	{
		return new SalesOrder();
	}

	@Override
	public DocumentLine newDocumentLine()
	{
		return new SalesOrderLine();
	}

	@Override
	public String getObjType()
	{
		return objType == null ? OBJECT_TYPE : objType;
	}

	/**
	 * The lines; an order read from the local database loads them once, by docEntry, when first
	 * asked.
	 */
	@Override
	public List<DocumentLine> getDocumentLineList()
	{
		if (documentLines == null && daoSession != null && docEntry != null)
		{
			List<SalesOrderLine> lines = daoSession.getSalesOrderLineDao()._querySalesOrder_DocumentLines(docEntry);
			synchronized (this)
			{
				if (documentLines == null)
				{
					documentLines = new ArrayList<DocumentLine>(lines);
				}
			}
		}
		return documentLines;
	}

	/** Resets the to-many relationship, so the next getDocumentLineList queries again. */
	public synchronized void resetDocumentLines()
	{
		documentLines = null;
	}

	/**
	 * Makes a downloaded order ready for the local database: each line gets the order's key and
	 * the order's currency, and the display values are built.
	 */
	public void init()
	{
		if (documentLines != null)
		{
			for (DocumentLine line : documentLines)
			{
				if (line instanceof SalesOrderLine)
				{
					((SalesOrderLine) line).docEntry = docEntry;
				}
				if (line.getDocCurrency() == null)
				{
					line.setDocCurrency(docCurrency);
				}
			}
		}
		populateVariables();
	}

	/** The order row is written first, then each line with the order's key stamped on it. */
	@Override
	public void save()
	{
		super.save();
		if (documentLines != null)
		{
			for (DocumentLine line : documentLines)
			{
				if (line instanceof SalesOrderLine)
				{
					((SalesOrderLine) line).docEntry = docEntry;
				}
				line.save();
			}
		}
	}

	@Override
	public String queryStatement()
	{
		return String.format("%s = %s", SalesOrderDao.Properties.DocEntry.columnName, docEntry);
	}

	public String getUpdateDate()
	{
		return updateDate;
	}

	public void setUpdateDate(String updateDate)
	{
		this.updateDate = updateDate;
	}

	public String getUpdateTime()
	{
		return updateTime;
	}

	public void setUpdateTime(String updateTime)
	{
		this.updateTime = updateTime;
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void delete()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void refresh()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

	/**
	 * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
	 * Entity must attached to an entity context.
	 */
	public void update()
	{
		if (myDao == null)
		{
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}
}
