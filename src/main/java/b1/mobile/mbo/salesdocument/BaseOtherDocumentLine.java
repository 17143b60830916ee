/*
 * Holds one line of a sales document as public fields and exposes them through getter and setter
 * pairs that override DocumentLine, so code written against DocumentLine reads and writes these
 * fields. The values are Strings, except a Long id and a list of user-defined fields. Each pair
 * touches only its own field, with no check or conversion. DeliveryLine and InvoiceLine extend
 * this class without adding anything, so they use this storage as it is.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.udf.UserFieldsMD;

import java.util.List;

/**
 * A document line whose data is held in the public fields below, named in the server's JSON by
 * their ApiField. id is the line's key in the local database.
 */
public abstract class BaseOtherDocumentLine extends DocumentLine
{
	/**
	 * Unlike the other values this is a Long object, so it stays null until something assigns it.
	 */
	public Long id;
	@BaseApi.ApiField("ItemCode")
	public String itemCode;
	@BaseApi.ApiField("ItemDescription")
	public String itemDescription;
	@BaseApi.ApiField("LineNum")
	public String lineNum;
	/**
	 * Quantities, prices and totals below are all kept as text, so any code that computes with
	 * them must parse them and handle null or empty values itself.
	 */
	@BaseApi.ApiField("Quantity")
	public String quantity;
	@BaseApi.ApiField("RemainingOpenQuantity")
	public String remainingOpenQuantity;
	@BaseApi.ApiField("UnitPrice")
	public String unitPrice;
	@BaseApi.ApiField("Price")
	public String price;
	@BaseApi.ApiField("GrossPrice")
	public String grossPrice;
	@BaseApi.ApiField("PriceAfterVAT")
	public String priceAfterVAT;
	@BaseApi.ApiField("Currency")
	public String currency;
	@BaseApi.ApiField("MeasureUnit")
	public String measureUnit;
	@BaseApi.ApiField("UnitsOfMeasurment")
	public String unitsOfMeasurment;
	@BaseApi.ApiField("VatGroup")
	public String vatGroup;
	@BaseApi.ApiField("DiscountPercent")
	public String discountPercent;
	@BaseApi.ApiField("LineTotal")
	public String lineTotal;
	/**
	 * BaseType, BaseEntry and BaseLine are three independent fields; nothing here keeps them
	 * consistent with one another.
	 */
	@BaseApi.ApiField("BaseType")
	public String baseType;
	@BaseApi.ApiField("BaseEntry")
	public String baseEntry;
	@BaseApi.ApiField("BaseLine")
	public String baseLine;
	@BaseApi.ApiField("LineType")
	public String lineType;
	/**
	 * docCurrency and lineTotalVL carry no ApiField, so unlike the fields around them they have no
	 * server JSON name in this class.
	 */
	public String docCurrency;
	public String lineTotalVL;
	@BaseApi.ApiField("ShipDate")
	public String shipDate;
	@BaseApi.ApiField("WarehouseCode")
	public String warehouseCode;
	/**
	 * No ApiField here: this class does not tie warehouseName to warehouseCode, so setting the
	 * code leaves the name as it was.
	 */
	public String warehouseName;
	/**
	 * Five costing codes, each with its own field and accessor pair; changing one does not touch
	 * the others.
	 */
	@BaseApi.ApiField("CostingCode")
	public String costingCode;
	@BaseApi.ApiField("CostingCode2")
	public String costingCode2;
	@BaseApi.ApiField("CostingCode3")
	public String costingCode3;
	@BaseApi.ApiField("CostingCode4")
	public String costingCode4;
	@BaseApi.ApiField("CostingCode5")
	public String costingCode5;
	@BaseApi.ApiField("ProjectCode")
	public String projectCode;
	/**
	 * Like warehouseName, projectName has no ApiField and is not derived from projectCode here.
	 */
	public String projectName;
	@BaseApi.ApiField("TaxOnly")
	public String taxOnly;
	@BaseApi.ApiField("TaxCode")
	public String taxCode;
	@BaseApi.ApiField("GrossTotal")
	public String grossTotal;
	@BaseApi.ApiField("GrossTotalFC")
	public String grossTotalFC;
	@BaseApi.ApiField("GrossTotalSC")
	public String grossTotalSC;
	@BaseApi.ApiField("RowTotalFC")
	public String rowTotalFC;
	@BaseApi.ApiField("RowTotalSC")
	public String rowTotalSC;

	/**
	 * The UserDefinedFields list, null until set; getUdfs and getUserFieldsMD both return this
	 * same reference, so a change made through one is seen through the other.
	 */
	@BaseApi.ApiField("UserDefinedFields")
	public List<UserFieldsMD> udfs;

	/**
	 * Protected accessor for the user-defined fields; it returns the field itself, not a copy.
	 */
	@Override
	protected List<UserFieldsMD> getUdfs()
	{
		return udfs;
	}

	/**
	 * Replaces the whole list reference; the previous list is neither merged nor cleared.
	 */
	@Override
	protected void setUdfs(List<UserFieldsMD> udfs)
	{
		this.udfs = udfs;
	}

	/**
	 * Public view of the same list that getUdfs returns.
	 */
	@Override
	public List<UserFieldsMD> getUserFieldsMD()
	{
		return udfs;
	}

	/**
	 * Returns null while no id has been assigned, since the field is a Long object.
	 */
	@Override
	public Long getId()
	{
		return id;
	}

	@Override
	public void setId(Long value)
	{
		this.id = value;
	}

	/**
	 * From here on each getter returns its field unchanged and each setter overwrites it with no
	 * check, so a null or "" value is stored and later returned as it is.
	 */
	@Override
	public String getItemCode()
	{
		return itemCode;
	}

	@Override
	public void setItemCode(String value)
	{
		this.itemCode = value;
	}

	@Override
	public String getItemDescription()
	{
		return itemDescription;
	}

	@Override
	public void setItemDescription(String value)
	{
		this.itemDescription = value;
	}

	@Override
	public String getLineNum()
	{
		return lineNum;
	}

	@Override
	public void setLineNum(String value)
	{
		this.lineNum = value;
	}

	/**
	 * Returns the text form, for example "2.5" stays "2.5"; parsing is left to the caller.
	 */
	@Override
	public String getQuantity()
	{
		return quantity;
	}

	@Override
	public void setQuantity(String value)
	{
		this.quantity = value;
	}

	@Override
	public String getRemainingOpenQuantity()
	{
		return remainingOpenQuantity;
	}

	@Override
	public void setRemainingOpenQuantity(String value)
	{
		this.remainingOpenQuantity = value;
	}

	@Override
	public String getUnitPrice()
	{
		return unitPrice;
	}

	@Override
	public void setUnitPrice(String value)
	{
		this.unitPrice = value;
	}

	@Override
	public String getPrice()
	{
		return price;
	}

	@Override
	public void setPrice(String value)
	{
		this.price = value;
	}

	@Override
	public String getGrossPrice()
	{
		return grossPrice;
	}

	@Override
	public void setGrossPrice(String value)
	{
		this.grossPrice = value;
	}

	@Override
	public String getPriceAfterVAT()
	{
		return priceAfterVAT;
	}

	@Override
	public void setPriceAfterVAT(String value)
	{
		this.priceAfterVAT = value;
	}

	@Override
	public String getCurrency()
	{
		return currency;
	}

	@Override
	public void setCurrency(String value)
	{
		this.currency = value;
	}

	@Override
	public String getMeasureUnit()
	{
		return measureUnit;
	}

	@Override
	public void setMeasureUnit(String value)
	{
		this.measureUnit = value;
	}

	@Override
	public String getUnitsOfMeasurment()
	{
		return unitsOfMeasurment;
	}

	@Override
	public void setUnitsOfMeasurment(String value)
	{
		this.unitsOfMeasurment = value;
	}

	@Override
	public String getVatGroup()
	{
		return vatGroup;
	}

	@Override
	public void setVatGroup(String value)
	{
		this.vatGroup = value;
	}

	/**
	 * The percentage is plain text with no range check, so nothing here keeps it between 0 and
	 * 100.
	 */
	@Override
	public String getDiscountPercent()
	{
		return discountPercent;
	}

	@Override
	public void setDiscountPercent(String value)
	{
		this.discountPercent = value;
	}

	/**
	 * The stored total is returned as it is; nothing here recomputes it from quantity, price or
	 * discount.
	 */
	@Override
	public String getLineTotal()
	{
		return lineTotal;
	}

	@Override
	public void setLineTotal(String value)
	{
		this.lineTotal = value;
	}

	@Override
	public String getBaseType()
	{
		return baseType;
	}

	@Override
	public void setBaseType(String value)
	{
		this.baseType = value;
	}

	@Override
	public String getBaseEntry()
	{
		return baseEntry;
	}

	@Override
	public void setBaseEntry(String value)
	{
		this.baseEntry = value;
	}

	@Override
	public String getBaseLine()
	{
		return baseLine;
	}

	@Override
	public void setBaseLine(String value)
	{
		this.baseLine = value;
	}

	@Override
	public String getLineType()
	{
		return lineType;
	}

	@Override
	public void setLineType(String value)
	{
		this.lineType = value;
	}

	/**
	 * docCurrency, lineTotalVL, warehouseName and projectName are the four accessor pairs whose
	 * fields have no ApiField name.
	 */
	@Override
	public String getDocCurrency()
	{
		return docCurrency;
	}

	@Override
	public void setDocCurrency(String value)
	{
		this.docCurrency = value;
	}

	@Override
	public String getLineTotalVL()
	{
		return lineTotalVL;
	}

	@Override
	public void setLineTotalVL(String value)
	{
		this.lineTotalVL = value;
	}

	@Override
	public String getShipDate()
	{
		return shipDate;
	}

	@Override
	public void setShipDate(String value)
	{
		this.shipDate = value;
	}

	@Override
	public String getWarehouseCode()
	{
		return warehouseCode;
	}

	@Override
	public void setWarehouseCode(String value)
	{
		this.warehouseCode = value;
	}

	@Override
	public String getWarehouseName()
	{
		return warehouseName;
	}

	@Override
	public void setWarehouseName(String value)
	{
		this.warehouseName = value;
	}

	@Override
	public String getCostingCode()
	{
		return costingCode;
	}

	@Override
	public void setCostingCode(String value)
	{
		this.costingCode = value;
	}

	@Override
	public String getCostingCode2()
	{
		return costingCode2;
	}

	@Override
	public void setCostingCode2(String value)
	{
		this.costingCode2 = value;
	}

	@Override
	public String getCostingCode3()
	{
		return costingCode3;
	}

	@Override
	public void setCostingCode3(String value)
	{
		this.costingCode3 = value;
	}

	@Override
	public String getCostingCode4()
	{
		return costingCode4;
	}

	@Override
	public void setCostingCode4(String value)
	{
		this.costingCode4 = value;
	}

	@Override
	public String getCostingCode5()
	{
		return costingCode5;
	}

	@Override
	public void setCostingCode5(String value)
	{
		this.costingCode5 = value;
	}

	@Override
	public String getProjectCode()
	{
		return projectCode;
	}

	@Override
	public void setProjectCode(String value)
	{
		this.projectCode = value;
	}

	@Override
	public String getProjectName()
	{
		return projectName;
	}

	@Override
	public void setProjectName(String value)
	{
		this.projectName = value;
	}

	@Override
	public String getTaxOnly()
	{
		return taxOnly;
	}

	@Override
	public void setTaxOnly(String value)
	{
		this.taxOnly = value;
	}

	@Override
	public String getTaxCode()
	{
		return taxCode;
	}

	@Override
	public void setTaxCode(String value)
	{
		this.taxCode = value;
	}

	@Override
	public String getGrossTotal()
	{
		return grossTotal;
	}

	@Override
	public void setGrossTotal(String value)
	{
		this.grossTotal = value;
	}

	@Override
	public String getGrossTotalFC()
	{
		return grossTotalFC;
	}

	@Override
	public void setGrossTotalFC(String value)
	{
		this.grossTotalFC = value;
	}

	@Override
	public String getGrossTotalSC()
	{
		return grossTotalSC;
	}

	@Override
	public void setGrossTotalSC(String value)
	{
		this.grossTotalSC = value;
	}

	@Override
	public String getRowTotalFC()
	{
		return rowTotalFC;
	}

	@Override
	public void setRowTotalFC(String value)
	{
		this.rowTotalFC = value;
	}

	/**
	 * The last pair, like the rest a plain read and write of its field.
	 */
	@Override
	public String getRowTotalSC()
	{
		return rowTotalSC;
	}

	@Override
	public void setRowTotalSC(String value)
	{
		this.rowTotalSC = value;
	}
}
