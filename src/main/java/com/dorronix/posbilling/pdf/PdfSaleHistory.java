/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorronix.posbilling.pdf;

public class PdfSaleHistory {

}
