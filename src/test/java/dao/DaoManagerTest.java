package dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import b1.mobile.dao.greendao.ServiceContractDao;
import b1.mobile.mbo.login.UserSession;
import b1.mobile.mbo.service.ServiceContract;

/** A contract written through its DAO lands in the user's database file and is found by its ID. */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    @Test
    public void writesAndQueriesAContract() {
        UserSession.setServerUrl("https://127.0.0.1:50000");
        UserSession.setUserCode("manager");
        UserSession.setCompanyId("SBODEMO");
        ServiceContract contract = new ServiceContract(7L, "C", 1L, "Ann", "C001", "Acme", "yearly", "2026-12-31",
                "R", "2026-01-01", null, null, null, null, null, null, null);
        DaoManager.getInstance().getDao(contract).insertOrReplace(contract);
        DaoManager.getInstance().getDaoSession().clear();

        ServiceContract read = (ServiceContract) DaoManager.getInstance().getDao(new ServiceContract()).queryBuilder()
                .where(ServiceContractDao.Properties.ContractID.eq(7L)).unique();
        assertEquals("Acme", read.customerName);
        assertEquals("yearly", read.getDescription());
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(UserSession.current.getCacheKey()).isFile());
    }
}
