/*
 * Hands a ready-made PDF file to the Android print framework without rendering it again. The
 * framework calls onLayout first, which only names the job, and then onWrite, which copies the
 * file at pdfPath byte for byte to the destination it supplies.
 */
package com.dorronix.posbilling.Print;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prints the PDF file at pdfPath as it is.
 */
public class PDFPrintDocumentAdapter extends PrintDocumentAdapter {

    private final String jobName;
    private final String pdfPath;

    public PDFPrintDocumentAdapter(Context context, String jobName, String pdfPath) {
        this.jobName = jobName;
        this.pdfPath = pdfPath;
    }

    @Override
    public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
            return;
        }
        // No page count is set, so the framework learns the pages from the written PDF. Passing
        // true reports that the layout changed.
        PrintDocumentInfo info = new PrintDocumentInfo.Builder(jobName)
                .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .build();
        callback.onLayoutFinished(info, true);
    }

    @Override
    public void onWrite(PageRange[] pages, ParcelFileDescriptor destination, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        try (InputStream in = new FileInputStream(pdfPath);
             OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies 8 KB at a time until read returns -1 at end of file, so pages print exactly
            // as stored.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (Exception e) {
            // A missing file or any read or write error ends the job through onWriteFailed.
            callback.onWriteFailed(e.getMessage());
        }
    }
}
