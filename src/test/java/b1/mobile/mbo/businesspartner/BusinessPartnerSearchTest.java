package b1.mobile.mbo.businesspartner;

import static org.junit.Assert.assertEquals;

import b1.mobile.dao.greendao.SearchHistoryDao;
import b1.mobile.mbo.SearchHistory;
import dao.DaoManager;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: the customer tab searched for a text finds its partner, and the text is kept as SearchFragment keeps it. */
@RunWith(RobolectricTestRunner.class)
public class BusinessPartnerSearchTest {
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void customerSearchFindsThePartnerAndKeepsTheText() throws Exception {
        server = LoggedOn.start();
        BusinessPartnerList customers = new BusinessPartnerList();
        customers.filterSymbol = "cCustomer";
        customers.keyword = "Maple";
        AtomicReference<Object> read = new AtomicReference<>();
        customers.get(LoggedOn.to(read));
        assertEquals(customers, LoggedOn.await(read));
        assertEquals(1, customers.size());
        assertEquals("C30000", customers.get(0).cardCode);

        SearchHistory kept = new SearchHistory();
        kept.type = "0";
        kept.key = customers.keyword;
        kept.InsertTime = "2026-12-17 10:00:00";
        kept.save();
        List<SearchHistory> history = DaoManager.getInstance().getDao(new SearchHistory()).queryBuilder()
                .orderDesc(SearchHistoryDao.Properties.InsertTime).limit(10).list();
        assertEquals("Maple", history.get(0).key);
    }
}
