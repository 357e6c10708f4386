/*
 * One item row for import. Every value is a string apart from the temporary id and the head-office
 * id. Getters and setters wrap most fields, some under other names: getHsn and setHsn reach HsnNo,
 * and getProductType and setProductType reach ProdcutType. TempItemID has no accessor, so only
 * direct field access reads or writes it.
 */
package com.dorronix.posbilling.Model;

public class ImportData
{

    public int TempItemID;
    public String ItemCode;
    public String ItemName;
    public String Category;
    public String Brand;
    public String UOM;
    /**
     * Price, purchase cost, MRP, sales tax and case quantity stay as text here. No accessor parses
     * them, so a non-numeric value passes through unchanged.
     */
    public String Price;
    public String Purchase;
    public String MRP;
    public String SalesTax;
    public String CaseQty;
    public String HsnNo;
    public String ProdcutType;
    public int Headofficeid;

    public String getHsn()
    {
        return HsnNo;
    }

    /**
     * Stores the argument as given; a null value is not rejected.
     */
    public void setHsn(String hsn)
    {
        HsnNo = hsn;
    }

    public String getProductType()
    {
        return ProdcutType;
    }

    public void setProductType(String productType)
    {
        ProdcutType = productType;
    }

    public String getBrand()
    {
        return Brand;
    }

    public void setBrand(String brand)
    {
        Brand = brand;
    }

    public String getCategory()
    {
        return Category;
    }

    public void setCategory(String category)
    {
        Category = category;
    }

    public String getItemCode()
    {
        return ItemCode;
    }

    public void setItemCode(String itemCode)
    {
        ItemCode = itemCode;
    }

    public int getHeadofficeid()
    {
        return Headofficeid;
    }

    public void setHeadofficeid(int headofficeid)
    {
        Headofficeid = headofficeid;
    }

    public String getItemName()
    {
        return ItemName;
    }

    public void setItemName(String itemName)
    {
        ItemName = itemName;
    }

    public String getUOM()
    {
        return UOM;
    }

    /**
     * The parameter shadows the field, so this.UOM is needed to assign it; setMRP does the same
     * for MRP.
     */
    public void setUOM(String UOM)
    {
        this.UOM = UOM;
    }

    public String getCaseQty()
    {
        return CaseQty;
    }

    public void setCaseQty(String caseQty)
    {
        CaseQty = caseQty;
    }

    public String getPurchase()
    {
        return Purchase;
    }

    public void setPurchase(String purchase)
    {
        Purchase = purchase;
    }

    public String getMRP()
    {
        return MRP;
    }

    public void setMRP(String MRP)
    {
        this.MRP = MRP;
    }

    public String getPrice()
    {
        return Price;
    }

    public void setPrice(String price)
    {
        Price = price;
    }

    public String getSalesTax()
    {
        return SalesTax;
    }

    public void setSalesTax(String salesTax)
    {
        SalesTax = salesTax;
    }

}
