package com.dorronix.posbilling;

import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Keeps what the app hands the print manager, as no printer is attached. */
@Implements(PrintManager.class)
public class PrintRecorder {
    public static List<PrintDocumentAdapter> printed = new ArrayList<>();

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        printed.add(documentAdapter);
        return null;
    }

    /** What the print job sends to the printer. */
    public static byte[] written(PrintDocumentAdapter adapter) throws IOException {
        File out = File.createTempFile("print", ".pdf");
        // The adapter closes the stream it writes to.
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE),
                new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() {
                });
        return Files.readAllBytes(out.toPath());
    }
}
