/*
 * Service that prints a service-call summary ticket on a BLE printer. Each start request carries a
 * Scheduling and a list of sales orders as serializable extras. A worker thread takes the
 * service's lock, stores both in fields and builds the ticket, so overlapping requests print one
 * after another. printServiceCall sends text and PrintCommands bytes through a TicketWriter over
 * PrinterManager's GATT write characteristic in this order: title, scheduling details, service
 * call details, each order with its lines and totals, grand total, signature and app name. It then
 * calls finishPrinting. Nothing is printed when there is no write characteristic.
 */
package b1.mobile.print;

import android.app.Service;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.IBinder;

import app.service.SchedulingUtils;
import app.service.ServiceFlags;

import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.service.SalesOrderForServiceCall;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.BitmapUtils;
import app.mobile.util.FileHelper;
import app.mobile.util.ResourceUtils;
import app.mobile.util.StringUtils;
import b1.service.mobile.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PrinterService extends Service {

  /**
   * Raw list; each element is cast to SalesOrderForServiceCall while printing, so any other
   * element type throws.
   */
  public List orders = new ArrayList();
  private Scheduling scheduling;

  @Override
  public IBinder onBind(Intent intent) {
    // Returns null, so the service can only be started, not bound.
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // A null intent starts no print job.
    if (intent != null) {
      final Scheduling requestScheduling = (Scheduling) intent.getSerializableExtra("Scheduling");
      final List requestOrders = (List) intent.getSerializableExtra("orders");
      Thread thread = new Thread(new Runnable() {
        @Override public void run() {
          // Locking on the service instance keeps a later request from replacing scheduling and
          // orders while a ticket is still being written.
          synchronized (PrinterService.this) {
            scheduling = requestScheduling;
            orders = requestOrders;
            printServiceCall();
          }
        }
      });
      thread.start();
    }
    // The start mode returned is the default Service one.
    return super.onStartCommand(intent, flags, startId);
  }

  private void printServiceCall() {
    if (PrinterManager.getInstance(this.getApplicationContext()).getWriteCharacteristic() != null) {
      BluetoothGattCharacteristic writeCharacteristic =
          PrinterManager.getInstance(getApplicationContext()).getWriteCharacteristic();
      // No-response writes send the data without waiting for a write acknowledgement from the
      // printer.
      writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
      TicketWriter writer = new TicketWriter(PrinterManager.getInstance(getApplicationContext()).gatt,
          writeCharacteristic);

      // begin printing
      writer.writeBytes(PrintCommands.LINE_FEED);

      // 01 title
      writer.writeBytes(PrintCommands.ALIGN_CENTER);
      // The title prints centered; the alignment bytes must come before the text they affect.
      writer.writeText(ResourceUtils.getStringById(R.string.TICKET_SUMMARY));
      writer.writeBytes(PrintCommands.LINE_FEED);
      writer.writeBytes(PrintCommands.LINE_FEED);

      // 02 scheduling details
      writer.writeBytes(PrintCommands.ALIGN_LEFT);

      // Each detail line has the form "Label : value " and ends with a line feed; most values pass
      // through nullToEmpty first.
      writer.writeText(String.format("%s : %s ", ResourceUtils.getStringById(R.string.SUBJECT),
          SchedulingUtils.nullToEmpty(scheduling.serviceCall.subject)));
      writer.writeBytes(PrintCommands.LINE_FEED);

      writer.writeText(String.format("%s : %s ", ResourceUtils.getStringById(R.string.CUSTOMER),
          SchedulingUtils.nullToEmpty(SchedulingUtils.getCustomerDisplay(scheduling))));
      writer.writeBytes(PrintCommands.LINE_FEED);

      writer.writeText(String.format("%s : %s ", ResourceUtils.getStringById(R.string.CONTACT_PERSON),
          SchedulingUtils.nullToEmpty(scheduling.serviceCall.contactName)));
      writer.writeBytes(PrintCommands.LINE_FEED);

      // A null docNum prints as an empty value.
      writer.writeText(String.format("%s : %s ", ResourceUtils.getStringById(R.string.SERVICE_CALL),
          scheduling.serviceCall.docNum == null ? "" : scheduling.serviceCall.docNum));
      writer.writeBytes(PrintCommands.LINE_FEED);

      writer.writeText(String.format("%s : %s ", ResourceUtils.getStringById(R.string.SERVICE_CONTRACT),
          SchedulingUtils.getContractDisplay(scheduling)));
      writer.writeBytes(PrintCommands.LINE_FEED);

      writer.writeText(String.format("%s : %s ", ResourceUtils.getStringById(R.string.TECHNICIAN),
          SchedulingUtils.getTechnicianDisplay(scheduling)));
      writer.writeBytes(PrintCommands.LINE_FEED);

      // Prints the scheduled range as "Label : start - end" from the two formatted dates.
      writer.writeText(String.format("%s : %s - %s", ResourceUtils.getStringById(R.string.DATE_TIME),
          SchedulingUtils.formatDateTime(scheduling.dtStartDate),
          SchedulingUtils.formatDateTime(scheduling.dtEndDate)));
      writer.writeBytes(PrintCommands.LINE_FEED);

      // Dashed separators divide the sections.
      writer.writeText("- - - - - - - - - - - - - - - -");
      writer.writeBytes(PrintCommands.LINE_FEED);

      // 03 service call details
      writer.writeText(
          String.format("%s : %s ", ResourceUtils.getStringById(R.string.ADDRESS), SchedulingUtils.nullToEmpty
              (scheduling.addressText)));
      writer.writeBytes(PrintCommands.LINE_FEED);

      writer.writeText(String.format("%s : %s ", ResourceUtils.getStringById(R.string.ITEM_NUMBER),
          SchedulingUtils.nullToEmpty(scheduling.serviceCall.itemCode)));
      writer.writeBytes(PrintCommands.LINE_FEED);

      writer.writeText(String.format("%s : %s ", ResourceUtils.getStringById(R.string.SERVICE_ITEM_DESC),
          SchedulingUtils.nullToEmpty(scheduling.serviceCall.itemDescription)));
      writer.writeBytes(PrintCommands.LINE_FEED);

      writer.writeText(String.format("%s : %s ", ResourceUtils.getStringById(R.string.SERIAL_NUMBER),
          SchedulingUtils.nullToEmpty(scheduling.serviceCall.internalSerialNum)));
      writer.writeBytes(PrintCommands.LINE_FEED);

      writer.writeText(String.format("%s : %s ", ResourceUtils.getStringById(R.string.MFR_SERIAL_NO),
          SchedulingUtils.nullToEmpty(scheduling.serviceCall.manufacturerSerialNum)));
      writer.writeBytes(PrintCommands.LINE_FEED);

      writer.writeText(String.format("%s : %s ", ResourceUtils.getStringById(R.string.ACTUAL_DURATION),
          SchedulingUtils.getActualDurationDisplay(scheduling)));
      writer.writeBytes(PrintCommands.LINE_FEED);

      writer.writeText(String.format("%s : %s ", ResourceUtils.getStringById(R.string.REMARKS),
          SchedulingUtils.nullToEmpty(scheduling.remark)));
      writer.writeBytes(PrintCommands.LINE_FEED);

      writer.writeText(String.format("%s : %s ", ResourceUtils.getStringById(R.string.RESOLUTION),
          SchedulingUtils.nullToEmpty(scheduling.serviceCall.resolution)));
      writer.writeBytes(PrintCommands.LINE_FEED);

      writer.writeText("- - - - - - - - - - - - - - - -");
      writer.writeBytes(PrintCommands.LINE_FEED);

      // 04 order details
      writer.writeText("- - - - - - - - - - - - - - - -");
      writer.writeBytes(PrintCommands.LINE_FEED);

      // Grand total accumulators: each order's getTotalDiscountVL is added, and docCurrency ends
      // up holding the last order's currency. For example, orders of 100 EUR and 50 EUR print a
      // grand total of 150 in EUR.
      double totalDiscount = 0.0;
      String docCurrency = "";
      for (Object order : orders) {
        SalesOrderForServiceCall salesOrderForServiceCall = (SalesOrderForServiceCall) order;

        totalDiscount += salesOrderForServiceCall.getTotalDiscountVL();
        docCurrency = salesOrderForServiceCall.docCurrency;

        // Each order starts with a heading line "Sales order <docNum>".
        writer.writeBytes(PrintCommands.LINE_FEED);
        writer.writeText(String.format("%s %s ", ResourceUtils.getStringById(R.string.SALES_ORDER),
            salesOrderForServiceCall.docNum));
        writer.writeBytes(PrintCommands.LINE_FEED);

        // Style is reset before the lines so earlier formatting does not carry into them.
        writer.writeBytes(PrintCommands.STYLE_RESET);
        writer.writeText("- - - - - - - - - - - - - - - -");
        for (SalesOrderLine lineItem : salesOrderForServiceCall.documentLines) {
          // Alignment is set again for each line item.
          writer.writeBytes(PrintCommands.ALIGN_LEFT);

          writer.writeBytes(PrintCommands.LINE_FEED);
          writer.writeText(
              String.format("%s : %s ", lineItem.itemCode, lineItem.itemDescription));
          writer.writeBytes(PrintCommands.LINE_FEED);

          // Three columns: the items label, "unit price currency * quantity", and "discount %".
          // Each number is formatted to two decimals.
          writer.writeThreeColumns(ResourceUtils.getStringById(R.string.ITEMS), String.format("%s %s * %s",
              StringUtils.formatCurrencyTwoDecimals(lineItem.unitPrice),
              lineItem.currency,
              StringUtils.formatCurrencyTwoDecimals(lineItem.quantity)), String.format("%s %s",
              StringUtils.formatCurrencyTwoDecimals(lineItem.discountPercent), "%"));

          // Second row with an empty label and the line total in the document currency, right-hand
          // column.
          writer.writeTwoColumns("", String.format("%s %s",
              StringUtils.formatCurrencyTwoDecimals(lineItem.lineTotalVL),
              lineItem.docCurrency));
        }

        writer.writeBytes(PrintCommands.LINE_FEED);
        writer.writeBytes(PrintCommands.ALIGN_LEFT);
        writer.writeText("- - - - - - - - - - - - - - - -");

        writer.writeBytes(PrintCommands.LINE_FEED);
        // Order footer: discount percent, discount amount, tax, document total and rounding. Each
        // value is shown to two decimals in the order's currency.
        writer.writeTwoColumns(ResourceUtils.getStringById(R.string.DISCOUNT_PERCENT_F), String.format("%s %s",
            StringUtils.formatCurrencyTwoDecimals(salesOrderForServiceCall.discountPercent), "%"));
        writer.writeBytes(PrintCommands.LINE_FEED);

        writer.writeTwoColumns(ResourceUtils.getStringById(R.string.DISCOUNT_AMOUNT), String.format("%s %s",
            StringUtils.formatCurrencyTwoDecimals(salesOrderForServiceCall.totalDiscountVL),
            salesOrderForServiceCall.docCurrency));
        writer.writeBytes(PrintCommands.LINE_FEED);

        writer.writeTwoColumns(ResourceUtils.getStringById(R.string.TAX), String.format("%s %s",
            StringUtils.formatCurrencyTwoDecimals(salesOrderForServiceCall.vatSumVl),
            salesOrderForServiceCall.docCurrency));
        writer.writeBytes(PrintCommands.LINE_FEED);

        // The document total printed is getTotalDiscountVL(), turned into a string for formatting.
        // This is the same value added to the grand total.
        writer.writeTwoColumns(ResourceUtils.getStringById(R.string.DOCUMENT_TOTAL), String.format("%s %s",
            StringUtils.formatCurrencyTwoDecimals(salesOrderForServiceCall.getTotalDiscountVL() + ""),
            salesOrderForServiceCall.docCurrency));
        writer.writeBytes(PrintCommands.LINE_FEED);

        writer.writeTwoColumns(ResourceUtils.getStringById(R.string.ROUNDING), String.format("%s %s",
            StringUtils.formatCurrencyTwoDecimals(salesOrderForServiceCall.roundingVL),
            salesOrderForServiceCall.docCurrency));
        writer.writeBytes(PrintCommands.LINE_FEED);

        writer.writeText("- - - - - - - - - - - - - - - -");
        writer.writeBytes(PrintCommands.LINE_FEED);

        writer.writeText("- - - - - - - - - - - - - - - -");
      }

      // Grand total is printed only when there is at least one order.
      if (orders.size() != 0) {
        writer.writeBytes(PrintCommands.LINE_FEED);
        writer.writeTwoColumns(ResourceUtils.getStringById(R.string.GRAND_TOTAL), String.format("%s %s",
            StringUtils.formatCurrencyTwoDecimals(totalDiscount + ""),
            docCurrency));
      }
      writer.writeBytes(PrintCommands.LINE_FEED);

      // 05 sign
      writer.writeBytes(PrintCommands.ALIGN_CENTER);
      // The signature image is printed only if the file exists, signatures are enabled, and
      // decoding returns a bitmap.
      File signatureFile = FileHelper.getFile(scheduling.signatureName);
      Bitmap signBitmap = null;
      if (signatureFile.exists() && ServiceFlags.isSignatureEnabled()) {
        signBitmap = BitmapUtils.decodeSampledBitmap(signatureFile);
      }
      if (signBitmap != null) {
        writer.writeBitmap(signBitmap);
      }
      writer.writeText("\n");
      writer.writeBytes(PrintCommands.LINE_FEED);
      writer.writeBytes(PrintCommands.ALIGN_CENTER);
      // The app name prints centered, after which the style is reset.
      writer.writeText(ResourceUtils.getStringById(R.string.SERVICE_APP_NAME));
      writer.writeBytes(PrintCommands.STYLE_RESET);
      // Blank lines and two line feeds push the printed ticket out past the tear edge before the
      // job ends.
      writer.writeText("\n\n\n\n\n");

      //feed paper
      writer.writeBytes(PrintCommands.LINE_FEED);
      writer.writeBytes(PrintCommands.LINE_FEED);
      // Called only after every byte of the ticket has been handed to the writer.
      PrinterManager.getInstance(this.getApplicationContext()).finishPrinting();
    }
  }
}
