package b1.mobile.android.fragment.attachment;

import android.os.Bundle;

import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.service.mobile.android.R;

import annotation.DynamicTitle;

/**
 * The attachments of a knowledge-base solution, opened from the solution's detail. They are only
 * shown and opened: a technician adds no files to a solution.
 */
@DynamicTitle(static_res = R.string.ATTACHMENTS)
public class SolutionAttachmentListFragment extends AttachmentListFragment {

    /**
     * The arguments AttachmentListFragment reads for this solution. A solution without an
     * attachment entry gives an empty entry, which the list shows as empty.
     */
    public static Bundle getBundles(KnowledgeBaseSolution solution) {
        Bundle args = new Bundle();
        args.putString(MODULE_NAME, "KnowledgeBase");
        args.putString(MODULE_ENTRY, solution.solutionCode == null ? "" : solution.solutionCode.toString());
        args.putString(ATTACHMENT_ENTRY,
            solution.attachmentEntry == null || solution.attachmentEntry == 0 ? "" : solution.attachmentEntry.toString());
        args.putString(BROADCAST_NAME, KnowledgeBaseSolution.BROADCAST_CHANGE_TAG);
        args.putBoolean(IS_EDITABLE, false);
        return args;
    }
}
