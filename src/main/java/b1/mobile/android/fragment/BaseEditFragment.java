package b1.mobile.android.fragment;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.EditableGroupListItemCollection;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.service.mobile.android.R;
import model.BusinessObject;

/**
 * An edit screen built like a detail screen from a FragmentDetail description. Its rows are put
 * through a ListItemCollector, so a subclass can build them into a group or elsewhere; the user
 * defined fields of a "udfs" list section are added by createUDFCell(businessObject, collector).
 * Subclasses save through their business object (and tell whether anything changed through
 * isUnModified). It listens to its own edit rows and dialogs (IDataChangeListener): a change
 * redraws the rows and the menu; setValueBack writes every edit row's value into its object.
 */
public abstract class BaseEditFragment extends BaseDetailFragment implements IDataChangeListener {

    /**
     * The (shown) name of the module the edited object belongs to, e.g. sales orders: the UDF
     * settings keep the on/off switch of each user-defined field under it. Null when the screen
     * names none.
     */
    protected String modulename;

    /**
     * Whether the edited object belongs to the service module, whose user-defined fields the user
     * can switch off in the UDF settings; the base: no.
     */
    protected boolean isFromService() {
        return false;
    }

    /**
     * An edit row or dialog changed a value: the rows and the menu (save enabled or not) are
     * redrawn.
     */
    @Override
    public void onDataChanged(Object data, Object source) {
        notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    /**
     * Writes the values of all edit rows back into the objects they edit.
     */
    public void setValueBack() {
        IGenericListItemCollection collection = getListItemCollection();
        if (collection == null) {
            return;
        }
        for (int i = 0; i < collection.count(); i++) {
            Object item = collection.getItem(i);
            if (item instanceof TitleValueEditListItem) {
                ((TitleValueEditListItem) item).setValueBack();
            }
        }
    }

    /**
     * A date cell (Edit_Act_Date) is edited in a date dialog: the field its "value" KVO names.
     * Other cells are built as on a detail screen.
     */
    @Override
    protected void createDetailCell(FragmentCell cell, BusinessObject businessObject,
                                    GroupListItemCollection.ListItemCollector collector) {
        if (cell.getActionType() == FragmentCell.ActionType.Edit_Act_Date && cell.getKVOList() != null) {
            for (KVO kvo : cell.getKVOList()) {
                if (KVO_VALUE.equals(kvo.getKey())) {
                    collector.add(ListItemFactory.createDateItem(getCellTitle(cell), businessObject, kvo.getValue(), this));
                    return;
                }
            }
        }
        super.createDetailCell(cell, businessObject, collector);
    }

    @Override
    protected void createListSection(FragmentSection section, BusinessObject businessObject,
                                     GroupListItemCollection.GroupBuilder builder) {
        if (FragmentSection.LIST_SECTION_UDFS.equals(section.getListBindValue())) {
            createUDFCell(businessObject, builder);
        } else {
            super.createListSection(section, businessObject, builder);
        }
    }

    protected void createUDFCell(BusinessObject businessObject, GroupListItemCollection.GroupBuilder builder) {
        createUDFCell(businessObject, (GroupListItemCollection.ListItemCollector) builder);
    }

    /**
     * Adds the rows of the business object's user-defined fields; the base adds none.
     */
    protected void createUDFCell(BusinessObject businessObject, GroupListItemCollection.ListItemCollector collector) {
    }

    /**
     * True while no row has been changed.
     */
    public boolean isUnModified() {
        IGenericListItemCollection<? extends IGenericListItem> collection = getListItemCollection();
        return !(collection instanceof EditableGroupListItemCollection)
                || !((EditableGroupListItemCollection) collection).isModified();
    }
}
