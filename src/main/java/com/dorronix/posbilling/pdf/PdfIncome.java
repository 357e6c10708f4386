/*
 * Builds an income report PDF. main opens an A4 iText document on the given file, copies the
 * expense list and date range into static fields, then calls addContent. addContent reads those
 * fields and writes a centred title, a from/to date block, a four-column table of the entries and
 * a borderless footer with the total. The static fields are the only link between main and
 * addContent, so they must be set before addContent runs, and every call overwrites them.
 * Exceptions are printed and not rethrown, so a caller cannot tell whether the file was written.
 */
package com.dorronix.posbilling.pdf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.GetExpense;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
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
import java.util.ArrayList;
import java.util.List;

public class PdfIncome {

	private static String FILE = "c:/temp/FirstPdf.pdf";

	private static Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 9,
			Font.NORMAL, BaseColor.BLACK);
	private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 10,
			Font.BOLD);
	private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 9,
			Font.BOLD);

	private static String bil;
	private static List<GetExpense> sales;
	static String toDate;
	/**
	 * Sum of the Amount field of every listed entry. addContent resets it to 0 before summing,
	 * because the static value would otherwise carry over from the previous report.
	 */
	static float totalAmount;
	static String fromDate;
	static Activity activity;
	static Rectangle pageSize;

	/**
	 * Needs sales, fromDate and toDate already set by main. A null sales list throws
	 * NullPointerException, which main catches and prints. An empty list gives a header-only table
	 * and "Total 0.0".
	 */
	private static void addContent(Document document) throws DocumentException {
		Paragraph preface = new Paragraph(Constants.HeadTitle, subFont);
		preface.setAlignment(Element.ALIGN_CENTER);

		Paragraph Incomelabel = new Paragraph("Income Details", subFont);
		Incomelabel.setAlignment(Element.ALIGN_CENTER);

		Paragraph date = new Paragraph("From Date: " + fromDate, subFont);
		date.setAlignment(Element.ALIGN_LEFT);

		Paragraph todate = new Paragraph("To Date: " + toDate, subFont);
		todate.setAlignment(Element.ALIGN_LEFT);

		PdfPTable table = new PdfPTable(4);
		table.setWidthPercentage(100);
		// Relative widths out of 126: Date gets about 8%, Particular about 63%, and Paymode and
		// Amount about 14% each. The footer uses the same widths so its total sits under Amount.
		table.setWidths(new float[] { 10, 80, 18, 18 });
		table.setSpacingAfter(2);
		table.setSpacingBefore(2);
		table.setHorizontalAlignment(Element.ALIGN_LEFT);
		PdfPCell cl = new PdfPCell(new Phrase("Date", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(cl);
		cl = new PdfPCell(new Phrase("Particular", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_CENTER);
		table.addCell(cl);

		cl = new PdfPCell(new Phrase("Paymode", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(cl);

		cl = new PdfPCell(new Phrase("Amount", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
		table.addCell(cl);

		// Marks the first row as a header, which iText repeats at the top of each page the table
		// runs onto.
		table.setHeaderRows(1);
		totalAmount = 0;
		for (int i = 0; i < sales.size(); i++) {
			GetExpense item = sales.get(i);
			// Float sum; for example, amounts 100.0 and 250.5 give 350.5, which String.valueOf
			// prints as "Total 350.5".
			totalAmount = totalAmount + item.Amount;

			cl = new PdfPCell(new Phrase(item.Date, normalFont));
			cl.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(cl);

			cl = new PdfPCell(new Phrase(item.Particulars, normalFont));
			cl.setHorizontalAlignment(Element.ALIGN_CENTER);
			table.addCell(cl);

			cl = new PdfPCell(new Phrase(item.Paymode, normalFont));
			cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(cl);

			cl = new PdfPCell(new Phrase(
					String.valueOf(item.Amount), normalFont));
			cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
			table.addCell(cl);

		}

		PdfPTable footertable = new PdfPTable(4);
		footertable.setWidthPercentage(100);
		footertable.setWidths(new float[] { 10, 80, 18, 18 });
		footertable.setSpacingAfter(2);
		footertable.setSpacingBefore(2);
		footertable.setHorizontalAlignment(Element.ALIGN_LEFT);
		// The first three footer cells are empty and borderless, serving as spacers so only the
		// fourth column shows text.
		cl = new PdfPCell(new Phrase("", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_CENTER);
		cl.setBorderWidth(0);
		footertable.addCell(cl);
		cl = new PdfPCell(new Phrase("", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_CENTER);
		cl.setBorderWidth(0);
		footertable.addCell(cl);

		cl = new PdfPCell(new Phrase("", smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_CENTER);
		cl.setBorderWidth(0);
		footertable.addCell(cl);

		cl = new PdfPCell(new Phrase("Total " + String.valueOf(totalAmount), smallBold));
		cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
		cl.setBorderWidth(0);
		footertable.addCell(cl);

		// A DocumentException here is caught locally, so elements added before the failure stay in
		// the document and main still closes it.
		try {
			document.add(preface);
			document.add(Incomelabel);
			document.add(date);
			document.add(todate);
			document.add(table);
			document.add(footertable);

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
	 * Casts to BitmapDrawable, so any other Drawable type throws ClassCastException. PNG is
	 * lossless, so the quality value 100 does not change the bytes.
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
	 * Writes a three-column table with centred ItemCode, ItemName and Quantity headings. The list
	 * it loops over is created empty here, so only the heading row is added.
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

		ArrayList Itemsdetails = new ArrayList<>();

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
	 * This is an ordinary static method, not a program entry point, because it takes extra
	 * parameters; args is not read.
	 */
	public static void main(String[] args, Activity activity, File file,
			List<GetExpense> sales2, String fromDate, String toDate) {
		try {
			pageSize = new Rectangle(148, 1000);
			Document document = new Document(PageSize.A4);
			// Margins are left, right, top and bottom in points: 10pt at each side and none above
			// or below.
			document.setMargins(10, 10, 0, 0);

			// The writer must be attached before open() so content goes to the file.
			// FileOutputStream throws if the file cannot be created, and the outer catch prints
			// it.
			PdfWriter.getInstance(document, new FileOutputStream(file));
			document.open();

			sales = sales2;
			PdfIncome.activity = activity;
			PdfIncome.fromDate = fromDate;
			PdfIncome.toDate = toDate;

			addContent(document);
			document.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
