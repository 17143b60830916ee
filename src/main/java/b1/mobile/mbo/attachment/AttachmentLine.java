package b1.mobile.mbo.attachment;

import b1.mobile.dao.greendao.AttachmentLineDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import dao.DaoManager;
import dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;

/**
 * One file of an Attachment: its name (without extension), extension and date. Kept in the local
 * database (greenDAO entity: key id; AbsoluteEntry links it to its attachment).
 */
public class AttachmentLine extends BaseBusinessObject {

    private static final long serialVersionUID = 1L;

    /** Local row key. */
    public Long id;
    public Long AbsoluteEntry;
    @BaseApi.ApiField("LineNum")
    public Long lineNum;
    @BaseApi.ApiField("FileName")
    public String fileName;
    @BaseApi.ApiField("FileExtension")
    public String fileExtension;
    @BaseApi.ApiField("AttachmentDate")
    public String date;
    /** The service call the file was added for while offline. */
    public Long scIdForDivAtt;
    /** "true" once the file was sent with an offline upload. */
    public String isOfflineSubmitted;

    private transient DaoSession daoSession;
    private transient AttachmentLineDao myDao;

    public AttachmentLine() {
    }

    public AttachmentLine(Long id, Long AbsoluteEntry, Long lineNum, String fileName, String fileExtension, String date,
            Long scIdForDivAtt, String isOfflineSubmitted) {
        this.id = id;
        this.AbsoluteEntry = AbsoluteEntry;
        this.lineNum = lineNum;
        this.fileName = fileName;
        this.fileExtension = fileExtension;
        this.date = date;
        this.scIdForDivAtt = scIdForDivAtt;
        this.isOfflineSubmitted = isOfflineSubmitted;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAttachmentLineDao() : null;
    }

    public String getFullName() {
        return fileExtension == null || fileExtension.isEmpty() ? fileName : fileName + "." + fileExtension;
    }

    @Override
    public String getKeyValue() {
        return getFullName();
    }

    /**
     * Writes the line; a line read from the server replaces the row of its attachment and file
     * name (the server has no local key).
     */
    @Override
    public void save() {
        AbstractDao dao = DaoManager.getInstance().getDao(this);
        if (dao == null) {
            return;
        }
        if (id == null && AbsoluteEntry != null && AbsoluteEntry != 0L && fileName != null) {
            dao.queryBuilder().where(AttachmentLineDao.Properties.AbsoluteEntry.eq(AbsoluteEntry),
                AttachmentLineDao.Properties.FileName.eq(fileName),
                fileExtension == null ? AttachmentLineDao.Properties.FileExtension.isNull()
                    : AttachmentLineDao.Properties.FileExtension.eq(fileExtension))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        }
        dao.insertOrReplace(this);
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
        if (obj instanceof AttachmentLine) {
            AttachmentLine o = (AttachmentLine) obj;
            id = o.id;
            AbsoluteEntry = o.AbsoluteEntry;
            lineNum = o.lineNum;
            fileName = o.fileName;
            fileExtension = o.fileExtension;
            date = o.date;
            scIdForDivAtt = o.scIdForDivAtt;
            isOfflineSubmitted = o.isOfflineSubmitted;
        }
    }
}
