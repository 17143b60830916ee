package b1.mobile.android.fragment;

import android.content.res.Resources;

import app.mobile.util.AppLogger;
import app.mobile.util.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Where the detail screens get their Detail xml descriptions (raw resources) from.
 */
public abstract class FragmentDetailSource {

	private final HashMap<Integer, FragmentDetail> rawDetails = new HashMap<Integer, FragmentDetail>();

	/**
	 * The description of the raw resource, or null when this source does not hold it.
	 */
	public abstract FragmentDetail getDetailByRaw(int resource);

	/**
	 * The description of the raw resource: from getDetailByRaw, or else parsed straight from the
	 * raw resource, once, then kept. Returns null when the resource is missing or does not parse.
	 */
	public FragmentDetail getFragmentDetail(int resource) {
		FragmentDetail detail = getDetailByRaw(resource);
		if (detail != null) {
			return detail;
		}
		synchronized (rawDetails) {
			if (rawDetails.containsKey(resource)) {
				return rawDetails.get(resource);
			}
			detail = parseRawResource(resource);
			rawDetails.put(resource, detail);
			return detail;
		}
	}

	private static FragmentDetail parseRawResource(int resource) {
		InputStream stream;
		try {
			stream = ResourceUtils.getResources().openRawResource(resource);
		} catch (Resources.NotFoundException e) {
			AppLogger.error(e, "no detail resource %d", resource);
			return null;
		}
		try {
			return new FragmentDetailParser().parse(stream);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				AppLogger.info(e.getMessage());
			}
		}
	}
}
