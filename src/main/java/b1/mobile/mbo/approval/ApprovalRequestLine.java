/*
 * One approver's entry in an approval request: the user and status fields read from the API, plus
 * code, the parent request's key, which ApprovalRequest.save sets before saving. Its comparator
 * orders lines newest update first. Update dates decide, and equal dates fall back to update
 * times.
 */
package b1.mobile.mbo.approval;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;

import java.util.Comparator;
import java.util.Date;

public class ApprovalRequestLine extends BaseBusinessObject {
	/**
	 * Has no ApiField annotation, unlike the other fields; ApprovalRequest.save sets it to the
	 * parent's code.
	 */
	public Long code;
	@BaseApi.ApiField(value = "UserName")
	public String userName;
	@BaseApi.ApiField(value = "UserCode")
	public String userCode;
	@BaseApi.ApiField(value = "UserID")
	public String userId;
	@BaseApi.ApiField(value = "Status")
	public String status;
	@BaseApi.ApiField(value = "Remarks")
	public String remarks;
	@BaseApi.ApiField(value = "UpdateDate")
	public String updateDate;
	@BaseApi.ApiField(value = "UpdateTime")
	public String updateTime;
	@BaseApi.ApiField(value = "CreationDate")
	public String creationDate;
	@BaseApi.ApiField(value = "CreationTime")
	public String creationTime;

	public ApprovalRequestLine(Long code, String userName, String userCode, String userId, String status, String remarks, String updateDate, String updateTime, String creationDate, String creationTime) {
		this.code = code;
		this.userName = userName;
		this.userCode = userCode;
		this.userId = userId;
		this.status = status;
		this.remarks = remarks;
		this.updateDate = updateDate;
		this.updateTime = updateTime;
		this.creationDate = creationDate;
		this.creationTime = creationTime;
	}

	public ApprovalRequestLine() {

	}

	/**
	 * Orders lines by update date and time, newest first.
	 * Pass it to Collections.sort or Arrays.sort to sort instances of the class.
	 */
	public static Comparator<ApprovalRequestLine> ApprovalRequestLineComparator = new Comparator<ApprovalRequestLine>() {
		@Override
		public int compare(ApprovalRequestLine o1, ApprovalRequestLine o2) {
			// Swapped arguments turn the ascending compareTo into newest first: if o1 was updated
			// later, the result is negative and o1 sorts ahead.
			return o2.compareTo(o1);
		}
	};

	/**
	 * Compare UpdateDate, UpdateTime between two objects
	 *
	 * @param o the ApprovalRequestLine to be compared
	 * @return a positive value if this line is later, a negative value if it is earlier, 0 otherwise;
	 *         a missing date or time counts as earlier
	 */
	private int compareTo(ApprovalRequestLine o) {
		int result = 0;
		// Dates are parsed with DateUtils.isoDateFormat only when both are non-blank; otherwise
		// the else branch ranks the side that has a date as later.
		if (!(StringUtils.isNullOrEmpty(this.updateDate) || StringUtils.isNullOrEmpty(o.updateDate))) {
			Date updateDate1 = DateUtils.parseDate(DateUtils.isoDateFormat, this.updateDate);
			Date updateDate2 = DateUtils.parseDate(DateUtils.isoDateFormat, o.updateDate);
			result = updateDate1.compareTo(updateDate2);
			// Same day: the times decide, so of two lines updated one hour apart on one day, the
			// later one compares greater.
			if (result == 0) {
				if (!(StringUtils.isNullOrEmpty(this.updateTime) || StringUtils.isNullOrEmpty(o.updateTime))) {
					// Times are parsed with DateUtils.timeFormat, apart from the dates, because
					// the two are stored in separate fields.
					Date updateTime1 = DateUtils.parseDate(DateUtils.timeFormat, this.updateTime);
					Date updateTime2 = DateUtils.parseDate(DateUtils.timeFormat, o.updateTime);
					result = updateTime1.compareTo(updateTime2);
				} else {
					// Exactly one time present makes that side later; both missing keeps 0, so the
					// lines tie.
					if (!StringUtils.isNullOrEmpty(this.updateTime) && StringUtils.isNullOrEmpty(o.updateTime)) {
						result = 1;
					} else {
						if (StringUtils.isNullOrEmpty(this.updateTime) && !StringUtils.isNullOrEmpty(o.updateTime)) {
							result = -1;
						}
					}
				}
			}
		} else {
			// With both dates blank the result stays 0 and the times are never consulted.
			if (!StringUtils.isNullOrEmpty(this.updateDate) && StringUtils.isNullOrEmpty(o.updateDate)) {
				result = 1;
			} else {
				if (StringUtils.isNullOrEmpty(this.updateDate) && !StringUtils.isNullOrEmpty(o.updateDate)) {
					result = -1;
				}
			}
		}
		return result;
	}

	public Long getCode() {
		return code;
	}

	public String getCreationDate() {
		return creationDate;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public String getRemarks() {
		return remarks;
	}

	public String getStatus() {
		return status;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public String getUserCode() {
		return userCode;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public void setCreationDate(String creationDate) {
		this.creationDate = creationDate;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
