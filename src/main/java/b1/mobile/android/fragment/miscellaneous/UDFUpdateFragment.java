package b1.mobile.android.fragment.miscellaneous;

import annotation.DynamicTitle;
import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * The user-defined fields of an object that has them: copies of its fields are edited and go back
 * to the object on Done (UDFEditBaseFragment.doInitial and Save).
 */
@DynamicTitle(dynamic = "getTitle")
public class UDFUpdateFragment extends UDFEditBaseFragment {

    public UDFUpdateFragment(BaseBusinessObject mbo) {
        super(mbo);
    }
}
