package b1.mobile.android.fragment;

import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import app.mobile.util.AppLogger;
import app.mobile.util.ResourceUtils;
import b1.mobile.android.MobileApp;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.service.mobile.android.R;
import model.BusinessObject;

/**
 * A detail screen whose rows come from a FragmentDetail description (a raw XML resource, see
 * FragmentDetailCache) and a business object. createDetail builds one segment of the description
 * into a grouped collection: one group per section; a plain section gives one row per cell
 * (createDetailCell), a list section (Section_List) is left to createListSection.
 *
 * By default a cell becomes a title/value row: the title is the string resource named by the
 * cell's title, the value the field of the business object that the cell's "value" KVO names.
 */
public abstract class BaseDetailFragment extends SimpleDataAccessListFragment {

    public static final String KVO_VALUE = "value";

    /**
     * The raw resource of the description (0: none).
     */
    protected int getFragmentResId() {
        return 0;
    }

    /**
     * The description of this screen; by default the one of getFragmentResId() from the app's
     * main description source (MobileApp.getMainFragment()).
     */
    protected FragmentDetail getFragmentDetail() {
        int resId = getFragmentResId();
        if (resId == 0) {
            return null;
        }
        FragmentDetailSource source = MobileApp.getMainFragment();
        if (source == null) {
            source = FragmentDetailCache.getInstance();
        }
        return source.getFragmentDetail(resId);
    }

    /**
     * Builds the rows of segment segmentIndex of the description for the business object into the
     * collection (appending one group per section).
     */
    protected void createDetail(GroupListItemCollection collection, int segmentIndex, BusinessObject businessObject) {
        FragmentDetail detail = getFragmentDetail();
        if (detail == null || detail.getSegments() == null || segmentIndex < 0
                || segmentIndex >= detail.getSegments().size()) {
            return;
        }
        FragmentSegment segment = detail.getSegments().get(segmentIndex);
        ArrayList<FragmentSection> sections = segment.getSections();
        if (sections == null) {
            return;
        }
        for (FragmentSection section : sections) {
            GroupListItemCollection.GroupBuilder builder = new GroupListItemCollection.GroupBuilder();
            if (section.getSectionType() == FragmentSection.SectionType.Section_List) {
                createListSection(section, businessObject, builder);
            } else if (section.getFragmentCells() != null) {
                for (FragmentCell cell : section.getFragmentCells()) {
                    createDetailCell(cell, businessObject, builder);
                }
            }
            collection.addGroup(builder);
        }
    }

    /**
     * Adds the row of one cell to the group (through the collector form below).
     */
    protected void createDetailCell(FragmentCell cell, BusinessObject businessObject,
                                    GroupListItemCollection.GroupBuilder builder) {
        createDetailCell(cell, businessObject, (GroupListItemCollection.ListItemCollector) builder);
    }

    /**
     * Adds the row of one cell to the collector: a title/value row with the bound field's value. A
     * cell that names no field (no "value" KVO) gets no row here: its row is the subclass's.
     */
    protected void createDetailCell(FragmentCell cell, BusinessObject businessObject,
                                    GroupListItemCollection.ListItemCollector collector) {
        String title = getCellTitle(cell);
        String value = getCellValue(cell, businessObject);
        if (value == null) {
            return;
        }
        collector.add(new TitleValueListItem(R.layout.view_title_value, title, value));
    }

    /**
     * Adds the rows of a list section: for the "udfs" list, one row per user-defined field of the
     * business object (createUDFCell); other lists are built by the subclasses.
     */
    protected void createListSection(FragmentSection section, BusinessObject businessObject,
                                     GroupListItemCollection.GroupBuilder builder) {
        if (!FragmentSection.LIST_SECTION_UDFS.equals(section.getListBindValue())) {
            return;
        }
        Object udfs = readField(businessObject, section.getListBindValue());
        if (udfs instanceof Iterable) {
            for (Object udf : (Iterable) udfs) {
                // On a service screen a field the user switched off in the UDF settings is left out.
                Object name = readField(udf, "name");
                if (isFromServiceUdf() && name != null && !isLocalUdfOpen(name.toString())) {
                    continue;
                }
                createUDFCell(udf, businessObject, builder);
            }
        }
    }

    /**
     * Whether this screen shows an object of the service module, whose user-defined fields the
     * user can switch off one by one in the UDF settings; the base: no.
     */
    public boolean isFromServiceUdf() {
        return false;
    }

    /**
     * Whether the user-defined field (its name) is switched on for this screen; asked on service
     * screens only. The screens read the switch from the preference store; the base: every field
     * is on.
     */
    protected boolean isLocalUdfOpen(String fieldName) {
        return true;
    }

    /**
     * Adds the row of one user-defined field; the base adds none, the screens that show them
     * override this.
     */
    protected void createUDFCell(Object udfObject, BusinessObject businessObject,
                                 GroupListItemCollection.GroupBuilder builder) {
    }

    /**
     * The shown title of a cell: the string resource its title names, or the title itself.
     */
    protected String getCellTitle(FragmentCell cell) {
        String key = cell.getTitle();
        if (key == null) {
            return "";
        }
        String text = ResourceUtils.getStringByName(key);
        return text == null || text.isEmpty() ? key : text;
    }

    /**
     * The text of the field the cell's "value" KVO names, "" when the field is empty, null when the
     * cell names no field.
     */
    protected String getCellValue(FragmentCell cell, BusinessObject businessObject) {
        if (cell.getKVOList() == null) {
            return null;
        }
        for (KVO kvo : cell.getKVOList()) {
            if (KVO_VALUE.equals(kvo.getKey())) {
                Object value = readField(businessObject, kvo.getValue());
                return value == null ? "" : value.toString();
            }
        }
        return null;
    }

    /**
     * Reads a field (declared in the object's class or a superclass) by name; null when missing.
     */
    protected static Object readField(Object object, String fieldName) {
        if (object == null || fieldName == null) {
            return null;
        }
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                AppLogger.error(e, e.getMessage());
                return null;
            }
        }
        return null;
    }

    /**
     * Called by the activity on Back; true when this screen handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected void setListDivider(ListView view) {
        view.setDivider(null);
    }

    @Override
    public void showEmptyView() {
        super.showEmptyView();
    }
}
