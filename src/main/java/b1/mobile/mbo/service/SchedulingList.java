package b1.mobile.mbo.service;

import b1.mobile.mbo.base.BaseBusinessObjectList;

/** Schedulings picked from the ticket list (e.g. the offline-edited ones to upload). */
public class SchedulingList extends BaseBusinessObjectList<Scheduling> {
}
