/*
 * Lets the user view and edit the user-defined field values of one business object on a list
 * screen. On create, the field values are taken from the object into a working list and turned
 * into one group of editable rows. Once the activity exists and the screen is still empty, the
 * list is fetched; a successful fetch fills in initial values, copies them to the object and
 * rebuilds the rows, while a failed fetch leaves the screen. Row edits land in the working list,
 * and each change rechecks whether the Done item may be enabled. Done writes the values back to
 * the object and leaves the screen.
 */
package b1.mobile.android.fragment.miscellaneous;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.SimpleDataAccessListFragment;
import b1.mobile.android.fragment.UdfSettingsProvider;
import b1.mobile.android.fragment.common.BaseBOSelectionListFragment;
import b1.mobile.android.widget.EditableGroupListItemCollection;
import b1.mobile.android.widget.EditableGroupListAdapter;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.android.widget.base.IGenericListItemCollection;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.fake.ValidValuesMDList;
import b1.mobile.mbo.udf.UserFieldsMD;
import b1.mobile.mbo.udf.UserFieldsMDList;
import b1.mobile.mbo.udf.ValidValuesMD;
import app.mobile.util.ButtonUtils;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import preference.DeviceSettingsStore;
import udf.UdfHelper;

import java.util.Date;
import java.util.List;

import b1.service.mobile.android.R;

import annotation.DynamicTitle;

import model.BusinessObject;

/**
 * The action-bar title is supplied by the method that the annotation names, getTitle.
 */
@DynamicTitle(dynamic = "getTitle")
public class UDFEditBaseFragment extends SimpleDataAccessListFragment implements IDataChangeListener {

    public static final String EXTERNAL_UDF = "External_UDF";
    protected String moduleName;
    /**
     * Working list of field metadata and values; rows bind to its entries, and the object sees
     * edits only when Save or a successful fetch copies them back.
     */
    protected UserFieldsMDList udfList = null;
    protected BaseBusinessObject mbo = null;
    /**
     * Done item; it is null until the options menu is built.
     */
    protected MenuItem saveMeunItem = null;
    protected EditableGroupListItemCollection<GenericListItem> listItemCollection = new EditableGroupListItemCollection<GenericListItem>();
    /**
     * The adapter is built over listItemCollection, so clearing and refilling that collection
     * changes what the list shows.
     */
    protected EditableGroupListAdapter listAdapter = new EditableGroupListAdapter(listItemCollection);
    private String tableName;

    /**
     * The table name is read here so that doInitial can still tag an empty field list with it.
     */
    public UDFEditBaseFragment(BaseBusinessObject mbo) {
        this.mbo = mbo;
        tableName = mbo.getTableName();
    }

    /**
     * Values are put into their save format first, since doInitial made date values readable for
     * editing; then they are copied to the object and the screen is popped.
     */
    protected void Save() {

        udfList.formatFieldsValueOnSave();

        UserFieldsMDList.setBackUDFValue(mbo, udfList);
        getFragmentManager().popBackStack();
    }

    public void additionalInitUDFonDataAccessSuccess() {
    }

    protected void buildDataSource() {
        listItemCollection.setNeedFirstDivider(false);
        listItemCollection.clear();

        // A field whose name is in this list is left out unless it is mandatory and has no default
        // value: a listed mandatory field with default "A" is skipped, while the same field with
        // an empty default is shown.
        List<String> udfNames = UdfSettingsProvider.getInstance().getUdfNames(mbo);

        GroupListItemCollection.GroupBuilder b = new GroupListItemCollection.GroupBuilder();
        for (int i = 0; i < udfList.size(); i++) {
            UserFieldsMD fieldsMD = udfList.get(i);
            if ((udfNames.contains(fieldsMD.name) && !fieldsMD.isMandotory()) || (udfNames.contains(fieldsMD.name) && fieldsMD.isMandotory() && !StringUtils.isNullOrEmpty(fieldsMD.defaultValue))) {
                continue;
            }

            // isFromService is false here, so this filter only takes effect where a subclass
            // overrides it.
            if (isFromService() && !isLocalUdfOpen(fieldsMD.name)) {
                continue;
            }

            GroupListItem generic = null;

            // the field kind decides which list item shows and edits the value
            switch (UdfHelper.getFieldType(fieldsMD)) {
                case UdfHelper.TYPE_VALID_VALUES:

                    ValidValuesMDList list = new ValidValuesMDList();
                    list.setData(fieldsMD.validValuesMD);

                    // This is the index into udfList, not the row position, so onDataChanged finds
                    // the right field even when earlier fields were skipped.
                    list.setUdfIndex(i);
                    BaseBOSelectionListFragment fragment1 = BaseBOSelectionListFragment.newInstance(fieldsMD.description,
                            fieldsMD.value,
                            list, this);
                    generic = ListItemFactory.createFragmentItem(fieldsMD.getTitleDisplay(), fieldsMD, "valueDescription", fragment1).setRequired(fieldsMD.isMandotory());
                    break;
                case UdfHelper.TYPE_TEXT:
                    generic = ButtonUtils.createButtonItem(fieldsMD.getTitleDisplay(), fieldsMD, "value", this, this, fieldsMD.isMandotory());
                    break;
                case UdfHelper.TYPE_TIME:
                    generic = ListItemFactory.createEditItem(fieldsMD.getTitleDisplay(), fieldsMD, "value", this).setRequired(fieldsMD.isMandotory());
                    break;
                case UdfHelper.TYPE_DATE:
                    generic = ListItemFactory.createEditItem(fieldsMD.getTitleDisplay(), fieldsMD, "value", this).setRequired(fieldsMD.isMandotory());
                    break;
                case UdfHelper.TYPE_NUMBER:
                    generic = ListItemFactory.createDecimalEditItem(fieldsMD.getTitleDisplay(), fieldsMD, "value", this, this).setRequired(fieldsMD.isMandotory());
                    break;
                // Field types with no matching row kind are left off the screen.
                default:
                    continue;
            }
            b.add(generic);
        }

        // All shown fields go into a single group, added once after the loop.
        listItemCollection.addGroup(b);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.add_edit_view, null);

        return v;
    }

    /**
     * With no object or no field metadata, an empty list tagged with the table name is kept and no
     * rows are built, so onActivityCreated sees an empty screen and fetches.
     */
    public void doInitial() {
        if (mbo == null || mbo.getUserFieldsMD() == null) {
            udfList = new UserFieldsMDList();
            udfList.tableName = tableName;
            return;
        }

        udfList = UserFieldsMDList.getClonedUDFValueFromMBO(mbo);

        // Date values are turned into readable text for editing; Save formats them again before
        // writing back.
        udfList.formatDateFieldsValueToReadable();

        buildDataSource();
    }

    @Override
    protected BaseAdapter getCustomizedListAdapter() {
        return listAdapter;
    }

    @Override
    protected void getData() {

    }

    @Override
    protected IGenericListItemCollection getListItemCollection() {
        return listItemCollection;
    }

    public String getTitle() {
        return ResourceUtils.getStringById(R.string.UDF_TITLE);
    }

    protected boolean isFromService() {
        return false;
    }

    /**
     * The key joins the prefix, module name and field name with no separator, e.g. module "Sales"
     * and field "U_X" give "udfs_SalesU_X"; a field with no stored setting counts as open.
     */
    protected boolean isLocalUdfOpen(String fieldName) {
        String key = "udfs_" + moduleName + fieldName;
        return DeviceSettingsStore.getInstance().getBoolean(key, true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Rows already built by doInitial mean no fetch; a fetch is made only while the list is
        // empty.
        if (listItemCollection.count() == 0 && udfList != null) {
            udfList.get(getDataAccessListener());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        doInitial();
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Group, id and order are all 0; the item is kept in a field so setSaveButton can enable
        // or disable it later.
        saveMeunItem = menu.add(0, 0, 0, ResourceUtils.getStringById(R.string.COMMON_DONE));
        saveMeunItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        setSaveButton();
        setActionBar();

        saveMeunItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Save();
                return false;
            }
        });
    }

    @Override
    public void onDataAccessFailed(BusinessObject bo, Throwable error) {
        super.onDataAccessFailed(bo, error);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onDataAccessSuccess(BusinessObject bo) {
        super.onDataAccessSuccess(bo);

        // Only the result for this screen's own field list is handled.
        if (bo == udfList) {
            udfList.initialFieldValues();

            // The initial values are copied to the object before the rows are rebuilt from
            // udfList.
            UserFieldsMDList.setBackClonedUDFValue(mbo, udfList);

            buildDataSource();
            setSaveButton();
        }
    }

    @Override
    public void onDataChanged(final Object item, Object newValue) {
        if (item instanceof ValidValuesMD) {
            ValidValuesMD md = (ValidValuesMD) item;
            // The chosen value and its description go into the field this selection row was built
            // for, found by the index set in buildDataSource.
            udfList.get(md.udfIndex).value = md.Value;
            udfList.get(md.udfIndex).valueDescription = md.Description;
            listAdapter.notifyDataSetChanged();
        } else if (item instanceof Date) {
            listAdapter.notifyDataSetChanged();
        }

        // Runs after every change, so Done follows field validity.
        setSaveButton();

    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        navigateTo(listItemCollection.getItem(position));
    }

    public void setActionBar() {
        // Expects a support action bar whose custom view holds actionbar_button; that view gets a
        // back-arrow background and its text is cleared.
        final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        View customActionBarView = actionBar.getCustomView();
        TextView rightBtn = (TextView) customActionBarView.findViewById(R.id.actionbar_button);
        rightBtn.setBackgroundResource(R.drawable.mu_back_arrow);

        rightBtn.setText("");
    }

    protected void setSaveButton() {
        // Done is enabled only while udfList reports every field value valid.
        saveMeunItem.setEnabled(udfList.isAllFieldValueValid());
    }
}
