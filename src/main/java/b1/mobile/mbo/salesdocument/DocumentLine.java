/*
 * Abstract base for one line of a sales document. Subclasses hold the data behind the abstract
 * getters and setters, while this class copies lines, tracks edit flags and builds the text shown
 * for a line. populateVariables reads prices, totals, warehouse and project and fills the display
 * fields. It picks the total by currencyType and the shown price lines by the company's separate
 * price mode and the line's priceMode. copyFrom, setPreviewLine and setDocumentLineByInventory
 * copy values in, and the last two rebuild the display text; save writes the line, then binds and
 * saves its user-defined fields.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.udf.UserFieldsMD;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import app.mobile.util.AppLogger;

import dataaccess.DataAccess;

import udf.UdfHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import b1.service.mobile.android.R;

public abstract class DocumentLine extends BaseBusinessObject implements Cloneable
{

  /**
   * Chooses which totals the ByCurrencyType getters return: "CURRENCY_TYPE_F" for the FC totals,
   * "CURRENCY_TYPE_S" for the SC totals, and any other value, null included, for the unsuffixed
   * ones.
   */
  public String currencyType;

  /**
   * Read by populateVariables only when the company enables separate price mode; "pmdNet",
   * "pmdGross" and "pmdNetAndGross" are recognised.
   */
  public String priceMode;

  // document display variables
  public String projectDisplay;

  public String warehouseDisplay;

  public String unitPriceDisplay;

  public String priceDisplay;

  public String priceAfterVATDisplay;

  public String grossPriceDisplay;

  /**
   * Always set to the same text as unitPriceLineTotalDisplay.
   */
  public String lineTotalDisplay;

  public String unitPriceLineTotalDisplay;

  public String priceAfterVATLineTotalDisplay;
  
  /**
   * The first and second price and total fields are the label-and-value lines shown for a line;
   * the second pair is non-empty only in pmdNetAndGross mode.
   */
  public String firstLinePriceDisplay;
  
  public String firstLineTotalDisplay;
  
  public String secondLinePriceDisplay;
  
  public String secondLineTotalDisplay;

  /**
   * Text copy of isAlternative's last answer, updated only when isAlternative runs with a non-null
   * line type.
   */
  public String Alternative = "false";

  /**
   * Nothing in this class sets these seven flags; isUpdated is true when any of them is set.
   */
  public boolean isUnitPriceUpdated = false;
  public boolean isPriceUpdated = false;
  public boolean isGrossPriceUpdated = false;
  public boolean isPriceAfterVATUpdated = false;
  public boolean isDiscountUpdated = false;
  public boolean isTaxCodeUpdated = false;
  public boolean isVatGroupUpdated = false;

  public boolean isUpdated() {
    return isUnitPriceUpdated 
           || isPriceUpdated
           || isGrossPriceUpdated 
           || isPriceAfterVATUpdated
           || isDiscountUpdated
           || isTaxCodeUpdated
           || isVatGroupUpdated;
  }

  public void resetDocumentByUpdateStatus() {
    // Does nothing by default; subclasses may override.
  } 
  @Override
  public DocumentLine clone() {
    DocumentLine result = null;
    try {
      result = (DocumentLine) super.clone();
    } catch (CloneNotSupportedException e) {
      AppLogger.error(e, e.getMessage());
    }
    return result;
  }

  @Override
  public void copyFrom(BaseBusinessObject bo) {
    // Copying a line onto itself only passes each of its user field entries to copyMetaData and
    // skips the field-by-field copy.
    if (this == bo) {
      getUdfs();
      for (UserFieldsMD meta : getUdfs()) {
        UserFieldsMD.copyMetaData(meta);
      }
      return;
    }

    // super.copyFrom runs first; then, only if the source is also a DocumentLine, values go
    // through the subclass setters. Of the costing codes, only the first is set here.
    super.copyFrom(bo);
    if (bo instanceof DocumentLine) {
      DocumentLine line = (DocumentLine) bo;
      setId(line.getId());
      setBaseLine(line.getBaseLine());
      setBaseType(line.getBaseType());
      setBaseEntry(line.getBaseEntry());
      setQuantity(line.getQuantity());
      setCurrency(line.getCurrency());
      setCostingCode(line.getCostingCode());
      setDiscountPercent(line.getDiscountPercent());
      setDocCurrency(line.getDocCurrency());
      setItemCode(line.getItemCode());
      setItemDescription(line.getItemDescription());
      setLineNum(line.getLineNum());
      setLineTotal(line.getLineTotal());
      setLineType(line.getLineType());
      setLineTotalVL(line.getLineTotalVL());
      setMeasureUnit(line.getMeasureUnit());
      setUnitPrice(line.getUnitPrice());
      setPrice(line.getPrice());
      setGrossPrice(line.getGrossPrice());
      setPriceAfterVAT(line.getPriceAfterVAT());
      setProjectCode(line.getProjectCode());
      setProjectName(line.getProjectName());
      setRemainingOpenQuantity(line.getRemainingOpenQuantity());
      setRowTotalFC(line.getRowTotalFC());
      setRowTotalSC(line.getRowTotalSC());
      setShipDate(line.getShipDate());
      setTaxCode(line.getTaxCode());
      setTaxOnly(line.getTaxOnly());
      setUnitsOfMeasurment(line.getUnitsOfMeasurment());
      setVatGroup(line.getVatGroup());
      setWarehouseCode(line.getWarehouseCode());
      setWarehouseName(line.getWarehouseName());
      setGrossTotal(line.getGrossTotal());
      setGrossTotalFC(line.getGrossTotalFC());
      setGrossTotalSC(line.getGrossTotalSC());
      // The user fields are copied into a new list by UdfHelper.copyUdfs, so this line does not
      // share the source's list object.
      List<UserFieldsMD> udfs = new ArrayList<>();
      UdfHelper.copyUdfs(udfs, line.getUserFieldsMD());
      setUdfs(udfs);
    }
  }

  public void copyFromLine(DocumentLine line)
  {
    // Only fields declared in DocumentLine itself are read, and only those of type String:
    // currencyType, priceMode, the display texts and Alternative. Subclass fields and the boolean
    // flags are not copied; a failing field is logged and the loop goes on.
    Field[] fields = DocumentLine.class.getDeclaredFields();
    for (int i = 0; i < fields.length; i++)
    {
      Field field = fields[i];
      Class fieldClass = field.getType();
      {
        try
        {
          if (fieldClass == String.class)
          {
            Object value = field.get(line);
            field.set(this, (String) value);
          }
        }
        catch (Exception e)
        {
          AppLogger.error(e, e.getMessage());
        }
      }
    }
  }

  public boolean isAlternative()
  {
    // When the line type is null, the result is false and Alternative keeps its old text.
    boolean isAlternative = false;
    String lineType = getLineType();
    if (lineType != null)
    {
      isAlternative = lineType.equals("dlt_Alternative");
      Alternative = isAlternative ? "true" : "false";
    }
    return isAlternative;
  }

  /**
   * The kind of the line as the lists of a service call's orders show it: an alternative item
   * (line type dlt_Alternative) or an item.
   */
  public String getItemTypeDisplay()
  {
    return ResourceUtils.getStringById(isAlternative() ? R.string.ALTERNATIVE : R.string.ITEM);
  }

  @Override
  public Class<? extends DataAccess> getReadDataAccessClass()
  {
    return null;
  }

  /**
   * User-defined field metadata kept by the subclass; copyFrom and save read it, and setUdfs
   * receives the copied list.
   */
  protected abstract List<UserFieldsMD> getUdfs();

  protected abstract void setUdfs(List<UserFieldsMD> udfs);

  /**
   * Rebuilds the display text from the current values; call it again after prices, totals or price
   * mode change.
   */
  public void populateVariables()
  {
    // The line currency is used for the price texts, while the total texts use getDocCurrency.
    String currency = getCurrency();

    // The total is chosen by currencyType; when the chosen total is empty, "" is what gets passed
    // to formatCurrencyTwoDecimals.
    this.unitPriceLineTotalDisplay = StringUtils.formatCurrencyTwoDecimals(getLineTotalByCurrencyType()) + " " + getDocCurrency();
    this.priceAfterVATLineTotalDisplay = StringUtils.formatCurrencyTwoDecimals(getGrossTotalByCurrencyType()) + " " + getDocCurrency();

    this.lineTotalDisplay = this.unitPriceLineTotalDisplay;

    String unitPrice = getUnitPrice();
    // Unit price and price need both a value and a currency; the after-VAT and gross prices below
    // only need a non-empty value. When a check fails, that display field keeps whatever text it
    // held before.
    if (unitPrice != null && currency != null)
    {
      this.unitPriceDisplay = StringUtils.formatCurrencyTwoDecimals(unitPrice) + " " + currency;
    }

    String price = getPrice();
    if(price != null && currency != null)
    {
      this.priceDisplay = StringUtils.formatCurrencyTwoDecimals(price) + " " + currency;
    }

    String priceAfterVAT = getPriceAfterVAT();
    if (!StringUtils.isNullOrEmpty(priceAfterVAT))
    {
      this.priceAfterVATDisplay = StringUtils.formatCurrencyTwoDecimals(priceAfterVAT) + " " + currency;
    }

    String grossPrice = getGrossPrice();
    if (!StringUtils.isNullOrEmpty(grossPrice))
    {
      this.grossPriceDisplay = StringUtils.formatCurrencyTwoDecimals(grossPrice) + " " + currency;
    }

    String warehouseCode = getWarehouseCode();
    String warehouseName = getWarehouseName();
    if (!StringUtils.isNullOrEmpty(warehouseCode))
    {
      // Example: code "01" and name "Main" give "01 - Main"; no text is built when the code is
      // empty.
      this.warehouseDisplay = warehouseCode + " - " + warehouseName;
    }

    String projectCode = getProjectCode();
    if (!StringUtils.isNullOrEmpty(projectCode))
    {
      this.projectDisplay = projectCode + " - " + getProjectName();
    }
    
    // Without separate price mode, the first pair shows the unit price and its total and the
    // second pair is blank, whatever priceMode holds.
    if (!CompanyService.getInstance().isEnableSeparatePriceMode())
    {
    	firstLinePriceDisplay = ResourceUtils.getStringById(R.string.UNIT_PRICE) + ": " + unitPriceDisplay;
    	firstLineTotalDisplay = ResourceUtils.getStringById(R.string.DOCUMENT_TOTAL) + ": " + unitPriceLineTotalDisplay;
    	secondLinePriceDisplay = "";
    	secondLineTotalDisplay = "";
    }
    else
	{
    	// An empty priceMode blanks all four texts; pmdNet shows the unit price, and pmdGross
    	// shows the after-VAT price labelled as gross price, each with its total.
    	if (StringUtils.isNullOrEmpty(priceMode)) 
    	{
    		firstLinePriceDisplay = "";
    		firstLineTotalDisplay = "";
    		secondLinePriceDisplay = "";
    		secondLineTotalDisplay = "";
    	}
    	else if (priceMode.equals("pmdNet")) 
    	{
    		firstLinePriceDisplay = ResourceUtils.getStringById(R.string.UNIT_PRICE) + ": " + unitPriceDisplay;
    		firstLineTotalDisplay = ResourceUtils.getStringById(R.string.DOCUMENT_TOTAL) + ": " + unitPriceLineTotalDisplay;
    		secondLinePriceDisplay = "";
    		secondLineTotalDisplay = "";
    	}
    	else if (priceMode.equals("pmdGross")) 
    	{
    		firstLinePriceDisplay = ResourceUtils.getStringById(R.string.GROSS_PRICE) + ": " + priceAfterVATDisplay;
    		firstLineTotalDisplay = ResourceUtils.getStringById(R.string.DOCUMENT_TOTAL) + ": " + priceAfterVATLineTotalDisplay;
    		secondLinePriceDisplay = "";
    		secondLineTotalDisplay = "";
    	}
    	else if (priceMode.equals("pmdNetAndGross")) 
    	{
    		firstLinePriceDisplay = ResourceUtils.getStringById(R.string.UNIT_PRICE) + ": " + unitPriceDisplay;
    		firstLineTotalDisplay = ResourceUtils.getStringById(R.string.DOCUMENT_TOTAL) + ": " + unitPriceLineTotalDisplay;
    		secondLinePriceDisplay = ResourceUtils.getStringById(R.string.GROSS_PRICE_AFTER_DISC_35) + ": " + priceAfterVATDisplay;
    		secondLineTotalDisplay = ResourceUtils.getStringById(R.string.DOCUMENT_TOTAL) + ": " + priceAfterVATLineTotalDisplay;
    	}
	}
  }
  
  public String getLineTotalByCurrencyType()
  {
	  // Example: with "CURRENCY_TYPE_F" and an empty RowTotalFC the result is "", with no fall
	  // back to LineTotal; the same holds for the S type.
	  if ("CURRENCY_TYPE_F".equals(currencyType))
	  {
		  if (!StringUtils.isNullOrEmpty(getRowTotalFC()))
		  {
			  return getRowTotalFC();
		  }
	  }
	  else if ("CURRENCY_TYPE_S".equals(currencyType))
	  {
		  if (!StringUtils.isNullOrEmpty(getRowTotalSC()))
		  {
			  return getRowTotalSC();
		  }
	  }
	  else 
	  {
		  if (!StringUtils.isNullOrEmpty(getLineTotal()))
		  {
			  return getLineTotal();
		  }
	  }  
	  return "";
  }
  
  /**
   * Same selection as getLineTotalByCurrencyType, applied to the gross totals.
   */
  public String getGrossTotalByCurrencyType()
  {
	  if ("CURRENCY_TYPE_F".equals(currencyType))
	  {
		  if (!StringUtils.isNullOrEmpty(getGrossTotalFC()))
		  {
			  return getGrossTotalFC();
		  }
	  }
	  else if ("CURRENCY_TYPE_S".equals(currencyType))
	  {
		  if (!StringUtils.isNullOrEmpty(getGrossTotalSC()))
		  {
			  return getGrossTotalSC();
		  }
	  }
	  else 
	  {
		  if (!StringUtils.isNullOrEmpty(getGrossTotal()))
		  {
			  return getGrossTotal();
		  }
	  }  
	  return "";
  }

  /**
   * The id is set by copyFrom and used by save as the key for the user field values.
   */
  public abstract Long getId();

  public abstract void setId(Long id);

  @Override
  public void save()
  {
    // super.save runs first, then the user field values are bound from this line; bindUdfs is
    // called even when getUdfs() is null, and only saveUDF is guarded.
    super.save();
    UdfHelper.bindUdfs(getUdfs(), this);

    if (getUdfs() != null)
    {
      saveUDF(getUdfs(), getId());
    }
  }

  public String getCostingCodeDisplay()
  {
    // Example: codes "A", null and "C" give "A;C", while an empty first code followed by "B" gives
    // ";B".
    StringBuilder builder = new StringBuilder(StringUtils.nullToEmpty(getCostingCode()));

    if (!StringUtils.isNullOrEmpty(getCostingCode2()))
    {
      builder.append(';').append(getCostingCode2());
    }

    if (!StringUtils.isNullOrEmpty(getCostingCode3()))
    {
      builder.append(';').append(getCostingCode3());
    }

    if (!StringUtils.isNullOrEmpty(getCostingCode4()))
    {
      builder.append(';').append(getCostingCode4());
    }

    if (!StringUtils.isNullOrEmpty(getCostingCode5()))
    {
      builder.append(';').append(getCostingCode5());
    }

    return builder.toString();
  }

  public void setDocumentLineByInventory(Inventory inventory)
  {
    // The quantity starts at "1"; prices are left as they were, then the display text is rebuilt.
    setItemCode(inventory.itemCode);
    setItemDescription(inventory.itemName);
    setQuantity("1");
    populateVariables();
  }

  public void setPreviewLine(DocumentLine line)
  {
    // Only pricing, totals, warehouse, unit, currency and tax values are taken from the preview
    // line; item, quantity, base document and project stay as they are.
    setUnitPrice(line.getUnitPrice());
    setPrice(line.getPrice());
    setGrossPrice(line.getGrossPrice());
    setPriceAfterVAT(line.getPriceAfterVAT());
    setDiscountPercent(line.getDiscountPercent());
    setRowTotalFC(line.getRowTotalFC());
    setRowTotalSC(line.getRowTotalSC());
    setLineTotalVL(line.getLineTotalVL());
    setLineTotal(line.getLineTotal());
    setGrossTotalFC(line.getGrossTotalFC());
    setGrossTotalSC(line.getGrossTotalSC());
    setGrossTotal(line.getGrossTotal());
    setWarehouseCode(line.getWarehouseCode());
    setWarehouseName(line.getWarehouseName());
    setUnitsOfMeasurment(line.getUnitsOfMeasurment());
    setMeasureUnit(line.getMeasureUnit());
    setCurrency(line.getCurrency());
    setVatGroup(line.getVatGroup());
    setTaxCode(line.getTaxCode());
    populateVariables();
  }

  /**
   * All values pass as strings; each subclass decides where they are stored.
   */
  public abstract String getItemCode();

  public abstract void setItemCode(String s);

  public abstract String getItemDescription();

  public abstract void setItemDescription(String s);

  public abstract String getLineNum();

  public abstract void setLineNum(String s);

  public abstract String getQuantity();

  public abstract void setQuantity(String s);

  public abstract String getRemainingOpenQuantity();

  public abstract void setRemainingOpenQuantity(String s);

  public abstract String getUnitPrice();

  public abstract void setUnitPrice(String s);

  public abstract String getPrice();

  public abstract void setPrice(String s);

  public abstract String getGrossPrice();

  public abstract void setGrossPrice(String s);

  public abstract String getPriceAfterVAT();

  public abstract void setPriceAfterVAT(String s);

  public abstract String getCurrency();

  public abstract void setCurrency(String s);

  public abstract String getMeasureUnit();

  public abstract void setMeasureUnit(String s);

  public abstract String getUnitsOfMeasurment();

  public abstract void setUnitsOfMeasurment(String s);

  public abstract String getVatGroup();

  public abstract void setVatGroup(String s);

  public abstract String getDiscountPercent();

  public abstract void setDiscountPercent(String s);

  public abstract String getLineTotal();

  public abstract void setLineTotal(String s);

  public abstract String getBaseType();

  public abstract void setBaseType(String s);

  public abstract String getBaseEntry();

  public abstract void setBaseEntry(String s);

  public abstract String getBaseLine();

  public abstract void setBaseLine(String s);

  /**
   * isAlternative treats the line type "dlt_Alternative" as an alternative line.
   */
  public abstract String getLineType();

  public abstract void setLineType(String s);

  public abstract String getDocCurrency();

  public abstract void setDocCurrency(String s);

  public abstract String getLineTotalVL();

  public abstract void setLineTotalVL(String s);

  public abstract String getShipDate();

  public abstract void setShipDate(String s);

  public abstract String getWarehouseCode();

  public abstract void setWarehouseCode(String s);

  public abstract String getWarehouseName();

  public abstract void setWarehouseName(String s);

  /**
   * Costing codes one to five are joined by getCostingCodeDisplay.
   */
  public abstract String getCostingCode();

  public abstract void setCostingCode(String code);

  public abstract String getCostingCode2();

  public abstract void setCostingCode2(String code);

  public abstract String getCostingCode3();

  public abstract void setCostingCode3(String code);

  public abstract String getCostingCode4();

  public abstract void setCostingCode4(String code);

  public abstract String getCostingCode5();

  public abstract void setCostingCode5(String code);

  public abstract String getProjectCode();

  public abstract void setProjectCode(String s);

  public abstract String getProjectName();

  public abstract void setProjectName(String s);

  public abstract String getTaxOnly();

  public abstract void setTaxOnly(String s);

  public abstract String getTaxCode();

  public abstract void setTaxCode(String code);

  public abstract String getGrossTotal();

  public abstract void setGrossTotal(String grossTotal);

  public abstract String getGrossTotalFC();

  public abstract void setGrossTotalFC(String grossTotalFC);

  public abstract String getGrossTotalSC();

  public abstract void setGrossTotalSC(String grossTotalSC);

  public abstract String getRowTotalFC();

  public abstract void setRowTotalFC(String rowTotalFC);

  public abstract String getRowTotalSC();

  public abstract void setRowTotalSC(String rowTotalSC);


}
