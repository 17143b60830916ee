package b1.mobile.mbo.login;

/**
 * The company choice of the report (Crystal Reports) service: the same form as ChooseCompany,
 * sent to its own path (b1aconfig: imcc/ChooseCompany) by ChooseCompanyRequest.
 */
public class IMCCChooseCompany extends ChooseCompany
{
}
