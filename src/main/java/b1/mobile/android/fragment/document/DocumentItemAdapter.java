/*
 * Lets a quantity field inside a list row be edited while the row itself normally keeps focus away
 * from its children. Each row from the base adapter gets a touch listener that blocks descendant
 * focus. A quantity EditText, when the row has one, gets a listener that sets its own parent back
 * to giving descendants focus first. Both listeners return false, so the touch still reaches
 * normal handling.
 */
package b1.mobile.android.fragment.document;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import b1.mobile.android.widget.base.GenericListAdapter;
import b1.mobile.android.widget.base.IGenericListItemCollection;

import b1.service.mobile.android.R;

public class DocumentItemAdapter extends GenericListAdapter {
    public DocumentItemAdapter(IGenericListItemCollection itemCollection) {
        super(itemCollection);
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = super.getView(pos, convertView, parent);
        // findViewById returns null for row layouts without a quantity field, so only rows that
        // have one get the focus-restoring listener.
        EditText editText = (EditText) view.findViewById(R.id.quantity);
        if (null != editText) {
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    ((ViewGroup) view.getParent()).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                    // Not consuming the touch lets the EditText still take the tap and open for
                    // input.
                    return false;
                }
            });
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // 在列表项处按下时，阻止子视图获得焦点
                ((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                return false;
            }
        });
        return view;
    }
}
