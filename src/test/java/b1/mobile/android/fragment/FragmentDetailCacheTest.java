package b1.mobile.android.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import b1.service.mobile.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FragmentDetailCacheTest {

    private static final int[] DESCRIPTIONS = {
            R.raw.schedulingdetail, R.raw.schedulingpreview, R.raw.schedulingreport, R.raw.schedulingremarkedit,
            R.raw.servicecallresolutiondetail, R.raw.servicecallresolutionedit, R.raw.servicecallsodetail,
            R.raw.servicecontract, R.raw.servicecontractline, R.raw.servicecustomer, R.raw.servicesolution,
            R.raw.relatedtickets, R.raw.salesorderedit, R.raw.salesorderdetail, R.raw.documentlinedetail,
            R.raw.documentlineedit, R.raw.itemcartlist};

    /** Each raw description parses into segments whose sections hold cells or bind a list. */
    @Test
    public void eachRawDescriptionYieldsSectionsAndCells() {
        FragmentDetailCache cache = FragmentDetailCache.getInstance();
        // The cache copies the descriptions into the files directory once, when its class loads (at the app's start).
        // Robolectric keeps that class from an earlier test but gives each test a new files directory: copy again,
        // before any lookup (a lookup of a missing file keeps its null), as the start of a new process would.
        FragmentDetailCache.copyRawDetailFiles();
        for (int id : DESCRIPTIONS) {
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
            FragmentDetail detail = cache.getFragmentDetail(id);
            assertNotNull(name, detail);
            assertFalse(name, detail.getSegments().isEmpty());
            for (FragmentSegment segment : detail.getSegments()) {
                assertFalse(name, segment.getSections().isEmpty());
                for (FragmentSection section : segment.getSections()) {
                    boolean list = section.getSectionType() == FragmentSection.SectionType.Section_List;
                    assertTrue(name, list ? section.getListBindValue() != null : !section.getFragmentCells().isEmpty());
                    for (FragmentCell cell : section.getFragmentCells()) {
                        assertNotNull(name, cell.getTitle());
                    }
                }
            }
        }
        // The copied descriptions are also read back from the files directory.
        assertNotNull(cache.getDetailByRaw(R.raw.schedulingdetail));
    }
}
