/*
 * Runs the billing screen: each item picked becomes a Line in the lines list, and showTotals
 * recomputes the gross, discount, tax, round-off and net fields from that list after every add or
 * remove. save posts the bill header with those totals. On success it passes the server's
 * ReturnMessage as the SalesID of one request per line. When every line request has answered,
 * saved prints the bill (bills only, when the print setting is on), clears the screen and fetches
 * the next number. Items and customers are found by name, ignoring case, in static lists.
 */
package com.dorronix.posbilling.Fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.HeadOffice;
import com.dorronix.posbilling.Model.ITemPriceGST;
import com.dorronix.posbilling.Model.Items;
import com.dorronix.posbilling.Model.SalesItem;
import com.dorronix.posbilling.Print.PDFPrintDocumentAdapter;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.dorronix.posbilling.pdf.Pdf;
import com.dorronix.posbilling.pdf.PdfsizeFour;
import com.dorronix.posbilling.pdf.Pdfsizethree;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.dorronix.posbilling.Fragment.Fragment_Masters.api;
import static com.dorronix.posbilling.Fragment.Fragment_Masters.text;

/**
 * The billing screen: a bill (or, after SalesOrder(true), a sales order) for a customer picked by
 * mobile or name, its item lines with tax and discount, the total with round-off, and a pay mode
 * that makes it cash, card or credit. A saved bill is printed when printing is on.
 */
public class Fragment_Sales extends Fragment {
    /**
     * Searched by customer(); the id of the entry found is sent as the bill's LedgerID, or "0"
     * when none matches.
     */
    public static List<Items> nameList = new ArrayList<>();
    public static List<String> namemobileList;
    public static List<String> ledgeridList;
    public static List<String> outStandingList;
    public static List<Items> iTemnameList = new ArrayList<>();
    /**
     * Searched by item(); the entry found supplies the price, tax id and percent, MRP, pack size,
     * stock, batch and purchase details of a new line.
     */
    public static List<ITemPriceGST> iTemPriceGSTS = new ArrayList<>();

    /**
     * One bill line: the SalesItem the bill prints, and what is stored besides.
     */
    static class Line {
        /**
         * Holds the amounts the bill shows and sends, rounded to two places; the fields below are
         * kept unrounded.
         */
        SalesItem item;
        int taxId, purchaseDetailsID;
        float taxPercent, taxAmount, mrp, gross;
    }

    /**
     * Picks the number series, the endpoints used by save and saveLines, and whether printing
     * happens; onCreateView reads it for the number, so it must be set first.
     */
    boolean isSalesOrder;
    SharedPreferences prefs;
    final List<Line> lines = new ArrayList<>();
    TextView salesNo, outstanding, taxName, packs, availQty, price, mrp, grossAmount, discountAmount, taxAmount, roundOff, netAmount;
    AppCompatAutoCompleteTextView customerMobile, customerName, itemName;
    EditText barcode, itemCode, caseQty, qty, rate, discount;
    Button paymode;
    RecyclerView salesList;
    /**
     * Written only by showTotals and read by save and print, so they hold the totals of the lines
     * as last shown.
     */
    float gross, discountTotal, taxTotal, round, net;

    /**
     * Must be called before the view is created, since onCreateView fetches the sales number with
     * this flag.
     */
    public void SalesOrder(boolean isSalesOrder) {
        this.isSalesOrder = isSalesOrder;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sales_layout, container, false);
        Context context = getContext();
        prefs = Constants.getData(context);
        salesNo = view.findViewById(R.id.sales_no);
        customerMobile = view.findViewById(R.id.customer_mobile);
        customerName = view.findViewById(R.id.customer_name);
        outstanding = view.findViewById(R.id.outstanding);
        barcode = view.findViewById(R.id.barcode);
        itemName = view.findViewById(R.id.item_name);
        itemCode = view.findViewById(R.id.item_code);
        taxName = view.findViewById(R.id.tax_name);
        packs = view.findViewById(R.id.packs);
        availQty = view.findViewById(R.id.avail_qty);
        price = view.findViewById(R.id.price);
        mrp = view.findViewById(R.id.mrp);
        caseQty = view.findViewById(R.id.case_qty);
        qty = view.findViewById(R.id.qty);
        rate = view.findViewById(R.id.rate);
        discount = view.findViewById(R.id.discount);
        grossAmount = view.findViewById(R.id.gross_amount);
        discountAmount = view.findViewById(R.id.discount_amount);
        taxAmount = view.findViewById(R.id.tax_amount);
        roundOff = view.findViewById(R.id.round_off);
        netAmount = view.findViewById(R.id.net_amount);
        paymode = view.findViewById(R.id.paymode);
        salesList = view.findViewById(R.id.sales_list);
        // The adapter reads the lines list directly, so showTotals refreshes the rows through
        // notifyDataSetChanged.
        salesList.setLayoutManager(new LinearLayoutManager(context));
        salesList.setAdapter(new LineAdapter());

        // the sales settings stored at login
        barcode.setVisibility(prefs.getBoolean("sbarcode", false) ? View.VISIBLE : View.GONE);
        caseQty.setVisibility(prefs.getBoolean("sCaseqty", false) ? View.VISIBLE : View.GONE);
        availQty.setVisibility(prefs.getBoolean("sAvailqty", false) ? View.VISIBLE : View.GONE);
        packs.setVisibility(prefs.getBoolean("sPacks", false) ? View.VISIBLE : View.GONE);
        taxName.setVisibility(prefs.getBoolean("sGst", false) ? View.VISIBLE : View.GONE);
        // When the rate box is left empty, addLine works the rate back from the tax-inclusive
        // price.
        rate.setFocusable(prefs.getBoolean("sEditrate", false));
        (prefs.getBoolean("iscustomerFocus", false) ? customerMobile : itemName).requestFocus();

        // The number comes from the series chosen by isSalesOrder, so a sales order and a bill are
        // numbered apart.
        Constants.getUniqueNumbers(context, salesNo, isSalesOrder);
        loadCustomers(context);
        loadItems(context);
        Constants.loadPaymentMode(context, paymode, null, prefs.getBoolean("paymode", false));
        // The name picked is the text that save later compares with cash, card and credit.
        paymode.setOnClickListener(v -> new AlertDialog.Builder(context)
                .setItems(Constants.paymodeNames, (dialog, which) -> {
                    paymode.setText(Constants.paymodeNames[which]);
                    showTotals();
                })
                .show());
        customerName.setThreshold(1);
        // The listener removes itself on first focus, so the customer autocomplete is set up once
        // per view.
        customerName.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                Constants.LoadAutocompletecustomer(nameList, customerName, context, customerMobile, outstanding);
                customerName.setOnFocusChangeListener(null);
            }
        });
        barcode.setOnEditorActionListener((v, actionId, event) -> {
            // the stock rows of the code typed become the item list
            Constants.loadItemFromStock(context, itemName, qty, discount, mrp, packs, taxName, price, rate, itemCode, caseQty, 1, text(barcode));
            return true;
        });
        // Runs whenever the price box changes and looks the item up by the name typed; when
        // nothing matches, both labels are cleared.
        price.addTextChangedListener(new Fragment_Account_Masters.Watcher(() -> {
            // an item was picked: its MRP and the stock left
            ITemPriceGST item = item(text(itemName));
            mrp.setText(item == null ? "" : "MRP " + item.MRP);
            availQty.setText(item == null ? "" : "Stock " + item.Stock);
        }));
        view.findViewById(R.id.add_item).setOnClickListener(v -> addLine());
        view.findViewById(R.id.save).setOnClickListener(v -> save());
        // With no lines yet, every total shows as 0.00.
        showTotals();
        return view;
    }

    private void loadCustomers(Context context) {
        Constants.loadtoAutoCompleteNamesShowDetails(context, customerMobile, customerName, itemName, barcode, outstanding);
    }

    private void loadItems(Context context) {
        Constants.loadtoAutoCompleteNamesShowDetailssetGST_PRICE(context, itemName, discount, qty, mrp, packs, taxName, price, rate, itemCode, caseQty, 1);
    }

    /**
     * The item of the list with that name, null when none.
     */
    private static ITemPriceGST item(String name) {
        // The first entry whose name matches wins; an empty list gives null, so addLine rejects
        // the item.
        for (ITemPriceGST item : iTemPriceGSTS) {
            if (item.ItemName.equalsIgnoreCase(name)) return item;
        }
        return null;
    }

    /**
     * Accepts only plain unsigned decimals: "12", "12.5" and ".5" parse, while "", "12.", "-3" and
     * "1e2" give 0, so a hidden or empty box counts as zero and negatives never get through.
     */
    private static float number(EditText field) {
        String value = text(field);
        return value.matches("\\d*\\.?\\d+") ? Float.parseFloat(value) : 0;
    }

    /**
     * Adds the item typed, which must be one of the list, with a quantity above zero: the rate
     * before tax (the rate box, or the price less its tax), less the discount, plus the tax.
     */
    private void addLine() {
        // Only a name that exactly matches a list entry, ignoring case, can be added; free text is
        // refused.
        ITemPriceGST item = item(text(itemName));
        if (item == null) {
            itemName.setError("Choose from list");
            return;
        }
        // Cases are turned into units by the pack size: 2 cases of 12 packs plus 3 loose gives 27.
        float quantity = number(caseQty) * item.NoofPacks + number(qty);
        if (quantity <= 0) {
            qty.setError("Required");
            return;
        }
        // The price includes tax, so it is divided back out: a price of 118 at 18 percent gives
        // 118 × 100 / 118 = 100.
        float unitRate = text(rate).isEmpty() ? item.Price * 100 / (100 + item.TaxPercentage) : number(rate);
        float discountPercent = number(discount);
        float lineGross = quantity * unitRate;
        // With 27 at 100 and 10 percent off, the gross is 2700 and the discount 270.
        float discountAmt = lineGross * discountPercent / 100;
        Line line = new Line();
        line.taxId = item.TaxID;
        line.taxPercent = item.TaxPercentage;
        // Tax is taken after the discount: (2700 − 270) × 18 / 100 = 437.4.
        line.taxAmount = (lineGross - discountAmt) * item.TaxPercentage / 100;
        line.gross = lineGross;
        line.mrp = item.MRP;
        line.purchaseDetailsID = item.PurchaseDetailsID;
        // The line amount is taxable value plus tax, 2430 + 437.4 = 2867.4; the rate and discount
        // amount are rounded to two places as well.
        line.item = new SalesItem(String.valueOf(item.ItemID), item.ItemName, quantity, round2(lineGross - discountAmt + line.taxAmount),
                round2(unitRate), discountPercent, round2(discountAmt), item.MRP, item.PurchaseDetailsID, item.BatchNo == null ? "" : item.BatchNo);
        lines.add(line);
        // Only the item entry boxes are cleared; the barcode and item code keep their text.
        for (EditText field : new EditText[]{itemName, caseQty, qty, rate, discount}) {
            field.setText("");
        }
        showTotals();
    }

    /**
     * Math.round on a float gives an int, so 12.3456 becomes 1234.56, then 1235, then 12.35.
     */
    private static float round2(float value) {
        return Math.round(value * 100) / 100f;
    }

    /**
     * Locale.US keeps a dot as the decimal mark whatever the device language, so the strings sent
     * to the server and parsed in printBill stay readable.
     */
    private static String money(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * Gross, discount and tax over the lines; the net total, the sum of the line amounts, rounded
     * to the rupee when the round-off setting is on.
     */
    private void showTotals() {
        // Totals are rebuilt from scratch on each call, so removing a line cannot leave its
        // amounts behind.
        gross = 0;
        discountTotal = 0;
        taxTotal = 0;
        float total = 0;
        for (Line line : lines) {
            // Gross sums the unrounded line gross, while discount and total sum the rounded
            // amounts stored in each SalesItem.
            gross += line.gross;
            discountTotal += line.item.getDiscountAmt();
            taxTotal += line.taxAmount;
            total += line.item.getPrice();
        }
        total = round2(total);
        // With round-off on, the total goes to the nearest rupee, halves up: 2867.4 gives 2867 and
        // a round-off of −0.40, 2867.5 gives 2868 and +0.50; with it off, the round-off is 0.
        net = prefs.getBoolean("round", false) ? Math.round(total) : total;
        round = round2(net - total);
        grossAmount.setText("Gross: " + money(gross));
        discountAmount.setText("Discount: " + money(discountTotal));
        taxAmount.setText("Tax: " + money(taxTotal));
        roundOff.setText("Round off: " + money(round));
        netAmount.setText("Total: " + money(net));
        // Every add or remove passes through here, so this single refresh keeps the list in step.
        salesList.getAdapter().notifyDataSetChanged();
    }

    /**
     * The customer picked, by the name in the customer field.
     */
    private Items customer() {
        // Matches the name field only, not the mobile; with duplicate names the first entry wins.
        for (Items customer : nameList) {
            if (customer.getName().equalsIgnoreCase(text(customerName))) return customer;
        }
        return null;
    }

    private boolean isCredit() {
        // Reads the pay mode from the button text set by the pay mode dialog.
        return paymode.getText().toString().equalsIgnoreCase("credit");
    }

    /**
     * Stores the bill (or order), then its lines one by one; prints a bill when printing is on.
     */
    private void save() {
        Items customer = customer();
        // An empty bill is refused before anything is sent.
        if (lines.isEmpty()) {
            Toast.makeText(getContext(), "Add items to the bill", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a credit bill needs a known customer; cash and card bills go out with LedgerID "0"
        // and the typed name.
        if (isCredit() && customer == null) {
            customerName.setError("Choose a customer for credit");
            return;
        }
        String mode = paymode.getText().toString();
        HashMap<String, String> map = new HashMap<>();
        map.put("SalesNo", salesNo.getText().toString());
        map.put("SalesDate", Constants.GetCurrentDate());
        map.put("LedgerID", customer == null ? "0" : customer.getId());
        map.put("CustomerName", text(customerName));
        map.put("MobileNo", text(customerMobile));
        map.put("Paymode", mode);
        map.put("GrossAmount", money(gross));
        map.put("DiscountAmount", money(discountTotal));
        map.put("TaxAmount", money(taxTotal));
        map.put("RoundOff", money(round));
        map.put("NetAmount", money(net));
        // The whole net amount is booked under the one mode that matches; the other two are sent
        // as 0.00.
        map.put("Cash", money(mode.equalsIgnoreCase("cash") ? net : 0));
        map.put("Card", money(mode.equalsIgnoreCase("card") ? net : 0));
        map.put("Credit", money(isCredit() ? net : 0));
        map.put("HeadOfficeID", Constants.HeadofficeID);
        map.put("UserID", String.valueOf(Constants.UserID));
        Context context = getContext();
        ApiInterface apiInterface = api(context);
        (isSalesOrder ? apiInterface.addSalesOrder(map) : apiInterface.addSales(map)).enqueue(new Callback<BResponse>() {
            @Override
            public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                // Success needs both status 200 and IsSuccess; the ReturnMessage then serves as
                // the id that ties each line to the bill.
                if (response.code() == 200 && response.body().IsSuccess) {
                    saveLines(context, response.body().ReturnMessage, map);
                } else {
                    // A 200 reply that reports failure shows the server's message; other codes
                    // show a general error.
                    Toast.makeText(context, response.code() == 200 ? response.body().ReturnMessage : "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BResponse> call, Throwable t) {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends one request per line, all at once, each carrying the bill id returned by save.
     */
    private void saveLines(Context context, String salesId, HashMap<String, String> bill) {
        ApiInterface apiInterface = api(context);
        // A one-element array so the callbacks can raise the count; each answer, whatever its
        // status code, adds one.
        int[] answered = {0};
        for (Line line : lines) {
            HashMap<String, String> map = new HashMap<>();
            map.put("SalesID", salesId);
            map.put("ItemID", line.item.getItemID());
            map.put("ItemName", line.item.getItemName());
            map.put("Qty", String.valueOf(line.item.getQuanity()));
            map.put("Rate", String.valueOf(line.item.getItemrate()));
            map.put("DiscountPercent", String.valueOf(line.item.getDiscountPercentage()));
            map.put("DiscountAmount", String.valueOf(line.item.getDiscountAmt()));
            map.put("TaxID", String.valueOf(line.taxId));
            map.put("TaxPercent", String.valueOf(line.taxPercent));
            // The tax amount is sent formatted to two places, while the other figures go as plain
            // float strings.
            map.put("TaxAmount", money(line.taxAmount));
            map.put("Amount", String.valueOf(line.item.getPrice()));
            map.put("MRP", String.valueOf(line.mrp));
            map.put("PurchaseDetailsID", String.valueOf(line.purchaseDetailsID));
            map.put("BatchNo", line.item.getBatchno());
            map.put("HeadOfficeID", Constants.HeadofficeID);
            (isSalesOrder ? apiInterface.addSalesOrderDetails(map) : apiInterface.addSalesDetails(map)).enqueue(new Callback<BResponse>() {
                @Override
                public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                    // lines.size() is read when each answer arrives, so the list must keep its
                    // size until saved runs; onFailure does not add to the count, so after any
                    // failed request saved is not called and the lines stay on screen.
                    if (++answered[0] == lines.size()) {
                        saved(context, bill);
                    }
                }

                @Override
                public void onFailure(Call<BResponse> call, Throwable t) {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * The bill is stored: print it if asked, then start the next one.
     */
    private void saved(Context context, HashMap<String, String> bill) {
        // print reads the lines list, so it must run before lines.clear below.
        Toast.makeText(context, isSalesOrder ? "Sales order saved" : "Bill saved", Toast.LENGTH_SHORT).show();
        if (!isSalesOrder && prefs.getBoolean("print", false)) {
            print(bill);
        }
        // Clearing the lines, the customer and the outstanding label, then showing totals, sets
        // every total back to zero for the next bill.
        lines.clear();
        for (TextView field : new TextView[]{customerMobile, customerName}) {
            field.setText("");
        }
        outstanding.setText("0");
        showTotals();
        // A fresh number is fetched and both lists reloaded, so the next bill starts from current
        // data.
        Constants.getUniqueNumbers(context, salesNo, isSalesOrder);
        loadCustomers(context);
        loadItems(context);
    }

    /**
     * Prints the bill just saved, with the head office of the login.
     */
    private void print(HashMap<String, String> bill) {
        // The head office details come from the values stored at login, each empty when missing.
        ArrayList<HeadOffice> headOffices = new ArrayList<>();
        headOffices.add(new HeadOffice(prefs.getString("headofficename", ""), prefs.getString("address1", ""), prefs.getString("address2", ""),
                prefs.getString("mobile1", ""), prefs.getString("landline", ""), prefs.getString("city1", ""), prefs.getString("state", ""),
                prefs.getString("country", ""), prefs.getString("tin", "")));
        List<SalesItem> items = new ArrayList<>();
        for (Line line : lines) {
            items.add(line.item);
        }
        // The strings come from the map that was sent, so the printout matches the stored bill;
        // tax is printed when any line had tax, and this is never marked as a reprint.
        printBill(getActivity(), bill.get("SalesNo"), items, bill.get("SalesDate"), bill.get("Paymode"), headOffices,
                bill.get("Credit"), bill.get("Cash"), bill.get("CustomerName"), taxTotal > 0, false, round);
    }

    /**
     * Writes a bill in the printer size set (2, 3 or 4 inch) to Pdf/bill.pdf and prints it, with
     * its round-off; a reprint is marked as a copy.
     */
    static void printBill(FragmentActivity activity, String billNo, List<SalesItem> items, String date, String mode, ArrayList<HeadOffice> headOffices,
                          String credit, String cash, String customer, boolean gst, boolean reprint, float roundOff) {
        // Each print overwrites the same bill.pdf; mkdirs does nothing when the folder already
        // exists.
        File dir = new File(Environment.getExternalStorageDirectory(), "Pdf");
        dir.mkdirs();
        File file = new File(dir, "bill.pdf");
        // Any setting other than 3inch or 4inch, including none at all, falls through to the 2
        // inch layout.
        String inch = Constants.getData(activity).getString("inch", "2inch");
        String[] args = new String[0];
        if (inch.equalsIgnoreCase("3inch")) {
            Pdfsizethree.main(args, activity, file, billNo, items, date, mode, headOffices, credit, reprint, gst, cash, customer, roundOff);
        } else if (inch.equalsIgnoreCase("4inch")) {
            PdfsizeFour.main(args, activity, file, billNo, items, date, mode, headOffices, credit, reprint, reprint, cash, customer, roundOff);
        } else {
            // The credit amount arrives as a string such as "0.00", so any value above zero marks
            // a credit bill.
            boolean isCredit = Float.parseFloat(credit) > 0;
            Pdf.main(args, activity, file, billNo, items, date, mode, headOffices, credit, isCredit, !isCredit, cash, customer, roundOff);
        }
        // The file written above is handed to the system print dialog by path.
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        printManager.print(activity.getString(R.string.app_name) + " Document", new PDFPrintDocumentAdapter(activity, "Bill", file.getPath()), null);
    }

    /**
     * The bill's lines, each with a button to take it off.
     */
    class LineAdapter extends RecyclerView.Adapter<LineAdapter.LineHolder> {
        @NonNull
        @Override
        public LineHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new LineHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sales_item_row, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull LineHolder holder, int position) {
            // Each row reads its line straight from the lines list, so the adapter keeps no copy.
            SalesItem item = lines.get(position).item;
            holder.name.setText(item.getItemName());
            holder.qty.setText(String.valueOf(item.getQuanity()));
            holder.rate.setText(money(item.getItemrate()));
            holder.amount.setText(money(item.getPrice()));
            holder.delete.setOnClickListener(v -> {
                // The position is read at click time rather than at binding time, because earlier
                // removals shift the rows below them.
                lines.remove(holder.getAdapterPosition());
                showTotals();
            });
        }

        @Override
        public int getItemCount() {
            // Tracks the lines list, so a row appears or goes as soon as showTotals refreshes the
            // list.
            return lines.size();
        }

        /**
         * Keeps the row's views found once, so binding only sets text and the remove listener.
         */
        class LineHolder extends RecyclerView.ViewHolder {
            TextView name, qty, rate, amount;
            View delete;

            LineHolder(View view) {
                super(view);
                name = view.findViewById(R.id.item_name);
                qty = view.findViewById(R.id.qty);
                rate = view.findViewById(R.id.rate);
                amount = view.findViewById(R.id.amount);
                delete = view.findViewById(R.id.delete_btn);
            }
        }
    }
}
