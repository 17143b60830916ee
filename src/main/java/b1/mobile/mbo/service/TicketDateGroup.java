/*
 * A calendar day that serves as a ticket group header, with a running count of tickets. Its
 * display text shows the localized "today" label or a US-style date such as "Mar 5, 2024",
 * followed by the count. Ordering between groups is by date through DateUtils.
 */
package b1.mobile.mbo.service;

import app.mobile.util.DateUtils;
import app.mobile.util.ResourceUtils;

import b1.service.mobile.android.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TicketDateGroup implements Comparable, Cloneable
{
	private Date date = null;
	private Long count = 0l;
	private boolean selected = false;

	public TicketDateGroup(Date aDate)
	{
		// Copies the date, so later changes to the caller's Date do not move this group.
		date = (Date) aDate.clone();
	}

	public String getDisplayText()
	{
		Calendar today = DateUtils.getStartOfToday();
		DateFormat isoFormat = DateUtils.isoDateFormat;
		// Compares ISO day strings, so the time of day is ignored when checking for today.
		if (isoFormat.format(date).equals(isoFormat.format(today.getTime()))) {
			// The %02d format pads the count, so a count of 7 shows as "(07)".
			return String.format("%s (%02d)", ResourceUtils.getStringById(R.string.TODAY), count != null ? count : 0);
		} else {
			DateFormat format = new SimpleDateFormat("MMM d, yyyy", Locale.US);
			String displayDate = DateUtils.formatWith(format, date);
			return String.format("%s (%02d)", displayDate, count != null ? count : 0);
		}
	}

	public Long getCount()
	{
		return count;
	}

	public Date getDate()
	{
		return date;
	}

	@Override
	public Object clone()
	{
		// Only the date is copied: the clone's count restarts at 0 and selected is false.
		return new TicketDateGroup(date);
	}

	@Override
	public int compareTo(Object arg0)
	{
		// Anything that is not a TicketDateGroup, null included, sorts after this group because
		// the result stays 1.
		int ret = 1;
		if (arg0 instanceof TicketDateGroup) {
			ret = DateUtils.compareDatesWithOption(date, ((TicketDateGroup) arg0).date, true);
		}
		return ret;
	}

	public void increment()
	{
		count++;
	}

	@Override
	public String toString()
	{
		return date.toString();
	}
}
