/*
 * Renders a sales receipt as a PDF on a narrow, tall page. main opens an iText document on the
 * given file, copies every bill detail into static fields and calls addContent. addContent reads
 * those fields to write the head-office header, bill number and date, salesperson and customer
 * lines, an item table, subtotal, round-off and total rows, and a thank-you footer with an inline
 * image. The item loop builds the sums that the totals rows print, so those rows must be built
 * after it. Images come from Android drawables through convertDrawabletoByte and need the Activity
 * that main stores; exceptions are printed, not rethrown.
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

public class PdfsizeFour {

	private static Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 12,
			Font.NORMAL, BaseColor.BLACK);
	private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 13,
			Font.BOLD);

	private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 12,
			Font.BOLD);

	/**
	 * Running sum of each item's price, filled by the item loop in addContent and printed in the
	 * Subtotal and Total rows.
	 */
	static float subtotal;
	/**
	 * Supplied by the caller and not computed here; Total shows subtotal plus this value.
	 */
	static float roundOff;
	/**
	 * Reset to 0 before the item loop, which sets it to i + 1 on each pass. It therefore ends as
	 * sales.size() and stays 0 for an empty list.
	 */
	static int itemCount;
	private static String bil;
	static ArrayList<HeadOffice> headOffices;
	private static List<SalesItem> sales;
	static String date;
	/**
	 * Integer total of quantities. The loop casts the running sum to int at every step, so
	 * fractions drop as it goes: quantities 1.5 then 1.5 give 1, then 2.
	 */
	static int totalQuantity;
	static String paymode;
	static String cashAmount, creditAmount;
	static boolean isReprint, isDuplicate;

	static Activity activity;
	static Rectangle pageRect;
	static String customerName;

	/**
	 * Reads every static field that main sets, so it must run only after main has assigned them.
	 */
	private static void addContent(Document document) throws DocumentException {

		Paragraph head_name_lr = null, head_addrs1_lr = null, head_addrs2_lr = null, head_gst_lr = null, head_city_lr = null, head_contact_lr = null;

		// Each pass overwrites the six paragraphs, so only the last head office is printed. With
		// an empty list they stay null, and the setAlignment calls below throw
		// NullPointerException, which main catches and prints.
		for (int i = 0; i < headOffices.size(); i++) {
			HeadOffice hoItem = headOffices.get(i);

			head_name_lr = new Paragraph(hoItem.headofficename, subFont);
			head_addrs1_lr = new Paragraph(hoItem.address1, normalFont);
			head_addrs2_lr = new Paragraph(hoItem.address2, normalFont);

			head_gst_lr = new Paragraph("GST Registration no:"
					+ hoItem.tinno, normalFont);
			head_contact_lr = new Paragraph(hoItem.mobilenumber + ","
					+ hoItem.landLine, normalFont);
			head_city_lr = new Paragraph(hoItem.cityName + ","
					+ hoItem.stateName, normalFont);

		}

		// Two borderless columns put the bill number at the left and the date at the right on one
		// line.
		PdfPTable table = new PdfPTable(2);
		table.setWidthPercentage(100);
		table.setSpacingAfter(2);
		table.setSpacingBefore(2);
		table.setHorizontalAlignment(Element.ALIGN_LEFT);
		PdfPCell cl = new PdfPCell(new Phrase("No:" + bil, normalFont));
		cl.setHorizontalAlignment(Element.ALIGN_LEFT);
		cl.setBorderWidth(0);
		table.addCell(cl);

		cl = new PdfPCell(new Phrase("Date: " + date, normalFont));
		cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cl.setBorderWidth(0);
		table.addCell(cl);

		Paragraph salesperson = new Paragraph("Sales Person:"
				+ Constants.EmployeeName, normalFont);
		Paragraph customer = new Paragraph("To: " + customerName, normalFont);

		Paragraph tp_info_lr = new Paragraph("Paymode: " + paymode, normalFont);
		tp_info_lr.setAlignment(Element.ALIGN_LEFT);

		tp_info_lr = new Paragraph("CASH: " + cashAmount, normalFont);
		tp_info_lr.setAlignment(Element.ALIGN_LEFT);

		tp_info_lr = new Paragraph("CREDIT: " + creditAmount, normalFont);
		tp_info_lr.setAlignment(Element.ALIGN_LEFT);

		head_name_lr.setAlignment(Element.ALIGN_CENTER);
		head_addrs2_lr.setAlignment(Element.ALIGN_CENTER);
		head_addrs1_lr.setAlignment(Element.ALIGN_CENTER);
		head_contact_lr.setAlignment(Element.ALIGN_CENTER);
		head_city_lr.setAlignment(Element.ALIGN_CENTER);
		head_gst_lr.setAlignment(Element.ALIGN_CENTER);
		salesperson.setAlignment(Element.ALIGN_LEFT);

		PdfPTable table1 = new PdfPTable(4);
		table1.setWidthPercentage(100);
		table1.setSpacingAfter(2);
		table1.setSpacingBefore(2);

		// Relative widths out of 295: Desc gets about 41%, Qty and Rate about 17% each, and Amt
		// about 25%.
		table1.setWidths(new int[] { 120, 50, 50, 75 });
		table1.setHorizontalAlignment(Element.ALIGN_LEFT);
		PdfPCell c1 = new PdfPCell(new Phrase("Desc", smallBold));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		// Header cells keep only top and bottom borders, ruling the column titles off above and
		// below; the item rows below are borderless.
		c1.setBorderWidthRight(0);
		c1.setBorderWidthLeft(0);
		table1.addCell(c1);

		c1 = new PdfPCell(new Phrase("Qty", smallBold));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		c1.setBorderWidthRight(0);
		c1.setBorderWidthLeft(0);
		table1.addCell(c1);

		c1 = new PdfPCell(new Phrase("Rate", smallBold));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		c1.setBorderWidthRight(0);
		c1.setBorderWidthLeft(0);
		table1.addCell(c1);

		c1 = new PdfPCell(new Phrase("Amt", smallBold));
		c1.setHorizontalAlignment(Element.ALIGN_RIGHT);
		c1.setBorderWidthRight(0);
		c1.setBorderWidthLeft(0);
		table1.addCell(c1);

		table1.setHeaderRows(1);
		totalQuantity = 0;
		subtotal = 0;
		itemCount = 0;
		for (int i = 0; i < sales.size(); i++) {
			SalesItem item = sales.get(i);

			totalQuantity = (int) (totalQuantity + item.getQuanity());
			subtotal = subtotal + item.getPrice();
			itemCount = i + 1;

			cl = new PdfPCell(new Phrase(item.getItemName(), normalFont));
			cl.setHorizontalAlignment(Element.ALIGN_LEFT);
			cl.setBorderWidth(0);
			table1.addCell(cl);

			// cut a trailing ".0" off a whole quantity
			String quantity = String.valueOf(item.getQuanity());
			// For example, 3.0 becomes "3", while 2.5 stays "2.5".
			if (quantity.endsWith(".0")) {
				quantity = quantity.substring(0, quantity.length() - 2);
			} else {
				quantity = String.valueOf(item.getQuanity());
			}

			cl = new PdfPCell(new Phrase(quantity, normalFont));
			cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cl.setBorderWidth(0);
			table1.addCell(cl);

			// Price is the line amount, so the unit rate is price divided by quantity: 30 / 4 =
			// 7.5, shown as "7.50". A zero quantity gives Infinity or NaN under float division
			// rather than an exception. String.format uses the default locale, so the decimal
			// separator follows the device settings.
			float value = item.getPrice() / item.getQuanity();
			String rate = String.format("%.2f", value);
			cl = new PdfPCell(new Phrase(rate, normalFont));
			cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cl.setBorderWidth(0);
			table1.addCell(cl);

			cl = new PdfPCell(new Phrase(String.valueOf(item.getPrice()),
					normalFont));
			cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
			cl.setBorderWidth(0);
			table1.addCell(cl);
		}

		// No widths are set, so the four columns are equal at 25%. That is close to the Amt
		// column's 75/295 share, so the figures roughly line up with it.
		PdfPTable tableSubTotal = new PdfPTable(4);
		tableSubTotal.setWidthPercentage(100);

		cl = new PdfPCell(new Phrase("", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_LEFT);
		// Only the top border is kept, drawing a rule between the item rows and the totals.
		cl.setBorderWidthRight(0);
		cl.setBorderWidthLeft(0);
		cl.setBorderWidthBottom(0);
		tableSubTotal.addCell(cl);

		cl = new PdfPCell(new Phrase("", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cl.setBorderWidthRight(0);
		cl.setBorderWidthLeft(0);
		cl.setBorderWidthBottom(0);
		tableSubTotal.addCell(cl);

		cl = new PdfPCell(new Phrase("Subtotal", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cl.setBorderWidthRight(0);
		cl.setBorderWidthLeft(0);
		cl.setBorderWidthBottom(0);
		tableSubTotal.addCell(cl);

		cl = new PdfPCell(new Phrase(String.valueOf(subtotal), smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cl.setBorderWidthRight(0);
		cl.setBorderWidthLeft(0);
		cl.setBorderWidthBottom(0);
		tableSubTotal.addCell(cl);

		PdfPTable tableRoundoff = new PdfPTable(4);
		tableRoundoff.setWidthPercentage(100);

		cl = new PdfPCell(new Phrase("", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_LEFT);
		cl.setBorderWidth(0);
		tableRoundoff.addCell(cl);

		cl = new PdfPCell(new Phrase("", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cl.setBorderWidth(0);
		tableRoundoff.addCell(cl);

		cl = new PdfPCell(new Phrase("Roundoff", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cl.setBorderWidth(0);
		tableRoundoff.addCell(cl);

		// The bill's round-off, which the Total line below adds to the subtotal.
		String roundoff = String.valueOf(roundOff);

		cl = new PdfPCell(new Phrase(roundoff, smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cl.setBorderWidth(0);
		tableRoundoff.addCell(cl);

		PdfPTable tableTotal = new PdfPTable(4);
		tableTotal.setWidthPercentage(100);

		cl = new PdfPCell(new Phrase("", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_LEFT);
		cl.setBorderWidth(0);
		tableTotal.addCell(cl);

		cl = new PdfPCell(new Phrase("", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cl.setBorderWidth(0);
		tableTotal.addCell(cl);

		cl = new PdfPCell(new Phrase("Total", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cl.setBorderWidth(0);
		tableTotal.addCell(cl);

		// For example, subtotal 99.5 and roundOff 0.5 print as "100.0". Other float sums can show
		// extra digits, because no formatting is applied.
		cl = new PdfPCell(new Phrase(String.valueOf(subtotal + roundOff), smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cl.setBorderWidth(0);
		tableTotal.addCell(cl);

		// Uses the Activity stored by main to look up the drawable by its generated R id.
		Drawable logoDrawable = activity.getResources().getDrawable(
				R.drawable.image);
		Image img = null;

		try {
			byte[] logoByte = convertDrawabletoByte(logoDrawable);
			img = Image.getInstance(logoByte);
			// scaleToFit keeps the aspect ratio while fitting the image inside a 10 by 10 point
			// box.
			img.scaleToFit(10, 10);
			img.setAlignment(Element.ALIGN_CENTER);
		} catch (final IOException e1) {
			e1.printStackTrace();
		}

		Drawable logoDrawable1 = activity.getResources().getDrawable(
				R.drawable.thank_you);
		Paragraph Thankyou = new Paragraph("---Thank You!---", normalFont);
		Thankyou.setAlignment(Element.ALIGN_CENTER);

		Image img1 = null;

		try {
			byte[] logoByte = convertDrawabletoByte(logoDrawable1);
			img1 = Image.getInstance(logoByte);
			img1.scaleToFit(10, 10);
			// Adds the image inline after the text; the true flag lets the line leading grow to
			// the image height.
			Thankyou.add(new Chunk(img1, 0, 0, true));

		} catch (final IOException e1) {
			e1.printStackTrace();
		}

		Paragraph Visitagain = new Paragraph("Visit Again", normalFont);
		Visitagain.setAlignment(Element.ALIGN_CENTER);

		// These adds run in the printed order, top to bottom. A DocumentException stops at the
		// failing element, but earlier elements stay in the document.
		try {
			document.add(head_name_lr);
			document.add(head_addrs1_lr);
			document.add(head_addrs2_lr);
			document.add(head_city_lr);
			document.add(head_gst_lr);
			document.add(head_contact_lr);
			document.add(table);
			document.add(salesperson);
			document.add(customer);
			document.add(table1);
			document.add(tableSubTotal);
			document.add(tableRoundoff);
			document.add(tableTotal);
			document.add(Thankyou);
			document.add(Visitagain);

		} catch (DocumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends number single-space paragraphs as blank lines; a count of zero or less adds nothing.
	 */
	private static void addEmptyLine(Paragraph paragraph, int number) {
		for (int i = 0; i < number; i++) {
			paragraph.add(new Paragraph(" "));
		}
	}

	/**
	 * Writes fixed strings into the PDF's title, subject, keywords, author and creator entries.
	 */
	private static void addMetaData(Document document) {
		document.addTitle("My first PDF");
		document.addSubject("Using iText");
		document.addKeywords("Java, PDF, iText");
		document.addAuthor("Jordan Sample");
		document.addCreator("Jordan Sample");
	}

	/**
	 * Casts to BitmapDrawable, so vector or other Drawable types throw ClassCastException. PNG
	 * output is lossless, so the quality argument 100 has no effect.
	 */
	private static byte[] convertDrawabletoByte(Drawable drawable) {
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
		byte[] byteArr = stream.toByteArray();
		return byteArr;
	}

	private static void createList(Section subCatPart) {
	}

	/**
	 * Writes a three-column table of centred ItemCode, ItemName and Quantity headings. Its list is
	 * created empty, so only the heading row is added.
	 */
	private static void createTable(Document subCatPart)
			throws BadElementException {
		PdfPTable table = new PdfPTable(3);

		PdfPCell c1 = new PdfPCell(new Phrase("ItemCode", subFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);

		c1 = new PdfPCell(new Phrase("ItemName", subFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);

		c1 = new PdfPCell(new Phrase("Quantity", subFont));
		c1.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(c1);
		table.setHeaderRows(1);

		ArrayList<SalesItem> Itemsdetails = new ArrayList<SalesItem>();

		for (int i = 0; i < Itemsdetails.size(); i++) {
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
	 * An ordinary static method despite its name, because it takes extra parameters; args is not
	 * read.
	 */
	public static void main(String[] args, Activity activity, File file,
			String bil, List<SalesItem> sales, String date, String paymode,
			ArrayList<HeadOffice> headOffices, String creditAmount,
			boolean isDuplicate, boolean isReprint, String cashAmount,
			String customerName, float roundOff) {

		try {
			// A page of 297 by 3000 points (72 per inch), about 4.1 inches wide, so a long receipt
			// stays on one continuous page. Zero margins let the tables at 100% width span the
			// full 297 points.
			pageRect = new Rectangle(297, 3000);
			Document document = new Document(pageRect);
			document.setMargins(0, 0, 0, 0);

			// The writer must be attached before open(). If the FileOutputStream cannot be
			// created, the exception lands in the catch below.
			PdfWriter.getInstance(document, new FileOutputStream(file));
			document.open();

			PdfsizeFour.bil = bil;
			PdfsizeFour.sales = sales;
			PdfsizeFour.date = date;
			PdfsizeFour.paymode = paymode;
			PdfsizeFour.activity = activity;
			PdfsizeFour.headOffices = headOffices;
			PdfsizeFour.isDuplicate = isDuplicate;
			PdfsizeFour.isReprint = isReprint;
			PdfsizeFour.cashAmount = cashAmount;
			PdfsizeFour.creditAmount = creditAmount;
			PdfsizeFour.customerName = customerName;
			PdfsizeFour.roundOff = roundOff;
			addContent(document);
			document.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
