/*
 * Writes an A4 expense report listing each expense in a bordered four-column table, with a grand
 * total beneath it. main attaches a PdfWriter for the given file to an iText Document and opens
 * it. It then stores the expense list and date range in static fields and calls addContent, which
 * reads them. addContent adds a heading from Constants.HeadTitle, an "Expense Details" title and
 * the from and to dates, then the item table with a header row. Last comes a borderless table
 * whose final cell shows the summed amounts.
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PdfExpense {
	private static String FILE = "c:/temp/FirstPdf.pdf";
	static Activity activity;
	static Rectangle pageSize;
	private static String bil;
	static String fromDate,toDate;
	/**
	 * This is a float sum of every expense Amount. addContent rebuilds it on each call.
	 */
	static float total;
	/**
	 * Expense rows stored by main. A null list makes addContent throw a NullPointerException,
	 * which main's catch prints.
	 */
	private static List<GetExpense> sales;

	private static Font normalFont = new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.NORMAL, BaseColor.BLACK);
	private static Font subFont = new Font(Font.FontFamily.TIMES_ROMAN, 10, Font.BOLD);
	private static Font smallBold = new Font(Font.FontFamily.TIMES_ROMAN, 9, Font.BOLD);
   
	private static void addContent(Document document) throws DocumentException {
		Paragraph headerCenter = new Paragraph(Constants.HeadTitle, subFont);
		headerCenter.setAlignment(Paragraph.ALIGN_CENTER);
		Paragraph expenseTitle = new Paragraph("Expense Details", subFont);
		expenseTitle.setAlignment(Paragraph.ALIGN_CENTER);
		Paragraph fromDateP = new Paragraph("From Date: "+fromDate, subFont);
		fromDateP.setAlignment(Paragraph.ALIGN_LEFT);
		Paragraph toDateP = new Paragraph("To Date: "+toDate, subFont);
		toDateP.setAlignment(Paragraph.ALIGN_LEFT);
		
		PdfPTable table = new PdfPTable(4);
		table.setWidthPercentage(100);
		// The widths are relative and sum to 126. A4's 595 points less 20 of side margins leaves
		// 575, split as about 45.6 for Date, 365.1 for Particular and 82.1 each for Paymode and
		// Amount.
		table.setWidths(new float[] { 10, 80,18,18 });
		table.setSpacingAfter(2);
	    table.setSpacingBefore(2);
	    table.setHorizontalAlignment(Element.ALIGN_LEFT);

		PdfPCell cell = new PdfPCell(new Phrase("Date",smallBold));
	    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	    table.addCell(cell);
		  
	    cell = new PdfPCell(new Phrase("Particular",smallBold));
	    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	    table.addCell(cell);
	   
	    cell = new PdfPCell(new Phrase("Paymode",smallBold));
	    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	    table.addCell(cell);
	    
	    cell = new PdfPCell(new Phrase("Amount",smallBold));
	    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	    table.addCell(cell);
	    
	    // Marks the first row as the header, so iText repeats it at the top of each page when the
	    // rows run past one page.
	    table.setHeaderRows(1);
	    
	    // total must be reset because it is static; otherwise the previous call's sum would carry
	    // into this report.
	    total=0;
	    // Each expense adds one four-cell row and its Amount to total, so amounts of 100 and 50.5
	    // give 150.5. An empty list leaves only the header row and a total of 0.0.
	    for(int i=0;i<sales.size();i++){
	    	GetExpense expense=sales.get(i);
	    	total=total+expense.Amount;
   			PdfPCell rowCell = new PdfPCell(new Phrase(expense.Date,normalFont));
		    rowCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		    table.addCell(rowCell);
	    	
		    rowCell = new PdfPCell(new Phrase(expense.Particulars,normalFont));
		    rowCell.setHorizontalAlignment(Element.ALIGN_CENTER);
		    table.addCell(rowCell);
		   
		    rowCell = new PdfPCell(new Phrase(expense.Paymode,normalFont));
		    rowCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		    table.addCell(rowCell);
		    
		    rowCell = new PdfPCell(new Phrase(String.valueOf(expense.Amount),normalFont));
		    rowCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
		    table.addCell(rowCell);
	    }	    
		
	    // Borderless row holding the total under the amount column
	    PdfPTable table1 = new PdfPTable(4);
		table1.setWidthPercentage(100);
		// The same relative widths as the item table keep the total cell exactly under the Amount
		// column.
		table1.setWidths(new float[] { 10, 80,18,18 });
		table1.setSpacingAfter(2);
		table1.setSpacingBefore(2);
		table1.setHorizontalAlignment(Element.ALIGN_LEFT);

		// Three empty borderless cells fill the Date, Particular and Paymode columns, so the total
		// lands in the fourth.
		cell = new PdfPCell(new Phrase("",smallBold));
	    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	    cell.setBorderWidth(0);
	    table1.addCell(cell);
		  
	    cell = new PdfPCell(new Phrase("",smallBold));
	    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	    cell.setBorderWidth(0);
	    table1.addCell(cell);
	   
	    cell = new PdfPCell(new Phrase("",smallBold));
	    cell.setHorizontalAlignment(Element.ALIGN_CENTER);
	    cell.setBorderWidth(0);
	    table1.addCell(cell);
	    
	    // String.valueOf on a float prints 150.5 as "150.5", but from 10,000,000 upward it
	    // switches to exponent form, e.g. "Total 1.0E7".
	    cell = new PdfPCell(new Phrase("Total "+String.valueOf(total),smallBold));
	    cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
	    cell.setBorderWidth(0);
	    table1.addCell(cell);
		
		
		try {
			// The heading, title and both dates come first, then the item table, then the total
			// row, in that order down the page.
			document.add(headerCenter);
			document.add(expenseTitle);
			document.add(fromDateP);
			document.add(toDateP);
			document.add(table);
			document.add(table1);
		} catch (DocumentException e) {
			e.printStackTrace();
		}	
	}	
	
	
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
	

	public static void main(String[] args,Activity act,File fileName,List<GetExpense> expenseList,String fromDate,String toDate) {
		
		try {
			pageSize = new Rectangle(148, 1000);
			Document document = new Document(PageSize.A4);
			// setMargins takes left, right, top, bottom, so this gives 10 points on each side and
			// none at the top or bottom of the A4 page.
			document.setMargins(10, 10, 0, 0);
			OutputStream file = new FileOutputStream(fileName);
			// The writer is bound before open so that it records all content. close, after
			// addContent, finishes the PDF.
			PdfWriter.getInstance(document, file);
			document.open();
			// addContent reads these static fields, so they must be assigned before it is called.
			sales=expenseList;
			activity=act;
			PdfExpense.fromDate=fromDate;
			PdfExpense.toDate=toDate;
			addContent(document);
			
			
			document.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
