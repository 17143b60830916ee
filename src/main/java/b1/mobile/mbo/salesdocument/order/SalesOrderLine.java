package b1.mobile.mbo.salesdocument.order;

import b1.mobile.dao.greendao.SalesOrderLineDao;
import b1.mobile.mbo.salesdocument.BaseOtherDocumentLine;

import dao.DaoSession;

import org.greenrobot.greendao.DaoException;

/**
 * A line of a sales order. In the local database id is its own key and docEntry the key of its
 * order.
 */
public class SalesOrderLine extends BaseOtherDocumentLine
{
	/** Key of the order this line belongs to (local database). */
	public Long docEntry;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient SalesOrderLineDao myDao;

	public void __setDaoSession(DaoSession daoSession)
	{
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getSalesOrderLineDao() : null;
	}

	public Long getDocEntry()
	{
		return docEntry;
	}

	public void setDocEntry(Long docEntry)
	{
		this.docEntry = docEntry;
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
