/*
 * Holds one stock row for an item and batch with its quantity figures as floats.
 */
package com.dorronix.posbilling.Model;

public class Stock {
    public String BatchNo;
    public String ItemName;
    public float PurchaseQty;
    public float SalesQty;
    public float CurrnetStock;
    public float ClosingStock;
    public float Qty;
}
