package com.dorronix.posbilling;

import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Keeps what the app hands the print manager, as no printer is attached. */
@Implements(PrintManager.class)
public class PrintRecorder {
    public static PrintDocumentAdapter printed;

    @Implementation
    protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter, PrintAttributes attributes) {
        printed = documentAdapter;
        return null;
    }
}
