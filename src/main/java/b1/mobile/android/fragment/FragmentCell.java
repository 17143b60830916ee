package b1.mobile.android.fragment;

import app.mobile.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Corresponding '<Cell>' Detail xml format Class.
 * The title names the row (a string resource name); the KVO entries bind it to the business
 * object, the entry with key "value" naming the field that the row shows or edits.
 */
public class FragmentCell implements Serializable {

	private String title;
	private CellType cellType;
	private ActionType actionType;
	private ArrayList<KVO> kvoList = new ArrayList<KVO>();

	/**
	 * Both types default to None, so callers can compare them without a null check.
	 */
	public FragmentCell() {
		this.cellType = CellType.None;
		this.actionType = ActionType.None;
	}

	public enum CellType {
		Edit_Box, None
	}

	public enum ActionType {
		Edit_Act_CFL, Edit_Act_Date, Edit_Act_Spec, Edit_Act_UDF, None
	}

	public void addKVO(KVO kvo) {
		kvoList.add(kvo);
	}

	public ActionType getActionType() {
		return actionType;
	}

	public CellType getCellType() {
		return cellType;
	}

	public ArrayList<KVO> getKVOList() {
		return kvoList;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * serialize
	 */
	public void serialize(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "Cell");
		if (!StringUtils.isNullOrEmpty(title)) {
			serializer.startTag(null, "Title");
			serializer.text(title);
			serializer.endTag(null, "Title");
		}
		// None, like null, writes nothing, so a cell read back without a type gets None again.
		if (cellType != null && cellType != CellType.None) {
			serializer.startTag(null, "Type");
			serializer.text(cellType.toString());
			serializer.endTag(null, "Type");
		}
		if (actionType != null && actionType != ActionType.None) {
			serializer.startTag(null, "ActionType");
			serializer.text(actionType.toString());
			serializer.endTag(null, "ActionType");
		}
		for (KVO kvo : kvoList) {
			kvo.serialize(serializer);
		}
		serializer.endTag(null, "Cell");
	}

	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
	}

	public void setCellType(CellType cellType) {
		this.cellType = cellType;
	}

	public void setKVOList(ArrayList<KVO> kvoList) {
		this.kvoList = kvoList;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
