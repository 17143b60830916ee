/*
 * Fills one UploadAttachment in the constructor from a business object's type and key, a file name
 * and the file content. upload then sends it as an update when it has an existing entry, and as an
 * add otherwise. Each path uses its own listener, so set the listener for the expected path before
 * calling upload. The static helpers turn a Bitmap into PNG bytes, either raw or Base64-encoded.
 */
package app.mobile.util;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import b1.mobile.mbo.attachment.UploadAttachment;

import dataaccess.DataAccessListener;

import java.io.ByteArrayOutputStream;

public class AttachmentUploader {
	protected DataAccessListener newAttachment;
	protected DataAccessListener updatedAttachment;

	protected UploadAttachment attachment = new UploadAttachment();

	public static byte[] toBase64Png(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encode(out.toByteArray(), Base64.DEFAULT);
	}

	public static byte[] toPngBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	public AttachmentUploader(String businessObjectType, String businessObjectKey, String fileName, String file, String attachmentEntry) {
		// An empty or "0" entry counts as no existing attachment, so upload adds a new one; a real
		// entry is copied into both entry fields.
		if (TextUtils.isEmpty(attachmentEntry) || attachmentEntry.equals("0")) {
			attachment.attachmentEntry = null;
		} else {
			attachment.attachmentEntry = attachmentEntry;
			attachment.absoluteEntry = attachmentEntry;
		}
		attachment.businessObjectType = businessObjectType;
		attachment.businessObjectKey = businessObjectKey;
		attachment.file = file;
		attachment.fileName = fileName;
	}

	public void setNewAttachment(DataAccessListener newAttachment) {this.newAttachment = newAttachment;}

	public void setUpdatedAttachment(DataAccessListener updatedAttachment) {this.updatedAttachment = updatedAttachment;}

	public void upload() {
		if (attachment.attachmentEntry != null && !attachment.attachmentEntry.isEmpty()) {
			attachment.update(updatedAttachment);
		} else {
			attachment.add(newAttachment);
		}
	}
}
