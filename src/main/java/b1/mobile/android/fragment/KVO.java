/*
 * Holds one key, value and observe string triple and writes it as a KVO element. Its Key, Value
 * and Observe children appear in that order, each only when its string is non-empty.
 */
package b1.mobile.android.fragment;

import app.mobile.util.StringUtils;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlSerializer;

/**
 * Corresponding '<KVO>' Detail xml format Class.
 * The KVO class is how Cell data is accessed and saved.
 * (Key Value Observable)
 */
public class KVO implements Serializable {

	private String key;
	private String value;
	private String observe;

	/**
	 * Any of the three may be null; serialize skips null fields.
	 */
	public KVO(String key, String value, String observe) {
		this.key = key;
		this.value = value;
		this.observe = observe;
	}

	public String getKey() {
		return key;
	}

	public String getObserve() {
		return observe;
	}

	public String getValue() {
		return value;
	}

	/**
	 * serialize
	 */
	public void serialize(XmlSerializer serializer) throws IOException {
		serializer.startTag(null, "KVO");
		if (!StringUtils.isNullOrEmpty(getKey())) {
			serializer.startTag(null, "Key");
			serializer.text(getKey());
			serializer.endTag(null, "Key");
		}
		// A null value and an empty value are both omitted, so they look the same in the written
		// XML.
		if (!StringUtils.isNullOrEmpty(getValue())) {
			serializer.startTag(null, "Value");
			serializer.text(getValue());
			serializer.endTag(null, "Value");
		}
		if (!StringUtils.isNullOrEmpty(getObserve())) {
			serializer.startTag(null, "Observe");
			serializer.text(getObserve());
			serializer.endTag(null, "Observe");
		}
		serializer.endTag(null, "KVO");
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setObserve(String observe) {
		this.observe = observe;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
