/*
 * Renders a customer payment receipt as one narrow PDF page of 148 by 2000 points with no margins.
 * main copies its arguments into static fields, opens an iText Document on the given file and
 * calls addContent. addContent prints the shop title from Constants.HeadTitle, then the receipt
 * number, date, customer, mobile, paymode, paid amount, outstanding balance, remarks and a
 * thank-you line. The statics are overwritten on each call, so addContent depends on main setting
 * them first.
 */
package com.dorronix.posbilling.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dorronix.posbilling.Constants;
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

public class PdfCustomer {

    /**
     * Per-call inputs that main stores for addContent to read.
     */
    static Activity activity;
    static Rectangle pageSize;
    private static String FILE = "c:/temp/FirstPdf.pdf";
    /**
     * Body and amount lines use 9-point type; the title, the receipt heading and the customer name
     * use 10-point bold.
     */
    private static Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 9,
            Font.NORMAL, BaseColor.BLACK);
    private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 10,
            Font.BOLD);
    private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 9,
            Font.BOLD);
    static String date;
    static String customerName;
    static String mobile;
    static String outstanding;
    static String paidAmount;
    static String remarks;
    static String payMode;
    private static String bil;

    /**
     * Writes the receipt to file; args is not read. The PdfWriter is attached before open, and the
     * statics are set before addContent reads them. Any exception is caught and printed, so a
     * failure skips close and the caller is not told.
     */
    public static void main(String[] args, Activity activity, File file,
                            String bill, String customerName, String date,
                            String payMode,
                            String mobile, String outstanding, String paidAmount, String remarks) {

        try {
            pageSize = new Rectangle(148, 2000);
            Document document = new Document(pageSize);
            document.setMargins(0f, 0f, 0f, 0f);
            PdfWriter.getInstance(document, new FileOutputStream(file));
            document.open();
            PdfCustomer.bil = bill;
            PdfCustomer.date = date;
            PdfCustomer.activity = activity;
            PdfCustomer.payMode = payMode;
            PdfCustomer.customerName = customerName;
            PdfCustomer.mobile = mobile;
            PdfCustomer.outstanding = outstanding;
            PdfCustomer.paidAmount = paidAmount;
            PdfCustomer.remarks = remarks;


            addContent(document);


            document.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends number single-space paragraphs to paragraph as blank lines. A count of zero or less
     * adds none.
     */
    private static void addEmptyLine(Paragraph paragraph, int number) {
        for (int i = 0; i < number; i++) {
            paragraph.add(new Paragraph(" "));
        }
    }

    private static void createList(Section subCatPart) {
    }

    /**
     * Builds a three-column table with ItemCode, ItemName and Quantity headers and adds it to the
     * given document. The list is created empty just before the loop, so the loop adds no body
     * rows and only the header row is written.
     */
    private static void createTable(Document subCatPart)
            throws BadElementException {
        PdfPTable table = new PdfPTable(3);

        Phrase phrase1 = new Phrase("ItemCode", subFont);
        PdfPCell cell1 = new PdfPCell(phrase1);
        cell1.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell1);

        Phrase phrase2 = new Phrase("ItemName", subFont);
        PdfPCell cell2 = new PdfPCell(phrase2);
        cell2.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell2);

        Phrase phrase3 = new Phrase("Quantity", subFont);
        PdfPCell cell3 = new PdfPCell(phrase3);
        cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell3);

        table.setHeaderRows(1);
        ArrayList sales = new ArrayList<>();
        for (int i = 0; i < sales.size(); i++) {
            table.addCell("code");
            table.addCell("name");
            table.addCell("qty");
        }
        try {
            subCatPart.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Sets the document's descriptive info: title, subject, keywords, author and creator.
     */
    private static void addMetaData(Document document) {
        document.addTitle("My first PDF");
        document.addSubject("Using iText");
        document.addKeywords("Java, PDF, iText");
        document.addAuthor("Alex Sample");
        document.addCreator("Alex Sample");
    }

    /**
     * Every value comes from the statics set by main. A null string joins into the text as the
     * word null through string concatenation.
     */
    private static void addContent(Document document) throws DocumentException {
        Paragraph head = new Paragraph(Constants.HeadTitle, subFont);
        Paragraph receipt = new Paragraph("Receipt", subFont);
        receipt.setAlignment(Element.ALIGN_CENTER);
        head.setAlignment(Element.ALIGN_CENTER);
        Paragraph customer = new Paragraph("Customer Name: " + customerName, subFont);
        Paragraph mobileNumber = new Paragraph("Mobile: " + mobile, normalFont);
        Paragraph outstandingamt = new Paragraph("Outstanding: " + outstanding, normalFont);
        Paragraph paidAmt = new Paragraph("Paid Amount: " + paidAmount, normalFont);
        Paragraph remark = new Paragraph("Remarks: " + remarks, normalFont);
        Paragraph receiptno = new Paragraph("Receipt No:" + bil, normalFont);
        // The local paragraph named date shadows the static field, so the field is reached through
        // the class name.
        Paragraph date = new Paragraph("Date: " + PdfCustomer.date, normalFont);
        Paragraph paymode = new Paragraph("Paymode: " + PdfCustomer.payMode, normalFont);
        paymode.setAlignment(Element.ALIGN_LEFT);

        // The customer name and mobile are centred under the title, while the amount and reference
        // lines stay left-aligned.
        customer.setAlignment(Element.ALIGN_CENTER);
        mobileNumber.setAlignment(Element.ALIGN_CENTER);
        outstandingamt.setAlignment(Element.ALIGN_LEFT);
        paidAmt.setAlignment(Element.ALIGN_LEFT);
        remark.setAlignment(Element.ALIGN_LEFT);
        receiptno.setAlignment(Element.ALIGN_LEFT);
        date.setAlignment(Element.ALIGN_LEFT);

        Drawable d = activity.getResources().getDrawable(R.drawable.image);
        Image image = null;
        try {
            image = Image.getInstance(convertDrawabletoByte(d));
            image.scaleToFit(10, 10);
            image.setAlignment(Image.ALIGN_CENTER);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The thank-you bitmap is scaled to fit a 10-point square and placed inline after the
        // text, with the leading adjusted for it. If it fails to load, the text still prints.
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
        // Paragraphs are added in the printed order, with the paid amount before the outstanding
        // balance. A DocumentException stops the later adds and is only printed.
        try {
            document.add(head);
            document.add(receipt);
            document.add(receiptno);
            document.add(date);
            document.add(customer);
            document.add(mobileNumber);
            document.add(paymode);
            document.add(paidAmt);
            document.add(outstandingamt);
            document.add(remark);
            document.add(paragraph);
        } catch (DocumentException e) {
            e.printStackTrace();
        }

    }

    /**
     * Casts to BitmapDrawable, so the resource must be a bitmap. PNG output is lossless, so the
     * quality value of 100 is not used.
     */
    private static byte[] convertDrawabletoByte(Drawable drawable) {
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }
}
