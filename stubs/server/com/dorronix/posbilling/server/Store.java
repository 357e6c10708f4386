/*
 * Part of the billing server stand-in: everything it stores, in memory. The fixed master data a
 * fresh server holds comes from master-data.json beside it.
 */
package com.dorronix.posbilling.server;

import com.dorronix.posbilling.Model.Bank;
import com.dorronix.posbilling.Model.Brand;
import com.dorronix.posbilling.Model.Category;
import com.dorronix.posbilling.Model.Cheque;
import com.dorronix.posbilling.Model.Color;
import com.dorronix.posbilling.Model.Customer;
import com.dorronix.posbilling.Model.Executive;
import com.dorronix.posbilling.Model.GST;
import com.dorronix.posbilling.Model.ItemMaster;
import com.dorronix.posbilling.Model.Itemtype;
import com.dorronix.posbilling.Model.Master;
import com.dorronix.posbilling.Model.Paymode;
import com.dorronix.posbilling.Model.Registration;
import com.dorronix.posbilling.Model.Role;
import com.dorronix.posbilling.Model.Settings;
import com.dorronix.posbilling.Model.UOM;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

public class Store {

    /** The fixed data of a fresh install, as master-data.json holds it. */
    static class MasterData {
        List<Master> masters;
        List<Role> roles;
        List<String> forms;
        Map<String, List<String>> roleForms;
        List<Itemtype> itemTypes;
        List<Settings> settings;
        List<Paymode> payModes;
        List<Color> colors;
        List<Bank> banks;
        List<Group> groups;
        List<LedgerSeed> ledgers;
        Map<String, List<String>> autoTxt, autoTxtWords;
        List<Cheque> chequeModes;
    }

    /** A ledger every head office starts with. */
    static class LedgerSeed {
        String name, group;
    }

    /** A ledger group: its secondary group and the primary group above it. */
    static class Group {
        int SecondaryGroupNameID;
        String SecondaryGroupName, PrimaryGroup;
    }

    static class Item {
        int id, headOfficeId, typeId, categoryId, brandId, taxId, uomId, packs;
        String name, code, hsn;
        double salesPrice, purchase, mrp, discount;
        boolean active = true;
    }

    /** A ledger: a customer, a supplier, or an account of the head office. */
    static class Ledger {
        static final int ACCOUNT = 0, CUSTOMER = 1, SUPPLIER = 2;
        int id, headOfficeId, type, countryId, stateId, cityId, executiveId, bankId;
        String name, group, mailingName, mobile, email, gstin, address1, address2, pinCode, loyalty, accountNo, accountHolder, ifsc;
        String accountMode = "DB";
        LocalDate asOn;
        double openingBalance;
        boolean active = true, isDefault, showOnBilling;
    }

    /** An income, expense or contra entry, posted against its two ledgers. */
    static class Voucher {
        static final String INCOME = "INC", EXPENSE = "EXP", CONTRA = "CON";
        int id, headOfficeId, chequeNo;
        String kind, particulars, payLedger, remarks, chequeMode, chequeDate;
        LocalDate date;
        double amount;
        boolean active = true;

        /** The ledger debited and the one credited. */
        String debit() {
            return kind.equals(EXPENSE) ? particulars : payLedger;
        }

        String credit() {
            return kind.equals(EXPENSE) ? payLedger : particulars;
        }
    }

    /** A sales bill or sales order, with its lines. */
    static class Bill {
        int id, headOfficeId, ledgerId, userId;
        boolean order, cancelled;
        String no, customerName, mobile, paymode;
        LocalDate date;
        double gross, discount, roundOff, net, cash, card, credit;
        final List<BillLine> lines = new ArrayList<>();
    }

    static class BillLine {
        int itemId, taxId, purchaseDetailsId;
        String itemName, batchNo;
        double qty, rate, discountPercent, discountAmount, taxPercent, taxAmount, amount, mrp;
    }

    /** A purchase from a supplier, with its lines. */
    static class Purchase {
        int id, headOfficeId, supplierId;
        boolean cancelled;
        String no, invoiceNo, remarks, roundOffType, otherDeductionType, paymode;
        LocalDate date, invoiceDate;
        double gross, transport, otherCharges, roundOff, otherDeduction, net, invoiceAmount;
        final List<PurchaseLine> lines = new ArrayList<>();
    }

    static class PurchaseLine {
        int id, itemId, taxId;
        boolean active = true;
        String brand, color, batchNo, taxName;
        double discountPercent, discountAmount, schemePercent, schemeAmount, taxable, taxPercent, taxAmount,
                cgstPercent, cgstAmount, sgstPercent, sgstAmount, igstPercent, igstAmount, landingCost, unitPrice, qty, freeQty,
                mrp, sellingPrice, amount, packs, caseQty;
    }

    /** A payment to a supplier or from a customer, and what it paid on each due. */
    static class Payment {
        int id, headOfficeId, ledgerId, userId;
        boolean supplier, cancelled;
        String no, payLedger, remarks;
        LocalDate date;
        double amount;
        final Map<Integer, Double> paid = new LinkedHashMap<>();
    }

    /** Something a customer or supplier owes: a credit bill or purchase, or the opening balance. */
    static class Due {
        int id;
        String no;
        LocalDate date;
        double amount, balance;
    }

    static class User {
        int id, headOfficeId, roleId, executiveId;
        String email, password, executiveName;
        boolean executive, active = true;
    }

    final MasterData fixed;
    final List<Registration> headOffices = new ArrayList<>();
    final Map<String, Integer> devices = new HashMap<>();
    final List<User> users = new ArrayList<>();
    final Map<Integer, List<Settings>> settings = new HashMap<>();
    final List<Executive> executives = new ArrayList<>();
    final List<Brand> brands = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final List<UOM> uoms = new ArrayList<>();
    final List<GST> taxes = new ArrayList<>();
    final List<Item> items = new ArrayList<>();
    final List<Ledger> ledgers = new ArrayList<>();
    final List<Voucher> vouchers = new ArrayList<>();
    final List<Bill> bills = new ArrayList<>();
    final List<Purchase> purchases = new ArrayList<>();
    final List<Payment> payments = new ArrayList<>();
    private int lastId;

    Store() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/master-data.json"), StandardCharsets.UTF_8)) {
            fixed = BillingServer.GSON.fromJson(reader, MasterData.class);
        } catch (Exception e) {
            throw new IllegalStateException("master-data.json not readable", e);
        }
    }

    int nextId() {
        return ++lastId;
    }

    <T> List<T> active(List<T> list, Predicate<T> wanted) {
        List<T> found = new ArrayList<>();
        for (T t : list) {
            if (wanted.test(t)) found.add(t);
        }
        return found;
    }

    <T> T find(List<T> list, Predicate<T> wanted) {
        List<T> found = active(list, wanted);
        return found.isEmpty() ? null : found.get(0);
    }

    <T> int count(List<T> list, Predicate<T> wanted) {
        return active(list, wanted).size();
    }

    /** Marks the row found as cancelled; tells whether there was one. */
    <T> boolean cancel(List<T> list, Predicate<T> wanted, Consumer<T> cancel) {
        T row = find(list, wanted);
        if (row != null) cancel.accept(row);
        return row != null;
    }

    /** The ledgers a new head office starts with. */
    void openBooks(int headOfficeId) {
        for (LedgerSeed seed : fixed.ledgers) {
            Ledger ledger = new Ledger();
            ledger.id = nextId();
            ledger.headOfficeId = headOfficeId;
            ledger.name = seed.name;
            ledger.group = seed.group;
            ledger.isDefault = true;
            ledgers.add(ledger);
        }
    }

    Ledger ledger(int headOfficeId, String name) {
        return find(ledgers, l -> l.active && l.headOfficeId == headOfficeId && l.name.equalsIgnoreCase(name.trim()));
    }

    String primaryGroup(String secondaryGroup) {
        Group group = find(fixed.groups, g -> g.SecondaryGroupName.equalsIgnoreCase(secondaryGroup));
        return group == null ? "" : group.PrimaryGroup;
    }

    /** Debit less credit: the opening balance, then each entry posted to the ledger. */
    double balance(Ledger ledger) {
        double balance = ledger.accountMode.equals("CR") ? -ledger.openingBalance : ledger.openingBalance;
        for (Voucher v : vouchers) {
            if (!v.active || v.headOfficeId != ledger.headOfficeId) continue;
            if (v.debit().equalsIgnoreCase(ledger.name)) balance += v.amount;
            if (v.credit().equalsIgnoreCase(ledger.name)) balance -= v.amount;
        }
        return balance;
    }

    private static final DateTimeFormatter DAY_FIRST = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    /** A date as the app writes it: year or day first, with "-" or "/", perhaps with a time after it. */
    static LocalDate date(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        String[] parts = text.trim().split("[ T]")[0].split("[-/]");
        return parts[0].length() == 4
                ? LocalDate.of(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]))
                : LocalDate.of(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]), Integer.parseInt(parts[0]));
    }

    /** An amount with two decimals and a "." as the app parses it back. */
    static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** Day first, as the screens read dates back. */
    static String dayFirst(LocalDate date) {
        return date == null ? "" : date.format(DAY_FIRST);
    }

    /** Whether the date lies in the range, both ends included. */
    static boolean within(LocalDate date, String from, String to) {
        LocalDate start = date(from), end = date(to);
        return date != null && (start == null || !date.isBefore(start)) && (end == null || !date.isAfter(end));
    }

    Ledger ledger(int id) {
        return find(ledgers, l -> l.id == id);
    }

    /** The active customers or suppliers of a head office. */
    List<Ledger> parties(int headOfficeId, int type) {
        return active(ledgers, l -> l.active && l.type == type && l.headOfficeId == headOfficeId);
    }

    /** A new customer or supplier of a head office, in its group. */
    Ledger newParty(int headOfficeId, int type) {
        Ledger ledger = new Ledger();
        ledger.id = nextId();
        ledger.type = type;
        ledger.group = type == Ledger.CUSTOMER ? "Sundry Debtors" : "Sundry Creditors";
        ledger.headOfficeId = headOfficeId;
        ledgers.add(ledger);
        return ledger;
    }

    /** A customer or supplier as GetCustomer and Getsupplier answer it. */
    Customer customer(Ledger ledger) {
        Customer c = new Customer();
        c.LedgerID = ledger.id;
        c.LedgerName = ledger.name;
        c.MailingName = ledger.mailingName;
        c.MobileNo = ledger.mobile;
        c.EmailID = ledger.email;
        c.ShipGSTIN = ledger.gstin;
        c.Address1 = ledger.address1;
        c.Address2 = ledger.address2;
        c.PinCode = ledger.pinCode;
        c.CountryID = ledger.countryId;
        c.StateID = ledger.stateId;
        c.CityID = ledger.cityId;
        c.Country = masterName(ledger.countryId);
        c.State = masterName(ledger.stateId);
        c.City = masterName(ledger.cityId);
        c.LoyaltyNo = ledger.loyalty;
        c.ExecutiveID = ledger.executiveId;
        Executive executive = find(executives, e -> e.ExecutiveID == ledger.executiveId);
        c.ExecutiveName = executive == null ? "" : executive.ExecutiveName;
        c.Accountno = ledger.accountNo;
        c.AccountHolderName = ledger.accountHolder;
        c.IFSCode = ledger.ifsc;
        c.bankid = ledger.bankId;
        Bank bank = find(fixed.banks, b -> b.Bankid == ledger.bankId);
        c.bankname = bank == null ? "" : bank.BankName;
        return c;
    }

    /** The bills (not orders) that count: not cancelled. */
    List<Bill> sales(int headOfficeId) {
        return active(bills, b -> !b.order && !b.cancelled && b.headOfficeId == headOfficeId);
    }

    /** The purchase lines that count: active, of purchases not cancelled. */
    List<PurchaseLine> bought(int headOfficeId) {
        List<PurchaseLine> lines = new ArrayList<>();
        for (Purchase purchase : active(purchases, p -> !p.cancelled && p.headOfficeId == headOfficeId)) {
            lines.addAll(active(purchase.lines, l -> l.active));
        }
        return lines;
    }

    /** What is in stock of an item, or of one purchase line of it (batch 0: all): bought less sold. */
    double stock(Item item, int batch) {
        return bought(item, batch) - sold(item, batch);
    }

    /** How much of an item, or of one purchase line of it (batch 0: all), purchases brought in, free quantity included. */
    double bought(Item item, int batch) {
        double qty = 0;
        for (PurchaseLine line : bought(item.headOfficeId)) {
            if (line.itemId == item.id && (batch == 0 || line.id == batch)) qty += line.qty + line.freeQty;
        }
        return qty;
    }

    /** How much of an item, or of one purchase line of it (batch 0: all), bills not cancelled sold. */
    double sold(Item item, int batch) {
        double qty = 0;
        for (Bill bill : sales(item.headOfficeId)) {
            for (BillLine line : bill.lines) {
                if (line.itemId == item.id && (batch == 0 || line.purchaseDetailsId == batch)) qty += line.qty;
            }
        }
        return qty;
    }

    /** The dues of a customer (credit bills) or supplier (credit purchases), oldest first, with what is left of each. */
    List<Due> dues(Ledger ledger) {
        List<Due> dues = new ArrayList<>();
        if (ledger.openingBalance > 0) {
            dues.add(due(ledger.id, "Opening", ledger.asOn, ledger.openingBalance));
        }
        if (ledger.type == Ledger.CUSTOMER) {
            for (Bill bill : sales(ledger.headOfficeId)) {
                if (bill.ledgerId == ledger.id && bill.credit > 0) dues.add(due(bill.id, bill.no, bill.date, bill.credit));
            }
        } else {
            for (Purchase purchase : active(purchases, p -> !p.cancelled && p.supplierId == ledger.id && "CREDIT".equalsIgnoreCase(p.paymode))) {
                dues.add(due(purchase.id, purchase.no, purchase.date, purchase.net));
            }
        }
        for (Due due : dues) {
            due.balance = due.amount;
            for (Payment payment : active(payments, p -> !p.cancelled && p.ledgerId == ledger.id)) {
                due.balance -= payment.paid.getOrDefault(due.id, 0.0);
            }
        }
        return dues;
    }

    private static Due due(int id, String no, LocalDate date, double amount) {
        Due due = new Due();
        due.id = id;
        due.no = no;
        due.date = date;
        due.amount = amount;
        return due;
    }

    /** What a customer or supplier owes in all. */
    double outstanding(Ledger ledger) {
        double owed = 0;
        for (Due due : dues(ledger)) {
            owed += due.balance;
        }
        return owed;
    }

    /** The value of a setting of a head office, or the fixed default. */
    String setting(int headOfficeId, String name) {
        for (Settings setting : settings.getOrDefault(headOfficeId, fixed.settings)) {
            if (setting.name.equalsIgnoreCase(name)) return setting.value;
        }
        return "";
    }

    Item item(int id) {
        return find(items, i -> i.id == id);
    }

    /** An item as GetItemMaster answers it, with the names of its masters. */
    ItemMaster itemMaster(Item item) {
        Category category = find(categories, c -> c.CategoryID == item.categoryId);
        Brand brand = find(brands, b -> b.BrandID == item.brandId);
        GST tax = find(taxes, t -> t.TaxID == item.taxId);
        UOM uom = find(uoms, u -> u.UOMID == item.uomId);
        Itemtype type = find(fixed.itemTypes, t -> t.ItemTypeID == item.typeId);
        return new ItemMaster(category == null ? "" : category.CategoryName, brand == null ? "" : brand.BrandName,
                tax == null ? "" : tax.TaxName, (float) item.salesPrice, (float) item.mrp, item.hsn,
                uom == null ? "" : uom.UOMName, item.purchase, String.valueOf(item.id), item.code, item.name,
                item.packs, type == null ? "" : type.ItemTypeName);
    }

    Registration headOffice(int id) {
        for (Registration r : headOffices) {
            if (r.HeadOfficeID == id) return r;
        }
        return null;
    }

    User userByEmail(String email) {
        for (User u : users) {
            if (u.active && u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    Role role(int id) {
        for (Role r : fixed.roles) {
            if (r.RoleID == id) return r;
        }
        return null;
    }

    String masterName(int id) {
        for (Master m : fixed.masters) {
            if (m.Id == id) return m.DEscription;
        }
        return "";
    }
}
