package b1.mobile.mbo.opportunity;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.CachedBusinessObjectList;

/**
 * The sales stages of opportunities, read once and shared.
 */
public class SalesStageList extends CachedBusinessObjectList<SalesStageList.SalesStage> {

	private static SalesStageList instance = null;

	public static synchronized SalesStageList getInstance() {
		if (instance == null) {
			instance = new SalesStageList();
		}
		return instance;
	}

	/** The name of the stage with the given number; "" when there is none. */
	public String getStageName(String sequenceNo) {
		for (SalesStage stage : mCollection) {
			if (stage.sequenceNo != null && String.valueOf(stage.sequenceNo).equals(sequenceNo)) {
				return stage.name;
			}
		}
		return "";
	}

	public static class SalesStage extends BaseBusinessObject {
		@BaseApi.ApiField("SequenceNo")
		public Long sequenceNo;
		@BaseApi.ApiField("Name")
		public String name;
		@BaseApi.ApiField("ClosingPercentage")
		public Double closingPercentage;
	}
}
