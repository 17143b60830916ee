/*
 * Holds the mobile session the server sends back on connect. The user code, service version,
 * permission codes, B1A URL and mobile id are read-only API fields, while the company database,
 * domain-user flag, user name, add-on identifier and DB instance are plain API fields. One shared
 * instance is exposed through getInstance, and resetInstance replaces it with a fresh one.
 * Deserializing cuts the B1A URL down to scheme, host and optional port, then copies it onto the
 * shared instance. Reads use DataAccessObject only once the application is initialized and the
 * data is not taken from SQLite.
 */
package b1.mobile.mbo.login;

import android.text.TextUtils;

import b1.mobile.android.MobileApp;
import b1.mobile.dao.DataAccessObject;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.AppLogger;
import dataaccess.DataAccess;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONException;

public class Connect extends BaseBusinessObject
{
	/**
	 * B1A Add-on Identifier.
	 */
	public static final String SALES_ID = "B1SalesAndroid";
	public static final String SERVICE_ID = "B1ServiceAndroid";
	/**
	 * Created eagerly at class load; callers that kept the old reference across resetInstance
	 * still see the old object.
	 */
	static Connect _instance = new Connect();

	/**
	 * A method to return the instance of current Mobile Session.
	 *
	 * @return Returns the Mobile Session.
	 */
	public static Connect getInstance()
	{
		return _instance;
	}

	public static String normalizeB1aPath(String b1a_Path)
	{
		// Null or empty input yields an empty string, not null.
		if (TextUtils.isEmpty(b1a_Path)) return "";
        try {
			URI uri = new URI(b1a_Path);
			// URI.getPort returns -1 when the URL has no explicit port, and then the port part is
			// left out.
			if (uri.getPort() != -1)
				return String.format("%s://%s:%s", uri.getScheme(), uri.getHost(), uri.getPort());
			else
				return String.format("%s://%s", uri.getScheme(), uri.getHost());
		} catch (URISyntaxException e) {
			// A URL that cannot be parsed is logged and treated like empty input.
			AppLogger.error(e, "error occurs on parsing b1a_Path");
			return "";
		}
    }

	public static void resetInstance()
	{
		_instance = new Connect();
	}

	@BaseApi.ApiField(value = "SBOUserCode", readOnly = true)
	public String sboUserCode;

    @BaseApi.ApiField(value = "MobileServiceVersion", readOnly = true)
	public String currentMobileServiceVersion;

	@BaseApi.ApiField(value = "LeadPermissionCode", readOnly = true)
	public String LeadPermissionCode;

	@BaseApi.ApiField(value = "CustomerPermissionCode", readOnly = true)
	public String CustomerPermissionCode;

	@BaseApi.ApiField(value = "B1AUrl", readOnly = true)
	public String b1a_Path;

    public String sld_Path;

	@BaseApi.ApiField(value = "X-b1-mobileid", readOnly = true)
	public String xB1MobileID;

	@BaseApi.ApiField("CompanyDB")
	public String companyDB;

	@BaseApi.ApiField("EnableDomainUser")
	public String enableDomainUser;

	@BaseApi.ApiField("UserName")
	public String userName;

	/**
	 * Defaults to the sales add-on; isService is true only once this is set to SERVICE_ID.
	 */
	public @BaseApi.ApiField("AddonIdentifier") String AddonIdentifier = SALES_ID;

	public @BaseApi.ApiField("DBInstance") String DBInstance;

	/**
	 * A protected constructor for initialize an instance of class {@linkplain Connect}.
	 */
	protected Connect()
	{ }

	@Override
	public void deserializeFromJSON(Object data) throws JSONException
	{
		super.deserializeFromJSON(data);

		// Normalizing runs after the base class has filled the fields, so it works on the value
		// just received.
		b1a_Path = normalizeB1aPath(b1a_Path);
		// The instance being deserialized need not be the shared one, so the cleaned URL is also
		// copied there for readers that go through getInstance.
		_instance.b1a_Path = b1a_Path;
	}

	@Override
	public Class<? extends DataAccess> getReadDataAccessClass()
	{
		// Returning null once the app is not initialized, or once data comes from SQLite, leaves
		// this object with no server read class.
		return MobileApp.getInstance().getApplication().isInitialized() && !isGetFromSQLite()
				? DataAccessObject.class : null;
	}

	public boolean isService()
	{
		return AddonIdentifier.equals(SERVICE_ID);
	}
}
