/*
 * Holds one Root detail document: version, type, title and segment type strings, an optional
 * header, segments in order, and an in-memory modified flag. It can write all of this back as XML.
 * save opens the document and the Root element and writes the scalar fields as child elements. It
 * then calls serialize, which writes the header and then each segment through their own serialize
 * methods. The order of the segment list is therefore the order in the file.
 */
package b1.mobile.android.fragment;

import android.util.Xml;

import app.mobile.util.StringUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlSerializer;

/**
 * Corresponding '<Root>' Detail xml format Class.
 */
public class FragmentDetail implements Serializable {

	private ArrayList<FragmentSegment> segments = new ArrayList<FragmentSegment>();
	private String rootVersion;
	private String type;
	private String title;
	private String segmentType;
	/**
	 * Kept only in memory; neither save nor serialize writes it.
	 */
	private boolean isModified;
	private FragmentHeader header;

	public void addSegment(FragmentSegment segment) {
		segments.add(segment);
	}

	public FragmentHeader getHeader() {
		return header;
	}

	public String getRootVersion() {
		return rootVersion;
	}

	public String getSegmentType() {
		return segmentType;
	}

	public ArrayList<FragmentSegment> getSegments() {
		return segments;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public boolean isModified() {
		return isModified;
	}

	/**
	 * Writes the detail as XML to the stream and closes it.
	 */
	public void save(OutputStream stream) throws IOException {
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(stream, "UTF-8");
		serializer.startDocument(null, Boolean.valueOf(true));
		serializer.startTag(null, "Root");
		// A null or empty field is left out entirely rather than written as an empty element or
		// attribute.
		if (!StringUtils.isNullOrEmpty(rootVersion)) {
			serializer.attribute(null, "version", rootVersion);
		}
		if (!StringUtils.isNullOrEmpty(type)) {
			serializer.startTag(null, "Type");
			serializer.text(type);
			serializer.endTag(null, "Type");
		}
		if (!StringUtils.isNullOrEmpty(title)) {
			serializer.startTag(null, "Title");
			serializer.text(title);
			serializer.endTag(null, "Title");
		}
		if (!StringUtils.isNullOrEmpty(segmentType)) {
			serializer.startTag(null, "SegmentType");
			serializer.text(segmentType);
			serializer.endTag(null, "SegmentType");
		}
		// Header and segments are written inside Root, after the SegmentType element.
		this.serialize(serializer);
		serializer.endTag(null, "Root");
		serializer.endDocument();
		stream.flush();
		stream.close();
	}

	/**
	 * serialize
	 */
	public void serialize(XmlSerializer serializer) throws IOException {
		// The header is optional; without one, only the segments follow the scalar elements.
		if (header != null) {
			header.serialize(serializer);
		}
		for (FragmentSegment segment : segments) {
			segment.serialize(serializer);
		}
	}

	public void setHeader(FragmentHeader header) {
		this.header = header;
	}

	public void setModified(boolean isModified) {
		this.isModified = isModified;
	}

	public void setRootVersion(String rootVersion) {
		this.rootVersion = rootVersion;
	}

	public void setSegmentType(String segmentType) {
		this.segmentType = segmentType;
	}

	/**
	 * Stores the given list itself, so changes the caller makes to it later show up in the next
	 * serialize.
	 */
	public void setSegments(ArrayList<FragmentSegment> segments) {
		this.segments = segments;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
}
