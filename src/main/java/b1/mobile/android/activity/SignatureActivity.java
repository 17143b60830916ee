/*
 * Captures a handwritten signature for a service-call scheduling, stores it as a PNG attachment
 * and returns the closed scheduling to the caller. After confirmation, saveSignature uploads the
 * image when the network is up, or appends an offline attachment line and saves locally. Online,
 * the upload result arrives in onDataAccessSuccess as a DataWriteResult, which saves the bitmap
 * and reloads the service call; that reload returns as a ServiceCall, linked to the scheduling
 * before saveSignatureAndFinish. scheduling, signatureName and signatureBytes are set in
 * saveSignature and read by these later steps.
 */
package b1.mobile.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import b1.mobile.android.widget.DrawingView;
import b1.mobile.mbo.DataWriteResult;
import b1.mobile.mbo.attachment.Attachment;
import b1.mobile.mbo.attachment.AttachmentLine;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.service.ServiceCall;
import app.mobile.util.AttachmentUploader;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogUtils;
import app.mobile.util.FileHelper;
import app.mobile.util.NetworkUtil;
import app.mobile.util.ResourceUtils;
import b1.service.mobile.android.R;

import dataaccess.DataAccessListener;
import model.BusinessObject;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;

public class SignatureActivity extends BaseActivity implements View.OnClickListener, DataAccessListener {
	private byte[] signatureBytes;
	private Scheduling scheduling;
	protected View indicator = null;
	private DrawingView drawingView;

	private String signatureName;
	
	@Override
	public void onPreDataAccess() {
		
	}

	@Override
	public void onPostDataAccess() {
		
	}

	@Override
	public void onPreDataAccess(BusinessObject bo) {
		
	}

	@Override
	public void onPostDataAccess(BusinessObject bo) {
		
	}

	/**
	 * Joins the "docEntries" extra with commas, e.g. ["10","11"] gives "10,11"; a missing extra
	 * gives an empty string.
	 */
	private String buildSalesOrdersText(){
		StringBuffer buffer=new StringBuffer();
		ArrayList<String> docEntries = getIntent().getStringArrayListExtra("docEntries");
		if(docEntries!=null){
			for(int i=0;i<docEntries.size();i++){
				buffer.append(docEntries.get(i));
				if(i!=docEntries.size()-1){
					buffer.append(",");
				}
			}
		}
		return buffer.toString();
	}

	@Override
	protected View getLoadingView() {
		return null;
	}

	@Override
	public void onLogonRequired() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textCancel:
				finish();
				break;
			case R.id.textClear:
				drawingView.clear();
				break;
			case R.id.textDone:
			// An untouched canvas only prompts for a signature; otherwise saving starts after the
			// user confirms, with the indicator shown until success or failure hides it.
			if (drawingView.isCleanState()) {
				DialogUtils.showMessageRes(SignatureActivity.this, R.string.PLEASE_SIGN);
			}
			else{
				DialogUtils.showMessageResWithAction(this,R.string.CONTINUE_TO_CLOSE_TICKET,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								showIndicator();
								saveSignature();
							}
						});
			}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		setContentView(R.layout.view_signature);
		this.initViews();
	}

	public void initViews() {
		drawingView = (DrawingView) findViewById(R.id.drawView);
		// initialize indicator
		indicator = findViewById(R.id.indicator);
		findViewById(R.id.textClear).setOnClickListener(this);
		findViewById(R.id.textCancel).setOnClickListener(this);
		findViewById(R.id.textDone).setOnClickListener(this);
	}
	
	protected void hideIndicator() {
		if (indicator != null) {
			indicator.setVisibility(View.GONE);
		}
	}

	protected void showIndicator() {
		if (indicator != null) {
			indicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDataAccessFailed(BusinessObject ins, Throwable error) {
		// Uses a generic server-error string when the error or its message is null or empty.
		hideIndicator();
		DialogUtils.showMessage(SignatureActivity.this, error != null && !TextUtils.isEmpty(error.getMessage()) ?
				error.getMessage() : ResourceUtils.getStringById(R.string.INTERNAL_SERVER_ERROR));
	}

	@Override
	public void onDataAccessSuccess(BusinessObject businessObject) {
		// First callback, after the upload: keeps a local copy of the image and reloads the
		// service call with this activity as listener, which leads to the ServiceCall branch.
		if(businessObject instanceof DataWriteResult){
			/**save to phone*/
			FileHelper.saveBitmap(signatureName, drawingView.getBitmap());
			scheduling.serviceCall.get(this);
		}else if(businessObject instanceof ServiceCall){
			ServiceCall serviceCall = (ServiceCall) businessObject;
			Attachment a = serviceCall.attachment;
			// Ensures the reloaded call has an attachment tied to its entry and call ID before it
			// is linked to the scheduling.
			if(a == null) {
				a = new Attachment();
				a.AbsoluteEntry = serviceCall.AbsoluteEntry;
				a.scIdForDivAtt = serviceCall.serviceCallID;
				serviceCall.attachment = a;
			} else {
				a.scIdForDivAtt = serviceCall.serviceCallID;
			}
			serviceCall.initScheduling(scheduling);
			scheduling.serviceCall = serviceCall;
			scheduling.setLoaded();
			saveSignatureAndFinish();
		}
	}

	/**
	 * Marks the scheduling and the service call's scheduling with the same lineNum as closed with
	 * the name and sales orders, then returns the scheduling and PNG bytes; lineNum must be
	 * non-null for equals.
	 */
	public void saveSignatureAndFinish() {
		hideIndicator();
		scheduling.isClosed="tYES";
		scheduling.signatureName=signatureName;
		scheduling.salesOrders=buildSalesOrdersText();
		// Update the matching scheduling in the service call
		for(Scheduling s:scheduling.serviceCall.schedulings){
			if(s.lineNum.equals(scheduling.lineNum)){
				s.isClosed="tYES";
				s.signatureName=signatureName;
				s.salesOrders=buildSalesOrdersText();
			}
		}
		
		Intent intent = new Intent();
		intent.putExtra("scheduling",scheduling);
		intent.putExtra("bitmap", signatureBytes);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Counts lines whose file name contains ServiceCall<docNum>Sig<today>, which matches both
	 * plain and numbered names.
	 */
	public int countSignaturesForCall(Scheduling scheduling){
		int result = 0;
		Attachment a = scheduling.serviceCall.attachment;
		if(a!=null && a.Lines!=null && a.Lines.size()!=0){
			String todayStr = DateUtils.getTodayFormatted(DateUtils.compactDateFormat);
			for(AttachmentLine line:scheduling.serviceCall.attachment.Lines){
				if(line
						.fileName
						.contains(String.format("ServiceCall%sSig%s", scheduling.serviceCall.docNum, todayStr))){
					result++;
				}
			}
		}
		return result;
	}

	public String buildSignatureFileName(Scheduling scheduling){
		String name;
		String todayStr = DateUtils.getTodayFormatted(DateUtils.compactDateFormat);
		int count = countSignaturesForCall(scheduling);
		// Suffix is one more than the matches: with two of today's signatures on call 42 the name
		// is ServiceCall42Sig<today>_3.png; the first has none.
		if(count > 0){
			name = String.format("ServiceCall%sSig%s_%s.png", scheduling.serviceCall.docNum, todayStr, countSignaturesForCall(scheduling)+1);
		} else {
			name = String.format("ServiceCall%sSig%s.png", scheduling.serviceCall.docNum, todayStr);
		}
		return name;
	}

	public void saveSignature() {
		signatureBytes = AttachmentUploader.toPngBytes(drawingView.getBitmap());
		// The "scheduling" extra is required, and its service call is dereferenced on both paths.
		scheduling = (Scheduling) getIntent().getExtras().getSerializable("scheduling");
		if(NetworkUtil.isNetworkAvailable()){
			signatureName = buildSignatureFileName(scheduling);

			Attachment a = scheduling.serviceCall.attachment;
			byte[] base64EncodedImage = AttachmentUploader.toBase64Png(drawingView.getBitmap());
			String strImage = new String(base64EncodedImage,Charset.forName("UTF-8"));
			// Passes the existing attachment entry, or an empty string when none exists, and
			// registers this activity for both new- and updated-attachment callbacks.
			AttachmentUploader uploader = new AttachmentUploader("ServiceCalls",
					scheduling.serviceCall.serviceCallID + "",
					signatureName,
					strImage,
					a!=null?(a.AbsoluteEntry+""):"");
			uploader.setNewAttachment(SignatureActivity.this);
			uploader.setUpdatedAttachment(SignatureActivity.this);
			uploader.upload();
		} else {
			Attachment a = scheduling.serviceCall.attachment;
			if(a == null) {
				a = new Attachment();
				a.AbsoluteEntry = scheduling.serviceCall.AbsoluteEntry;
				a.scIdForDivAtt = scheduling.serviceCall.serviceCallID;
				scheduling.serviceCall.attachment = a;
			}
			AttachmentLine line = new AttachmentLine();

			// The offline path creates the attachment when the scheduling arrives without
			// one.
			line.AbsoluteEntry = a.AbsoluteEntry;
			line.scIdForDivAtt = a.scIdForDivAtt;
			signatureName = buildSignatureFileName(scheduling);
			line.fileName = signatureName;
			// Offline lines store the name without extension, with "png" recorded separately.
			line.fileName = line.fileName.replace(".png", "");
			line.fileExtension = "png";
			line.isOfflineSubmitted = "false";
			Date date = new Date();
			line.date = DateUtils.isoDateFormat.format(date);
			if(a.Lines == null) {
				a.Lines = new ArrayList<AttachmentLine>();
			}
			a.getLines().add(line);

			// Finishes right after saving the attachment and local image, without any server
			// callback.
			a.save();

			/**save to phone*/
			FileHelper.saveBitmap(signatureName, drawingView.getBitmap());

			saveSignatureAndFinish();
		}
	}
}
