/*
 * Part of the billing server stand-in: stock, sales prices, the import of items and parties from
 * a spreadsheet, and the item template that the import reads.
 */
package com.dorronix.posbilling.server;

import com.dorronix.posbilling.Model.Brand;
import com.dorronix.posbilling.Model.Category;
import com.dorronix.posbilling.Model.GST;
import com.dorronix.posbilling.Model.ImportData;
import com.dorronix.posbilling.Model.ImportMaster;
import com.dorronix.posbilling.Model.Itemtype;
import com.dorronix.posbilling.Model.Master;
import com.dorronix.posbilling.Model.Stock;
import com.dorronix.posbilling.Model.UOM;
import com.dorronix.posbilling.Model.UpdatePriceList;
import com.sun.net.httpserver.HttpExchange;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static com.dorronix.posbilling.server.StartApi.answer;
import static com.dorronix.posbilling.server.StartApi.toDouble;
import static com.dorronix.posbilling.server.StartApi.toInt;

/**
 * Answers stock and price requests from the in-memory store, and imports item and party rows by
 * matching an active record of the same head office case-insensitively, or creating one with a
 * fresh id. Each handler reads the head office, brand, category and item ids from the request; a
 * brand or category id of 0 matches any. Stock is bought quantity plus free quantity less sold
 * quantity, summed over all batches. Imported categories, brands, units and taxes are looked up by
 * name and created when absent, so one import can add master rows. The template workbook is
 * written to a buffer first because the response headers need its length.
 */
class StockApi {

    /** The columns of the item sheet that the import reads. */
    static final String[] ITEM_COLUMNS = {"ProductType", "ItemCode", "ItemName", "Category", "Brand", "UOM", "SalesTax",
            "HSN", "Price", "MRP", "Purchase", "CaseQty"};

    static void register(BillingServer server) {
        Store store = server.store;

        server.on("GetStockSummary", r -> {
            List<Stock> list = new ArrayList<>();
            for (Store.Item item : items(store, r)) {
                Stock row = new Stock();
                row.ItemName = item.name;
                row.PurchaseQty = (float) store.bought(item, 0);
                row.SalesQty = (float) store.sold(item, 0);
                row.Qty = row.PurchaseQty - row.SalesQty;
                list.add(row);
            }
            return list;
        });

        server.on("GetPriceList", r -> {
            List<UpdatePriceList> list = new ArrayList<>();
            for (Store.Item item : items(store, r)) {
                if (r.i("purchaseOritem") == 0) {
                    list.add(price(store, item, item.id, item.salesPrice, item.mrp, "", ""));
                    continue;
                }
                for (Store.PurchaseLine line : store.bought(item.headOfficeId)) {
                    if (line.itemId == item.id) list.add(price(store, item, line.id, line.sellingPrice, line.mrp, line.batchNo, line.brand));
                }
            }
            return list;
        });
        server.on("UpdatePriceList", r -> {
            if (r.i("purchaseoritem") == 0) {
                Store.Item item = store.find(store.items, i -> i.active && i.id == r.i("itemid") && i.headOfficeId == r.i("headofficeid"));
                if (item == null) return answer(false, "No such item");
                item.salesPrice = r.d("salesprice");
            } else {
                Store.PurchaseLine line = store.find(store.bought(r.i("headofficeid")), l -> l.id == r.i("itemid"));
                if (line == null) return answer(false, "No such purchase line");
                line.sellingPrice = r.d("salesprice");
            }
            return answer(true, "Updated");
        });

        server.on("AddTempItem", r -> {
            for (ImportData row : r.list(ImportData.class)) {
                if (blank(row.ItemName)) continue;
                int office = row.Headofficeid;
                Store.Item item = store.find(store.items, i -> i.active && i.headOfficeId == office
                        && (blank(row.ItemCode) ? i.name.equalsIgnoreCase(row.ItemName.trim()) : row.ItemCode.trim().equalsIgnoreCase(i.code)));
                if (item == null) {
                    item = new Store.Item();
                    item.id = store.nextId();
                    item.headOfficeId = office;
                    store.items.add(item);
                }
                item.name = row.ItemName.trim();
                item.code = blank(row.ItemCode) ? "" : row.ItemCode.trim();
                Itemtype type = store.find(store.fixed.itemTypes, t -> t.ItemTypeName.equalsIgnoreCase(text(row.ProdcutType)));
                item.typeId = type == null ? 0 : type.ItemTypeID;
                item.categoryId = category(store, office, row.Category);
                item.brandId = brand(store, office, row.Brand);
                item.uomId = uom(store, office, row.UOM);
                item.taxId = tax(store, office, row.SalesTax);
                item.hsn = text(row.HsnNo);
                item.salesPrice = toDouble(row.Price);
                item.mrp = toDouble(row.MRP);
                item.purchase = toDouble(row.Purchase);
                item.packs = toInt(row.CaseQty);
            }
            return answer(true, "Imported");
        });

        server.on("AddTempMaster", r -> {
            for (ImportMaster row : r.list(ImportMaster.class)) {
                if (blank(row.Name)) continue;
                if (flag(row.isCustomer) || "customer".equalsIgnoreCase(text(row.Type))) party(store, row, Store.Ledger.CUSTOMER);
                if (flag(row.isSupplier) || "supplier".equalsIgnoreCase(text(row.Type))) party(store, row, Store.Ledger.SUPPLIER);
            }
            return answer(true, "Imported");
        });
    }

    /** The active items of the head office asked, of the brand and category asked (0: any). */
    private static List<Store.Item> items(Store store, BillingServer.Request r) {
        return store.active(store.items, i -> i.active && i.headOfficeId == r.i("headofficeid")
                && (r.i("brandid") == 0 || i.brandId == r.i("brandid")) && (r.i("categoryid") == 0 || i.categoryId == r.i("categoryid")));
    }

    /** A row of the price list: an item's own price, or the price of one purchase line (batch) of it. */
    private static UpdatePriceList price(Store store, Store.Item item, int id, double salesPrice, double mrp, String batch, String brand) {
        Brand itemBrand = store.find(store.brands, b -> b.BrandID == item.brandId);
        Category category = store.find(store.categories, c -> c.CategoryID == item.categoryId);
        UpdatePriceList row = new UpdatePriceList();
        row.ItemID = String.valueOf(id);
        row.ItemCode = text(item.code);
        row.ItemName = item.name;
        row.SalesPrice1 = String.valueOf(salesPrice);
        row.MRP = String.valueOf(mrp);
        row.Batch = text(batch);
        row.PurchaseBrand = text(brand);
        row.BrandName = itemBrand == null ? "" : itemBrand.BrandName;
        row.BrandID = String.valueOf(item.brandId);
        row.CategoryName = category == null ? "" : category.CategoryName;
        row.CategoryID = String.valueOf(item.categoryId);
        return row;
    }

    /** Creates or updates a customer or supplier of that name from an imported row. */
    private static void party(Store store, ImportMaster row, int type) {
        Store.Ledger ledger = store.find(store.parties(row.Headofficeid, type), l -> l.name.equalsIgnoreCase(row.Name.trim()));
        if (ledger == null) {
            ledger = store.newParty(row.Headofficeid, type);
            ledger.asOn = LocalDate.now();
        }
        ledger.name = row.Name.trim();
        ledger.address1 = text(row.Address1);
        ledger.address2 = text(row.Address2);
        ledger.cityId = master(store, "City", row.City);
        ledger.stateId = master(store, "State", row.State);
        ledger.pinCode = text(row.Pincode);
        ledger.mobile = text(row.MobileNo);
        ledger.email = text(row.EmailID);
        ledger.gstin = text(row.SalesTaxNo);
        ledger.accountNo = text(row.ACNo);
        ledger.accountHolder = text(row.ACHolderName);
        ledger.ifsc = text(row.IFSCode);
        ledger.openingBalance = toDouble(row.OpeningBalance);
    }

    private static int master(Store store, String type, String name) {
        Master master = store.find(store.fixed.masters, m -> m.Type.equalsIgnoreCase(type) && m.DEscription.equalsIgnoreCase(text(name)));
        return master == null ? 0 : master.Id;
    }

    /** The id of the category of that name, made when the head office has none; 0 for no name. */
    private static int category(Store store, int office, String name) {
        if (blank(name)) return 0;
        Category category = store.find(store.categories, c -> c.IsActive && c.HeadOfficeID == office && c.CategoryName.equalsIgnoreCase(name.trim()));
        if (category == null) {
            category = new Category();
            category.CategoryID = store.nextId();
            category.HeadOfficeID = office;
            category.CategoryName = name.trim();
            category.IsActive = true;
            store.categories.add(category);
        }
        return category.CategoryID;
    }

    private static int brand(Store store, int office, String name) {
        if (blank(name)) return 0;
        Brand brand = store.find(store.brands, b -> b.IsActive && b.HeadOfficeID == office && b.BrandName.equalsIgnoreCase(name.trim()));
        if (brand == null) {
            brand = new Brand();
            brand.BrandID = store.nextId();
            brand.HeadOfficeID = office;
            brand.BrandName = name.trim();
            brand.IsActive = true;
            store.brands.add(brand);
        }
        return brand.BrandID;
    }

    private static int uom(Store store, int office, String name) {
        if (blank(name)) return 0;
        UOM uom = store.find(store.uoms, u -> u.IsActive && u.HeadOfficeID == office && u.UOMName.equalsIgnoreCase(name.trim()));
        if (uom == null) {
            uom = new UOM();
            uom.UOMID = store.nextId();
            uom.HeadOfficeID = office;
            uom.UOMName = name.trim();
            uom.Descriptions = name.trim();
            uom.IsActive = true;
            store.uoms.add(uom);
        }
        return uom.UOMID;
    }

    /** The tax named, or of the rate given as a number; made with that rate when there is none. */
    private static int tax(Store store, int office, String name) {
        if (blank(name)) return 0;
        int rate = toInt(name.replaceAll("[^0-9.]", ""));
        GST tax = store.find(store.taxes, t -> t.IsActive && t.HeadOfficeID == office
                && (t.TaxName.equalsIgnoreCase(name.trim()) || name.trim().matches("[0-9.]+") && t.TaxPercentage == rate));
        if (tax == null) {
            tax = new GST();
            tax.TaxID = store.nextId();
            tax.HeadOfficeID = office;
            tax.TaxName = name.trim().matches("[0-9.]+") ? "GST " + rate + "%" : name.trim();
            tax.TaxPercentage = rate;
            tax.CGST = String.valueOf(rate / 2.0);
            tax.SGST = String.valueOf(rate / 2.0);
            tax.IGST = String.valueOf(rate);
            tax.Cess = "0";
            tax.IsActive = true;
            store.taxes.add(tax);
        }
        return tax.TaxID;
    }

    /** A yes in a flag column: 1, 1.0, true or yes. */
    private static boolean flag(String value) {
        String v = text(value).toLowerCase();
        return v.equals("true") || v.equals("yes") || toDouble(v) == 1;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static String text(String value) {
        return value == null ? "" : value.trim();
    }

    /** Serves the item template: a workbook whose first row names the columns the import reads. */
    static void template(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            Row header = book.createSheet("Items").createRow(0);
            for (int i = 0; i < ITEM_COLUMNS.length; i++) {
                header.createCell(i).setCellValue(ITEM_COLUMNS[i]);
            }
            book.write(bytes);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        exchange.sendResponseHeaders(200, bytes.size());
        try (OutputStream out = exchange.getResponseBody()) {
            bytes.writeTo(out);
        }
    }
}
