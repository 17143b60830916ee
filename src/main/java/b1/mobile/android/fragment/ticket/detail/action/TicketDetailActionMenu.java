/*
 * Builds the "more actions" popup for a ticket detail screen and wires each of its rows to an
 * action on the owning TicketDetailFragment. The constructor inflates the layout and wraps it in a
 * Dialog. initViews then looks up each row, attaches listeners and shows or hides rows by a
 * version flag. It ends with refreshTextColors, which greys out or enables the service contract
 * and follow-up rows based on the Scheduling. Most row listeners dismiss the dialog first and then
 * ask the fragment to open a screen built from the scheduling or its service call. The follow-up
 * row asks for confirmation in a second dialog before creating a follow-up.
 */
package b1.mobile.android.fragment.ticket.detail.action;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import b1.mobile.android.VersionController;
import b1.mobile.android.fragment.attachment.ServiceAttachmentListFragment;
import b1.mobile.android.fragment.document.ServiceOrderListViewPagerFragment;
import b1.mobile.android.fragment.ticket.detail.TicketDetailFragment;
import b1.mobile.android.widget.IOSDialog;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.DialogBuilder;
import app.mobile.util.DialogFactory;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;
import app.service.SchedulingUtils;

public class TicketDetailActionMenu {

    /**
     * Row and text views from the inflated layout; they stay null until initViews runs, so
     * refreshTextColors must not be called before it.
     */
    private LinearLayout orderLayout;
    private LinearLayout resolutionLayout;
    private LinearLayout relatedTicketsLayout;
    private TextView serviceContractIcon;
    private LinearLayout serviceContractLayout;
    private TextView serviceContractText;
    private LinearLayout attachmentLayout;

    private TextView followUpActionText;
    private TextView followText;
    private LinearLayout followLayout;

    /**
     * Root of the inflated layout; every findViewById lookup runs against it, and it is the
     * content of the dialog below.
     */
    private View moreActionView;
    private Dialog dialog;
    /**
     * Shared by every listener and read at click time; it is set only in the constructor, so a
     * follow-up created by this menu does not replace it.
     */
    private Scheduling scheduling;
    private TicketDetailFragment ticketDetailFragment;

    public TicketDetailActionMenu(FragmentActivity context, Scheduling scheduling, TicketDetailFragment ticketDetailFragment) {
        // Inflated with no parent because the view is handed to the dialog as its content rather
        // than attached to an existing hierarchy.
        this.moreActionView = LayoutInflater.from(context).inflate(R.layout.ticket_detail_more_action, null);
        this.dialog = new DialogBuilder().create(context, moreActionView);
        this.scheduling = scheduling;
        this.ticketDetailFragment = ticketDetailFragment;
    }

    public Dialog getDialog() {
        return this.dialog;
    }

    /**
     * The scheduling goes into a Bundle under the key "scheduling", so the opened list fragment
     * must read it back with that exact key.
     */
    private View.OnClickListener orderClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            Bundle bundle = new Bundle();
            bundle.putSerializable("scheduling", scheduling);
            ticketDetailFragment.openFragment(ServiceOrderListViewPagerFragment.class, bundle);
        }
    };

    private View.OnClickListener resolutionClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ticketDetailFragment.openFragment(TicketResolutionDetailFragment.newInstance(scheduling));
        }
    };

    /**
     * Attached in initViews; when the version flag is on, bindRelatedTicketsLayout replaces it
     * with an equivalent listener, and when off the row is invisible.
     */
    private View.OnClickListener relatedTicketsClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ticketDetailFragment.openFragment(RelatedTicketsListFragment.newInstance(scheduling.serviceCall, scheduling));
        }
    };

    private View.OnClickListener attachmentClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ticketDetailFragment
                    .openFragment(ServiceAttachmentListFragment.newInstance(scheduling, ticketDetailFragment));
        }
    };

    private View.OnClickListener serviceContractClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // refreshTextColors never removes this listener once attached, so the contract is
            // checked again here; without a contract the click does nothing and the menu stays
            // open.
            if (SchedulingUtils.hasContract(scheduling)) {
                dialog.dismiss();
                ticketDetailFragment
                        .openFragment(ServiceContractDetailFragment.newInstance(scheduling.serviceCall.contractID));
            }
        }
    };

    private View.OnClickListener customerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            ticketDetailFragment.openFragment(CustomerDetailFragment.newInstance(scheduling.serviceCall));

        }
    };

    /**
     * The menu is not dismissed here, so choosing No in the confirmation leaves it open. The
     * message is chosen by network state at click time, online or offline wording.
     */
    private View.OnClickListener followUpClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final IOSDialog iosDialog = DialogFactory.createDialog(ticketDetailFragment.getContext(), ResourceUtils.getStringById(R.string.MESSAGE),
                    ResourceUtils.getStringById(NetworkUtil.isOnline() ? R.string.FOLLOW_UP_CREATE_ONLINE
                            : R.string.FOLLOW_UP_CREATE_OFFLINE)).setNegativeHidden(false);
            iosDialog.setPositiveButton(ResourceUtils.getStringById(R.string.COMMON_YES),yesClickListener);
            iosDialog.show();
        }

    };
    /**
     * Runs only after the user confirms; closes the menu, creates the follow-up from the current
     * scheduling and hands the new one, with this menu, to the fragment.
     */
    private IOSDialog.OnClickAction yesClickListener = new IOSDialog.OnClickAction() {
        @Override
        public void onClick() {
            dialog.dismiss();
            Scheduling scheduling = SchedulingUtils.createFollowUp(TicketDetailActionMenu.this.scheduling);
            ticketDetailFragment.onDataChanged(scheduling, TicketDetailActionMenu.this);
        }
    };

    /**
     * Each bind method follows one pattern: when enabled the row is visible and clickable; when
     * disabled it is INVISIBLE, so it keeps its space, has its background removed and gets no
     * listener.
     */
    private void bindSolutionLayout(LinearLayout soutionLayout, boolean enabled) {
        soutionLayout.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        if (!enabled) {
            soutionLayout.setBackground(null);
        } else {
            soutionLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ticketDetailFragment.openFragment(SolutionListFragment.newInstance(scheduling.serviceCall));
                }
            });
        }
    }

    /**
     * Attaching the listener makes the row clickable, but refreshTextColors runs later and sets
     * clickability again from the follow-up editable state.
     */
    private void bindFollowUpLayout(LinearLayout followupLayout, boolean enabled) {
        followupLayout.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        if (!enabled) {
            followupLayout.setBackground(null);
        } else {
            followupLayout.setOnClickListener(followUpClickListener);
        }
    }

    private void bindCustomerLayout(LinearLayout customerLayout, boolean enabled) {
        customerLayout.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        if (!enabled) {
            customerLayout.setBackground(null);
        } else {
            customerLayout.setOnClickListener(customerClickListener);
        }
    }

    private void bindRelatedTicketsLayout(LinearLayout relatedTicketsLayout, boolean enabled) {
        relatedTicketsLayout.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        if (!enabled) {
            relatedTicketsLayout.setBackground(null);
        } else {
            relatedTicketsLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ticketDetailFragment.openFragment(RelatedTicketsListFragment.newInstance(scheduling.serviceCall,
                            scheduling));
                }
            });
        }
    }

    /**
     * Must run once after construction and before the dialog is shown; it fills the view fields
     * and ends by applying the enabled or disabled colours.
     */
    public void initViews() {
        this.orderLayout = (LinearLayout) this.moreActionView.findViewById(R.id.order_layout);
        this.orderLayout.setOnClickListener(this.orderClickListener);

        this.resolutionLayout = (LinearLayout) this.moreActionView.findViewById(R.id.resolution_layout);
        this.resolutionLayout.setOnClickListener(this.resolutionClickListener);

        this.relatedTicketsLayout = (LinearLayout) this.moreActionView.findViewById(R.id.related_tickets_layout);
        this.relatedTicketsLayout.setOnClickListener(this.relatedTicketsClickListener);

        serviceContractIcon = (TextView) this.moreActionView.findViewById(R.id.servicecontract);
        serviceContractLayout = (LinearLayout) moreActionView.findViewById(R.id.servicecontract_layout);
        serviceContractText = (TextView) moreActionView.findViewById(R.id.servicecontract_text);

        attachmentLayout = (LinearLayout) this.moreActionView.findViewById(R.id.attachment_layout);
        attachmentLayout.setOnClickListener(attachmentClickListener);

        // One flag governs the customer, solution, related tickets, follow-up and pl09 rows
        // together.
        boolean enabled = VersionController.isServiceBpAndAddonAndSolutionEnabled();

        LinearLayout bpLayout = (LinearLayout) moreActionView.findViewById(R.id.bp_layout);
        bindCustomerLayout(bpLayout, enabled);

        LinearLayout solutionLayout = (LinearLayout) moreActionView.findViewById(R.id.solution_layout);
        bindSolutionLayout(solutionLayout, enabled);

        bindRelatedTicketsLayout(relatedTicketsLayout, enabled);

        LinearLayout followupLayout = (LinearLayout) moreActionView.findViewById(R.id.follow_layout);
        bindFollowUpLayout(followupLayout, enabled);

        // Same follow_layout view that was just bound; kept in a field so refreshTextColors can
        // toggle its clickability.
        followLayout = (LinearLayout) moreActionView.findViewById(R.id.follow_layout);
        followUpActionText = (TextView) moreActionView.findViewById(R.id.followup_action);
        followText = (TextView) moreActionView.findViewById(R.id.follow_text);

        LinearLayout pl09Layout = (LinearLayout) moreActionView.findViewById(R.id.pl09_layout);
        // Uses GONE rather than INVISIBLE, so this row collapses and leaves no gap when disabled.
        pl09Layout.setVisibility(enabled ? View.VISIBLE : View.GONE);

        this.moreActionView.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        refreshTextColors();
    }

    /**
     * Reads contract and follow-up state from the scheduling on each call, so it can be rerun
     * after that object changes. It needs initViews to have filled the view fields first.
     */
    public void refreshTextColors() {
        // With a contract, both the icon and the label get active colours and the row gets its
        // click listener. Without one, both get disabled colours and no listener is added.
        if (SchedulingUtils.hasContract(scheduling)) {
            this.serviceContractIcon.setTextColor(ResourceUtils.getColor(R.color.icon_color));
            serviceContractLayout.setOnClickListener(serviceContractClickListener);
            serviceContractText.setTextColor(moreActionView.getResources().getColor(R.color.Attention_text_color));
        } else {
            this.serviceContractIcon.setTextColor(ResourceUtils.getColor(R.color.disable_icon_color));
            serviceContractText.setTextColor(moreActionView.getResources().getColor(R.color.ticket_detail_action_disabled));
        }

        // Because it runs after bindFollowUpLayout, this setClickable decides whether the
        // follow-up row reacts, even though a listener is attached.
        if (SchedulingUtils.isFollowupEditable(this.scheduling)) {
            this.followLayout.setClickable(true);
            this.followUpActionText.setTextColor(ResourceUtils.getColor(R.color.icon_color));
            this.followText.setTextColor(moreActionView.getResources().getColor(R.color.Attention_text_color));
        } else {
            this.followLayout.setClickable(false);
            this.followUpActionText.setTextColor(ResourceUtils.getColor(R.color.disable_icon_color));
            this.followText.setTextColor(moreActionView.getResources().getColor(R.color.ticket_detail_action_disabled));
        }
    }

}
