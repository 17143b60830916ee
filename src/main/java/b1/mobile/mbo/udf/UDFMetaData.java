package b1.mobile.mbo.udf;

/**
 * The description of one user-defined field of a table as the server lists it (UserFieldsMD
 * without a value): what the user-defined field settings show and switch on or off.
 */
public class UDFMetaData extends UserFieldsMD {
}
