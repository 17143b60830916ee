package b1.mobile.android.fragment;

import app.mobile.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlSerializer;

/**
 * Corresponding '<Header>' Detail xml format Class: the title (a string resource name) shown
 * above the segments.
 */
public class FragmentHeader implements Serializable {

	private String title;

	public String getTitle() {
		return title;
	}

	/**
	 * serialize
	 */
	public void serialize(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "Header");
		if (!StringUtils.isNullOrEmpty(title)) {
			serializer.startTag(null, "Title");
			serializer.text(title);
			serializer.endTag(null, "Title");
		}
		serializer.endTag(null, "Header");
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
