/*
 * Writes one sales bill as a single narrow, very tall PDF page using iText. main stores its
 * arguments in static fields, opens a 250 by 3000 point document with no margins on the given
 * file, and then calls addContent. addContent reads those fields to build the shop header, a bill
 * number and date row, the item table with running sums, the subtotal, round-off and total rows
 * and a thank-you footer, then adds them in that order. The fields are shared and static, so each
 * call overwrites the previous bill's values, and addContent depends on main having set them
 * first. Most failures are caught and their stack traces printed instead of reaching the caller.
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
import com.itextpdf.text.BadElementException;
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
import com.itextpdf.text.Section;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static-only bill renderer: all state lives in class fields that each main call refills before
 * rendering.
 */
public class Pdfsizethree {
    private static String FILE = "c:/temp/FirstPdf.pdf";

    /**
     * These three Times Roman fonts are shared by every bill: the 11 point black font is used for
     * header and footer lines, the bold 10 point font for the shop name and the bold 9 point font
     * for every table cell.
     */
    private static Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 11,
            Font.NORMAL, BaseColor.BLACK);
    private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.BOLD);
    private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 9,
            Font.BOLD);
    /**
     * Bill number, printed after "No:" in the left cell of the bill row.
     */
    private static String bil;

    static boolean isPrintCopy;
    static boolean isGstBill;
    /**
     * Sum of item prices, reset to zero by addContent before it sums, then printed as the Subtotal
     * and reused for the Total.
     */
    static float totalPrice;
    /**
     * Round-off passed to main, printed on its own row and added to totalPrice for the Total.
     */
    static float roundOff;
    /**
     * Reset to zero in addContent before it sums quantities; if getQuanity returns a fractional
     * type, the compound += casts each sum back to int, dropping the fraction.
     */
    static int totalQty;
    static int itemCount;
    static Rectangle pageSize;
    /**
     * Printed after "Date: "; like customerName, a null value prints as the text "null" through
     * string concatenation.
     */
    static String date;
    static String payMode;
    static String cashAmount;
    static String creditAmount;
    static String customerName;
    /**
     * Must hold at least one entry: addContent keeps only the last one, and with an empty list the
     * header paragraphs stay null, so their setAlignment calls throw NullPointerException, which
     * main catches.
     */
    static ArrayList<HeadOffice> headOffices;
    private static List<SalesItem> sales;

    /**
     * Context used to load the drawable resources for the footer image.
     */
    static Activity activity;

    /**
     * Builds every element of the bill from the static fields and adds them to the open document,
     * computing totalQty, totalPrice and itemCount while filling the item table.
     */
    private static void addContent(Document document) throws DocumentException {

        HeadOffice headOfficeModel;
        Paragraph headofficeName = null, address1 = null, address2 = null, cityState = null;
        Paragraph contactNumber = null;
        Paragraph gstpanNumber = null;
        // Each pass replaces the paragraphs, so only the last head office in the list reaches the
        // page.
        for (int i = 0; i < headOffices.size(); i++) {
            headOfficeModel = headOffices.get(i);
            headofficeName = new Paragraph(headOfficeModel.headofficename, subFont);
            address1 = new Paragraph(headOfficeModel.address1, normalFont);
            address2 = new Paragraph(headOfficeModel.address2, normalFont);
            gstpanNumber = new Paragraph("GST Registration no:" + headOfficeModel.tinno, normalFont);
            contactNumber = new Paragraph(headOfficeModel.mobilenumber+","+headOfficeModel.landLine, normalFont);
            cityState = new Paragraph(headOfficeModel.cityName + "," + headOfficeModel.stateName, normalFont);
        }

        // Two borderless columns of equal width: bill number aligned left, date aligned right on
        // the same line.
        PdfPTable billTable = new PdfPTable(2);
        billTable.setWidthPercentage(100);
        billTable.setSpacingAfter(2);
        billTable.setSpacingBefore(2);
        billTable.setHorizontalAlignment(Element.ALIGN_LEFT);
        PdfPCell cell_bill = new PdfPCell(new Phrase("No:" + bil, normalFont));
        cell_bill.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_bill.setBorderWidth(0);
        billTable.addCell(cell_bill);
        PdfPCell cell_date = new PdfPCell(new Phrase("Date: " + date, normalFont));
        cell_date.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_date.setBorderWidth(0);
        billTable.addCell(cell_date);

        // The sales person comes from the shared Constants.EmployeeName, not from main's
        // arguments.
        Paragraph salesPerson = new Paragraph("Sales Person:" + Constants.EmployeeName, normalFont);
        Paragraph to = new Paragraph("To: " + customerName, normalFont);
        Paragraph paymodeParagraph = new Paragraph("Paymode: " + payMode, normalFont);
        paymodeParagraph.setAlignment(Element.ALIGN_LEFT);
        Paragraph paragraphcash = new Paragraph("CASH: " + cashAmount, normalFont);
        paymodeParagraph.setAlignment(Element.ALIGN_LEFT);
        Paragraph paragraphcredit = new Paragraph("CREDIT: " + creditAmount, normalFont);
        paymodeParagraph.setAlignment(Element.ALIGN_LEFT);


        // These calls need the loop above to have run at least once, since the header paragraphs
        // start as null.
        headofficeName.setAlignment(Element.ALIGN_CENTER);
        address1.setAlignment(Element.ALIGN_CENTER);
        address2.setAlignment(Element.ALIGN_CENTER);
        contactNumber.setAlignment(Element.ALIGN_CENTER);
        cityState.setAlignment(Element.ALIGN_CENTER);
        gstpanNumber.setAlignment(Element.ALIGN_CENTER);
        salesPerson.setAlignment(Element.ALIGN_LEFT);


        // Four equal-width columns in the order Desc, Qty, Rate, Amt; the subtotal, round-off and
        // total tables below use the same four columns so their values line up under Amt.
        PdfPTable itemTable = new PdfPTable(4);
        itemTable.setWidthPercentage(100);
        itemTable.setSpacingAfter(2);
        itemTable.setSpacingBefore(2);
        itemTable.setHorizontalAlignment(Element.ALIGN_LEFT);


        // Header cells drop only their side borders, so the top and bottom borders draw horizontal
        // rules across the table.
        PdfPCell cell6 = new PdfPCell(new Phrase("Desc", smallBold));
        cell6.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell6.setBorderWidthRight(0);
        cell6.setBorderWidthLeft(0);
        itemTable.addCell(cell6);

        PdfPCell cell26 = new PdfPCell(new Phrase("Qty", smallBold));
        cell26.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell26.setBorderWidthRight(0);
        cell26.setBorderWidthLeft(0);
        itemTable.addCell(cell26);


        PdfPCell cell36 = new PdfPCell(new Phrase("Rate", smallBold));
        cell36.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell36.setBorderWidthRight(0);
        cell36.setBorderWidthLeft(0);
        itemTable.addCell(cell36);

        PdfPCell cell46 = new PdfPCell(new Phrase("Amt", smallBold));
        cell46.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell46.setBorderWidthRight(0);
        cell46.setBorderWidthLeft(0);
        itemTable.addCell(cell46);

        // Marks the first row as a header so iText repeats it if the table is split across pages.
        itemTable.setHeaderRows(1);
        // Needed because the static sums keep their values from the previous bill.
        totalQty = 0;
        totalPrice = 0;
        itemCount = 0;
        for (int i = 0; i < sales.size(); i++) {
            SalesItem salesItem = sales.get(i);
            totalQty += salesItem.getQuanity();
            totalPrice += salesItem.getPrice();
            itemCount++;

            PdfPCell cell24 = new PdfPCell(new Phrase(salesItem.getItemName(), smallBold));
            cell24.setHorizontalAlignment(Element.ALIGN_LEFT);
            cell24.setBorderWidth(0);
            itemTable.addCell(cell24);

            // Whole quantities render without the decimal part: "3.0" loses its last two
            // characters and becomes "3". Other text, such as "1.5", is printed as is.
            String quantity = String.valueOf(salesItem.getQuanity());
            if (quantity.endsWith(".0")) {
                quantity = quantity.substring(0, quantity.length() - 2);
            } else {
                quantity = String.valueOf(salesItem.getQuanity());

            }
            PdfPCell cell14 = new PdfPCell(new Phrase(quantity, smallBold));
            cell14.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell14.setBorderWidth(0);
            itemTable.addCell(cell14);

            // Rate is derived from the line amount, for example price 45 and quantity 3 give
            // "15.00"; String.format uses the default locale, so the decimal separator can differ
            // from the Amt column, which uses String.valueOf.
            String price = String.format("%.2f", (salesItem.getPrice() / salesItem.getQuanity()));
            PdfPCell cell34 = new PdfPCell(new Phrase(price, smallBold));
            cell34.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell34.setBorderWidth(0);
            itemTable.addCell(cell34);

            // Amount is printed unformatted, so 45.0 shows as "45.0" and the digits are not fixed
            // to two decimals.
            PdfPCell cell44 = new PdfPCell(new Phrase(String.valueOf(salesItem.getPrice()), smallBold));
            cell44.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell44.setBorderWidth(0);
            itemTable.addCell(cell44);
        }


        // Only the top border is kept on these cells, giving one rule above the Subtotal; the two
        // empty cells push the label and value into the Rate and Amt columns.
        PdfPTable subtotalTable = new PdfPTable(4);
        subtotalTable.setWidthPercentage(100);

        PdfPCell cell_21 = new PdfPCell(new Phrase("", smallBold));
        cell_21.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_21.setBorderWidthRight(0);
        cell_21.setBorderWidthLeft(0);
        cell_21.setBorderWidthBottom(0);
        subtotalTable.addCell(cell_21);


        PdfPCell cell_23 = new PdfPCell(new Phrase("", smallBold));
        cell_23.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_23.setBorderWidthRight(0);
        cell_23.setBorderWidthLeft(0);
        cell_23.setBorderWidthBottom(0);

        subtotalTable.addCell(cell_23);


        PdfPCell cell_33 = new PdfPCell(new Phrase("Subtotal", smallBold));
        cell_33.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_33.setBorderWidthRight(0);
        cell_33.setBorderWidthLeft(0);
        cell_33.setBorderWidthBottom(0);
        subtotalTable.addCell(cell_33);

        // Printed with String.valueOf and not rounded, so float rounding from the summing can show
        // in the digits.
        PdfPCell cell_41 = new PdfPCell(new Phrase(String.valueOf(totalPrice), smallBold));
        cell_41.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_41.setBorderWidthRight(0);
        cell_41.setBorderWidthLeft(0);
        cell_41.setBorderWidthBottom(0);
        subtotalTable.addCell(cell_41);


        // Borderless row with the same column layout, placing Roundoff and its value under Rate
        // and Amt.
        PdfPTable roundOffTable = new PdfPTable(4);
        roundOffTable.setWidthPercentage(100);
        PdfPCell cell_23_3 = new PdfPCell(new Phrase("", smallBold));
        cell_23_3.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_23_3.setBorderWidth(0);
        roundOffTable.addCell(cell_23_3);

        PdfPCell cell_20 = new PdfPCell(new Phrase("", smallBold));
        cell_20.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_20.setBorderWidth(0);
        roundOffTable.addCell(cell_20);

        PdfPCell cell_23_2 = new PdfPCell(new Phrase("Roundoff", smallBold));
        cell_23_2.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_23_2.setBorderWidth(0);
        roundOffTable.addCell(cell_23_2);

        // The bill's round-off, which the Total below adds to the Subtotal.
        PdfPCell cel_21 = new PdfPCell(new Phrase(String.valueOf(roundOff), smallBold));
        cel_21.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cel_21.setBorderWidth(0);
        roundOffTable.addCell(cel_21);


        // Total row; for example a subtotal of 99.5 with a round-off of 0.5 prints 100.0.
        PdfPTable totalTable = new PdfPTable(4);
        totalTable.setWidthPercentage(100);
        PdfPCell cell_30 = new PdfPCell(new Phrase("", smallBold));
        cell_30.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell_30.setBorderWidth(0);
        totalTable.addCell(cell_30);


        PdfPCell cell_31 = new PdfPCell(new Phrase("", smallBold));
        cell_31.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_31.setBorderWidth(0);
        totalTable.addCell(cell_31);


        PdfPCell cell_32 = new PdfPCell(new Phrase("Total", smallBold));
        cell_32.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_32.setBorderWidth(0);
        totalTable.addCell(cell_32);


        // Total is the running sum with the round-off.
        PdfPCell cell_33_3 = new PdfPCell(new Phrase(String.valueOf(totalPrice + roundOff), smallBold));
        cell_33_3.setHorizontalAlignment(Element.ALIGN_RIGHT);
        cell_33_3.setBorderWidth(0);
        totalTable.addCell(cell_33_3);


        // logo image, prepared but not added to the document
        Drawable drawable = activity.getResources().getDrawable(R.drawable.image);
        Image imgSoc = null;
        try {
            imgSoc = Image.getInstance(Pdfsizethree.convertDrawabletoByte(drawable));
            imgSoc.scaleToFit(10, 10);
            imgSoc.setAlignment(Element.ALIGN_CENTER);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If loading or converting this image fails, the paragraph still prints with its text
        // alone.
        Drawable drawable1 = activity.getResources().getDrawable(R.drawable.thank_you);
        Paragraph thankYou = new Paragraph("---Thank You!---", normalFont);
        thankYou.setAlignment(Element.ALIGN_CENTER);
        try {
            Image thanksImage = Image.getInstance(Pdfsizethree.convertDrawabletoByte(drawable1));
            // scaleToFit keeps the image's aspect ratio inside a 10 by 10 point box.
            thanksImage.scaleToFit(10, 10);
            // Zero offsets keep the image on the text baseline, and the true flag lets the line's
            // leading grow to fit the image.
            thankYou.add(new Chunk(thanksImage, 0f, 0f, true));

        } catch (IOException e) {
            e.printStackTrace();
        }
        Paragraph visitAgain = new Paragraph("Visit Again", normalFont);
        visitAgain.setAlignment(Element.ALIGN_CENTER);
        // The add order sets the top-to-bottom order on the page; one catch covers all the adds,
        // so a failure skips every element after it.
        try {
            document.add(headofficeName);
            document.add(address1);
            document.add(address2);
            document.add(cityState);

            document.add(gstpanNumber);
            document.add(contactNumber);
            document.add(billTable);
            document.add(salesPerson);

            document.add(to);
            document.add(itemTable);
            document.add(subtotalTable);

            document.add(roundOffTable);

            document.add(totalTable);

            document.add(thankYou);
            document.add(visitAgain);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    // helper method to convert Drawable to byte array
    private static byte[] convertDrawabletoByte(Drawable d) {
        // The cast needs a BitmapDrawable; any other Drawable type throws ClassCastException,
        // which the IOException handlers in addContent do not catch, so it reaches main's catch.
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality value of 100 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    private static void createList(Section subCatPart) {
    }

    private static void createTable(Document subCatPart)
            throws BadElementException {
        PdfPTable table = new PdfPTable(3);

        PdfPCell itemCodeCell = new PdfPCell(new Phrase("ItemCode", subFont));
        itemCodeCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(itemCodeCell);

        PdfPCell itemNameCell = new PdfPCell(new Phrase("ItemName", subFont));
        itemNameCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(itemNameCell);

        PdfPCell quantityCell = new PdfPCell(new Phrase("Quantity", subFont));
        quantityCell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(quantityCell);
        table.setHeaderRows(1);

        ArrayList orderList = new ArrayList<>();


        for (int row = 0; row < orderList.size(); row++) {
            String code = "code";
            String name = "name";
            String qty = "qty";

            table.addCell(code);
            table.addCell(name);
            table.addCell(qty);

        }
        try {
            subCatPart.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Renders one bill into pdffile; its extra parameters mean it is not a Java entry point, so it
     * runs only when the app calls it directly, and args is never read.
     */
    public static void main(String[] args, Activity context, File pdffile, String billnos, List<SalesItem> salesFinal, String datetim, String paymode
            , ArrayList<HeadOffice> headOfficeList, String creditpay, boolean isCopy, boolean isgstBill, String cashpay, String name, float roundOff) {
        try {

            // 250 points is about 3.47 inches wide; the 3000 point height lets a long bill fit on
            // one page.
            pageSize = new Rectangle(250, 3000);
            Document document = new Document(pageSize);
            document.setMargins(0, 0, 0, 0);
            // The writer must be attached before open; the fields are set after open, which works
            // because only addContent reads them.
            PdfWriter.getInstance(document, new FileOutputStream(pdffile));
            document.open();
            Pdfsizethree.bil = billnos;
            Pdfsizethree.sales = salesFinal;
            Pdfsizethree.date = datetim;
            Pdfsizethree.payMode = paymode;
            Pdfsizethree.activity = context;
            Pdfsizethree.headOffices = headOfficeList;
            Pdfsizethree.isPrintCopy = isCopy;
            Pdfsizethree.isGstBill = isgstBill;
            Pdfsizethree.cashAmount = cashpay;
            Pdfsizethree.creditAmount = creditpay;
            Pdfsizethree.customerName = name;
            Pdfsizethree.roundOff = roundOff;

            addContent(document);
            // If addContent throws, this close is skipped and control goes to the catch, so the
            // file may be left incomplete.
            document.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
