/*
 * Builds a KnowledgeBaseSolution's detail rows without showing the fragment. After the raw detail
 * files are copied, it walks every cell of every section in the first segment of the fragment's
 * detail and passes each cell to createDetailCell. Every call appends to one shared GroupBuilder.
 * The resulting row list is then checked for its count, the title of row 6 and the type of the
 * last row.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import b1.mobile.android.fragment.FragmentCell;
import b1.mobile.android.fragment.FragmentDetailCache;
import b1.mobile.android.fragment.FragmentSection;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.commonlistwidget.TextListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.service.mobile.android.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A solution's detail has one row per cell of its description; its Attachment row is the screen's own link. */
@RunWith(RobolectricTestRunner.class)
public class SolutionDetailRowsTest {

    @Test
    public void attachmentIsOneRow() {
        FragmentDetailCache.copyRawDetailFiles();
        SolutionDetailFragment fragment = new SolutionDetailFragment();
        // Only the code and the solution text are set; the other fields keep their defaults.
        fragment.solution = new KnowledgeBaseSolution();
        fragment.solution.solutionCode = 1L;
        fragment.solution.solution = "Descale the boiler";
        GroupListItemCollection.GroupBuilder builder = new GroupListItemCollection.GroupBuilder();
        for (FragmentSection section : fragment.getFragmentDetail().getSegments().get(0).getSections()) {
            for (FragmentCell cell : section.getFragmentCells()) {
                // Each cell may add rows to the builder, which keeps them in cell order.
                fragment.createDetailCell(cell, fragment.solution, builder);
            }
        }
        // Seven bound fields, then the screen's own link to the attachments (no empty Attachment row before it).
        List<IGenericListItem> rows = builder.getItems();
        // Eight rows: seven field rows at indexes 0 to 6 plus the link at 7. An extra empty
        // Attachment row would make 9 and push the link to index 8.
        assertEquals(8, rows.size());
        // Description is the last field row, just before the link.
        assertEquals("Description", ((TitleValueListItem) rows.get(6)).getTitle());
        assertTrue(rows.get(7) instanceof TextListItem);
    }
}
