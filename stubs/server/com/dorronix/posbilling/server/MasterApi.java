/*
 * Part of the billing server stand-in: the masters of a head office (executives, brands,
 * categories, units, taxes, items, customers, suppliers and ledgers).
 */
package com.dorronix.posbilling.server;

import com.dorronix.posbilling.Model.Brand;
import com.dorronix.posbilling.Model.Category;
import com.dorronix.posbilling.Model.Customer;
import com.dorronix.posbilling.Model.Executive;
import com.dorronix.posbilling.Model.GST;
import com.dorronix.posbilling.Model.ItemCode;
import com.dorronix.posbilling.Model.ItemMaster;
import com.dorronix.posbilling.Model.MasterTable;
import com.dorronix.posbilling.Model.UOM;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.dorronix.posbilling.server.StartApi.answer;
import static com.dorronix.posbilling.server.StartApi.toDouble;
import static com.dorronix.posbilling.server.StartApi.toInt;

class MasterApi {

    static List<MasterTable> updated(boolean found) {
        MasterTable row = new MasterTable();
        row.master = found ? "Updated" : "Not found";
        return Collections.singletonList(row);
    }

    /** Customers or suppliers: ledgers of their head office. */
    static void registerLedgers(BillingServer server, String get, String add, String update, String cancel, int type) {
        Store store = server.store;
        server.on(get, r -> {
            List<Customer> list = new ArrayList<>();
            for (Store.Ledger ledger : store.parties(r.i("headofficeid"), type)) {
                list.add(store.customer(ledger));
            }
            return list;
        });
        BillingServer.Handler save = r -> {
            Map<String, String> body = r.map();
            Store.Ledger ledger = store.ledger(toInt(body.get("LedgerID")));
            if (ledger == null) {
                ledger = store.newParty(toInt(body.get("HeadOfficeID")), type);
            }
            ledger.name = body.get("LedgerName");
            ledger.mailingName = body.get("MailingName");
            ledger.mobile = body.getOrDefault("MobileNo", "");
            ledger.email = body.get("EmailID");
            ledger.gstin = body.get("ShipGSTIN");
            ledger.address1 = body.getOrDefault("Address1", "");
            ledger.address2 = body.get("Address2");
            ledger.pinCode = body.get("PinCode");
            ledger.countryId = toInt(body.get("CountryID"));
            ledger.stateId = toInt(body.get("StateID"));
            ledger.cityId = toInt(body.get("CityID"));
            ledger.executiveId = toInt(body.get("ExecutiveID"));
            ledger.loyalty = body.get("LoyaltyNo");
            ledger.accountNo = body.get("AccountNo");
            ledger.accountHolder = body.get("AccountHolderName");
            ledger.ifsc = body.get("IFSCode");
            ledger.bankId = toInt(body.get("BankID"));
            return answer(true, String.valueOf(ledger.id));
        };
        server.on(add, save);
        server.on(update, save);
        server.on(cancel, r -> updated(store.cancel(store.ledgers, l -> l.id == r.i("ledgerid") && l.type == type, l -> l.active = false)));
    }

    static void register(BillingServer server) {
        Store store = server.store;

        server.on("GetBrand", r -> store.active(store.brands, b -> b.IsActive && b.HeadOfficeID == r.i("headofficeid")));
        server.on("AddBrand", r -> {
            Brand brand = new Brand();
            brand.BrandID = store.nextId();
            brand.HeadOfficeID = r.i("headoffice");
            brand.CreatedID = r.i("userid");
            brand.BrandName = r.s("brandname");
            brand.IsActive = true;
            store.brands.add(brand);
            return answer(true, String.valueOf(brand.BrandID));
        });
        server.on("UpdateBrand", r -> {
            Brand brand = store.find(store.brands, b -> b.BrandID == r.i("brandid"));
            if (brand == null) return answer(false, "No such brand");
            brand.BrandName = r.s("brandname");
            brand.ModifiedID = r.i("userid");
            return answer(true, "Updated");
        });
        server.on("CancelBrand", r -> updated(store.cancel(store.brands, b -> b.BrandID == r.i("brandid"), b -> b.IsActive = false)));

        server.on("GetCategory", r -> store.active(store.categories, c -> c.IsActive && c.HeadOfficeID == r.i("headofficeid")));
        BillingServer.Handler saveCategory = r -> {
            Category category = store.find(store.categories, c -> c.CategoryID == r.i("catid"));
            if (category == null) {
                category = new Category();
                category.CategoryID = store.nextId();
                category.HeadOfficeID = r.i("headoffice");
                category.CreatedID = r.i("userid");
                category.IsActive = true;
                store.categories.add(category);
            }
            category.CategoryName = r.s("categoryname");
            category.CategoryCode = r.i("categorycode");
            category.IGroupID = r.i("groupid");
            return answer(true, String.valueOf(category.CategoryID));
        };
        server.on("AddCategory", saveCategory);
        server.on("UpdateCategory", saveCategory);
        server.on("CancelCategory", r -> updated(store.cancel(store.categories, c -> c.CategoryID == r.i("categoryid"), c -> c.IsActive = false)));

        server.on("GetUOM", r -> store.active(store.uoms, u -> u.IsActive && u.HeadOfficeID == r.i("headofficeid")));
        BillingServer.Handler saveUom = r -> {
            UOM uom = store.find(store.uoms, u -> u.UOMID == r.i("uomid"));
            if (uom == null) {
                uom = new UOM();
                uom.UOMID = store.nextId();
                uom.HeadOfficeID = r.i("headofficeid");
                uom.CreatedID = r.i("createdid");
                uom.IsActive = true;
                store.uoms.add(uom);
            }
            uom.UOMName = r.s("uom");
            uom.Descriptions = r.s("description");
            return answer(true, String.valueOf(uom.UOMID));
        };
        server.on("AddUOMMaster", saveUom);
        server.on("UpdateUOMMaster", saveUom);
        server.on("CancelUom", r -> updated(store.cancel(store.uoms, u -> u.UOMID == r.i("uomid"), u -> u.IsActive = false)));

        server.on("GetGst", r -> store.active(store.taxes, t -> t.IsActive && t.HeadOfficeID == r.i("headofficeid")));
        BillingServer.Handler saveTax = r -> {
            Map<String, String> body = r.map();
            GST tax = store.find(store.taxes, t -> t.TaxID == toInt(body.get("TaxID")));
            if (tax == null) {
                tax = new GST();
                tax.TaxID = store.nextId();
                tax.HeadOfficeID = toInt(body.get("HeadOfficeID"));
                tax.CreatedUserID = toInt(body.get("CreatedUserID"));
                tax.IsActive = true;
                store.taxes.add(tax);
            }
            tax.TaxName = body.get("TaxName");
            tax.TaxPercentage = toInt(body.get("TaxPercentage"));
            tax.CGST = body.get("CGST");
            tax.SGST = body.get("SGST");
            tax.IGST = body.get("IGST");
            tax.Cess = body.get("Cess");
            return answer(true, String.valueOf(tax.TaxID));
        };
        server.on("AddTaxMaster", saveTax);
        server.on("UpdateTaxMaster", saveTax);

        server.on("GetBankDetails", r -> store.fixed.banks);
        registerLedgers(server, "GetCustomer", "AddCustomer", "UpdateCustomer", "CancelCustomer", Store.Ledger.CUSTOMER);
        registerLedgers(server, "Getsupplier", "AddSupplier", "UpdateSupplier", "CancelSupplier", Store.Ledger.SUPPLIER);

        server.on("GetItemtype", r -> store.fixed.itemTypes);
        server.on("GetColor", r -> store.fixed.colors);

        server.on("GetItemMaster", r -> {
            List<ItemMaster> list = new ArrayList<>();
            for (Store.Item item : store.items) {
                if (item.active && item.headOfficeId == r.i("headofficeid")) list.add(store.itemMaster(item));
            }
            return list;
        });
        BillingServer.Handler saveItem = r -> {
            Map<String, String> body = r.map();
            Store.Item item = store.item(toInt(body.get("ItemID")));
            if (item == null) {
                item = new Store.Item();
                item.id = store.nextId();
                item.headOfficeId = toInt(body.get("HeadOfficeID"));
                store.items.add(item);
            }
            item.name = body.get("ItemName");
            item.code = body.get("ItemCode");
            item.typeId = toInt(body.get("ItemTypeID"));
            item.categoryId = toInt(body.get("CategoryID"));
            item.brandId = toInt(body.get("BrandID"));
            item.taxId = toInt(body.get("GST"));
            item.uomId = toInt(body.get("UomID"));
            item.salesPrice = toDouble(body.get("SalesPrice1"));
            item.purchase = toDouble(body.get("PurchasePrice"));
            item.mrp = toDouble(body.get("MRP"));
            item.hsn = body.get("HsnNo");
            item.packs = toInt(body.get("NoOfPacks"));
            item.discount = toDouble(body.get("DiscountPercent"));
            return answer(true, String.valueOf(item.id));
        };
        server.on("AddItemMaster", saveItem);
        server.on("UpdateItemMaster", saveItem);
        server.on("CancelItem", r -> {
            Store.Item item = store.item(r.i("itemid"));
            if (item != null) item.active = false;
            return updated(item != null);
        });
        server.on("GetAutoGenerateCode", r -> {
            ItemCode code = new ItemCode();
            code.itemcode = String.format("IT%04d", store.count(store.items, i -> i.headOfficeId == r.i("headofficeid")) + 1);
            return Collections.singletonList(code);
        });

        server.on("GetExecutive", r -> {
            return store.active(store.executives, e -> e.IsActive && e.HeadOfficeID == r.i("headofficeid"));
        });
        BillingServer.Handler saveExecutive = r -> {
            Map<String, String> body = r.map();
            Executive executive = store.find(store.executives, e -> e.ExecutiveID == toInt(body.get("ExecutiveID")));
            if (executive == null) {
                executive = new Executive();
                executive.ExecutiveID = store.nextId();
                executive.HeadOfficeID = toInt(body.get("HeadofficeID"));
                executive.CreatedID = toInt(body.get("CreatedID"));
                store.executives.add(executive);
            }
            executive.ExecutiveName = body.get("ExecutiveName");
            executive.IsActive = true;
            return answer(true, String.valueOf(executive.ExecutiveID));
        };
        server.on("AddExecutive", saveExecutive);
        server.on("UpdateExecutive", saveExecutive);
        server.on("CancelExecutive", r -> updated(store.cancel(store.executives, e -> e.ExecutiveID == r.i("executiveid"), e -> e.IsActive = false)));
    }
}
