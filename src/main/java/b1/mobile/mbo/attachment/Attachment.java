package b1.mobile.mbo.attachment;

import b1.mobile.dao.greendao.AttachmentDao;
import b1.mobile.dao.greendao.AttachmentLineDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import dao.DaoManager;
import dao.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * The attachments (files) of a business object on the server, Attachments2 entry AbsoluteEntry
 * with its lines. Kept in the local database (greenDAO entity: key AbsoluteEntry; the lines in
 * AttachmentLine by AbsoluteEntry). An object that has no attachment on the server yet has
 * AbsoluteEntry 0; files added to it offline are tagged with the service call's id
 * (scIdForDivAtt).
 */
public class Attachment extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    @BaseApi.ApiField("AbsoluteEntry")
    public Long AbsoluteEntry = 0L;
    @BaseApi.ApiField("Attachments2_Lines")
    public List<AttachmentLine> Lines;
    /** The service call whose files these are, when they were added offline. */
    public Long scIdForDivAtt;

    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient AttachmentDao myDao;

    public Attachment() {
    }

    public Attachment(Long AbsoluteEntry, Long scIdForDivAtt) {
        this.AbsoluteEntry = AbsoluteEntry;
        this.scIdForDivAtt = scIdForDivAtt;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAttachmentDao() : null;
    }

    public Long getAbsoluteEntry() {
        return AbsoluteEntry;
    }

    public void setAbsoluteEntry(Long AbsoluteEntry) {
        this.AbsoluteEntry = AbsoluteEntry;
    }

    public Long getScIdForDivAtt() {
        return scIdForDivAtt;
    }

    public void setScIdForDivAtt(Long scIdForDivAtt) {
        this.scIdForDivAtt = scIdForDivAtt;
    }

    /**
     * To-many relationship: the lines, loaded from the local database on first access when the
     * attachment was read from there; never null.
     */
    public List<AttachmentLine> getLines() {
        if (Lines == null && daoSession != null && AbsoluteEntry != null) {
            List<AttachmentLine> loaded = daoSession.getAttachmentLineDao()._queryAttachment_Lines(AbsoluteEntry);
            synchronized (this) {
                if (Lines == null) {
                    Lines = loaded;
                }
            }
        }
        if (Lines == null) {
            Lines = new ArrayList<>();
        }
        return Lines;
    }

    /** Resets the to-many relationship, so the next getLines queries again. */
    public synchronized void resetLines() {
        Lines = null;
    }

    @Override
    public void reset() {
        resetLines();
    }

    @Override
    public String getKeyValue() {
        return String.valueOf(AbsoluteEntry);
    }

    @Override
    public String queryStatement() {
        return String.format("%s = %d", AttachmentDao.Properties.AbsoluteEntry.columnName,
            AbsoluteEntry == null ? 0L : AbsoluteEntry.longValue());
    }

    /** Writes the attachment row and then each line, stamped with the attachment's entry. */
    @Override
    public void save() {
        AbstractDao dao = DaoManager.getInstance().getDao(this);
        if (dao == null) {
            return;
        }
        dao.insertOrReplace(this);
        if (Lines != null) {
            for (AttachmentLine line : Lines) {
                if (line.AbsoluteEntry == null || line.AbsoluteEntry == 0L) {
                    line.AbsoluteEntry = AbsoluteEntry;
                }
                line.save();
            }
        }
    }

    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    @Override
    public void copyFrom(BaseBusinessObject obj) {
        super.copyFrom(obj);
        if (obj instanceof Attachment && obj != this) {
            Attachment o = (Attachment) obj;
            AbsoluteEntry = o.AbsoluteEntry;
            scIdForDivAtt = o.scIdForDivAtt;
            List<AttachmentLine> lines = o.getLines();
            Lines = new ArrayList<>();
            for (AttachmentLine line : lines) {
                AttachmentLine copy = new AttachmentLine();
                copy.copyFrom(line);
                Lines.add(copy);
            }
        }
    }
}
