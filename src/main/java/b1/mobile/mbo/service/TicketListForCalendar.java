/*
 * Loads tickets for a calendar month and records which days of each month have open schedulings. A
 * month key goes to loadDataFromRemote, which clears the list, sets the fetch range from the key's
 * date to one month later, and fetches. On success it merges the local SQLite tickets when the
 * network is up, resets the cache for that month and the two months beside it, fills in the days,
 * and passes the month's entry to the callback. The cache lives on the shared instance and carries
 * over between loads.
 */
package b1.mobile.mbo.service;

import schedule.SchedulingDates;
import app.service.SchedulingFilter;

import b1.mobile.android.MobileApp;
import b1.mobile.mbo.common.CalendarDate;
import app.mobile.util.DateUtils;
import app.mobile.util.ListUtils;
import app.mobile.util.NetworkUtil;

import dataaccess.DataAccessListener;

import model.BusinessObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class TicketListForCalendar extends TicketList {

	/**
	 * Maps a month key from CalendarDate to the sorted day-of-month numbers that have at least one
	 * open scheduling.
	 */
	private HashMap<Integer, SortedSet<Integer>> mCachedData = new HashMap<Integer, SortedSet<Integer>>();

	private void addKeysToCache(Integer... keys) {
		// Only absent keys get a new empty set; sets that are already cached are kept.
		for (Integer key : keys) {
			if (!isDataAvailable(key)) {
				mCachedData.put(key, new TreeSet<Integer>(getComparator()));
			}
		}
	}

	private static Comparator<Integer> getComparator() {
		return new Comparator<Integer>(){

			@Override
			public int compare(Integer lhs, Integer rhs) {
				int l = lhs == null ? 0 : lhs.intValue();
				int r = rhs == null ? 0 : rhs.intValue();
				// A null value counts as 0. Day numbers are small, so the subtraction cannot
				// overflow.
				return l - r;
			}
			
		};
	}

	/**
	 * The result holds at most one entry. If the key is not cached, the map is empty rather than
	 * null.
	 */
	private HashMap<Integer, SortedSet<Integer>> getDataFromCache(Integer key) {
		HashMap<Integer, SortedSet<Integer>> datas = new HashMap<Integer, SortedSet<Integer>>();
		if (isDataAvailable(key)) {
			datas.put(key, mCachedData.get(key));
		}
		return datas;
	}

	/**
	 * The key's date moved forward one month, with the time stripped; this is the end of the fetch
	 * range.
	 */
	private Date getEndDateForPrefetch(Integer key) {
		CalendarDate calendarDate = CalendarDate.fromKey(key);
		calendarDate.advanceMonth();
		return DateUtils.getDateOnly(calendarDate.getDate());
	}

	public static TicketListForCalendar getInstance() {
		// Created on first call and shared afterwards, so the cache persists across calendar
		// screens.
		if (sInstance == null) {
			sInstance = new TicketListForCalendar();
		}
		return sInstance;
	}

	private static TicketListForCalendar sInstance;

	private Date getStartDateForPrefetch(Integer key) {
		return DateUtils.getDateOnly(CalendarDate.fromKey(key).getDate());
	}

	private boolean isDataAvailable(Integer key) {
		return mCachedData.containsKey(key);
	}

	private Date keyToDate(Integer key) {
		CalendarDate calendarDate = CalendarDate.fromKey(key);
		return DateUtils.getDateOnly(calendarDate.getDate());
	}

	private void loadDataFromRemote(final Integer key, final LoadCallback callback) {
		// Empties the list so that tickets from a previous month do not stay mixed in.
		clear();
		setStartDateTime(getStartDateForPrefetch(key));
		setEndDateTime(getEndDateForPrefetch(key));

		// With multiple schedulings disabled nothing is fetched, and the callback gets null, just
		// as it does on failure.
		if (ServiceBasicData.getInstance().isNotEnableMultipleSchedulings()) {
			if (callback != null) {
				callback.onTicketsLoaded(null);
			}
		} else {
			get(new DataAccessListener() {
				@Override
				public void onPostDataAccess() {
				}

				@Override
				public void onPreDataAccess() {
				}

				@Override
				public void onPostDataAccess(BusinessObject businessObject) {
				}

				@Override
				public void onPreDataAccess(BusinessObject businessObject) {
				}

				@Override
				public void onDataAccessSuccess(BusinessObject businessObject) {
					// Local SQLite tickets are appended only while the network is connected.
					if (NetworkUtil.isConnected()) {
						// append the tickets stored locally in SQLite
						TicketList sqliteTicketList = SQLiteTicketListLoader.getInstance().getTicketList();
						mCollection.addAll(sqliteTicketList);
						schedulings.addAll(getSchedulings(sqliteTicketList));
					}
					MobileApp.getInstance();
					if (!MobileApp.getApplication().isSchedulingInitialized()) {
						initScheduling();
					}
					// Removing and then re-adding the keys gives the previous, current and next
					// months fresh empty sets, so days from earlier loads are dropped before the
					// refill. For example, a March key resets February, March and April.
					removeKeysInCache(key, previousKey(key), nextKey(key));
					addKeysToCache(key, previousKey(key), nextKey(key));
					// Fills days from the start of the previous month's date up to one month after
					// the key's date. Any month touched outside the three that were reset gets a
					// set created on demand.
					updateCacheByTicketList(TicketListForCalendar.this, keyToDate(previousKey(key)), getEndDateForPrefetch(key));
					if (callback != null) {
						callback.onTicketsLoaded(getDataFromCache(key));
					}
				}

				@Override
				public void onDataAccessFailed(BusinessObject businessObject, Throwable ex) {
					if (callback != null) {
						callback.onTicketsLoaded(null);
					}
				}
			});
		}
	}

	private Integer nextKey(Integer key) {
		CalendarDate calendarDate = CalendarDate.fromKey(key);
		calendarDate.advanceMonth();
		key = calendarDate.getKey();
		return key;
	}

	private Integer previousKey(Integer key) {
		CalendarDate calendarDate = CalendarDate.fromKey(key);
		calendarDate.moveToPreviousMonth();
		key = calendarDate.getKey();
		return key;
	}

	private void removeKeysInCache(Integer... keys) {
		for (Integer key : keys) {
			if (isDataAvailable(key)) {
				mCachedData.remove(key);
			}
		}
	}

	public void getDayListWithTickets(CalendarDate calendarDate, LoadCallback callback) {
		loadDataFromRemote(calendarDate.getKey(), callback);
	}

	public void getDayListWithTickets(Date date, LoadCallback callback) {
		CalendarDate calendarDate = CalendarDate.fromDate(date);
		getDayListWithTickets(calendarDate, callback);
	}

	/**
	 * Collects the schedulings that SchedulingFilter reports as overlapping the window starting at
	 * date for the given duration.
	 */
	public List<Scheduling> getSchedulingListBelongDateAndDuration(Date date, int duration) {
		List<Scheduling> schedulings = new ArrayList<Scheduling>();
		for (Scheduling scheduling : this.getSchedulings()) {
			if (SchedulingFilter.overlapsDate(scheduling, date, duration)) {
				schedulings.add(scheduling);
			}
		}
		return schedulings;
	}

	public static abstract interface LoadCallback {
		public abstract void onTicketsLoaded(HashMap datas);
	}

	public void updateCacheByTicketList(TicketList ticketList, Date from, Date to) {
		if (ListUtils.isNotEmpty(ticketList.getSchedulings())) {
			for (Scheduling scheduling : ticketList.getSchedulings()) {
				// Closed schedulings never mark a day.
				if (!scheduling.isClosed()) {
					List<Date> datesInMonth = SchedulingDates.getDatesInRange(scheduling, from, to);
					for (Date date : datesInMonth) {
						// Each date goes into the set of its own month; for example, a date on the
						// 5th adds 5 to that month's set.
						Integer yearMonth = CalendarDate.toKey(date);
						if (!mCachedData.containsKey(yearMonth)) {
							mCachedData.put(yearMonth, new TreeSet<Integer>());
						}
						SortedSet<Integer> dateSet = mCachedData.get(yearMonth);
						int dayOfMonth = DateUtils.getDayOfMonth(date);
						if (!dateSet.contains(dayOfMonth)) {
							dateSet.add(dayOfMonth);
						}
					}
				}
			}
		}
	}
}
