/*
 * Models one Section of a detail document: its cells in order, a reorder flag kept as its raw
 * string, a section type defaulting to None, and a list binding value. serialize writes a Section
 * element. Each optional setting appears first, only when present, followed by every cell's own
 * XML.
 */
package b1.mobile.android.fragment;

import app.mobile.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Corresponding '<Section>' Detail xml format Class
 */
public class FragmentSection implements Serializable {

	public static final String LIST_SECTION_UDFS = "udfs";
	private ArrayList<FragmentCell> fragmentCells = new ArrayList<FragmentCell>();
	private String reorder;
	private SectionType sectionType;
	private String listBindValue;

	public FragmentSection() {
		this.sectionType = SectionType.None;
	}

	public enum SectionType {
		Section_List, None
	}

	public void addCell(FragmentCell cell) {
		fragmentCells.add(cell);
	}

	public ArrayList<FragmentCell> getFragmentCells() {
		return fragmentCells;
	}

	public String getListBindValue() {
		return listBindValue;
	}

	public SectionType getSectionType() {
		return sectionType;
	}

	public boolean isReorder() {
		// Only the exact string "1" counts; null, "0", "true" or any other text gives false.
		if (reorder != null && reorder.equalsIgnoreCase("1")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * serialize
	 */
	public void serialize(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "Section");
		if (!StringUtils.isNullOrEmpty(reorder)) {
			serializer.startTag(null, "Reorder");
			serializer.text(reorder.toString());
			serializer.endTag(null, "Reorder");
		}
		// Only Section_List is written; None, the constructor default, never produces a Type
		// element.
		if (sectionType != null && sectionType.toString().equals(SectionType.Section_List.toString())) {
			serializer.startTag(null, "Type");
			serializer.text(sectionType.toString());
			serializer.endTag(null, "Type");
		}
		if (!StringUtils.isNullOrEmpty(listBindValue)) {
			serializer.startTag(null, "ListBindValue");
			serializer.text(listBindValue);
			serializer.endTag(null, "ListBindValue");
		}

		// Cells follow the optional settings, in list order.
		for (FragmentCell cell : fragmentCells) {
			cell.serialize(serializer);
		}
		serializer.endTag(null, "Section");
	}

	public void setFragmentCells(ArrayList<FragmentCell> fragmentCells) {
		this.fragmentCells = fragmentCells;
	}

	public void setListBindValue(String listBindValue) {
		this.listBindValue = listBindValue;
	}

	public void setReorder(String reorder) {
		this.reorder = reorder;
	}

	public void setSectionType(SectionType sectionType) {
		this.sectionType = sectionType;
	}
}
