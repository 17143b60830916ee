/*
 * Searches customers on a logged-on StandInServer and stores the keyword as a SearchHistory row.
 * It reads the newest rows back through the DAO, then lays out a SearchListItem row at a fixed
 * width to check that the text has room. The server is set in the test and stopped in @After, and
 * the list read waits on LoggedOn.await like the other asynchronous reads.
 */
package b1.mobile.mbo.businesspartner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import b1.mobile.android.widget.commonlistwidget.SearchListItem;

import b1.mobile.dao.greendao.SearchHistoryDao;
import b1.mobile.mbo.SearchHistory;
import b1.service.mobile.android.R;
import dao.DaoManager;
import standin.server.LoggedOn;
import standin.server.StandInServer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The customer tab searched for a text finds its partner, and the text is kept as SearchFragment keeps it and shows in its row. */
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
        // filterSymbol restricts the list to customers, and keyword is the text searched.
        customers.filterSymbol = "cCustomer";
        customers.keyword = "Maple";
        AtomicReference<Object> read = new AtomicReference<>();
        customers.get(LoggedOn.to(read));
        // On success the callback returns the list itself, now filled with the matches.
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

        // its recent-search row shows the text beside the row's Clear
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(SearchListItem.LAYOUT, null);
        // The second constructor argument is null; only the bound texts are checked.
        new SearchListItem(history.get(0), null).prepareView(row);
        // Measures at exactly 360 px wide with an unconstrained height, then lays out at the
        // measured height. Without this layout pass every child's width would stay 0.
        row.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 360, row.getMeasuredHeight());
        TextView title = row.findViewById(R.id.title);
        assertEquals("Maple", title.getText().toString());
        // More than 100 of the 360 px means the Clear control beside the title has not squeezed it
        // to almost nothing.
        assertTrue(title.getWidth() > 100);
    }
}
