/*
 * Turns a Detail xml document into a FragmentDetail tree in one pass over pull-parser events. A
 * file path is opened as a stream and handed to the stream overload, which sets up the parser and
 * passes it to readDocument. readDocument keeps the innermost open Header, Segment, Section, Cell
 * and KVO in locals. It sets each one on its start tag and clears it on its end tag, and every
 * other element's text goes to the innermost open one. Read and format errors are logged and give
 * a null result.
 */
package b1.mobile.android.fragment;

import android.util.Xml;

import app.mobile.util.AppLogger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the Detail xml format that FragmentDetail.save writes: a Root holding Type, Title,
 * SegmentType, an optional Header and the Segments; each Segment holds Sections, each Section
 * holds Cells, each Cell holds KVOs.
 */
public class FragmentDetailParser {

	/**
	 * Parses the file at the path. Returns null, after logging, when the file cannot be read or
	 * is not a Detail document.
	 */
	public FragmentDetail parse(String filePath) {
		InputStream stream = null;
		try {
			stream = new FileInputStream(filePath);
			// parse(stream) catches its own read and format errors, so this catch mostly covers
			// the file failing to open.
			return parse(stream);
		} catch (IOException e) {
			AppLogger.error(e, "cannot read detail file %s", filePath);
			return null;
		} finally {
			// The stream stays null when opening failed, so there is nothing to close.
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					AppLogger.info(e.getMessage());
				}
			}
		}
	}

	/**
	 * Parses the stream, which the caller closes. Returns null, after logging, on a read or
	 * format error, or when the document has no Root.
	 */
	public FragmentDetail parse(InputStream stream) {
		try {
			XmlPullParser parser = Xml.newPullParser();
			// With namespaces off, getName gives the element name as written, prefix included, and
			// that is what the comparisons below match.
			parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
			// A null encoding lets the parser work it out from the document itself.
			parser.setInput(stream, null);
			return readDocument(parser);
		} catch (XmlPullParserException e) {
			AppLogger.error(e, "detail xml format error");
		} catch (IOException e) {
			AppLogger.error(e, "detail xml read error");
		}
		return null;
	}

	private FragmentDetail readDocument(XmlPullParser parser) throws XmlPullParserException, IOException {
		FragmentDetail detail = null;
		FragmentSegment segment = null;
		FragmentSection section = null;
		FragmentCell cell = null;
		KVO kvo = null;
		FragmentHeader header = null;

		int event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			if (event == XmlPullParser.START_TAG) {
				String name = parser.getName();
				if (name.equals("Root")) {
					detail = new FragmentDetail();
					detail.setRootVersion(parser.getAttributeValue(null, "version"));
				} else if (detail == null) {
					// Any element before Root fails the whole parse; parse(InputStream) logs it
					// and returns null.
					throw new XmlPullParserException("Detail document must start with Root, found " + name);
				} else if (name.equals("Header")) {
					header = new FragmentHeader();
					detail.setHeader(header);
				} else if (name.equals("Segment")) {
					segment = new FragmentSegment();
					detail.addSegment(segment);
				} else if (name.equals("Section")) {
					if (segment == null) {
						throw new XmlPullParserException("Section outside a Segment");
					}
					section = new FragmentSection();
					segment.addSection(section);
				} else if (name.equals("Cell")) {
					if (section == null) {
						throw new XmlPullParserException("Cell outside a Section");
					}
					cell = new FragmentCell();
					section.addCell(cell);
				} else if (name.equals("KVO")) {
					if (cell == null) {
						throw new XmlPullParserException("KVO outside a Cell");
					}
					// All three parts start null; the Key, Value and Observe elements fill them
					// in.
					kvo = new KVO(null, null, null);
					cell.getKVOList().add(kvo);
				} else {
					// A value element: it belongs to the innermost open element.
					String text = parser.nextText().trim();
					// nextText consumes up to the element's end tag, so value elements never reach
					// the END_TAG branch; it throws if the element has child elements. For
					// example, after </KVO> a Title inside the Cell sets the cell's title, because
					// kvo is null again.
					if (kvo != null) {
						readKVOValue(kvo, name, text);
					} else if (cell != null) {
						readCellValue(cell, name, text);
					} else if (section != null) {
						readSectionValue(section, name, text);
					} else if (segment != null) {
						// A segment takes only its Title; its other values are dropped without the
						// warning that the other levels log.
						if (name.equals("Title")) {
							segment.setTitle(text);
						}
					} else if (header != null) {
						if (name.equals("Title")) {
							header.setTitle(text);
						}
					} else {
						readRootValue(detail, name, text);
					}
				}
			} else if (event == XmlPullParser.END_TAG) {
				String name = parser.getName();
				// Closing an element clears only its own level, so an outer level stays open and
				// later values still reach it.
				if (name.equals("KVO")) {
					kvo = null;
				} else if (name.equals("Cell")) {
					cell = null;
				} else if (name.equals("Section")) {
					section = null;
				} else if (name.equals("Segment")) {
					segment = null;
				} else if (name.equals("Header")) {
					header = null;
				}
			}
			event = parser.next();
		}
		// Null when the document had no Root element.
		return detail;
	}

	private static void readRootValue(FragmentDetail detail, String name, String text) {
		if (name.equals("Type")) {
			detail.setType(text);
		} else if (name.equals("Title")) {
			detail.setTitle(text);
		} else if (name.equals("SegmentType")) {
			detail.setSegmentType(text);
		} else {
			AppLogger.warn("unknown detail element %s", name);
		}
	}

	private static void readSectionValue(FragmentSection section, String name, String text) {
		if (name.equals("Reorder")) {
			section.setReorder(text);
		} else if (name.equals("Type")) {
			try {
				// valueOf needs the exact constant name, case included; an unmatched name is
				// logged and the section keeps the type it had.
				section.setSectionType(FragmentSection.SectionType.valueOf(text));
			} catch (IllegalArgumentException e) {
				AppLogger.warn("unknown section type %s", text);
			}
		} else if (name.equals("ListBindValue")) {
			section.setListBindValue(text);
		} else {
			AppLogger.warn("unknown section element %s", name);
		}
	}

	private static void readCellValue(FragmentCell cell, String name, String text) {
		if (name.equals("Title")) {
			cell.setTitle(text);
		} else if (name.equals("Type")) {
			try {
				// Given "Edit_Box", the type becomes Edit_Box; an unmatched name leaves the None
				// that FragmentCell starts with.
				cell.setCellType(FragmentCell.CellType.valueOf(text));
			} catch (IllegalArgumentException e) {
				AppLogger.warn("unknown cell type %s", text);
			}
		} else if (name.equals("ActionType")) {
			try {
				cell.setActionType(FragmentCell.ActionType.valueOf(text));
			} catch (IllegalArgumentException e) {
				AppLogger.warn("unknown cell action type %s", text);
			}
		} else {
			AppLogger.warn("unknown cell element %s", name);
		}
	}

	private static void readKVOValue(KVO kvo, String name, String text) {
		if (name.equals("Key")) {
			kvo.setKey(text);
		} else if (name.equals("Value")) {
			kvo.setValue(text);
		} else if (name.equals("Observe")) {
			kvo.setObserve(text);
		} else {
			AppLogger.warn("unknown KVO element %s", name);
		}
	}
}
