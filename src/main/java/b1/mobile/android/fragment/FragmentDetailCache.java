/*
 * Supplies parsed detail definitions, looked up by raw resource ID or by file name, through one
 * shared instance. Constructing that instance copies ten raw XML resources into the app's files
 * directory. Lookups parse the copied file, not the resource, with FragmentDetailParser and keep
 * the result per file name in a HashMap. Later calls get the same object back, so edits made to a
 * file after its first load are not seen. The resource-to-file-name pairs appear in both
 * copyRawDetailFiles and getDetailByRaw and must stay in step.
 */
package b1.mobile.android.fragment;

import app.mobile.util.AppLogger;
import app.mobile.util.MimeUtil;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Get and cache parsed Detail xml format files.
 */
public class FragmentDetailCache extends FragmentDetailSource {

	/**
	 * Created when the class is first used, so the resource copy in the constructor runs at that
	 * moment and needs the resources and files directory available then.
	 */
	private static FragmentDetailCache instance = new FragmentDetailCache();

	public static FragmentDetailCache getInstance() {
		return instance;
	}
	private FragmentDetailParser loader;
	/**
	 * Keys are file names and values are FragmentDetail objects; there is no locking and no
	 * eviction.
	 */
	private HashMap cache;

	FragmentDetailCache() {
		loader = new FragmentDetailParser();
		cache = new HashMap();
		copyRawDetailFiles();
	}

	private static String getFilePath(String fileName) {
		return MimeUtil.getFilesDirectory() + File.separator + fileName;
	}

	/**
	 * A file that already exists is kept, so a changed raw resource never replaces an earlier
	 * copy. A failed copy is logged at info level and the remaining files are still copied.
	 */
	public static void copyRawDetailFiles() {
		try {
			copyRawResource(R.raw.servicecallsodetail, "servicecallsodetail.xml");
			copyRawResource(R.raw.schedulingdetail, "schedulingdetail.xml");
			copyRawResource(R.raw.schedulingpreview, "schedulingpreview.xml");
			copyRawResource(R.raw.schedulingreport, "schedulingreport.xml");
			copyRawResource(R.raw.servicecontract, "servicecontract.xml");
			copyRawResource(R.raw.servicecontractline, "servicecontractline.xml");
			copyRawResource(R.raw.servicecallresolutiondetail, "servicecallresolutiondetail.xml");
			copyRawResource(R.raw.servicecustomer, "servicecustomer.xml");
			copyRawResource(R.raw.servicesolution, "servicesolution.xml");
			copyRawResource(R.raw.relatedtickets, "relatedtickets.xml");
		} catch (IOException e) {
			AppLogger.info(e.getMessage());
		}
	}

	private static void copyRawResource(int id, String fileName) throws IOException {
		if (fileExists(fileName)) {
			return;
		}
		// copied turns true only after both streams closed without error. Otherwise the finally
		// block deletes any partial file, so fileExists is false next time and the copy is
		// retried.
		boolean copied = false;
		try {
			InputStream ins = ResourceUtils.getResources().openRawResource(id);
			FileOutputStream fos = new FileOutputStream(getFilePath(fileName));
			byte[] buffer = new byte[1024];
			try {
				int count;
				// read returns -1 at the end of the stream, which ends the loop; each pass writes
				// only the count bytes actually read.
				while ((count = ins.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
			} finally {
				ins.close();
				fos.close();
			}
			copied = true;
		} catch (IOException e) {
			AppLogger.info(e.getMessage());
		} finally {
			if (!copied) {
				new File(getFilePath(fileName)).delete();
			}
		}
	}

	private static boolean fileExists(String fileName) {
		return new File(getFilePath(fileName)).exists();
	}

	@Override
	public FragmentDetail getDetailByRaw(int resorce) {
		// An ID outside this list gives null rather than an exception.
		String fileName = null;
		if (resorce == R.raw.servicecallsodetail) {
			fileName = "servicecallsodetail.xml";
		} else if (resorce == R.raw.schedulingdetail) {
			fileName = "schedulingdetail.xml";
		} else if (resorce == R.raw.schedulingpreview) {
			fileName = "schedulingpreview.xml";
		} else if (resorce == R.raw.servicecontract) {
			fileName = "servicecontract.xml";
		} else if (resorce == R.raw.servicecontractline) {
			fileName = "servicecontractline.xml";
		} else if (resorce == R.raw.schedulingreport) {
			fileName = "schedulingreport.xml";
		} else if (resorce == R.raw.servicecallresolutiondetail) {
			fileName = "servicecallresolutiondetail.xml";
		} else if (resorce == R.raw.servicecustomer) {
			fileName = "servicecustomer.xml";
        } else if (resorce == R.raw.servicesolution) {
            fileName = "servicesolution.xml";
        } else if (resorce == R.raw.relatedtickets) {
            fileName = "relatedtickets.xml";
        }
		return (fileName == null) ? null : getDetailByFileName(fileName);
	}

	public FragmentDetail getDetailByFileName(String fileName) {
		// containsKey is checked rather than get returning non-null, so whatever parse returned
		// for a name, null included, is served again without reparsing.
		if (cache.containsKey(fileName)) {
			return (FragmentDetail) cache.get(fileName);
		}
		FragmentDetail detail = loader.parse(getFilePath(fileName));
		cache.put(fileName, detail);
		return detail;
	}
}
