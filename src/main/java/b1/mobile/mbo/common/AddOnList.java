package b1.mobile.mbo.common;

import b1.mobile.mbo.base.BaseBusinessObjectList;

/**
 * The add-ons of the company (server set AddOns, see raw/b1aconfig); the settings screen lists
 * them and opens each one's page. Add-ons without a page address are left out.
 */
public class AddOnList extends BaseBusinessObjectList<AddOn> {

    @Override
    public void deserializeFromJSON(Object json) throws org.json.JSONException {
        super.deserializeFromJSON(json);
        mCollection.removeIf(addOn -> addOn.url == null || addOn.url.trim().isEmpty());
    }
}
