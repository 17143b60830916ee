/*
 * Lists the demo systems from DemoServerGenerator, keyed by each entry's serverName. Because the
 * key is compared with the session's demo database, the current demo starts checked. Each row's
 * text is the string resource named by serverName, so every serverName needs a string of that
 * name. Next writes the choice to the session before the base hands it to the listener and closes.
 */
package b1.mobile.android.fragment.login.loginPicker;

import android.view.View;
import android.widget.TextView;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.login.loginChoose.LoginChooseFragment;
import b1.mobile.android.widget.commonlistwidget.LoginSelectListItem;
import b1.mobile.http.agent.DemoServerGenerator;
import b1.mobile.mbo.fake.authenticate.DemoEntity;
import b1.mobile.mbo.login.UserSession;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

/**
 * Chooses one of the demo systems; the session's demo database becomes the chosen one before the
 * listener hears of it.
 */
public class LoginChooseDemoPickerFragment extends LoginChooseFragment<DemoEntity> {

    public LoginChooseDemoPickerFragment(IDataChangeListener listener) {
        super(listener, UserSession.getDbInstance());
        setItems(DemoServerGenerator.getDemoEntities());
    }

    @Override
    protected String getKey(DemoEntity object) {
        // Rows are matched by serverName against UserSession.getDbInstance(), not by the entity's
        // key value.
        return object.serverName;
    }

    @Override
    protected LoginSelectListItem<DemoEntity> createListItem(DemoEntity object) {
        return new LoginSelectListItem<DemoEntity>(object) {
            @Override
            public void prepareView(View view) {
                // The base draws the row first, then the title is replaced with the localized name
                // looked up by serverName.
                super.prepareView(view);
                ((TextView) view.findViewById(R.id.titleItem)).setText(ResourceUtils.getStringByName(getData().serverName));
            }
        };
    }

    @Override
    protected void init() {
        super.init();
        titleText.setText(R.string.CHOOSE_DEMOSERVER);
    }

    @Override
    protected void onNextClicked() {
        // This is set before super so the listener already sees the new demo database when it is
        // told.
        UserSession.setDbInstance(selectionList.getSelectedObject().serverName);
        super.onNextClicked();
    }
}
