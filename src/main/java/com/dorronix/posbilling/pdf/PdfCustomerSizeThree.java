/*
 * Builds a receipt PDF on a page 210 points wide and 2000 tall, with lines for outstanding,
 * amount, paymode and remarks. main attaches a PdfWriter for the target file to an iText Document,
 * opens it, stores the receipt arguments in static fields and calls addContent. addContent reads
 * those fields, builds a centred title and store name, left-aligned labelled lines, a small logo
 * and a thank-you footer, and adds them in a fixed order. Drawables are loaded through the
 * Activity and converted to PNG bytes by convertDrawabletoByte. Because the data is static, each
 * main call overwrites the previous call's values before addContent runs.
 */
package com.dorronix.posbilling.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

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
import java.io.OutputStream;
import java.util.ArrayList;

public class PdfCustomerSizeThree {
	private static String FILE = "c:/temp/FirstPdf.pdf";
	/**
	 * Stored by main; addContent needs it to look up the logo and thank-you drawables in the app
	 * resources.
	 */
	static Activity activity;
	static Rectangle pageSize;
	/**
	 * Receipt number, joined directly after "Receipt No:" with no separating space.
	 */
	private static String bil;
	static String paymode,title,date;
	static String storeName,outstanding,amount,remarks;

	private static Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.NORMAL, BaseColor.BLACK);
	private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
	private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.BOLD);
   
	private static void addContent(Document document) throws DocumentException {
		Paragraph headerLeft = new Paragraph(title, subFont);
		Paragraph storeNameP = new Paragraph(storeName, normalFont);
		// Java concatenation turns a null value into the text "null", giving for example
		// "Outstanding: null".
		Paragraph outstandingP = new Paragraph("Outstanding: "+outstanding, normalFont);
		Paragraph amountP = new Paragraph("Amount: "+amount, normalFont);
		Paragraph remarksP = new Paragraph("Remarks: "+remarks, normalFont);
		Paragraph receiptNoP = new Paragraph("Receipt No:"+bil, normalFont);
		Paragraph dateP = new Paragraph("Date: "+date, normalFont);
		Paragraph paymodeP = new Paragraph("Paymode: "+paymode, normalFont);
       
		paymodeP.setAlignment(Paragraph.ALIGN_LEFT);
		headerLeft.setAlignment(Paragraph.ALIGN_CENTER);
		storeNameP.setAlignment(Paragraph.ALIGN_CENTER);
		outstandingP.setAlignment(Paragraph.ALIGN_LEFT);
		amountP.setAlignment(Paragraph.ALIGN_LEFT);
		remarksP.setAlignment(Paragraph.ALIGN_LEFT);
		receiptNoP.setAlignment(Paragraph.ALIGN_LEFT);
		dateP.setAlignment(Paragraph.ALIGN_LEFT);
		
		Drawable d = activity.getResources().getDrawable(R.drawable.image);
		Image imgChart = null;
		try {
			imgChart = Image.getInstance(convertDrawabletoByte(d));
			// Scaling keeps the proportions within a 10 by 10 point box, so an image 300 wide and
			// 150 tall becomes 10 by 5 points.
			imgChart.scaleToFit(10, 10);
			imgChart.setAlignment(Image.ALIGN_CENTER);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Drawable dTY = activity.getResources().getDrawable(R.drawable.thank_you);
		Paragraph footer=new Paragraph("---Thank You!---",normalFont);
		footer.setAlignment(Paragraph.ALIGN_CENTER);
		Image imgTY = null;
		try {
			imgTY = Image.getInstance(convertDrawabletoByte(dTY));
			imgTY.scaleToFit(10, 10);
			// The icon is placed inline after "---Thank You!---". Passing true raises the line's
			// leading to fit the image height.
			footer.add(new Chunk(imgTY, 0f, 0f, true));
		} catch (IOException e) {
			e.printStackTrace();
		}
		Paragraph visitAgain=new Paragraph("Visit Again",normalFont);
		visitAgain.setAlignment(Paragraph.ALIGN_CENTER);
		
		try {
			// Elements appear down the page in this add order: logo, title, store name, receipt
			// number, date, outstanding, amount, paymode, remarks, footer.
			document.add(imgChart);
			document.add(headerLeft);
			document.add(storeNameP);
			document.add(receiptNoP);
			document.add(dateP);
			document.add(outstandingP);
			document.add(amountP);
			document.add(paymodeP);
			document.add(remarksP);
			document.add(footer);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * This requires a BitmapDrawable, since the cast throws ClassCastException for other Drawable
	 * types. The bitmap is written out as PNG bytes for Image.getInstance to read.
	 */
	private static byte[] convertDrawabletoByte(Drawable d) {
        Bitmap bitmap = ((BitmapDrawable) d).getBitmap();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
	}

	private static void addEmptyLine(Paragraph paragraph, int number) {
		for (int i = 0; i < number; i++) {
			paragraph.add(new Paragraph(" "));
		}
	}
	
	private final static void addMetaData(final Document document) {
		document.addTitle("My first PDF");
		document.addSubject("Using iText");
		document.addKeywords("Java, PDF, iText");
		document.addAuthor("Alex Example");
		document.addCreator("Alex Example");
	}

	private static void createList(Section subCatPart) {}

	private static void createTable(Document doc) throws BadElementException {

		PdfPTable table = new PdfPTable(3);
		
		PdfPCell cell = new PdfPCell(new Phrase("ItemCode", subFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);
   
        cell = new PdfPCell(new Phrase("ItemName", subFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);
       
        cell = new PdfPCell(new Phrase("Quantity", subFont));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        table.addCell(cell);
        table.setHeaderRows(1);
		
		ArrayList<String> aCode=new ArrayList<String>();
		for (int row = 0; row < aCode.size(); row++) {			
			table.addCell("code");
			table.addCell("name");
			table.addCell("qty");
		}
		
		try {
			doc.add(table);
		} catch (DocumentException e) {
			e.printStackTrace();
		}
		
		
		
	}
	

	// args is unused; the receipt fields are passed individually.
	public static void main(String[] args,Activity act,File fileName,String receipt_no,
			String printTitle,String printDate,String printMode,String printStoreName,
			String printOutstanding,String printamount,String printRemarks) {
		
		try {
			// The size is in points of 1/72 inch, so the page is 210 wide and 2000 tall. The zero
			// margins on the next line let text span the whole width.
			pageSize = new Rectangle(210, 2000);
			Document document = new Document(pageSize);
			document.setMargins(0, 0, 0, 0);
			OutputStream file = new FileOutputStream(fileName);
			// The writer has to be bound before open to capture the output. Content can only be
			// added between open and close, and close completes the file.
			PdfWriter.getInstance(document, file);
			document.open();
			// addContent takes no receipt parameters and reads these static fields, so they are
			// filled first.
			bil=receipt_no;date=printDate;
			activity=act;
			paymode=printMode;title=printTitle;storeName=printStoreName;
			outstanding=printOutstanding;remarks=printRemarks;
			amount=printamount;
			addContent(document);
			document.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
