/*
 * Keeps one shared cached list of User records and finds users in it by user code, by internal
 * key, or as display text. save writes every cached user to the greenDAO table resolved for this
 * list: users not found by a query are inserted, and for found users a copy carrying the cached
 * name and code is inserted or replaced. getCurrentUserKey links the list to the logged-in session
 * by matching the session's user code.
 */
package b1.mobile.mbo.user;

import android.text.TextUtils;

import b1.mobile.dao.GreendaoDataAccessObject;
import b1.mobile.mbo.base.CachedBusinessObjectList;
import b1.mobile.mbo.login.UserSession;

import dao.DaoManager;

import dataaccess.DataAccessListener;

import org.greenrobot.greendao.AbstractDao;

public class UserList extends CachedBusinessObjectList<User> {

    private static UserList instance;
    private DataAccessListener listener = null;
    
	@Override
	public void save() {
        AbstractDao dao = DaoManager.getInstance().getDao(this);
        for (User x : mCollection) {
			save(dao, x);
		}
	}
    /**
     * A null dao skips the user without error. The probe copy is queried first; the cached entity
     * itself is inserted only when the query finds nothing.
     */
    private void save(AbstractDao dao, User entity){
        if(dao != null){
            User entityInDb = new User();
            entityInDb.copyFrom(entity);
            boolean bExist = GreendaoDataAccessObject.query(entityInDb);
            if (dao != null) {
                if (!bExist) {
                    dao.insert(entity);
                } else {
                    entityInDb.UserName = entity.UserName;
                    entityInDb.UserCode = entity.UserCode;
                    // insertOrReplace overwrites the existing row with the probe copy, which
                    // carries the cached UserName and UserCode.
                    dao.insertOrReplace(entityInDb);
                }
            }
        }

    }

    private UserList() {
    }

    /**
     * Created on first call and reused afterwards, so every caller shares one cache.
     */
    public static UserList getInstance() {
        if(instance==null){
            instance =new UserList();
        }
        return instance;
    }

    public Long getCurrentUserKey()
    {
        // Returns null if no cached user has the session's code, or if that user has no
        // InternalKey.
        String currentUserName = UserSession.current.getSboUserCode();

        User user = UserList.getInstance().getUserByCode(currentUserName);
        if(user != null && user.InternalKey != null)
        { return user.InternalKey;}
        return null;

    }

    public User getUserByCode(String userCode) {
        if (userCode != null && mCollection != null && !mCollection.isEmpty()) {
            for (User user : mCollection) {
                // The first user whose code matches wins. A null code, a null list or an empty
                // list returns null.
                if (user.UserCode.equals(userCode)) {
                    return user;
                }
            }
        }
        return null;
    }
    /**
     * 根据InternalKey查找对应的User
     *
     * @param internalkey 用户该记录的key
     * @return {@code User}用户实例
     */

    public User getUserByInternalKey(Long internalkey) {
        if (internalkey != null && mCollection != null && !mCollection.isEmpty()) {
            for (User user : mCollection
            ) {
                // Compares primitive long values, so two distinct Long objects holding the same
                // number still match.
                if (user.getInternalKey().longValue() == internalkey.longValue()) {
                    return user;
                }
            }
        }
        return null;
    }
    public String getUserDisplayByKey(Long key) {
        if(key!=null && mCollection != null && !mCollection.isEmpty()) {
            for (User user : mCollection
            ) {
                if(user.InternalKey.longValue() == key.longValue())
                {
                    // Falls back to the code when the name is empty; for example, empty UserName
                    // and UserCode "manager" give "manager". No match gives "".
                    return TextUtils.isEmpty(user.UserName)?user.UserCode:user.getUserName();
                }
            }
        }
        return "";
    }
}
