/*
 * Shows a month calendar as an overlay inside the activity's calendarlayout frame, with a loading
 * indicator on top of it, and removes both again. setActivity must be called first. showCalendar
 * then inflates the views and stores the indicator, and bindCalendar hands that indicator and the
 * calendar layout to a TicketCalendar attached to the controller. The previous and next buttons
 * move the controller's month and refresh the month_year title.
 */
package app.mobile.android.fragment.ticket;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.mobile.util.DateUtils;
import b1.service.mobile.android.R;

import java.util.Date;

public class CalendarOverlay {

	private Activity activity;
	/**
	 * Set by showCalendar and read by bindCalendar and hideCalendar, so bindCalendar must run
	 * after showCalendar.
	 */
	View indicatorView ;

	private Activity getActivity() {
		return activity;
	}

	public static void updateMonthTitle(Activity activity, Date month) {
		TextView monthText = (TextView) activity.findViewById(R.id.month_year);
		if (month == null) {
			month = new Date();
		}
		if (monthText != null && monthText.getVisibility() == View.VISIBLE) {
			monthText.setText(DateUtils.monthYearFormat.format(month));
		}
	}

	/**
	 * Returns null when no activity is set. Both views are added with -1, which is MATCH_PARENT.
	 * The indicator is added last so it draws above the calendar. A tap on the calendar view
	 * itself closes the overlay before the tap is forwarded.
	 */
	public LinearLayout showCalendar(final View.OnClickListener clickListener) {
		if (getActivity() == null)
			return null;
		View v = getActivity().getLayoutInflater().inflate(R.layout.ticket_calendar_layout, null);
		FrameLayout layout = (FrameLayout) getActivity().findViewById(R.id.calendarlayout);
		layout.addView(v,-1,-1) ;
		v.bringToFront();
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isCalendarShown()) {
					hideCalendar();
					if (clickListener != null) {
						clickListener.onClick(view);
					}
				}
			}
		});
		View indicator = getActivity().getLayoutInflater().inflate(R.layout.indicator, null) ;
		indicatorView = indicator ;
		layout.addView(indicator , -1 , -1);
		LinearLayout myCalendarLayout = (LinearLayout) v;
		return myCalendarLayout;
	}

	/**
	 * attachCalendar runs before the button listeners are set, because the controller ignores
	 * setPreviousListener and setNextListener while no calendar is attached.
	 */
	public void bindCalendar(final TicketCalendarController controller, LinearLayout myCalendarLayout) {
		controller.attachCalendar(new TicketCalendar(indicatorView, getActivity(), myCalendarLayout));
		controller.setPreviousListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.previousMonth();
				updateTitle(controller.getDate().toDate());
			}
		});
		controller.setNextListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				controller.nextMonth();
				updateTitle(controller.getDate().toDate());
			}
		});
	}

	public boolean isCalendarShown() {
		return getActivity() != null && getActivity().findViewById(R.id.myCalendarLayout) != null;
	}

	public void hideCalendar() {
		View calendarLayout = getActivity().findViewById(R.id.myCalendarLayout) ;
		if(calendarLayout != null) {
			ViewGroup group = (ViewGroup) calendarLayout.getParent();
			group.removeView(calendarLayout);
		}
		if (indicatorView != null) {
			ViewGroup layout = (ViewGroup) indicatorView.getParent() ;
			layout.removeView(indicatorView);
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Same logic as the static updateMonthTitle, using the stored activity. A null month shows the
	 * current date, and only a visible title is changed.
	 */
	public void updateTitle(Date month) {
		TextView monthText = (TextView) getActivity().findViewById(R.id.month_year);
		if (month == null) {
			month = new Date();
		}
		if (monthText != null && monthText.getVisibility() == View.VISIBLE) {
			monthText.setText(DateUtils.monthYearFormat.format(month));
		}
	}

}
