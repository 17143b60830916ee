/*
 * Saves service calls through ServiceCall.save and reads them back through the DAO session after
 * clearing its cache, so the values checked come from the database. The first test sets the user
 * session and saves a call with two schedulings and one user field twice. It checks that there is
 * one call, that its schedulings are ordered by line number, that the field is kept, and that a
 * database file is named by the session's cache key. The second test checks that the user field
 * survives init on a loaded call.
 */
package dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import b1.mobile.mbo.login.UserSession;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.udf.UserFieldsMD;

/**
 * A ticket saved twice (as a second download does) lands once in the user's database file, and
 * is read back with its schedulings (by line number) and its user-defined field.
 */
@RunWith(RobolectricTestRunner.class)
public class DaoManagerTest {

    @Test
    public void keepsATicketWithItsSchedulingsAndUserFields() {
        // Server URL, user code and company are set before any save, as the database file checked
        // at the end is named by UserSession.current.getCacheKey().
        UserSession.setServerUrl("https://127.0.0.1:50000");
        UserSession.setUserCode("tech1");
        UserSession.setCompanyId("SVC_NORTH");
        ServiceCall call = new ServiceCall();
        call.serviceCallID = 12L;
        call.subject = "Pump leaks";
        call.schedulings = new ArrayList<>(Arrays.asList(scheduling(1L), scheduling(0L)));
        UserFieldsMD floor = new UserFieldsMD();
        floor.name = "U_Floor";
        floor.value = "3";
        call.udfs = new ArrayList<>(Arrays.asList(floor));
        call.save();
        // The second save must not duplicate the call or its children; the counts of 2 schedulings
        // and 1 field below check that.
        call.save();
        // Clearing the session drops its cached entities, so load builds a new object from the
        // stored rows.
        DaoManager.getInstance().getDaoSession().clear();

        ServiceCall read = DaoManager.getInstance().getDaoSession().getServiceCallDao().load(12L);
        assertEquals("Pump leaks", read.subject);
        List<Scheduling> schedulings = read.getSchedulings();
        assertEquals(2, schedulings.size());
        assertEquals(Long.valueOf(0L), schedulings.get(0).lineNum);
        assertEquals(1, read.getUdfs().size());
        assertEquals("3", read.getUdfs().get(0).value);
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(UserSession.current.getCacheKey()).isFile());
    }

    @Test
    public void aTicketReadBackKeepsItsUserFieldAfterInit() {
        ServiceCall call = new ServiceCall();
        call.serviceCallID = 13L;
        UserFieldsMD floor = new UserFieldsMD();
        floor.name = "U_Floor";
        floor.value = "4";
        call.udfs = new ArrayList<>(Arrays.asList(floor));
        call.save();
        DaoManager.getInstance().getDaoSession().clear();

        ServiceCall read = DaoManager.getInstance().getDaoSession().getServiceCallDao().load(13L);
        // init runs on the loaded call before its fields are read, and the field must still be
        // there afterwards.
        read.init();
        assertEquals(1, read.getUdfs().size());
        assertEquals("4", read.getUdfs().get(0).value);
    }

    /**
     * Builds a scheduling with the given line number and a fixed technician and start date.
     */
    private static Scheduling scheduling(long lineNum) {
        Scheduling s = new Scheduling();
        s.lineNum = lineNum;
        s.technician = "7";
        s.startDate = "2026-12-18";
        return s;
    }
}
