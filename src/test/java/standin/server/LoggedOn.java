package standin.server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.mobile.util.DateUtils;
import b1.mobile.http.agent.HttpAgent;
import b1.mobile.mbo.login.Connect;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.login.UserSession;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceBasicData;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.TicketList;
import dataaccess.DataAccessListener;
import model.BusinessObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

/** Test helper: the stand-in server on a free port, tech1 logged on to SVC_NORTH as LogonFragment does it. */
public final class LoggedOn {

    private LoggedOn() {
    }

    public static StandInServer start() throws Exception {
        StandInServer server = StandInServer.start(0);
        UserSession.setServerUrl("http://127.0.0.1");
        UserSession.setSldUrl(String.valueOf(server.port()));
        UserSession.setCompanyId("SVC_NORTH");
        UserSession.setUserCode("tech1");
        UserSession.setUserName("Service#1");
        AtomicReference<Object> logon = new AtomicReference<>();
        new HttpAgent().logon(logon::set, logon::set);
        assertTrue(await(logon) instanceof String);
        Connect.getInstance().b1a_Path = server.baseUrl();
        return server;
    }

    /** The signed-on technician's settings read from the server, as the ticket list reads them first. */
    public static ServiceBasicData basicData() throws InterruptedException {
        ServiceBasicData basic = ServiceBasicData.getInstance();
        basic.userCode = UserSession.current.getSboUserCode();
        AtomicReference<Object> loaded = new AtomicReference<>();
        basic.get(to(loaded));
        assertTrue(String.valueOf(await(loaded)), loaded.get() == basic);
        return basic;
    }

    /** The first visit (line 0) of a service call read from the server, tied to its call as a ticket is opened. */
    public static Scheduling firstVisitOf(long serviceCallID) throws InterruptedException {
        ServiceCall call = new ServiceCall();
        call.serviceCallID = serviceCallID;
        call.setIsSaveToSQLite(false);
        AtomicReference<Object> read = new AtomicReference<>();
        call.get(to(read));
        assertTrue(String.valueOf(await(read)), read.get() == call);
        Scheduling first = new Scheduling();
        first.lineNum = 0L;
        call.initScheduling(first);
        return first;
    }

    /** tech1's tickets of the five days from today (tickets 1 and 2), read from the server as the ticket list reads them. */
    public static TicketList ticketsFromToday() throws InterruptedException {
        TicketList tickets = new TicketList();
        Date today = DateUtils.getStartOfToday().getTime();
        tickets.setParam(today, DateUtils.addToDate(today, Calendar.DAY_OF_MONTH, 5), basicData().technicianID, new ArrayList<>());
        AtomicReference<Object> read = new AtomicReference<>();
        tickets.get(to(read));
        assertTrue(String.valueOf(await(read)), read.get() == tickets);
        return tickets;
    }

    /** Reads o from a stand-in started for it and stopped after: o, or the error. */
    public static Object readFromStandIn(BaseBusinessObject o) throws Exception {
        StandInServer server = start();
        try {
            AtomicReference<Object> read = new AtomicReference<>();
            o.get(to(read));
            return await(read);
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the result is there (at most about 6 seconds). */
    public static Object await(AtomicReference<Object> result) throws InterruptedException {
        for (int i = 0; i < 300 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    /** A listener that puts the loaded object, or the error, into result. */
    public static DataAccessListener to(AtomicReference<Object> result) {
        return new DataAccessListener() {
            public void onPreDataAccess() { }
            public void onPostDataAccess() { }
            public void onPreDataAccess(BusinessObject o) { }
            public void onPostDataAccess(BusinessObject o) { }
            public void onDataAccessSuccess(BusinessObject o) { result.set(o); }
            public void onDataAccessFailed(BusinessObject o, Throwable e) { result.set(e); }
        };
    }
}
