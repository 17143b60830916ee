/*
 * Drives the ticket list's status and priority filter panel and filters scheduling lists with the
 * chosen values. Two pairs of values are kept: the current pair, changed by panel buttons, and the
 * saved pair, the last applied filter. Apply and reset store the current pair in preferences under
 * the user's cache key, refresh the list and commit it as saved; hiding or toggling the panel
 * closed restores the saved pair. The setup methods must run before setListRefresher, because
 * setListRefresher loads the stored filters and immediately updates the text views and buttons.
 */
package app.mobile.android.fragment.ticket;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mobile.util.FormatUtils;
import app.mobile.util.StringUtils;
import b1.mobile.android.widget.Action;
import b1.mobile.mbo.login.UserSession;
import b1.mobile.mbo.service.Scheduling;
import b1.service.mobile.android.R;
import preference.PreferenceStore;
import preference.DeviceSettingsStore;

import java.util.ArrayList;
import java.util.Iterator;

public class TicketListFilterHeader {
    /**
     * Constant names are stored in preferences and read from button tags with valueOf, so a stored
     * or tagged name that no constant matches throws IllegalArgumentException.
     */
    private enum Status {
        ALLSTATUS, OPEN, CLOSED
    }
    private enum Priority {
        ALLPRIORITY, HIGH, MEDIUM, LOW
    }

    private PreferenceStore preferences = DeviceSettingsStore.getInstance();

    private Action listRefresher;
    /**
     * Stops a second setListRefresher call from overwriting values already chosen in this instance
     * with the stored ones.
     */
    private boolean filtersNotLoaded = true;
    /**
     * The current values are edited by panel buttons; the saved ones are the last applied filter
     * and are what restoreFilters goes back to.
     */
    private Priority currentPriority;
    private Priority savedPriority;
    private Status currentStatus;
    private Status savedStatus;
    private TextView priorityView;
    private TextView documentStatusView;

    // Filter Panels
    private Button statusAllButton;
    private Button statusOpenButton;
    private Button statusClosedButton;

    private Button priorityAllButton;
    private Button priorityHighButton;
    private Button priorityMediumButton;
    private Button priorityLowButton;

    /**
     * Each status button's tag must be a Status constant name, such as "OPEN", for valueOf to
     * succeed. A click only changes the current value and its display; nothing is applied until
     * Apply.
     */
    private View.OnClickListener statusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = v.getTag().toString();
            setStatus(Status.valueOf(tag));
            updateStatusButtons();
            updateStatusText();
        }
    };

    private View.OnClickListener priorityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = v.getTag().toString();
            setPriority(Priority.valueOf(tag));
            updatePriorityButtons();
            updatePriorityText();
        }
    };

    private Button      applyButton;
    private Button      resetButton;
    private LinearLayout filterToggleButton;
    private View        rootView;
    private LinearLayout filterPanel;
    /**
     * Tapping the panel background discards unapplied choices before hiding the panel.
     */
    private View.OnClickListener hidePanelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            restoreFilters();
            filterPanel.setVisibility(View.GONE);
        }
    };

    /**
     * Closing through the toggle discards unapplied choices, like hidePanelListener. Opening
     * brings the panel to the front so it draws over sibling views.
     */
    private View.OnClickListener togglePanelListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (filterPanel.getVisibility() == View.VISIBLE) {
                restoreFilters();
                filterPanel.setVisibility(View.GONE);
            } else {
                filterPanel.setVisibility(View.VISIBLE);
                filterPanel.bringToFront();
            }
        }
    };


    private Status loadSavedStatus() {
        // The key's spelling must match the one in savePreferences exactly, or stored values are
        // never found. With nothing stored, the default is OPEN.
        String str = preferences.getString(UserSession.current.getCacheKey() + "TICKET_FLTER_STATUS");
        return (!StringUtils.isNullOrEmpty(str)) ?
                Status.valueOf(str) :
                Status.OPEN;
    }

    private Priority loadSavedPriority() {
        // With nothing stored, the default is ALLPRIORITY, the same default resetFilters uses.
        String str = preferences.getString(UserSession.current.getCacheKey() + "TICKET_FILTER_PRIORITY");
        return (!StringUtils.isNullOrEmpty(str)) ?
                Priority.valueOf(str):
                Priority.ALLPRIORITY;

    }

    private void loadFiltersOnce() {
        if (filtersNotLoaded) {
            currentStatus = loadSavedStatus();
            currentPriority = loadSavedPriority();
            filtersNotLoaded = false;

        }
    }

    /**
     * Loads stored filters on the first call only, then treats them as already applied by copying
     * them into the saved pair.
     */
    public void setListRefresher(Action listRefresher) {
        loadFiltersOnce();
        this.savedStatus     = this.currentStatus;
        this.savedPriority   = currentPriority;
        this.updateStatusText();
        this.updatePriorityText();
        this.updateStatusButtons();
        this.updatePriorityButtons();
        this.listRefresher = listRefresher;
    }

    public TicketListFilterHeader setupApplyButtons(Button resetFilters, Button applyFilters) {
        this.applyButton = applyFilters;
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel root, refreshes the list, then persists and commits. The refresh
                // runs before the commit, so it sees the current values that filterSchedulings
                // reads.
                rootView.setVisibility(View.GONE);
                listRefresher.execute();
                savePreferences();
                commitFilters();
            }
        });

        resetButton = resetFilters;
        resetFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetFilters();
            }
        });

        return this;
    }

    /**
     * Returns to the load defaults, OPEN and all priorities, and applies them at once, like Apply
     * but without hiding the panel.
     */
    private void resetFilters() {
        setStatus(Status.OPEN);
        setPriority(Priority.ALLPRIORITY);
        updateStatusButtons();
        updateStatusText();
        updatePriorityButtons();
        updatePriorityText();
        TicketListFilterHeader.this.listRefresher.execute();
        TicketListFilterHeader.this.savePreferences();
        TicketListFilterHeader.this.commitFilters();
    }

    private void savePreferences() {
        preferences.putString(UserSession.current.getCacheKey() + "TICKET_FLTER_STATUS",   currentStatus.name());
        preferences.putString(UserSession.current.getCacheKey() + "TICKET_FILTER_PRIORITY", currentPriority.name());
    }

    private void commitFilters() {
        savedStatus     = currentStatus;
        savedPriority   = currentPriority;
    }

    /**
     * When both filters are All, the input list itself is returned; otherwise a new list holds the
     * matches in input order. For example, with OPEN and ALLPRIORITY, only the isAllPriority
     * branch runs, and it keeps the schedulings that are not closed.
     */
    public ArrayList filterSchedulings(ArrayList schedulings) {
        ArrayList list = new ArrayList();
        if (isAllStatus() && isAllPriority()) {
            return schedulings;
        } else if (isAllStatus()) {
            Iterator iterator = schedulings.iterator();
            while (iterator.hasNext()) {
                Scheduling scheduling = (Scheduling) iterator.next();
                if (matchesPriority(scheduling)) {
                    list.add(scheduling);
                }
            }
        } else if (isAllPriority()) {
            Iterator iterator = schedulings.iterator();
            while (iterator.hasNext()) {
                Scheduling scheduling = (Scheduling) iterator.next();
                if (matchesStatus(scheduling)) {
                    list.add(scheduling);
                }
            }
        } else {
            Iterator iterator = schedulings.iterator();
            while (iterator.hasNext()) {
                Scheduling scheduling = (Scheduling) iterator.next();
                if (matchesPriority(scheduling) && matchesStatus(scheduling)) {
                    list.add(scheduling);
                }
            }
        }
        return list;
    }

    private boolean matchesStatus(Scheduling scheduling) {
        // Called only when the status is not ALLSTATUS, so any status other than CLOSED, which is
        // OPEN, matches the tickets that are not closed.
        return (scheduling.isClosed() && isClosedStatus()) || (!scheduling.isClosed() && !isClosedStatus());
    }

    private boolean matchesPriority (Scheduling scheduling) {
        // A scheduling that reports none of high, medium or low fails every specific priority and
        // is kept only under ALLPRIORITY.
        return (scheduling.isHigh() && isHighPriority()) ||
                (scheduling.isMedium() && isMediumPriority()) ||
                (scheduling.isLow() && isLowPriority());
    }

    private boolean isAllStatus() {
        return currentStatus == Status.ALLSTATUS;
    }

    private boolean isClosedStatus() {
        return currentStatus == Status.CLOSED;
    }

    private boolean isAllPriority() {
        return currentPriority == Priority.ALLPRIORITY;
    }

    private boolean isHighPriority() {
        return currentPriority == Priority.HIGH;
    }

    private boolean isLowPriority() {
        return currentPriority == Priority.LOW;
    }

    private boolean isMediumPriority() {
        return currentPriority == Priority.MEDIUM;
    }

    private void setStatus(Status status) {
        currentStatus = status;
    }

    private void setPriority(Priority priority) {
        currentPriority = priority;
    }

    private void updateStatusText() {
        // Any status other than ALLSTATUS and CLOSED shows the open text.
        String status = FormatUtils.getStringById(
            isAllStatus() ?
                R.string.ALL :
                isClosedStatus() ?
                    R.string.DOCUMENTSTATUS_CLOSED :
                    R.string.DOCUMENTSTATUS_OPEN);

        documentStatusView.setText(FormatUtils.getStringById(R.string.DOCUMENT_STATUS) + ": " + status);
    }

    private void updatePriorityText() {
        // Any priority that is not ALL, HIGH or LOW falls through to the medium text.
        String priority = FormatUtils.getStringById(
            isAllPriority() ?
                R.string.ALL :
                isHighPriority() ?
                    R.string.PRIORITY_HIGH :
                    isLowPriority() ?
                        R.string.PRIORITY_LOW :
                        R.string.PRIORITY_SERVICE_MEDIUM
        );

        priorityView.setText(FormatUtils.getStringById(R.string.PRIORITY) + ": " + priority);
    }

    /**
     * Discards unapplied choices by copying the saved pair back and redrawing the buttons and
     * texts.
     */
    private void restoreFilters() {
        currentStatus   = savedStatus;
        currentPriority = savedPriority;
        updateStatusButtons();
        updateStatusText();
        updatePriorityButtons();
        updatePriorityText();
    }

    public TicketListFilterHeader setupFilterPanel(View filterPanelRoot, LinearLayout tgglBtn, LinearLayout filterPanel) {
        // The panel root starts hidden; only the Apply button hides it again.
        rootView = filterPanelRoot;
        rootView.setVisibility(View.GONE);
        this.filterToggleButton = tgglBtn;
        filterToggleButton.setOnClickListener(togglePanelListener);

        this.filterPanel = filterPanel;
        this.filterPanel.setOnClickListener(hidePanelListener);

        return this;
    }

    public TicketListFilterHeader setupPriorityViews(TextView priorityView, Button priorityAllBtn, Button priorityHightBtn, Button priorityMediumBtn, Button priorityLowBtn) {
        // priority view
        this.priorityView = priorityView;
        this.priorityView.setOnClickListener(this.togglePanelListener);

        // priority buttons
        this.priorityAllButton = priorityAllBtn;
        this.priorityAllButton.setOnClickListener(this.priorityClickListener);

        this.priorityHighButton = priorityHightBtn;
        this.priorityHighButton.setOnClickListener(this.priorityClickListener);

        this.priorityMediumButton = priorityMediumBtn;
        this.priorityMediumButton.setOnClickListener(this.priorityClickListener);
        this.priorityLowButton = priorityLowBtn;
        this.priorityLowButton.setOnClickListener(this.priorityClickListener);
        return this;
    }

    public TicketListFilterHeader setupStatusViews(TextView statusView, Button statusAllBtn, Button statusOpenBtn, Button statusClosedBtn) {
        // status view
        this.documentStatusView = statusView;
        this.documentStatusView.setOnClickListener(this.togglePanelListener);

        // status buttons
        this.statusAllButton = statusAllBtn;
        this.statusAllButton.setOnClickListener(this.statusClickListener);

        this.statusOpenButton = statusOpenBtn;
        this.statusOpenButton.setOnClickListener(this.statusClickListener);

        this.statusClosedButton = statusClosedBtn;
        this.statusClosedButton.setOnClickListener(this.statusClickListener);

        return this;
    }

    private void setButtonInactive(Button button) {
        button.setBackground(FormatUtils.getDrawable(R.drawable.rounder_corner_grey_button));
        button.setTextColor(FormatUtils.getColor(R.color.fiori_grey));
    }

    private void setButtonActive(Button button) {
        button.setBackground(FormatUtils.getDrawable(R.drawable.rounder_corner_grey_selected_button));
        button.setTextColor(FormatUtils.getColor(R.color.fiori_blue));
    }

    /**
     * One button is marked active and the others inactive. The open branch sets all three itself
     * and returns early; the other two branches fall through to deactivate the open button.
     */
    private void updateStatusButtons() {
        if(isAllStatus()) {
            setButtonActive(statusAllButton);
            setButtonInactive(statusClosedButton);
        } else if (isClosedStatus()) {
            setButtonInactive(statusAllButton);
            setButtonActive(statusClosedButton);
        } else {
            setButtonInactive(statusAllButton);
            setButtonInactive(statusClosedButton);
            setButtonActive(statusOpenButton);
            return;
        }
        setButtonInactive(statusOpenButton);
    }

    private void updatePriorityButtons() {
        // As with status, the final branch covers MEDIUM and returns early, while the other
        // branches fall through to deactivate the medium button.
        if (isAllPriority()) {
            setButtonActive(priorityAllButton);
            setButtonInactive(priorityHighButton);
            setButtonInactive(priorityLowButton);
        } else if(isHighPriority()) {
            setButtonInactive(priorityAllButton);
            setButtonActive(priorityHighButton);
            setButtonInactive(priorityLowButton);
        } else if (isLowPriority()) {
            setButtonInactive(priorityAllButton);
            setButtonInactive(priorityHighButton);
            setButtonActive(priorityLowButton);
        } else {
            setButtonInactive(priorityAllButton);
            setButtonInactive(priorityHighButton);
            setButtonInactive(priorityLowButton);
            setButtonActive(priorityMediumButton);
            return;
        }
        setButtonInactive(priorityMediumButton);

    }
}
