package b1.mobile.android.fragment;

import app.mobile.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Corresponding '<Segment>' Detail xml format Class.
 * One segment is one page of a detail screen (a tab where the screen has tabs); its index is the
 * one that createDetail is given.
 */
public class FragmentSegment implements Serializable {

	private ArrayList<FragmentSection> sections = new ArrayList<FragmentSection>();
	private String title;

	public void addSection(FragmentSection section) {
		sections.add(section);
	}

	public ArrayList<FragmentSection> getSections() {
		return sections;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * serialize
	 */
	public void serialize(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "Segment");
		if (!StringUtils.isNullOrEmpty(title)) {
			serializer.startTag(null, "Title");
			serializer.text(title);
			serializer.endTag(null, "Title");
		}
		for (FragmentSection section : sections) {
			section.serialize(serializer);
		}
		serializer.endTag(null, "Segment");
	}

	public void setSections(ArrayList<FragmentSection> sections) {
		this.sections = sections;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
