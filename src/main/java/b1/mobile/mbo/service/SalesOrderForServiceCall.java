/*
 * Holds a sales order reduced to the values the service screens show, all as text. Both entry
 * paths end in init: deserializeFromJSON after a server read, and copyFrom after taking a local
 * SalesOrder or another instance. init derives the *VL amounts and fills line defaults, and
 * getTotalDiscountVL turns the total into a number for summing.
 */
package b1.mobile.mbo.service;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.CurrencyList;
import b1.mobile.mbo.salesdocument.DocumentLine;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * A sales order as the ticket summary, the report and the printout show it: its number, its
 * lines and its amounts in the order's own currency (the *VL values). Read online from Orders by
 * docEntry (see res/raw/b1aconfig); offline a SalesOrder from the local database is copied in
 * (copyFrom).
 */
public class SalesOrderForServiceCall extends BaseBusinessObject {

    /**
     * Amounts stay text here; getTotalDiscountVL is where one becomes a number.
     */
    @BaseApi.ApiField("DocEntry")
    public String docEntry;
    @BaseApi.ApiField("DocNum")
    public String docNum;
    @BaseApi.ApiField("DocCurrency")
    public String docCurrency;
    @BaseApi.ApiField("DiscountPercent")
    public String discountPercent;
    @BaseApi.ApiField("DocTotal")
    public String docTotal;
    @BaseApi.ApiField("DocTotalFc")
    public String docTotalFc;
    @BaseApi.ApiField("DocTotalSys")
    public String docTotalSys;
    @BaseApi.ApiField("TotalDiscount")
    public String totalDiscount;
    @BaseApi.ApiField("TotalDiscountFC")
    public String totalDiscountFC;
    @BaseApi.ApiField("TotalDiscountSC")
    public String totalDiscountSC;
    @BaseApi.ApiField("VatSum")
    public String vatSum;
    @BaseApi.ApiField("VatSumFc")
    public String vatSumFc;
    @BaseApi.ApiField("VatSumSys")
    public String vatSumSys;
    @BaseApi.ApiField("RoundingDiffAmount")
    public String roundingDiffAmount;
    @BaseApi.ApiField("RoundingDiffAmountFC")
    public String roundingDiffAmountFC;
    @BaseApi.ApiField("RoundingDiffAmountSC")
    public String roundingDiffAmountSC;
    /**
     * The order's own lines, read nested in the same JSON; init gives them their currency and line
     * total defaults.
     */
    @BaseApi.ApiField("DocumentLines")
    public List<SalesOrderLine> documentLines;

    /** The amounts in the order's currency, worked out by init(). */
    public String docTotalVL;
    public String totalDiscountVL;
    public String vatSumVl;
    public String roundingVL;

    /**
     * init runs right after the fields are filled, so the derived amounts match what was just
     * read.
     */
    @Override
    public void deserializeFromJSON(Object json) throws JSONException {
        super.deserializeFromJSON(json);
        init();
    }

    /**
     * Picks each amount in the order's currency (local, system or foreign) and gives every line
     * the order's currency and its line total.
     */
    public void init() {
        // Each call passes the local, system and foreign variant in that order; the discount and
        // rounding variants end in SC and FC, the others in Sys and Fc.
        docTotalVL = CurrencyList.getInstance().amountIn(docCurrency, docTotal, docTotalSys, docTotalFc);
        totalDiscountVL = CurrencyList.getInstance().amountIn(docCurrency, totalDiscount, totalDiscountSC, totalDiscountFC);
        vatSumVl = CurrencyList.getInstance().amountIn(docCurrency, vatSum, vatSumSys, vatSumFc);
        roundingVL = CurrencyList.getInstance().amountIn(docCurrency, roundingDiffAmount, roundingDiffAmountSC, roundingDiffAmountFC);
        if (documentLines != null) {
            // Only missing values are filled, so a line's own currency or lineTotalVL from the
            // server is kept; a line with no lineTotalVL shows its plain lineTotal.
            for (SalesOrderLine line : documentLines) {
                if (line.docCurrency == null) {
                    line.docCurrency = docCurrency;
                }
                if (line.lineTotalVL == null) {
                    line.lineTotalVL = line.lineTotal;
                }
            }
        }
    }

    /** The order's total, after discount, in its own currency; 0 when unknown. */
    public double getTotalDiscountVL() {
        // Empty or unparseable text counts as 0, where parseDoubleOrNaN gives null or NaN, so an
        // order with no total adds nothing to a sum instead of making it NaN; "150.5" gives 150.5.
        if (StringUtils.isNullOrEmpty(docTotalVL)) {
            return 0;
        }
        Double total = StringUtils.parseDoubleOrNaN(docTotalVL);
        return total == null || total.isNaN() ? 0 : total;
    }

    @Override
    public String getKeyValue() {
        return docEntry;
    }

    /** Takes a sales order (as read from the local database offline), with its lines. */
    @Override
    public void copyFrom(BaseBusinessObject obj) {
        // Copies field by field from either source type; any other type gets only the base copy
        // and no init.
        super.copyFrom(obj);
        if (obj instanceof SalesOrder) {
            SalesOrder order = (SalesOrder) obj;
            // The local order's docEntry and three totals are turned into text; null stays null
            // rather than becoming "null".
            docEntry = order.docEntry == null ? null : String.valueOf(order.docEntry);
            docNum = order.docNum;
            docCurrency = order.docCurrency;
            discountPercent = order.discountPercent;
            docTotal = order.docTotal == null ? null : String.valueOf(order.docTotal);
            docTotalFc = order.docTotalFc == null ? null : String.valueOf(order.docTotalFc);
            docTotalSys = order.docTotalSys == null ? null : String.valueOf(order.docTotalSys);
            totalDiscount = order.totalDiscount;
            totalDiscountFC = order.totalDiscountFC;
            totalDiscountSC = order.totalDiscountSC;
            vatSum = order.vatSum;
            vatSumFc = order.vatSumFc;
            vatSumSys = order.vatSumSys;
            roundingDiffAmount = order.roundingDiffAmount;
            roundingDiffAmountFC = order.roundingDiffAmountFC;
            roundingDiffAmountSC = order.roundingDiffAmountSC;
            // A new list replaces any old lines; only SalesOrderLine entries are taken, and they
            // are the order's own objects, so init's defaults are written onto them too.
            documentLines = new ArrayList<>();
            // On an order with a DAO session this may load the lines from the local database by
            // docEntry.
            List<DocumentLine> lines = order.getDocumentLineList();
            if (lines != null) {
                for (DocumentLine line : lines) {
                    if (line instanceof SalesOrderLine) {
                        documentLines.add((SalesOrderLine) line);
                    }
                }
            }
            // Re-derives the *VL amounts from the copied values.
            init();
        } else if (obj instanceof SalesOrderForServiceCall) {
            SalesOrderForServiceCall o = (SalesOrderForServiceCall) obj;
            docEntry = o.docEntry;
            docNum = o.docNum;
            docCurrency = o.docCurrency;
            discountPercent = o.discountPercent;
            docTotal = o.docTotal;
            docTotalFc = o.docTotalFc;
            docTotalSys = o.docTotalSys;
            totalDiscount = o.totalDiscount;
            totalDiscountFC = o.totalDiscountFC;
            totalDiscountSC = o.totalDiscountSC;
            vatSum = o.vatSum;
            vatSumFc = o.vatSumFc;
            vatSumSys = o.vatSumSys;
            roundingDiffAmount = o.roundingDiffAmount;
            roundingDiffAmountFC = o.roundingDiffAmountFC;
            roundingDiffAmountSC = o.roundingDiffAmountSC;
            // The list is new but the line objects are shared with the source.
            documentLines = o.documentLines == null ? null : new ArrayList<>(o.documentLines);
            init();
        }
    }
}
