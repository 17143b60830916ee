/*
 * Edits the approval remarks of a sales document in a dialog, with one text input for each
 * approval request. buildContent inflates the layout and adds the rows once. When OK is pressed,
 * the base class calls the overridden setValueBack, which copies every input back into the request
 * at the same index and notifies the listener. remarkInputs and the document's request list must
 * therefore stay in the same order.
 */
package b1.mobile.android.widget.commonlistwidget.commoneditor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import b1.mobile.android.IDataChangeListener;
import b1.mobile.mbo.approval.ApprovalRequest;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import app.mobile.util.DensityUtils;
import b1.service.mobile.android.R;
import model.BusinessObject;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class ApprovalEditDialog extends CommonEditDialog
{
    private EditText lastRemarkInput;
    /**
     * The constructor casts target to this type, so passing any other BusinessObject throws a
     * ClassCastException.
     */
    private  BaseSalesDocument salesDocument = null;
    private View approvalView = null;
    private IDataChangeListener dataListener = null;
    private LinearLayout approvalLayout = null;
    /**
     * Holds the inputs in the order of the document's approval requests; setValueBack relies on
     * input i belonging to request i.
     */
    private  ArrayList remarkInputs = new ArrayList();
    public ApprovalEditDialog(String title, BusinessObject target, Field field, IDataChangeListener listener) {
        super(title, target, field,listener);
        dataListener = listener;
        this.salesDocument = (BaseSalesDocument)target;

    }

    private void addApprovalRemarks(LinearLayout contentLayout)
    {
        ArrayList<ApprovalRequest> approvalRequests = salesDocument.getApprovalRequests();
        // With three requests this adds input, line, input, line, input, so a separator goes only
        // between rows. After the loop, lastRemarkInput refers to the final row's input.
        for(int i = 0 ;i<approvalRequests.size();i++)
        {
            // row style
            lastRemarkInput = new EditText(getActivity());
            lastRemarkInput.setPadding(DensityUtils.dpToPx(20), 30, DensityUtils.dpToPx(20), DensityUtils.dpToPx(20));
            // remember all inputs
            remarkInputs.add(lastRemarkInput);
            // row separator line
            View line = new View(getActivity());
            lastRemarkInput.setBackground(null);
            lastRemarkInput.setHint("Templates : "+approvalRequests.get(i).approvalTemplatesName);
            lastRemarkInput.setText(approvalRequests.get(i).remarks);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            line.setLayoutParams(lp2);
            lastRemarkInput.setTextAppearance(getActivity(), R.style.dialog_edit_text_theme);
            contentLayout.addView(lastRemarkInput);
            if (i != approvalRequests.size() - 1)
            {
                contentLayout.addView(line);
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the soft keyboard for both the dialog window and the activity window before the
        // fragment dismisses. This step is skipped when the dialog or its window is already gone.
        if(getDialog() != null && getDialog().getWindow() != null)
        {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void buildContent(AlertDialog.Builder builder) {

        // The view is built only once per instance, so a second call does not append another set
        // of inputs to remarkInputs.
        if(approvalView == null) {

            approvalView = getActivity().getLayoutInflater().inflate(R.layout.view_approval_dialog, null);

            approvalLayout = (LinearLayout) approvalView.findViewById(R.id.layout);

            addApprovalRemarks(approvalLayout);
            builder.setView(approvalView);
        }
    }

    @Override
    protected Object readEditedValue() {
        // Returns null because the remarks are written by the overridden setValueBack, not by the
        // base reflection path.
        return null;
    }

    @Override
    protected Object readInputValue() {
        // The base OK handler compares this value with originalValue to decide whether to save, so
        // only the last row's text takes part in that check.
        return lastRemarkInput.getText().toString();
    }


    /**
     * Writes each remark input back to its approval request and notifies the listener.
     */
    @Override
    public void  setValueBack(){
        ArrayList<ApprovalRequest> approvalRequests = salesDocument.getApprovalRequests();
        for(int i = 0;i< remarkInputs.size();i++)
        {
            String  remark = ((EditText)(remarkInputs.get(i))).getText().toString();
            approvalRequests.get(i).remarks= remark;
        }
        // Does not call the base implementation, and passes null as the second listener argument
        // instead of going through notifyDataChange.
        dataListener.onDataChanged(salesDocument,null);
    }



}
