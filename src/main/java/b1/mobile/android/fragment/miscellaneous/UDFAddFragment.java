package b1.mobile.android.fragment.miscellaneous;

import annotation.DynamicTitle;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * The user-defined fields of an object that has none yet (a new document line): the fields of its
 * table are read from the server, take their default values and are given to the object
 * (UDFEditBaseFragment.onActivityCreated and onDataAccessSuccess).
 */
@DynamicTitle(dynamic = "getTitle")
public class UDFAddFragment extends UDFEditBaseFragment {

    public UDFAddFragment(BaseBusinessObject mbo) {
        super(mbo);
    }
}
