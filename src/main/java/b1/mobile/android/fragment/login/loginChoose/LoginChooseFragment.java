package b1.mobile.android.fragment.login.loginChoose;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import app.mobile.util.SingleChoiceHelper;
import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.widget.commonlistwidget.LoginSelectListItem;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;

import b1.service.mobile.android.R;

/**
 * A chooser of the log-on screens: one row of the items may be checked (the one whose key is the
 * current value at first); the next button hands the checked item to the listener and closes the
 * chooser. Subclasses fill the items and say what happens on next.
 */
public class LoginChooseFragment<T extends BaseBusinessObject> extends Fragment implements View.OnTouchListener {

    protected final IDataChangeListener listener;
    protected SingleChoiceHelper<T, LoginSelectListItem<T>> selectionList;
    protected View selfView;
    protected ListView listView;
    protected TextView titleText;
    protected Button nextButton;
    protected View mIndicator;
    /** Rows can be tapped while true (off while the chosen item is being used). */
    protected boolean selectable = true;

    private final BaseBusinessObjectList<T> items = new BaseBusinessObjectList<T>();

    public LoginChooseFragment(IDataChangeListener listener, String selectedKey) {
        this.listener = listener;
        this.selectionList = new SingleChoiceHelper<T, LoginSelectListItem<T>>(listener, selectedKey) {
            @Override
            protected LoginSelectListItem<T> createDecorator(T object) {
                return createListItem(object);
            }

            @Override
            protected String getComparedKey(T object) {
                return getKey(object);
            }
        };
    }

    /** The row of an item. */
    protected LoginSelectListItem<T> createListItem(T object) {
        return new LoginSelectListItem<T>(object);
    }

    /** The key an item is told by (the current value is compared with it). */
    protected String getKey(T object) {
        return object.getKeyValue();
    }

    public void setItems(List<T> list) {
        items.mCollection.clear();
        if (list != null) {
            items.mCollection.addAll(list);
        }
        selectionList.onDataAccessSuccess(items);
        updateNextButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        selfView = inflater.inflate(R.layout.login_choose_fragment, container, false);
        selfView.setOnTouchListener(this);
        init();
        return selfView;
    }

    /** Finds the widgets (title: Choose Company, unless a subclass sets another) and ties the list to the items. */
    protected void init() {
        listView = (ListView) selfView.findViewById(android.R.id.list);
        titleText = (TextView) selfView.findViewById(R.id.titletext);
        titleText.setText(R.string.CHOOSE_COMPANY);
        nextButton = (Button) selfView.findViewById(R.id.nextButton);
        mIndicator = selfView.findViewById(R.id.indicator);
        listView.setAdapter(selectionList.getAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!selectable) {
                    return;
                }
                selectionList.onListItemClicked(position);
                selectionList.getAdapter().notifyDataSetChanged();
                updateNextButton();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectionList.getSelectedObject() != null) {
                    onNextClicked();
                }
            }
        });
        updateNextButton();
    }

    private void updateNextButton() {
        if (nextButton != null) {
            nextButton.setEnabled(selectionList.getSelectedObject() != null);
        }
    }

    /** Hands the checked item to the listener and goes back to the screen below. */
    protected void onNextClicked() {
        if (listener != null) {
            listener.onDataChanged(selectionList.getSelectedObject(), this);
        }
        close();
    }

    protected void close() {
        if (getActivity() != null && isAdded() && !getParentFragmentManager().isStateSaved()) {
            getParentFragmentManager().popBackStack();
        }
    }

    protected void showLoading() {
        if (mIndicator != null) {
            mIndicator.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoading() {
        if (mIndicator != null) {
            mIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // the screen below gets no touches
        return true;
    }
}
