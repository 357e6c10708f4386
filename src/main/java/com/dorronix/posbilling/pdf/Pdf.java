/*
 * Renders a sales bill as one narrow PDF page. main copies its arguments into static fields, opens
 * an iText Document on the given file and calls addContent. addContent reads those fields to build
 * the parts of the bill: the shop header from the head-office list, a number and date row, and an
 * item table with Desc, Qty, Rate and Amt columns. It then adds subtotal, round-off and total rows
 * and a thank-you footer. Because this state is static, each call replaces the previous call's
 * values, and addContent depends on main having set them first. convertDrawabletoByte turns app
 * drawables into PNG bytes that iText loads as images.
 */
package com.dorronix.posbilling.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.HeadOffice;
import com.dorronix.posbilling.Model.SalesItem;
import com.dorronix.posbilling.R;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Pdf {

    /**
     * Inputs that main stores for addContent to read; they stay in place until the next call
     * overwrites them.
     */
    static Activity activity;
    static String date;
    static String payMode;
    static String creditAmount;
    static String cashAmount;
    static String customerName;
    static boolean isCredit;
    static boolean isPaid;
    static ArrayList<HeadOffice> headOffices;
    static Rectangle pageSize;
    private static String FILE = "c:/temp/FirstPdf.pdf";
    /**
     * Fonts shared by every bill: normalFont for header and footer lines, subFont for the shop
     * name, and smallBold for all table cells.
     */
    private static Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 8,
            Font.NORMAL, BaseColor.BLACK);
    private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.BOLD);
    private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 6,
            Font.BOLD);
    /**
     * Running totals that addContent resets to zero before each pass over the sales list.
     */
    static int totalQuantity;
    static float totalPrice;
    static float roundOff;
    static int itemCount;
    private static List<SalesItem> sales;
    private static String bil;

    /**
     * Writes the bill to file; args is not read. Order matters: the PdfWriter must be attached
     * before open, and the statics must be set before addContent reads them. Any exception,
     * including a failure to create the file, is caught and printed. The caller gets no signal,
     * and close is not reached in that case.
     */
    public static void main(String[] args, Activity activity, File file,
                            String bill, List<SalesItem> sales, String date, String payMode,
                            ArrayList<HeadOffice> headOffice, String creditAmount,
                            boolean isCredit, boolean isPaid, String cashAmount, String customerName, float roundOff) {

        try {
            // 148 by 2000 points at 72 points per inch is about 52 mm wide and 706 mm tall, a
            // single long page. Zero margins let the tables span the full width.
            pageSize = new Rectangle(148, 2000);
            Document document = new Document(pageSize);
            document.setMargins(0f, 0f, 0f, 0f);
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            Pdf.bil = bill;
            Pdf.sales = sales;
            Pdf.date = date;
            Pdf.activity = activity;
            Pdf.payMode = payMode;
            Pdf.headOffices = headOffice;
            Pdf.creditAmount = creditAmount;
            Pdf.isCredit = isCredit;
            Pdf.isPaid = isPaid;
            Pdf.cashAmount = cashAmount;
            Pdf.customerName = customerName;
            Pdf.roundOff = roundOff;
            addContent(document);


            document.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds every block of the bill from the static fields, then adds them to the open document
     * in a fixed top-to-bottom order.
     */
    private static void addContent(Document document) throws DocumentException {

        Paragraph head = null;
        Paragraph address1 = null;
        Paragraph address2 = null;
        Paragraph gstin = null;
        Paragraph contact = null;
        Paragraph stateCity = null;

        // Each pass overwrites the header paragraphs, so only the last head office in the list is
        // printed. The list must hold at least one entry, because the alignment calls below
        // dereference these paragraphs.
        for (int i = 0; i < headOffices.size(); i++) {
            HeadOffice headOffice = headOffices.get(i);
            head = new Paragraph(headOffice.headofficename, subFont);
            address1 = new Paragraph(headOffice.address1, normalFont);
            address2 = new Paragraph(headOffice.address2, normalFont);
            gstin = new Paragraph("GST Registration no:" + headOffice.tinno, normalFont);
            contact = new Paragraph(headOffice.mobilenumber + "," + headOffice.landLine, normalFont);
            stateCity = new Paragraph(headOffice.cityName + "," + headOffice.stateName, normalFont);
        }
        // Two borderless cells side by side: the bill number on the left and the date on the
        // right, each inset 8 points from its edge.
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);
        table.setSpacingAfter(2);
        table.setSpacingBefore(2);
        table.setHorizontalAlignment(Element.ALIGN_LEFT);
        PdfPCell cell = new PdfPCell(new Phrase("No: " + bil, normalFont));
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setBorderWidth(0f);
        cell.setPaddingLeft(8);
        table.addCell(cell);

        PdfPCell cell1 = new PdfPCell(new Phrase("Date: " + date, normalFont));
        cell1.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell1.setPaddingRight(8);
        cell1.setBorderWidth(0f);
        table.addCell(cell1);

        Paragraph salesPerson = new Paragraph("Sales Person: " + Constants.EmployeeName, normalFont);
        Paragraph to = new Paragraph("To: " + customerName, normalFont);

        Paragraph payModeParagraph = new Paragraph("Paymode: " + payMode, normalFont);
        Paragraph cashParagraph = new Paragraph("CASH: " + cashAmount, normalFont);
        Paragraph creditParagraph = new Paragraph("CREDIT: " + creditAmount, normalFont);

        head.setAlignment(Element.ALIGN_CENTER);
        address1.setAlignment(Element.ALIGN_CENTER);
        address2.setAlignment(Element.ALIGN_CENTER);
        contact.setAlignment(Element.ALIGN_CENTER);
        stateCity.setAlignment(Element.ALIGN_CENTER);
        gstin.setAlignment(Element.ALIGN_CENTER);
        salesPerson.setAlignment(Element.ALIGN_LEFT);

        PdfPTable table1 = new PdfPTable(4);
        table1.setWidthPercentage(100);
        table1.setSpacingAfter(2);
        table1.setSpacingBefore(2);
        // Relative widths: Desc gets 90 of 240 parts, which is 37.5% of the page width, and each
        // numeric column gets 50 parts, about 20.8%.
        table1.setWidths(new int[]{90, 50, 50, 50});
        table1.setHorizontalAlignment(Element.ALIGN_LEFT);

        // Header cells keep only their top and bottom borders, which draws a rule above and below
        // the column titles.
        PdfPCell cell_item_desc = new PdfPCell(new Phrase("Desc", smallBold));
        cell_item_desc.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell_item_desc.setBorderWidthRight(0);
        cell_item_desc.setBorderWidthLeft(0);
        table1.addCell(cell_item_desc);

        PdfPCell cell_item_Qty = new PdfPCell(new Phrase("Qty", smallBold));
        cell_item_Qty.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_item_Qty.setBorderWidthRight(0);
        cell_item_Qty.setBorderWidthLeft(0);
        table1.addCell(cell_item_Qty);

        PdfPCell cell_item_rate = new PdfPCell(new Phrase("Rate", smallBold));
        cell_item_rate.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_item_rate.setBorderWidthRight(0);
        cell_item_rate.setBorderWidthLeft(0);
        table1.addCell(cell_item_rate);

        PdfPCell cell_item_amt = new PdfPCell(new Phrase("Amt", smallBold));
        cell_item_amt.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_item_amt.setBorderWidthRight(0);
        cell_item_amt.setBorderWidthLeft(0);
        table1.addCell(cell_item_amt);
        // Marks the first row as a header, which iText repeats if the table runs onto a new page.
        table1.setHeaderRows(1);

        // Needed because the fields are static and would otherwise carry the sums from the
        // previous bill.
        totalQuantity = 0;
        totalPrice = 0;
        itemCount = 0;

        for (int i = 0; i < sales.size(); i++) {
            SalesItem item = sales.get(i);
            // The cast truncates after each addition. Quantities 1.5 and 1.5 give 0 + 1.5 → 1,
            // then 1 + 1.5 → 2, not 3.
            totalQuantity = (int) (totalQuantity + item.getQuanity());
            totalPrice = totalPrice + item.getPrice();
            itemCount = i + 1;
            PdfPCell cellName = new PdfPCell(new Phrase(item.getItemName(), smallBold));
            cellName.setHorizontalAlignment(Element.ALIGN_LEFT);
            cellName.setBorderWidth(0f);
            cellName.setPaddingLeft(1);
            table1.addCell(cellName);
            // Drops a trailing ".0", so 3.0 prints as 3 and 1.5 as 1.5
            String quantity = String.valueOf(item.getQuanity());
            if (quantity.endsWith(".0")) {
                quantity = quantity.substring(0, quantity.length() - 2);
            } else
                quantity = String.valueOf(item.getQuanity());
            PdfPCell cellquanity = new PdfPCell(new Phrase(quantity, smallBold));
            cellquanity.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellquanity.setBorderWidth(0f);
            table1.addCell(cellquanity);

            // The rate is derived, not stored. An amount of 30.0 over a quantity of 4.0 gives 7.5,
            // printed as 7.50. A zero quantity gives Infinity or NaN under float division.
            float price = item.getPrice() / item.getQuanity();
            String priceS = String.format("%.2f", price);
            PdfPCell cellprice = new PdfPCell(new Phrase(priceS, smallBold));
            cellprice.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellprice.setBorderWidth(0f);
            table1.addCell(cellprice);

            // The amount is printed as plain float text, so 7.5 prints as 7.5, not 7.50 as in the
            // rate column.
            PdfPCell cellprices = new PdfPCell(new Phrase(String.valueOf(item.getPrice()), smallBold));
            cellprices.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cellprices.setPaddingRight(1);
            cellprices.setBorderWidth(0f);
            table1.addCell(cellprices);
        }

        //Total table
        PdfPTable totalTable = new PdfPTable(4);
        totalTable.setWidthPercentage(100);

        // Each total row is its own four-column table with default equal widths. The first two
        // cells are empty spacers, the third holds the label and the fourth the value.
        PdfPCell cellBlank = new PdfPCell(new Phrase("", smallBold));
        cellBlank.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellBlank.setBorderWidthRight(0);
        cellBlank.setBorderWidthLeft(0);
        // With the left, right and bottom borders cleared on all four cells, the subtotal row
        // keeps only a top rule, which separates it from the items.
        cellBlank.setBorderWidthBottom(0);
        totalTable.addCell(cellBlank);

        PdfPCell cellBlankA = new PdfPCell(new Phrase("", smallBold));
        cellBlankA.setBorderWidthRight(0);
        cellBlankA.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellBlankA.setBorderWidthLeft(0);
        cellBlankA.setBorderWidthBottom(0);
        totalTable.addCell(cellBlankA);

        PdfPCell cellQTotalA = new PdfPCell(new Phrase("Subtotal", smallBold));
        cellQTotalA.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellQTotalA.setBorderWidthRight(0);
        cellQTotalA.setBorderWidthLeft(0);
        cellQTotalA.setBorderWidthBottom(0);
        totalTable.addCell(cellQTotalA);

        // The subtotal is the sum of the item amounts: items of 30.0 and 12.5 print as 42.5.
        PdfPCell cellPTotalA = new PdfPCell(new Phrase(String.valueOf(totalPrice), smallBold));
        cellPTotalA.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellPTotalA.setBorderWidthRight(0);
        cellPTotalA.setBorderWidthLeft(0);
        cellPTotalA.setBorderWidthBottom(0);
        totalTable.addCell(cellPTotalA);


        PdfPTable totalTable1 = new PdfPTable(4);
        totalTable1.setWidthPercentage(100);

        PdfPCell cellBlankB = new PdfPCell(new Phrase("", smallBold));
        cellBlankB.setHorizontalAlignment(Element.ALIGN_LEFT);
        // The round-off and total rows are fully borderless, so only the subtotal row carries a
        // rule.
        cellBlankB.setBorderWidth(0);
        totalTable1.addCell(cellBlankB);

        PdfPCell cellBlankC = new PdfPCell(new Phrase("", smallBold));
        cellBlankC.setBorderWidth(0);
        totalTable1.addCell(cellBlankC);

        PdfPCell cellQTotalB = new PdfPCell(new Phrase("Roundoff", smallBold));
        cellQTotalB.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellQTotalB.setBorderWidth(0);
        totalTable1.addCell(cellQTotalB);

        // The bill's round-off, which the Total line adds to the Subtotal.
        PdfPCell cellPTotalB = new PdfPCell(new Phrase(String.valueOf(roundOff), smallBold));
        cellPTotalB.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellPTotalB.setBorderWidth(0);
        totalTable1.addCell(cellPTotalB);

        PdfPTable totalTable2 = new PdfPTable(4);
        totalTable2.setWidthPercentage(100);

        PdfPCell cellBlankD = new PdfPCell(new Phrase("", smallBold));
        cellBlankD.setHorizontalAlignment(Element.ALIGN_LEFT);
        cellBlankD.setBorderWidth(0);
        totalTable2.addCell(cellBlankD);

        PdfPCell cellBlankE = new PdfPCell(new Phrase("", smallBold));
        cellBlankE.setBorderWidth(0);
        totalTable2.addCell(cellBlankE);

        PdfPCell cellQTotalC = new PdfPCell(new Phrase("Total", smallBold));
        cellQTotalC.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellQTotalC.setBorderWidth(0);
        totalTable2.addCell(cellQTotalC);

        // The total adds the passed round-off to the summed amounts: 42.5 plus 0.5 prints as 43.0.
        PdfPCell cellPTotalC = new PdfPCell(new Phrase(String.valueOf(totalPrice + roundOff), smallBold));
        cellPTotalC.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cellPTotalC.setBorderWidth(0);
        totalTable2.addCell(cellPTotalC);
        Drawable d = activity.getResources().getDrawable(R.drawable.image);
        Image image = null;
        try {
            image = Image.getInstance(convertDrawabletoByte(d));
            image.scaleToFit(10, 10);
            image.setAlignment(Image.ALIGN_CENTER);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The thank-you bitmap is scaled to fit a 10-point square, keeping its aspect ratio, and
        // is appended inline after the text. The Chunk's true flag lets the line's leading grow to
        // fit the image. If loading fails, the text still prints without it.
        Drawable thankyou = activity.getResources().getDrawable(R.drawable.thank_you);
        Paragraph paragraph = new Paragraph("---Thank You!---", normalFont);
        paragraph.setAlignment(Element.ALIGN_CENTER);
        Image image1 = null;
        try {
            image1 = Image.getInstance(convertDrawabletoByte(thankyou));
            image1.scaleToFit(10, 10);
            paragraph.add(new Chunk(image1, 0, 0, true));
        } catch (IOException e) {
            e.printStackTrace();
        }


        Paragraph paragraph1 = new Paragraph("Visit Again", normalFont);
        paragraph1.setAlignment(Element.ALIGN_CENTER);
        // The add order below sets the printed layout from top to bottom. A DocumentException
        // stops the remaining blocks from being added and is only printed.
        try {
            document.add(head);
            document.add(address1);
            document.add(address2);
            document.add(stateCity);
            document.add(gstin);
            document.add(contact);
            document.add(table);


            document.add(salesPerson);
            document.add(to);
            document.add(table1);

            document.add(totalTable);
            document.add(totalTable1);
            document.add(totalTable2);
            document.add(paragraph);
            document.add(paragraph1);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Casts to BitmapDrawable, so the resource must be a bitmap; other drawable types throw
     * ClassCastException. PNG is lossless, so the quality value of 100 has no effect on the
     * output.
     */
    private static byte[] convertDrawabletoByte(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }
}
