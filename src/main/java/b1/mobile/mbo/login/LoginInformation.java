/*
 * Carries the server's answer to a login request (company list, SSO flag, product, DB instance,
 * service version, impersonated user, DB type and issuer URL) and answers questions about it. Each
 * constructor call makes the new object the shared instance, so getInstance returns the most
 * recently constructed one. Some checks read PreferenceStore rather than the received fields:
 * isSQL reads the stored DB type, getIssuerURL the stored issuer URL, and isOPLogin falls back to
 * the stored OP flag when the product is neither OP nor OD.
 */
package b1.mobile.mbo.login;

import android.text.TextUtils;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.fake.authenticate.CompanyEntity;
import app.mobile.util.StringUtils;
import preference.PreferenceStore;

import java.util.ArrayList;

/**
 * A class for sending and response user login information.
 *
 */
public class LoginInformation extends BaseBusinessObject
{
	/**
	 * Singleton instance.
	 */
	private static LoginInformation _instance = new LoginInformation();

	/**
	 * A method to returns the singleton instance.
	 *
	 * @return Returns the singleton instance.
	 */
	public static LoginInformation getInstance()
	{
		return _instance;
	}

	public static final String OP = "OP";
	public static final String OD = "OD";

	public @BaseApi.ApiField("CompanyInformation") ArrayList<CompanyEntity> CompanyList;
	public @BaseApi.ApiField("SSOEnabled") String SSOEnabled;
	public @BaseApi.ApiField("Product") String Product;
	public @BaseApi.ApiField("DBInstance") String DBInstance;
	public @BaseApi.ApiField("DBInstanceID") String DBInstanceID;
	public @BaseApi.ApiField("MobileServiceVersion") String MobileServiceVersion;
	public @BaseApi.ApiField("ImpersonatedUser") String impersonatedUser;

	public @BaseApi.ApiField("DBType") String DBType;

	public static final String DB_TYPE = "DB_TYPE";

	public static final  String DB_HANA = "HANADB";

	public  static final String ISSUER_URL = "IssuerURL";

	public @BaseApi.ApiField("IssuerURL") String IssuerURL;

	/**
	 * Overwrites the singleton, so constructing a second object silently replaces what earlier
	 * getInstance calls returned.
	 */
	public LoginInformation()
	{
		_instance = this;
	}

	public String getIssuerURL()
	{
		// The stored preference wins over any value set through setIssuerURL or received from the
		// server, because each call overwrites the field.
		IssuerURL = PreferenceStore.getInstance().getString(ISSUER_URL);
		return IssuerURL;
	}

	public void setIssuerURL(String issuer)
	{
		IssuerURL = issuer;
	}

	/**
	 * Linear search on exact company name; returns null when the list is missing or no entry
	 * matches.
	 */
	public String getCompanyLocalization(String company)
	{
		if (CompanyList == null) return null;
		for (CompanyEntity companyEntity : CompanyList)
		{
			if (companyEntity.company.equals(company))
			{
				return companyEntity.localization;
			}
		}
		return null;
	}

	public boolean isOD()
	{
		return StringUtils.isNullOrEmpty(Product) ? false : Product.equals(OD);
	}

	public boolean isOP()
	{
		return StringUtils.isNullOrEmpty(Product) ? false : Product.equals(OP);
	}

	/**
	 * Works on the shared instance, not on this. Example: with Product null and no stored OP flag,
	 * the preference default true sets Product to "OP" and the method returns true; a stored false
	 * sets it to "OD" and returns false.
	 */
	public boolean isOPLogin(){
		if (getInstance().isOP() && !getInstance().isOD()){
			return true;
		}
		else if (getInstance().isOD() && !getInstance().isOP()){
			 return false;
		}
		else {
			if (PreferenceStore.getInstance().getBoolean(OP, true)) {
				getInstance().Product = OP;
			} else {
				getInstance().Product = OD;
			}
			return getInstance().isOP();
		}
	}

	public boolean isSQL()
	{
		// DB type comes from preferences, so the DBType received from the server is replaced here.
		// An empty value or HANADB counts as not SQL.
		DBType = PreferenceStore.getInstance().getString(DB_TYPE);
		return !(TextUtils.isEmpty(DBType) || DBType.equals(DB_HANA));
	}

	public boolean isSSOEnabled()
	{
		// Only the exact string "true" enables SSO.
		return StringUtils.isNullOrEmpty(SSOEnabled) ? false : SSOEnabled.equals("true");
	}

	/**
	 * False when Product is empty or any value other than OP or OD.
	 */
	public boolean isValid()
	{
		return isOD() || isOP();
	}
}
