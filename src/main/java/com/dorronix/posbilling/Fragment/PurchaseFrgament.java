/*
 * Android fragment for entering a supplier purchase. It has a header with supplier, paymode,
 * invoice details and charges, a list of item lines, and a popup form per line that recomputes
 * amounts as fields change. Line values flow from unit price and quantity into totalamt, then
 * through two compounding discounts into the taxable value, tax and landing cost; saving a line
 * stores it in purchaselist and redraws the list. showfooter sums the list into the totals, while
 * the charge, round-off and deduction fields move the total by the difference from the text they
 * replaced. Saving posts the header through Retrofit and then one request per line. Static fields
 * set by setPurchaseData before the view is built switch the screen to editing a stored purchase,
 * and every instance of the class shares them.
 */
package com.dorronix.posbilling.Fragment;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.chauthai.swipereveallayout.SwipeRevealLayout;
import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.Customer;
import com.dorronix.posbilling.Model.GenerateNumber;
import com.dorronix.posbilling.Model.Items;
import com.dorronix.posbilling.Model.Paymode;
import com.dorronix.posbilling.Model.Purchase;
import com.dorronix.posbilling.Model.PurchaseHistory;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pepperonas.materialdialog.MaterialDialog;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the TextWatcher for its own four charge fields and as the click listener for most
 * header and popup views; onClick tells the views apart by id.
 */
public class PurchaseFrgament extends Fragment implements TextWatcher, View.OnClickListener {

    private static final int ZBAR_CAMERA_PERMISSION = 1;
    /**
     * Public and static, so code outside this class can reach the item code box of the most recent
     * popup; showPurchaseDialog reassigns it each time a popup is built.
     */
    public static AppCompatEditText itemcode;
    /**
     * Purchase being edited, set by setPurchaseData; as a static field it keeps its value across
     * instances until it is set again.
     */
    static PurchaseHistory purchaseHistory;
    /**
     * True when a stored purchase is open: its number is shown instead of a new one, confirming
     * sends an update rather than an add, and deleted lines are sent as inactive.
     */
    static boolean isGeneratePurchaseno;
    /**
     * Set in onCreateView before loadsupplier runs, because that static method reaches the server
     * only through this field.
     */
    static ApiInterface apiInterface;
    /**
     * Supplier records and their names, both replaced together by loadsupplier; the supplier
     * listener matches a picked name back to a record here.
     */
    static List<Customer> supplierList = new ArrayList<>();
    static List<String> supplierNames = new ArrayList<>();
    /**
     * Static view references, so the static loadsupplier and showItem can reach the latest screen
     * and popup.
     */
    static SearchableSpinner supplier;
    static TextView addNew;
    /**
     * Ledger id of the chosen supplier, and of the chosen paymode below it; 0 means nothing was
     * picked and makes checkValidation fail.
     */
    int supplierID = 0;
    int ledgerID = 0;
    /**
     * Item lines of the purchase in display order; the rows, the footer sums and saving all read
     * this list, and purchaselistpos indexes it.
     */
    public List<Purchase> purchaselist = new ArrayList<>();
    /**
     * Choices for both sign spinners; positions 0, 1 and 2 hold "", "+" and "-", which
     * getDetectionTypeValue relies on when it selects by position.
     */
    ArrayList<String> spinnerList = new ArrayList<>();
    VehiclePartAdapter vehiclePartAdapter;
    SharedPreferences sharedPreferences;
    /**
     * Whether the open popup edits the existing row at purchaselistpos rather than adding a new
     * one.
     */
    boolean isUpdateList;
    /**
     * State of the chosen supplier; 0, meaning none, is treated like the configured state, so tax
     * splits into CGST and SGST.
     */
    int supplierStateId = 0;
    /**
     * Sign text from the round-off spinner, and from the deduction spinner below: "+" adds the
     * field to the total, "-" takes it off, "" leaves it out.
     */
    String roundoffValue = "";
    String detectionValue = "";
    List<Paymode> paymodedataList = new ArrayList<>();
    List<String> paymodeList = new ArrayList<>();
    /**
     * Tax rate of the popup line in whole percent, looked up in the GST master by tax name; every
     * amount watcher multiplies by it divided by 100.
     */
    int taxperncet;
    /**
     * Line amount after the first discount, and after the second; the second percentage is taken
     * on discount1, so the two compound.
     */
    double discount1, discount2;
    String ledgerName;
    /**
     * Text of a charge field just before its latest edit, captured by beforeTextChanged and read
     * in afterTextChanged to swap the old value out of the total.
     */
    String beforeChange;
    AppCompatEditText Qty, remarks, sellingprice, mrp, unitprice, discountPercentage1, discountPercentage2, invoicenumber, invoicedate, invoiceamt, purchaseno, bacthno, purchasedate, taxablevalue, detection, taxAmount, otherCharge, transportCharge, round, landingcost, discountAmount1, discountAmount2, caseQty, freeQty;
    AppCompatAutoCompleteTextView itemname, brand, taxname, color;
    int itemcount;
    TextView itemCount;
    TextInputLayout batchnoLayout, brandLayout, colorLayout, caseQtyLayout, freeQtyLayout, discountPercentage1Layout, discountPercentage2Layout, discountAmt1Layout, discountAmt2Layout, taxableLayout, taxamountLayout, taxnameLayout, mrpLayout;
    /**
     * Running amounts: totalamt is the popup line's price times quantity, while net, totalqty,
     * totaldiscount and taxAmt are sums that showfooter rebuilds from purchaselist.
     */
    float net, packs, totalqty, totalamt, totaldiscount, totalnetvalue, taxAmt;
    ImageView addIcon, closeBtn;
    AppCompatButton saveBtn, deleteBtn;
    AppCompatTextView savedata;
    double taxable;
    Dialog dialog;
    TextView totalValue, cgst, sgst, igst, totalQty, clear, totalDiscount, convert1, convert2, netAmount, addSupplier;
    Spinner roundoff, otherdetection;
    RecyclerView purchaserecyclerview;
    KProgressHUD kProgressHUD;
    /**
     * Row index that the popup edits or deletes; set by showPurchaseDialog.
     */
    int purchaselistpos;
    SearchableSpinner paymode;
    /**
     * Invoice date parts; all zero means none was picked, so onCreateView fills in today.
     */
    int mYear, mDay, mMonth;
    /**
     * Purchase date parts, handled the same way as the invoice date above.
     */
    int mYear1, mDay1, mMonth1;
    /**
     * Rows dropped while editing a stored purchase; removeRowFromItem sends them with IsActive
     * false and then empties this list.
     */
    List<Purchase> removedList = new ArrayList<>();
    /**
     * Tax split of the popup line from calculateGstPercent, read when the line is saved; the CGST
     * values also fill the SGST slots.
     */
    float cgstPercent, cgstAmt, igstPercent, igstAmt;
    /**
     * Details id given to newly added lines; only a new purchase resets it to "0".
     */
    String purchasedetailsID;

    /**
     * Adds a charge field's new value to the running total and takes out the value it replaced, so
     * each keystroke moves the total by the difference. Example: total 100.000 with transport
     * edited from 10 to 15 gives 100 + 15 - 10 = 105.000. With no earlier text only the new value
     * is added; with the field emptied only the old value is removed. Nothing happens while the
     * total box is empty.
     */
    private void addTypeOfCharges(AppCompatEditText editText) {

        if (!totalValue.getText().toString().equalsIgnoreCase("")) {
            float amount = 0;
            if (beforeChange.equalsIgnoreCase("")) {
                amount = Float.parseFloat(totalValue.getText().toString()) + Float.parseFloat(editText.getText().toString());
            } else if (!editText.getText().toString().equalsIgnoreCase("")) {
                amount = (Float.parseFloat(totalValue.getText().toString()) + Float.parseFloat(editText.getText().toString())) - Float.parseFloat(beforeChange);
            } else {
                amount = Float.valueOf(totalValue.getText().toString()) - Float.parseFloat(beforeChange);
            }
            totalValue.setText(String.format("%.3f", amount));
        }
    }

    /**
     * Splits the popup line's tax for saving. A supplier in the configured state, or none, gets
     * half the rate and half the tax amount each for CGST and SGST; any other state gets all of it
     * as IGST. Example: 18% with tax 36 gives CGST 9% and 18, or IGST 18% and 36. Every value is
     * zeroed first so no split from an earlier line carries over.
     */
    private void calculateGstPercent() {
        cgstAmt = 0f;
        cgstPercent = 0f;
        igstAmt = 0f;
        igstPercent = 0f;
        if (supplierStateId == Integer.parseInt(Constants.StateID) || supplierStateId == 0) {
            cgstPercent = taxperncet / 2.0f;
            if (!taxAmount.getText().toString().equalsIgnoreCase("")) {
                cgstAmt = Float.parseFloat(taxAmount.getText().toString()) / 2;
            }
        } else {
            igstPercent = taxperncet;
            if (!taxAmount.getText().toString().equalsIgnoreCase("")) {
                igstAmt = Float.parseFloat(taxAmount.getText().toString());
            }
        }
    }

    /**
     * Works out the per-unit landing cost as taxable value plus tax, divided by the case quantity
     * when that box holds anything other than "" or "0.0", else by the plain quantity. Example:
     * taxable 900, tax 108, quantity 10 and no cases give 100.800. The tax amount box is parsed as
     * a number, so it must hold one whenever the taxable value does.
     */
    private void calculateLandingCost() {
        if (!taxablevalue.getText().toString().equalsIgnoreCase("")) {
            float amount = 0;
            float taxableAmt = Float.parseFloat(taxablevalue.getText().toString());
            if (caseQty.getText().toString().equalsIgnoreCase("0.0") || caseQty.getText().toString().equalsIgnoreCase("")) {
                float qty = 0.0f;
                if (!Qty.getText().toString().equalsIgnoreCase("")) {
                    qty = Float.parseFloat(Qty.getText().toString());
                }
                amount = (taxableAmt / qty) + (Float.parseFloat(taxAmount.getText().toString()) / qty);
            } else {
                amount = (taxableAmt / Float.parseFloat(caseQty.getText().toString())) + (Float.parseFloat(taxAmount.getText().toString()) / Float.parseFloat(caseQty.getText().toString()));
            }
            landingcost.setText(String.format("%.3f", amount));
        }
    }

    /**
     * Attaches watchers to both discount percentage boxes so typing a percentage recomputes the
     * discount amounts, taxable value, tax and landing cost. It runs at the end of
     * showPurchaseDialog, after any stored values are filled in, so opening a saved row does not
     * recompute it.
     */
    private void calculation() {
        discountPercentage1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    if (discountPercentage1.getText().toString().equalsIgnoreCase("")) {
                        discountPercentage1.setText("0");
                    }
                    // A lone "." would not parse as a float, so it is replaced by "0" before
                    // parsing.
                    if (discountPercentage1.getText().toString().equalsIgnoreCase(".")) {
                        discountPercentage1.setText("0");
                    }
                    // Values over 100 stay on screen but are not applied. The second discount is
                    // redone too, because it is taken on discount1.
                    if (Float.parseFloat(discountPercentage1.getText().toString()) <= 100) {
                        getDiscount1();
                        getDiscount2();
                        calculateLandingCost();
                    }
                } else {
                    // Emptying the box writes "0", which re-enters this watcher and recomputes the
                    // line with no first discount; then the amount box is set to "0".
                    discountPercentage1.setText("0");
                    discountAmount1.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        discountPercentage2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() > 0) {
                    if (discountPercentage2.getText().toString().equalsIgnoreCase("")) {
                        discountPercentage2.setText("0");
                    }
                    if (discountPercentage2.getText().toString().equalsIgnoreCase(".")) {
                        discountPercentage2.setText("0");
                    }
                    // Only the second discount and landing cost change here; discount1 stays as
                    // getDiscount1 last left it.
                    if (Float.parseFloat(discountPercentage2.getText().toString()) <= 100) {
                        getDiscount2();
                        calculateLandingCost();
                    }
                } else {
                    discountPercentage2.setText("0");
                    discountAmount2.setText("0");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Camera Permission
     */

    private boolean checkCameraExternalPermission() {
        // True when the app or its caller holds the camera permission.
        return (getActivity().checkCallingOrSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Writes the footer tax split from taxAmt, the sum showfooter builds: halves into CGST and
     * SGST for a supplier in the configured state or none, all into IGST otherwise. Example:
     * taxAmt 36 gives 18.00 and 18.00, or IGST 36.00. The supplier listener calls it again, so the
     * split follows a change of supplier.
     */
    private void checkStatewiseGST() {
        if (supplierStateId == Integer.parseInt(Constants.StateID) || supplierStateId == 0) {
            float amt = taxAmt / 2;
            cgst.setText(String.format("%.2f", amt));
            sgst.setText(String.format("%.2f", amt));
            igst.setText("0.0".toString());
        } else {
            cgst.setText("0.0");
            sgst.setText("0.0");
            igst.setText(String.format("%.2f", taxAmt));
        }
    }

    /**
     * Checks the header before saving. Every check runs, so both invoice boxes get their error
     * mark at once; a missing supplier or paymode only makes the result false, and callers show
     * the toast.
     */
    private boolean checkValidation() {
        boolean result = true;
        if (invoiceamt.getText().toString().isEmpty()) {
            invoiceamt.setError("Required");
            result = false;
        }

        if (invoicenumber.getText().toString().isEmpty()) {
            invoicenumber.setError("Required");
            result = false;
        }
        if (supplierID == 0) {
            result = false;
        }
        if (ledgerID == 0) {
            result = false;
        }
        return result;
    }

    /**
     * Empties the popup after a line is saved so the next line starts blank; the dialog itself
     * stays open. The discount percentage watchers put "0" back into an emptied box, so those two
     * end as "0", while the price, quantity and case watchers skip empty text.
     */
    private void clearAll() {
        itemcode.setText("");
        itemname.setText("");
        brand.setText("");
        color.setText("");
        bacthno.setText("");
        unitprice.setText("");
        Qty.setText("");
        discountPercentage1.setText("");
        discountPercentage2.setText("");
        discountAmount1.setText("");
        discountAmount2.setText("");
        taxablevalue.setText("");
        taxAmount.setText("");
        taxname.setText("");
        mrp.setText("");
        caseQty.setText("");
        sellingprice.setText("");
        landingcost.setText("");
    }

    /**
     * Resets the header, footer and line list after a purchase is saved. For a new purchase it
     * also fetches the next purchase number; in edit mode the shown number stays.
     */
    private void cleardata() {
        invoicenumber.setText("");
        invoiceamt.setText("");
        remarks.setText("");
        // The total is emptied before the charge boxes, so their watcher, which does nothing on an
        // empty total, leaves it empty.
        totalValue.setText("");
        cgst.setText("0.0");
        sgst.setText("0.0");
        igst.setText("0.0");
        transportCharge.setText("");
        netAmount.setText("");
        otherCharge.setText("");
        detection.setText("");
        round.setText("");
        totalQty.setText("0");
        totalDiscount.setText("0");
        itemCount.setText("0");
        // The list object itself is kept and emptied, and a fresh adapter then shows it.
        purchaselist.removeAll(purchaselist);
        purchaselist.clear();
        vehiclePartAdapter = new VehiclePartAdapter(getContext(), purchaselist);
        purchaserecyclerview.setAdapter(vehiclePartAdapter);

        if (!isGeneratePurchaseno) {
            generatePurchaseNo();
        }
    }

    /**
     * Removes the row at purchaselistpos. When a stored purchase is open, the row is first queued
     * and sent as inactive; that must happen before remove, which shifts later rows down. The list
     * is then redrawn and the footer summed again.
     */
    private void deleteItemFromList() {
        if (isGeneratePurchaseno) {
            removedList.add(purchaselist.get(purchaselistpos));
            removeRowFromItem();
        }
        purchaselist.remove(purchaselistpos);

        vehiclePartAdapter = new VehiclePartAdapter(getContext(), purchaselist);
        purchaserecyclerview.setAdapter(vehiclePartAdapter);
        vehiclePartAdapter.notifyDataSetChanged();
        showfooter();
    }

    /**
     * Asks the server for the next purchase number of this head office and shows the first one
     * returned. Failures, other status codes and empty answers leave the box as it was.
     */
    private void generatePurchaseNo() {
        ApiClient.getClient(getContext()).create(ApiInterface.class).getPurchaseNo(Integer.parseInt(Constants.HeadofficeID)).enqueue(new Callback<List<GenerateNumber>>() {
            @Override
            public void onFailure(Call<List<GenerateNumber>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<List<GenerateNumber>> call, Response<List<GenerateNumber>> response) {
                if (response.code() == 200) {
                    List<GenerateNumber> list = response.body();
                    if (list.size() > 0) {
                        purchaseno.setText(list.get(0).Number);
                    }
                }
            }
        });
    }

    /**
     * Turns a typed first discount amount into a percentage of totalamt and rewrites the taxable
     * value and tax. Example: totalamt 1000 and amount 50 give 5.00%, discount1 950.000 and, at
     * 18%, tax 171.000. Nothing happens without an amount, or with the unit price empty or "0".
     */
    private void getAmount1() {
        if (!discountAmount1.getText().toString().isEmpty() && !discountAmount1.getText().toString().equalsIgnoreCase("") && !unitprice.getText().toString().equalsIgnoreCase("") && !unitprice.getText().toString().equalsIgnoreCase("0")) {
            float dis1AamountValue = Float.parseFloat(discountAmount1.getText().toString());
            float dis1PercenatgeValue = dis1AamountValue / totalamt * 100;
            // Setting the percentage fires the watcher from calculation, which reruns getDiscount1
            // from the two-decimal value before the lines below. So the amount box can show the
            // value rounded through the percentage while discount1 below uses the typed amount.
            // Example: 1000 and 33.333 give 3.33%, a box of 33.30, and discount1 966.667.
            discountPercentage1.setText(String.valueOf(String.format("%.2f", dis1PercenatgeValue)));
            discount1 = totalamt - dis1AamountValue;
            taxablevalue.setText(String.format("%.3f", discount1));
            float taxAmt = (float) discount1 * (float) (taxperncet / 100.0f);
            taxAmount.setText(String.format("%.3f", taxAmt));
            // the second discount and the landing cost follow from the new discount1
            getDiscount2();
            calculateLandingCost();
        }
    }

    /**
     * Turns a typed second discount amount into a percentage of discount1, on which getDiscount2
     * takes it, and writes a taxable value built on discount1. It is skipped under the same unit
     * price conditions as getAmount1.
     */
    private void getAmount2() {
        if (!discountAmount2.getText().toString().isEmpty() && !discountAmount2.getText().toString().equalsIgnoreCase("") && !unitprice.getText().toString().equalsIgnoreCase("") && !unitprice.getText().toString().equalsIgnoreCase("0")) {
            float dis1AamountValue = Float.parseFloat(discountAmount2.getText().toString());
            // Example: discount1 950 and amount 95 give 10.00% and discount2 855.000. As in
            // getAmount1, setting the percentage fires its watcher, which first runs getDiscount2
            // and calculateLandingCost from the rounded percentage.
            float dis1PercenatgeValue = dis1AamountValue / (float) discount1 * 100;
            discountPercentage2.setText(String.valueOf(String.format("%.2f", dis1PercenatgeValue)));
            discount2 = discount1 - dis1AamountValue;
            taxablevalue.setText(String.format("%.3f", discount2));
            float taxAmt = (float) discount2 * (float) (taxperncet / 100.0f);
            taxAmount.setText(String.format("%.3f", taxAmt));

        }
    }

    /**
     * Sets both sign spinners from the stored purchase by position in spinnerList: "+" goes to 1,
     * "-" to 2, anything else to the blank at 0. The spinner listeners then copy the choice into
     * roundoffValue and detectionValue.
     */
    private void getDetectionTypeValue() {
        if (purchaseHistory.RoundOffType.equalsIgnoreCase("+")) {
            roundoff.setSelection(1);
        } else if (purchaseHistory.RoundOffType.equalsIgnoreCase("-")) {
            roundoff.setSelection(2);
        } else {
            roundoff.setSelection(0);
        }

        if (purchaseHistory.OtherDetectionType.equalsIgnoreCase("+")) {
            otherdetection.setSelection(1);
        } else if (purchaseHistory.OtherDetectionType.equalsIgnoreCase("-")) {
            otherdetection.setSelection(2);
        } else {
            otherdetection.setSelection(0);
        }
    }

    /**
     * Applies the first discount percentage to totalamt and rewrites the amount, discount1,
     * taxable value and tax. Example: totalamt 1000 at 5% gives an amount of 50.00, discount1
     * 950.000 and, at 18%, tax 171.000. It needs a unit price in its box, and a later getDiscount2
     * can overwrite the taxable value and tax it writes.
     */
    private void getDiscount1() {
        if (!discountPercentage1.getText().toString().isEmpty() && !discountPercentage1.getText().toString().equalsIgnoreCase("") && !unitprice.getText().toString().isEmpty()) {
            float firstDiscount = Float.parseFloat(discountPercentage1.getText().toString());
            System.out.println(totalamt);
            float amount = (totalamt) * (firstDiscount / 100);
            discountAmount1.setText(String.format("%.2f", amount));
            discount1 = totalamt - amount;
            taxablevalue.setText(String.format("%.3f", discount1));
            float taxAmt = (float) discount1 * (float) (taxperncet / 100.0f);
            taxAmount.setText(String.format("%.3f", taxAmt));
        } else {
            // no first discount: the second one is taken on the whole line amount
            discount1 = totalamt;
        }
    }

    /**
     * Applies the second percentage to discount1, not to the first amount, so the discounts
     * compound. Example: discount1 950 at 10% gives an amount of 95.00, discount2 855.000 and, at
     * 18%, tax 153.90. It overwrites the taxable value and tax from getDiscount1; with the
     * percentage empty those are left as they were.
     */
    private void getDiscount2() {
        if (!discountPercentage2.getText().toString().isEmpty() && !discountPercentage2.getText().toString().equalsIgnoreCase("") && !unitprice.getText().toString().isEmpty()) {
            float firstDiscount = Float.parseFloat(discountPercentage2.getText().toString());
            float amount = (float) discount1 * (firstDiscount / 100);
            discountAmount2.setText(String.format("%.2f", amount));
            discount2 = discount1 - amount;
            taxablevalue.setText(String.format("%.3f", discount2));
            float taxAmt = (float) discount2 * (float) (taxperncet / 100.0f);
            taxAmount.setText(String.format("%.2f", taxAmt));
        }
    }

    /**
     * Returns the id of the first entry whose name matches the trimmed search text, ignoring case,
     * or "0" when none does. It serves both item names and tax names, because lines keep names
     * while the server is sent ids.
     */
    static String getItemId(List<Items> itemsList, String itemName) {
        String id = "0";
        for (Items items : itemsList) {
            if (items.getName().equalsIgnoreCase(itemName.trim())) {
                id = items.getId();
                break;
            }
        }
        return id;
    }

    /**
     * Binds the header and footer views and their listeners. The four charge boxes share this
     * fragment's watcher, and both sign spinners share one adapter over spinnerList. itemlistner
     * runs last because it attaches to the supplier and paymode views bound here.
     */
    private void initView(View view) {
        addSupplier = view.findViewById(R.id.add_new);
        invoicenumber = view.findViewById(R.id.invoice_no);
        invoicedate = view.findViewById(R.id.invoice_date);
        purchasedate = view.findViewById(R.id.purchase_date);
        purchaseno = view.findViewById(R.id.purchase_no);
        invoiceamt = view.findViewById(R.id.invoice_amt);
        supplier = view.findViewById(R.id.supplier);
        paymode = view.findViewById(R.id.paymode);
        addIcon = view.findViewById(R.id.add_icon);
        netAmount = view.findViewById(R.id.net_amount);
        roundoff = view.findViewById(R.id.round_of_type);
        otherdetection = view.findViewById(R.id.detection);
        transportCharge = view.findViewById(R.id.transport);
        otherCharge = view.findViewById(R.id.other_charge);
        round = view.findViewById(R.id.roundoff);
        detection = view.findViewById(R.id.other_detection);
        totalValue = view.findViewById(R.id.total_amount);
        savedata = view.findViewById(R.id.save_data);
        remarks = view.findViewById(R.id.remarks);
        cgst = view.findViewById(R.id.cgst);
        sgst = view.findViewById(R.id.sgst);
        igst = view.findViewById(R.id.igst);
        totalQty = view.findViewById(R.id.total_qty);
        itemCount = view.findViewById(R.id.item_count);
        totalDiscount = view.findViewById(R.id.total_discount);
        addIcon.setOnClickListener(this);
        purchasedate.setOnClickListener(this);
        invoicedate.setOnClickListener(this);
        savedata.setOnClickListener(this);
        transportCharge.addTextChangedListener(this);
        otherCharge.addTextChangedListener(this);
        round.addTextChangedListener(this);
        detection.addTextChangedListener(this);
        spinnerList = new ArrayList<>();
        spinnerList.add("");
        spinnerList.add("+");
        spinnerList.add("-");
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, spinnerList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        roundoff.setAdapter(arrayAdapter);
        otherdetection.setAdapter(arrayAdapter);
        purchaserecyclerview = view.findViewById(R.id.purchase);
        purchaserecyclerview.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        invoicenumber.requestFocus();
        itemlistner();
        // Opens the supplier registration dialog over this screen, in supplier mode, after setting
        // the shared registration flag.
        addSupplier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.RegistrationStatic = 2;
                FragmentManager fm = getFragmentManager();
                Fragment_Masters.Master_Registration registration = new Fragment_Masters.Master_Registration();
                FragmentTransaction transaction = fm.beginTransaction();
                registration.setsupplier(true);
                registration.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
                registration.show(transaction, "tag");
            }
        });
    }

    /**
     * Fills the popup from the item master entry at pos: tax name and rate, packs, quantity,
     * prices and MRP. The rate comes from the last GST entry whose name matches. The rate and
     * quantity are set before the unit price, because the price watcher computes the amount and
     * tax from them.
     */
    private void itemMaster(int pos) {
        taxname.setText(Constants.itemList.get(pos).GSTName);
        if (Constants.gstList.size() > 0 && !taxname.getText().toString().equalsIgnoreCase("")) {
            for (int j = 0; j < Constants.gstList.size(); j++) {
                if (Constants.gstList.get(j).TaxName.equalsIgnoreCase(taxname.getText().toString().trim())) {
                    taxperncet = Constants.gstList.get(j).TaxPercentage;
                }
            }
        }
        packs = Constants.itemList.get(pos).NoOfPacks;
        // An item sold in packs starts at one case; setting the case box fires its watcher, which
        // sets quantity to packs, and the line below sets the same value. Example: 12 packs give
        // case 1 and quantity 12.0.
        if (packs > 0) {
            caseQtyLayout.setVisibility(View.VISIBLE);
            caseQty.setText("1");
            Qty.setText(String.valueOf(packs));
        } else {
            caseQtyLayout.setVisibility(View.GONE);
            // The pqtydecimal preference picks "1.0" or "1" as the starting quantity.
            if (sharedPreferences.getBoolean("pqtydecimal", false)) {
                Qty.setText("1.0");
            } else {
                Qty.setText("1");
            }
        }
        // Setting the unit price fires its watcher, which computes totalamt, taxable value, tax
        // and discounts from the values set above. With a case quantity the amount is price times
        // cases, so the price counts per case; example: price 240 with one case gives 240.
        unitprice.setText(String.valueOf(Constants.itemList.get(pos).Purchase));
        sellingprice.setText(String.valueOf(Constants.itemList.get(pos).SalesPrice1));
        mrp.setText(String.valueOf(Constants.itemList.get(pos).MRP));
        calculateLandingCost();
    }

    /**
     * Connects the four header spinners to the fields the rest of the class reads. A supplier pick
     * takes LedgerID and StateID from the last record whose LedgerName matches, then redraws the
     * footer GST split for that state. A paymode pick sets ledgerID and ledgerName in the same
     * way, and the sign spinners copy spinnerList at the picked position.
     */
    private void itemlistner() {
        supplier.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String supplierName = adapterView.getSelectedItem().toString();

                for (int j = 0; j < supplierList.size(); j++) {
                    Customer customer = supplierList.get(j);
                    if (customer.LedgerName.equalsIgnoreCase(supplierName)) {
                        supplierID = customer.LedgerID;
                        supplierStateId = customer.StateID;
                    }
                }
                checkStatewiseGST();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });
        paymode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String paymodeName = adapterView.getSelectedItem().toString();
                for (int j = 0; j < paymodedataList.size(); j++) {
                    if (paymodedataList.get(j).Description.equalsIgnoreCase(paymodeName)) {
                        ledgerID = paymodedataList.get(j).Code;
                        ledgerName = paymodedataList.get(j).Description;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        roundoff.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                roundoffValue = spinnerList.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        otherdetection.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                detectionValue = spinnerList.get(i);

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Loads purchase paymodes for the head office and fills the paymode spinner with their
     * descriptions. Unless the pPaymode preference is set, "CASH" is picked; in edit mode the
     * stored paymode is picked after that, so it wins. Failures are ignored, and exceptions while
     * filling are printed.
     */
    private void loadPaymode() {
        ApiClient.getClient(getContext()).create(ApiInterface.class).getPaymode("Purchase", Integer.parseInt(Constants.HeadofficeID)).enqueue(new Callback<List<Paymode>>() {
            @Override
            public void onFailure(Call<List<Paymode>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<List<Paymode>> call, Response<List<Paymode>> response) {
                try {
                    if (response.code() == 200) {
                        paymodedataList = new ArrayList<>();
                        paymodeList = new ArrayList<>();
                        // The list that was just created is replaced by the response body; each
                        // description then goes into paymodeList at the same index as its record.
                        paymodedataList = response.body();

                        for (int i = 0; i < paymodedataList.size(); i++) {
                            paymodeList.add(paymodedataList.get(i).Description);
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, paymodeList);
                        paymode.setAdapter(arrayAdapter);
                        paymode.setArrayList();
                        if (!sharedPreferences.getBoolean("pPaymode", false)) {
                            paymode.onSearchableItemClicked("CASH", 0);
                        }
                        if (isGeneratePurchaseno) {
                            paymode.onSearchableItemClicked(purchaseHistory.Paymode, 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Loads the head office's suppliers into the supplier spinner. Being static, it works through
     * the static apiInterface and supplier view, so onCreateView sets both before calling it. In
     * edit mode the stored supplier name is picked, and the supplier listener then sets supplierID
     * and the state.
     */
    public static void loadsupplier(final Context context) {

        apiInterface.getSupplier(Integer.parseInt(Constants.HeadofficeID)).enqueue(new Callback<List<Customer>>() {
            @Override
            public void onFailure(Call<List<Customer>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<List<Customer>> call, Response<List<Customer>> response) {
                if (response.code() == 200) {
                    try {
                        supplierList = new ArrayList<>();
                        supplierList = response.body();
                        supplierNames = new ArrayList<>();
                        for (int i = 0; i < supplierList.size(); i++) {
                            supplierNames.add(supplierList.get(i).LedgerName);
                        }
                        if (supplierNames != null) {
                            ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item, supplierNames);
                            supplier.setAdapter(adapter);
                            supplier.setArrayList();
                        }
                        if (isGeneratePurchaseno) {
                            supplier.onSearchableItemClicked(purchaseHistory.SupplierName, 0);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Posts every line of purchaselist as a purchase detail with IsActive true. The purchase id
     * comes from the stored purchase when editing, otherwise from purchaseID, the ReturnMessage of
     * addPurchase. Each request is only queued here, so the progress HUD closes and cleardata
     * empties the screen before any answer arrives; a failed line only raises a toast. Nothing is
     * sent, and nothing cleared, for an empty list.
     */
    private void purchasedetailstoDatabase(String purchaseID) {
        if (purchaselist.size() > 0) {
            kProgressHUD.show();
            for (int j = 0; j < purchaselist.size(); j++) {
                Purchase purchase = purchaselist.get(j);
                HashMap<String, String> map = new HashMap<>();
                if (isGeneratePurchaseno) {
                    map.put("PurchaseID", String.valueOf(purchaseHistory.PurchaseID));
                } else {
                    map.put("PurchaseID", purchaseID);
                }
                // Lines added to a new purchase carry "0" here, while rows updated in the popup
                // keep the id they had.
                map.put("PurchaseDetailsID", purchase.PurchaseDetailsID);
                // Lines hold the item name in itemid, so getItemId turns it into the master id;
                // the tax name is turned into its id the same way below.
                map.put("ItemID", getItemId(Constants.itemMasterItems, purchase.itemid));
                map.put("BrandID", purchase.brandid);
                map.put("ColorID", purchase.colorid);
                map.put("BatchNo", purchase.batchnumber);
                map.put("DiscountPercent", purchase.discountPerncetage1);
                map.put("DiscountAmount", purchase.discountAmount1);
                map.put("SchemeDiscountPercent", purchase.discountPerncetage2);
                map.put("SchemeDiscountAmount", purchase.discountAmount2);
                // A line's taxPercenatge holds its taxable value, since the popup fills the
                // taxable box from it, so it goes out as TaxableAmount.
                map.put("TaxableAmount", purchase.taxPercenatge);
                map.put("TaxID", getItemId(Constants.gstItems, purchase.taxName));
                map.put("TaxName", purchase.taxName);
                map.put("TaxPercent", String.valueOf(purchase.taxPercent));
                map.put("TaxAmount", purchase.taxAmount);
                map.put("CGSTPercent", String.valueOf(purchase.cgstPercent));
                map.put("CGSTAmount", String.valueOf(purchase.cgstAmt));
                map.put("SGSTPercent", String.valueOf(purchase.sgstPercent));
                map.put("SGSTAmount", String.valueOf(purchase.sgstAmt));
                map.put("IGSTPercent", String.valueOf(purchase.igstPercent));
                map.put("IGSTAmount", String.valueOf(purchase.igstAmt));
                map.put("LandingCost", purchase.landingcost);
                map.put("UnitPrice", purchase.unitPrice);
                map.put("Qty", purchase.qty);
                map.put("FreeQty", purchase.freeQty);
                map.put("MRP", purchase.mrp);
                map.put("SellingPrice1", purchase.sellingprice);
                map.put("Amount", String.valueOf(purchase.totalAmount));
                map.put("NoOfPacks", purchase.packs);
                map.put("CaseQty", purchase.caseQty);
                map.put("IsActive", String.valueOf("true"));
                map.put("HeadOfficeID", Constants.HeadofficeID);
                ApiClient.getClient(getContext()).create(ApiInterface.class).addPurchaseDetails(map).enqueue(new Callback<BResponse>() {
                    @Override
                    public void onFailure(Call<BResponse> call, Throwable t) {
                        Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                        if (response.code() == 200) {
                            BResponse bResponse = response.body();
                        } else {
                            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
            if (kProgressHUD.isShowing()) {
                kProgressHUD.dismiss();
            }
            cleardata();
        }
    }

    /**
     * Sends each queued removed row through the same detail endpoint with IsActive false, then
     * empties the queue. PurchaseID is only added when editing, which is the only case in which
     * deleteItemFromList queues rows. The HUD is dismissed right after queuing, before answers
     * arrive.
     */
    private void removeRowFromItem() {
        for (int j = 0; j < removedList.size(); j++) {
            Purchase purchase = removedList.get(j);
            HashMap<String, String> map = new HashMap<>();
            if (isGeneratePurchaseno) {
                map.put("PurchaseID", String.valueOf(purchaseHistory.PurchaseID));
            }
            map.put("PurchaseDetailsID", purchase.PurchaseDetailsID);
            map.put("ItemID", getItemId(Constants.itemMasterItems, purchase.itemid));
            map.put("BrandID", purchase.brandid);
            map.put("ColorID", purchase.colorid);
            map.put("BatchNo", purchase.batchnumber);
            map.put("DiscountPercent", purchase.discountPerncetage1);
            map.put("DiscountAmount", purchase.discountAmount1);
            map.put("SchemeDiscountPercent", purchase.discountPerncetage2);
            map.put("SchemeDiscountAmount", purchase.discountAmount2);
            map.put("TaxableAmount", purchase.taxPercenatge);
            map.put("TaxID", getItemId(Constants.gstItems, purchase.taxName));
            map.put("TaxName", purchase.taxName);
            map.put("TaxPercent", String.valueOf(purchase.taxPercent));
            map.put("TaxAmount", purchase.taxAmount);
            map.put("CGSTPercent", String.valueOf(purchase.cgstPercent));
            map.put("CGSTAmount", String.valueOf(purchase.cgstAmt));
            map.put("SGSTPercent", String.valueOf(purchase.sgstPercent));
            map.put("SGSTAmount", String.valueOf(purchase.sgstAmt));
            map.put("IGSTPercent", String.valueOf(purchase.igstPercent));
            map.put("IGSTAmount", String.valueOf(purchase.igstAmt));
            map.put("LandingCost", purchase.landingcost);
            map.put("UnitPrice", purchase.unitPrice);
            map.put("Qty", purchase.qty);
            map.put("FreeQty", purchase.freeQty);
            map.put("MRP", purchase.mrp);
            map.put("SellingPrice1", purchase.sellingprice);
            map.put("Amount", String.valueOf(purchase.totalAmount));
            map.put("NoOfPacks", purchase.packs);
            map.put("CaseQty", purchase.caseQty);
            map.put("IsActive", String.valueOf("false"));
            map.put("HeadOfficeID", Constants.HeadofficeID);
            ApiClient.getClient(getContext()).create(ApiInterface.class).addPurchaseDetails(map).enqueue(new Callback<BResponse>() {
                @Override
                public void onFailure(Call<BResponse> call, Throwable t) {
                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                    if (response.code() == 200) {
                        BResponse bResponse = response.body();
                    } else {
                        Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        if (kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
        removedList.removeAll(removedList);
        removedList.clear();
    }

    /**
     * Posts the header of a new purchase once checkValidation passes. GrossAmount is net, the line
     * total from showfooter, while NetAmount is the shown total with charges, round-off and
     * deduction applied. The header discount fields go out as "0" and the tax fields as the text
     * "null". On success ReturnMessage becomes the purchase id for the lines; on a failed result
     * the server message is shown and no lines are sent.
     */
    private void savePurchasetoDatabase() {
        if (checkValidation()) {
            kProgressHUD.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("PurchaseDate", purchasedate.getText().toString());
            map.put("SupplierID", String.valueOf(supplierID));
            map.put("GrossAmount", String.valueOf(net));
            map.put("DiscountPercent", "0");
            map.put("DiscountAmount", "0");
            map.put("TaxName", "null");
            map.put("TaxPercent", "null");
            map.put("TaxAmount", "null");
            map.put("TransportCharges", transportCharge.getText().toString());
            map.put("OtherCharges", otherCharge.getText().toString());
            map.put("RoundOffType", roundoffValue);
            map.put("RoundOff", round.getText().toString());
            map.put("OtherDetectionType", detectionValue);
            map.put("OtherDetection", detection.getText().toString());
            map.put("NetAmount", totalValue.getText().toString());
            map.put("InvoiceAmount", invoiceamt.getText().toString());
            map.put("Remarks", remarks.getText().toString());
            map.put("LedgerName", ledgerName);
            map.put("HeadofficeID", Constants.HeadofficeID);
            map.put("CreatedUserID", String.valueOf(Constants.UserID));
            map.put("InvoiceNo", invoicenumber.getText().toString());
            map.put("InvoiceDate", invoicedate.getText().toString());
            ApiClient.getClient(getContext()).create(ApiInterface.class).addPurchase(map).enqueue(new Callback<BResponse>() {
                @Override
                public void onFailure(Call<BResponse> call, Throwable t) {
                    kProgressHUD.dismiss();
                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                    if (response.code() == 200) {
                        BResponse bResponse = response.body();
                        if (bResponse.IsSuccess) {
                            Toast.makeText(getContext(), "Purchase Added Successfully.", Toast.LENGTH_SHORT).show();
                            purchasedetailstoDatabase(bResponse.ReturnMessage);
                        } else {
                            Toast.makeText(getContext(), bResponse.ReturnMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (kProgressHUD.isShowing()) {
                        kProgressHUD.dismiss();
                    }
                }
            });
        } else {
            Toast.makeText(getContext(), "Please Select Dropdown Fields", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Asks for confirmation before saving; OK updates the stored purchase when editing and adds a
     * new one otherwise. The show, dismiss and cancel hooks only call the library defaults.
     */
    private void showConfirmationDialog() {
        new MaterialDialog.Builder(getContext())
                .title("Purchase")
                .message("Are you sure you want to Add Purchase?")
                .positiveText("OK")
                .negativeText("CANCEL")
                .positiveColor(R.color.green_700)
                .negativeColor(R.color.pink_700)
                .showListener(new MaterialDialog.ShowListener() {
                    @Override
                    public void onShow(AlertDialog dialog) {
                        super.onShow(dialog);
                    }
                })
                .dismissListener(new MaterialDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                    }
                })
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog mDialog) {
                        super.onNegative(mDialog);
                    }

                    @Override
                    public void onPositive(MaterialDialog mDialog) {
                        super.onPositive(mDialog);
                        if (isGeneratePurchaseno) {
                            updatePurchaseDatabase();
                        } else {
                            savePurchasetoDatabase();
                        }
                    }
                })
                .show();
    }

    /**
     * Asks before removing the popup's row; OK deletes it and then closes the line popup held in
     * the dialog field, not this confirmation.
     */
    private void showDeleteConfirmation() {
        new MaterialDialog.Builder(getContext())
                .title("Purchase Delete")
                .message("Are you sure you want to delete Purchase?")
                .positiveText("OK")
                .negativeText("CANCEL")
                .positiveColor(R.color.green_700)
                .negativeColor(R.color.pink_700)
                .showListener(new MaterialDialog.ShowListener() {
                    @Override
                    public void onShow(AlertDialog dialog) {
                        super.onShow(dialog);
                    }
                })
                .dismissListener(new MaterialDialog.DismissListener() {
                    @Override
                    public void onDismiss() {
                        super.onDismiss();
                    }
                })
                .buttonCallback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog mDialog) {
                        super.onNegative(mDialog);
                    }

                    @Override
                    public void onPositive(MaterialDialog mDialog) {
                        super.onPositive(mDialog);
                        deleteItemFromList();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shows the add-new link in the latest line popup through the static addNew reference.
     */
    public static void showItem(int pos) {
        addNew.setVisibility(View.VISIBLE);
    }

    /**
     * Builds and shows the popup for one line. In update mode the boxes are filled from the given
     * row; otherwise focus listeners look up the item by name or code, and the rate by tax name,
     * when a box loses focus. Stored values are written before any watcher is attached, so a saved
     * row opens unchanged. Preferences decide which optional boxes show, and an exception while
     * building is printed and leaves the popup unshown.
     */
    private void showPurchaseDialog(final Purchase purchase, boolean isUpdateList, int pos) {
        try {
            this.isUpdateList = isUpdateList;
            this.purchaselistpos = pos;
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.purchase_popup);
            dialog.setCancelable(false);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            itemname = dialog.findViewById(R.id.item_name);
            itemcode = dialog.findViewById(R.id.item_code);
            brand = dialog.findViewById(R.id.brand);
            color = dialog.findViewById(R.id.color);
            bacthno = dialog.findViewById(R.id.bacth_no);
            unitprice = dialog.findViewById(R.id.unit_price);
            Qty = dialog.findViewById(R.id.qty);
            mrp = dialog.findViewById(R.id.mrp);
            sellingprice = dialog.findViewById(R.id.selling_price);
            landingcost = dialog.findViewById(R.id.landing_cost);
            discountAmount1 = dialog.findViewById(R.id.discount_amt1);
            discountPercentage1 = dialog.findViewById(R.id.discount_per1);
            discountPercentage2 = dialog.findViewById(R.id.discount_per2);
            discountAmount2 = dialog.findViewById(R.id.discount_amt2);
            taxablevalue = dialog.findViewById(R.id.taxable);
            taxAmount = dialog.findViewById(R.id.tax_amt);
            taxname = dialog.findViewById(R.id.tax_name);
            closeBtn = dialog.findViewById(R.id.close_btn);
            saveBtn = dialog.findViewById(R.id.save_btn);
            convert1 = dialog.findViewById(R.id.convert1);
            convert2 = dialog.findViewById(R.id.convert2);
            caseQty = dialog.findViewById(R.id.case_qty);
            freeQty = dialog.findViewById(R.id.free_qty);
            caseQtyLayout = dialog.findViewById(R.id.case_qty_layout);
            freeQtyLayout = dialog.findViewById(R.id.free_qty_layout);
            brandLayout = dialog.findViewById(R.id.brand_layout);
            mrpLayout = dialog.findViewById(R.id.mrp_layout);
            colorLayout = dialog.findViewById(R.id.color_layout);
            batchnoLayout = dialog.findViewById(R.id.bacth_no_layout);
            discountPercentage1Layout = dialog.findViewById(R.id.discount_per1_layout);
            discountPercentage2Layout = dialog.findViewById(R.id.discount_per2_layout);
            discountAmt1Layout = dialog.findViewById(R.id.discount_amt1_layout);
            discountAmt2Layout = dialog.findViewById(R.id.discount_amt2_layout);
            taxableLayout = dialog.findViewById(R.id.taxable_layout);
            taxamountLayout = dialog.findViewById(R.id.tax_amt_layout);
            taxnameLayout = dialog.findViewById(R.id.tax_name_layout);
            addNew = dialog.findViewById(R.id.add_new);
            deleteBtn = dialog.findViewById(R.id.delete_btn);
            addNew.setVisibility(View.GONE);
            addNew.setOnClickListener(this);
            deleteBtn.setOnClickListener(this);

            itemname.setThreshold(1);
            brand.setThreshold(1);
            taxname.setThreshold(1);
            color.setThreshold(1);
            // Edit mode keeps the row's own rate in taxperncet for later recomputations, and packs
            // parsed from the row decide whether the case box shows.
            if (isUpdateList) {
                taxperncet = 0;
                taxperncet = purchase.taxPercent;
                itemname.setText(purchase.itemid);
                itemcode.setText(purchase.itemcode);
                brand.setText(purchase.brandid);
                color.setText(purchase.colorid);
                bacthno.setText(purchase.batchnumber);
                unitprice.setText(purchase.unitPrice);
                Qty.setText(purchase.qty);
                discountAmount1.setText(purchase.discountAmount1);
                discountAmount2.setText(purchase.discountAmount2);
                discountPercentage1.setText(purchase.discountPerncetage1);
                discountPercentage2.setText(purchase.discountPerncetage2);
                taxablevalue.setText(purchase.taxPercenatge);
                taxname.setText(purchase.taxName);
                taxAmount.setText(purchase.taxAmount);
                mrp.setText(purchase.mrp);
                sellingprice.setText(purchase.sellingprice);
                caseQty.setText(purchase.caseQty);
                saveBtn.setText("Update");
                deleteBtn.setVisibility(View.VISIBLE);
                // packs is parsed from the row's text, so a row without a numeric packs value
                // throws, and the catch below keeps the popup from showing.
                packs = Float.parseFloat(purchase.packs);
                landingcost.setText(purchase.landingcost);
                // When the item has packs, the case quantity field is shown with the stored caseQty.
                if (packs > 0) {
                    caseQtyLayout.setVisibility(View.VISIBLE);
                } else {
                    caseQtyLayout.setVisibility(View.GONE);
                }
                unitprice.requestFocus();
            } else {
                deleteBtn.setVisibility(View.GONE);
                saveBtn.setText("Save");
                // Leaving the item name box looks the name up in the item list, ignoring case, and
                // fills the code and master values. Rate and packs are zeroed first, so a name
                // with no match keeps none from an earlier item.
                itemname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b && !itemname.getText().toString().isEmpty() && !itemname.getText().toString().equalsIgnoreCase("")) {
                            taxperncet = 0;
                            packs = 0;
                            if (Constants.itemList.size() > 0) {
                                for (int i = 0; i < Constants.itemList.size(); i++) {

                                    if (Constants.itemList.get(i).ItemName.equalsIgnoreCase(itemname.getText().toString())) {
                                        itemcode.setText(Constants.itemList.get(i).ItemCode);
                                        itemMaster(i);
                                    }
                                }
                            }
                        }

                    }
                });
                // Leaving the tax name box takes the rate of each matching GST entry and
                // recomputes tax on totalamt, then runs both discounts and landing cost, which
                // rewrite it from the discounted amount when a discount percentage is present.
                taxname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b && !taxname.getText().toString().isEmpty() && !taxname.getText().toString().equalsIgnoreCase("")) {
                            taxperncet = 0;
                            if (Constants.gstList.size() > 0) {
                                for (int j = 0; j < Constants.gstList.size(); j++) {
                                    if (Constants.gstList.get(j).TaxName.equalsIgnoreCase(taxname.getText().toString())) {
                                        taxperncet = Constants.gstList.get(j).TaxPercentage;
                                        float taxAmt = (float) totalamt * (float) (taxperncet / 100.0f);
                                        taxAmount.setText(String.format("%.2f", taxAmt));
                                        getDiscount1();
                                        getDiscount2();
                                        calculateLandingCost();
                                    }
                                }
                            }
                        }
                    }
                });
                // The same lookup by item code, filling in the item name instead.
                itemcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if (!b && !itemcode.getText().toString().isEmpty() && !itemcode.getText().toString().equalsIgnoreCase("")) {
                            taxperncet = 0;
                            packs = 0;
                            if (Constants.itemList.size() > 0) {
                                for (int i = 0; i < Constants.itemList.size(); i++) {
                                    if (Constants.itemList.get(i).ItemCode.equalsIgnoreCase(itemcode.getText().toString())) {
                                        itemname.setText(Constants.itemList.get(i).ItemName);
                                        itemMaster(i);
                                    }
                                }
                            }
                        }

                    }
                });
            }

            // Editor action code 5 from the code box moves focus to the unit price; returning
            // false lets the default handling run as well.
            itemcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    if (5 == i) {
                        unitprice.requestFocus();
                    }
                    return false;
                }
            });
            unitprice.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Recomputes the line from the new price. totalamt is price times cases when a
                    // case quantity is set, else price times quantity, with an empty quantity
                    // counting as 0. Example: price 100, quantity 10 and rate 18 give taxable
                    // 1000.000 and tax 180.00 before discounts.
                    if (!unitprice.getText().toString().isEmpty() && !unitprice.getText().toString().equalsIgnoreCase("")) {
                        float qty = 0;
                        float price = Float.parseFloat(charSequence.toString());
                        if (caseQty.getText().toString().equalsIgnoreCase("0.0") || caseQty.getText().toString().equalsIgnoreCase("")) {
                            if (!Qty.getText().toString().equalsIgnoreCase("")) {
                                qty = Float.parseFloat(Qty.getText().toString());
                            }
                            totalamt = price * qty;
                        } else {
                            totalamt = price * Float.parseFloat(caseQty.getText().toString());
                        }
                        taxablevalue.setText(String.format("%.3f", totalamt));
                        float taxAmt = (float) totalamt * (float) (taxperncet / 100.0f);
                        taxAmount.setText(String.format("%.2f", taxAmt));
                        getDiscount1();
                        getDiscount2();
                        calculateLandingCost();
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            Qty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The same recomputation when the quantity changes, using the new text unless
                    // a case quantity is set; an empty quantity or price is skipped.
                    if (charSequence.length() > 0) {
                        if (!unitprice.getText().toString().isEmpty() && !unitprice.getText().toString().equalsIgnoreCase("")) {
                            float price = Float.parseFloat(unitprice.getText().toString());
                            if (caseQty.getText().toString().equalsIgnoreCase("0.0") || caseQty.getText().toString().equalsIgnoreCase("")) {
                                totalamt = price * Float.parseFloat(charSequence.toString());
                            } else {
                                totalamt = price * Float.parseFloat(caseQty.getText().toString());
                            }
                            taxablevalue.setText(String.format("%.3f", totalamt));
                            float taxAmt = (float) totalamt * (float) (taxperncet / 100.0f);
                            taxAmount.setText(String.format("%.2f", taxAmt));
                            getDiscount1();
                            getDiscount2();
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // The numbers 2, 3, 7 and 8 pair with the tax, brand, item and colour boxes, matching
            // the master loads in onCreateView and the lists used in onClick.
            Constants.loadAutoCompleteMaster(getContext(), taxname, 2);
            Constants.loadAutoCompleteMaster(getContext(), brand, 3);
            Constants.loadAutoCompleteMaster(getContext(), itemname, 7);
            Constants.loadAutoCompleteMaster(getContext(), color, 8);
            itemname.setOnClickListener(this);
            brand.setOnClickListener(this);
            taxname.setOnClickListener(this);
            color.setOnClickListener(this);
            closeBtn.setOnClickListener(this);
            saveBtn.setOnClickListener(this);
            convert1.setOnClickListener(this);
            convert2.setOnClickListener(this);
            taxname.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                    // Code 5 from the tax name box jumps to the selling price and consumes the
                    // action.
                    if (5 == i) {
                        sellingprice.requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            // Each optional box shows only when its preference is true; with no stored preference
            // it stays hidden.
            if (sharedPreferences.getBoolean("pbrand", false)) {
                brandLayout.setVisibility(View.VISIBLE);
            } else {
                brandLayout.setVisibility(View.GONE);
            }
            if (sharedPreferences.getBoolean("pserial", false)) {
                batchnoLayout.setVisibility(View.VISIBLE);
            } else {
                batchnoLayout.setVisibility(View.GONE);
            }
            if (sharedPreferences.getBoolean("pcolor", false)) {
                colorLayout.setVisibility(View.VISIBLE);
            } else {
                colorLayout.setVisibility(View.GONE);
            }
            if (sharedPreferences.getBoolean("ppercenatge1", false)) {
                discountPercentage1Layout.setVisibility(View.VISIBLE);
                discountAmt1Layout.setVisibility(View.VISIBLE);
                convert1.setVisibility(View.VISIBLE);
            } else {
                discountPercentage1Layout.setVisibility(View.GONE);
                discountAmt1Layout.setVisibility(View.GONE);
                convert1.setVisibility(View.GONE);
            }
            if (sharedPreferences.getBoolean("ppercenatge2", false)) {
                discountPercentage2Layout.setVisibility(View.VISIBLE);
                discountAmt2Layout.setVisibility(View.VISIBLE);
                convert2.setVisibility(View.VISIBLE);
            } else {
                discountPercentage2Layout.setVisibility(View.GONE);
                discountAmt2Layout.setVisibility(View.GONE);
                convert2.setVisibility(View.GONE);
            }
            if (sharedPreferences.getBoolean("ptaxname", false)) {
                taxnameLayout.setVisibility(View.VISIBLE);
            } else {
                taxnameLayout.setVisibility(View.GONE);
            }
            if (sharedPreferences.getBoolean("ptaxpercentage", false)) {
                taxableLayout.setVisibility(View.VISIBLE);
            } else {
                taxableLayout.setVisibility(View.GONE);
            }
            if (sharedPreferences.getBoolean("ptaxamount", false)) {
                taxamountLayout.setVisibility(View.VISIBLE);
            } else {
                taxamountLayout.setVisibility(View.GONE);
            }
            if (sharedPreferences.getBoolean("pfreeqty", false)) {
                freeQtyLayout.setVisibility(View.VISIBLE);
            } else {
                freeQtyLayout.setVisibility(View.GONE);
            }

            if (sharedPreferences.getBoolean("pMrp", false)) {
                mrpLayout.setVisibility(View.VISIBLE);
            } else {
                mrpLayout.setVisibility(View.GONE);
            }

            caseQty.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Keeps quantity equal to cases times packs. Example: 3 cases of 12 give 36.0.
                    // A case count of 0 resets quantity to one case worth of packs, or to 1
                    // without packs. The text is parsed as an int, so the case box takes whole
                    // numbers.
                    if (charSequence.length() > 0) {

                        if (Integer.parseInt(caseQty.getText().toString()) > 0) {
                            float qty = Float.parseFloat(caseQty.getText().toString()) * packs;
                            Qty.setText(String.valueOf(qty));

                        } else {
                            if (packs > 0) {
                                Qty.setText(String.valueOf(packs));
                            } else {
                                Qty.setText("1");
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // Discount watchers are attached last, after any stored values are in place.
            calculation();
            // The size copied into lp, full width and content height, is applied just before
            // showing.
            dialog.getWindow().setAttributes(lp);
            dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the footer from purchaselist: line amounts, tax, quantity and first-discount
     * amounts are summed, and the item count is shown. For a new purchase the four charge boxes go
     * back to "0" first, each write running afterTextChanged; when there are lines the total is
     * rewritten below anyway. With an empty list the footer keeps its earlier values.
     */
    private void showfooter() {
        itemcount = 0;
        if (!isGeneratePurchaseno) {
            transportCharge.setText("0");
            otherCharge.setText("0");
            round.setText("0");
            detection.setText("0");

        }
        if (purchaselist.size() > 0) {
            net = 0;
            taxAmt = 0;
            totalqty = 0;
            totaldiscount = 0;
            for (int i = 0; i < purchaselist.size(); i++) {
                // Each line's totalAmount already includes its tax, being taxable value plus tax
                // from the save button.
                net = net + purchaselist.get(i).totalAmount;
                if (!purchaselist.get(i).taxAmount.equalsIgnoreCase("")) {
                    taxAmt = taxAmt + Float.parseFloat(purchaselist.get(i).taxAmount);
                }
                totalqty = totalqty + Float.parseFloat(purchaselist.get(i).qty);
                if (!purchaselist.get(i).discountAmount1.equalsIgnoreCase("")) {
                    totaldiscount = totaldiscount + Float.parseFloat(purchaselist.get(i).discountAmount1);
                }
            }
            totalnetvalue = net;
            // Only first-discount amounts go into the shown discount total.
            totalDiscount.setText("(Dis)" + String.valueOf(totaldiscount));
            netAmount.setText("Total  " + String.format("%.3f", net));
            if (purchaseHistory != null) {
                // When editing, the stored charges are added to the line total, and the stored
                // round-off and deduction go in with their signs. Example: net 854 with transport
                // 10 and round-off "-" 0.5 gives 863.500.
                totalValue.setText(String.format("%.3f", net + purchaseHistory.Transportcharges + purchaseHistory.OtherCharges
                        + signed(purchaseHistory.RoundOffType, purchaseHistory.RoundOff) + signed(purchaseHistory.OtherDetectionType, purchaseHistory.OtherDetection)));
            } else {
                totalValue.setText(String.format("%.3f", net));
            }

            totalQty.setText("(Qty)" + String.valueOf(totalqty));
            itemcount = purchaselist.size();
            itemCount.setText("(Item)" + String.valueOf(itemcount));

            // The CGST, SGST and IGST boxes are redone from the new tax sum.
            checkStatewiseGST();
        }
    }

    /**
     * A stored round-off or deduction as the sign spinners apply it: added for "+", taken off for
     * "-", left out otherwise.
     */
    private static float signed(String type, float value) {
        return type.equals("+") ? value : type.equals("-") ? -value : 0;
    }

    /**
     * Writes a date as year-month-day into the box. The second argument gets 1 added and the third
     * is used as it is, each padded to two digits; callers pass the zero-based month second and
     * the day third. Example: a month index of 8 becomes "09" and a day of 5 becomes "05".
     */
    private void updateDisplay(int year, int date, int month, EditText editText) {
        StringBuilder builder = new StringBuilder();
        if (date + 1 <= 9) {
            builder.append(year).append("-0").append((date + 1)).append("-");
        } else {
            builder.append(year).append("-").append((date + 1)).append("-");
        }
        if (month <= 9) {
            builder.append("0").append(month);
        } else {
            builder.append(month);
        }
        editText.setText(builder.toString().trim());
    }

    /**
     * Sends the same header as savePurchasetoDatabase plus the stored PurchaseID, through
     * updatePurchase. On success the lines are posted again; in edit mode
     * purchasedetailstoDatabase takes the stored id, so the ReturnMessage passed to it is not read
     * there. A failed result shows a generic message.
     */
    private void updatePurchaseDatabase() {
        if (checkValidation()) {
            kProgressHUD.show();
            HashMap<String, String> map = new HashMap<>();
            map.put("PurchaseID", String.valueOf(purchaseHistory.PurchaseID));
            map.put("PurchaseDate", purchasedate.getText().toString());
            map.put("SupplierID", String.valueOf(supplierID));
            map.put("GrossAmount", String.valueOf(net));
            map.put("DiscountPercent", "0");
            map.put("DiscountAmount", "0");
            map.put("TaxName", "null");
            map.put("TaxPercent", "null");
            map.put("TaxAmount", "null");
            map.put("TransportCharges", transportCharge.getText().toString());
            map.put("OtherCharges", otherCharge.getText().toString());
            map.put("RoundOffType", roundoffValue);
            map.put("RoundOff", round.getText().toString());
            map.put("OtherDetectionType", detectionValue);
            map.put("OtherDetection", detection.getText().toString());
            map.put("NetAmount", totalValue.getText().toString());
            map.put("InvoiceAmount", invoiceamt.getText().toString());
            map.put("Remarks", remarks.getText().toString());
            map.put("LedgerName", ledgerName);
            map.put("HeadofficeID", Constants.HeadofficeID);
            map.put("CreatedUserID", String.valueOf(Constants.UserID));
            map.put("InvoiceNo", invoicenumber.getText().toString());
            map.put("InvoiceDate", invoicedate.getText().toString());
            ApiClient.getClient(getContext()).create(ApiInterface.class).updatePurchase(map).enqueue(new Callback<BResponse>() {
                @Override
                public void onFailure(Call<BResponse> call, Throwable t) {
                    kProgressHUD.dismiss();
                    Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                    if (response.code() == 200) {
                        BResponse bResponse = response.body();
                        if (bResponse.IsSuccess) {
                            Toast.makeText(getContext(), "Purchase Updated Successfully.", Toast.LENGTH_SHORT).show();
                            purchasedetailstoDatabase(bResponse.ReturnMessage);
                        } else {
                            Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                        }

                    }
                    if (kProgressHUD.isShowing()) {
                        kProgressHUD.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Single watcher for the four charge boxes, telling them apart by comparing the edited
     * Editable's hash with each box's current text hash. Transport and other charges always add to
     * the total. Round-off and deduction follow their sign spinner: "+" adds like a charge, "-"
     * subtracts the new value and adds back the old one, and a blank sign leaves the total alone.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        int i = editable.hashCode();
        if (i == transportCharge.getText().hashCode()) {
            addTypeOfCharges(transportCharge);
        } else if (i == otherCharge.getText().hashCode()) {
            addTypeOfCharges(otherCharge);
        } else if (i == round.getText().hashCode()) {
            // Writing "0" into an emptied field runs this watcher again for that field before the
            // code below continues. beforeTextChanged overwrites beforeChange during that nested
            // pass, so the old amount is kept across it and taken back out below.
            if (round.getText().toString().equalsIgnoreCase("")) {
                String removed = beforeChange;
                round.setText("0");
                beforeChange = removed;
            }
            if (roundoffValue.equalsIgnoreCase("+")) {
                addTypeOfCharges(round);
            } else if (roundoffValue.equalsIgnoreCase("-")) {
                // Example for "-": total 100.000 with round-off edited from 0.5 to 0.75 gives 100
                // - 0.75 + 0.5 = 99.750.
                if (!totalValue.getText().toString().equalsIgnoreCase("")) {
                    float amount = 0;
                    if (round.getText().toString().contains(".")) {
                        // A box holding only "." cannot be parsed, so the watcher waits for more
                        // input.
                        if (round.getText().length() <= 1) {
                            return;
                        }
                        if (beforeChange.equalsIgnoreCase("")) {
                            amount = Float.parseFloat(totalValue.getText().toString()) - Float.parseFloat(round.getText().toString());
                        } else if (!round.getText().toString().equalsIgnoreCase("")) {
                            amount = (Float.parseFloat(totalValue.getText().toString()) - Float.parseFloat(round.getText().toString())) + Float.parseFloat(beforeChange);
                        } else {
                            amount = Float.valueOf(totalValue.getText().toString()) + Float.parseFloat(beforeChange.substring(1));
                        }
                        totalValue.setText(String.format("%.3f", amount));

                    } else {
                        if (beforeChange.equalsIgnoreCase("")) {
                            amount = Float.parseFloat(totalValue.getText().toString()) - Float.parseFloat(round.getText().toString());
                        } else if (!round.getText().toString().equalsIgnoreCase("")) {
                            amount = (Float.parseFloat(totalValue.getText().toString()) - Float.parseFloat(round.getText().toString())) + Float.parseFloat(beforeChange);
                        } else {
                            amount = Float.valueOf(totalValue.getText().toString()) + Float.parseFloat(beforeChange);
                        }
                        totalValue.setText(String.format("%.3f", amount));
                    }
                }
            }
        } else if (i == detection.getText().hashCode()) {
            if (detection.getText().toString().equalsIgnoreCase("")) {
                String removed = beforeChange;
                detection.setText("0");
                beforeChange = removed;
            }
            // Mirrors the round-off branch, for the deduction box and its own sign spinner.
            if (detectionValue.equalsIgnoreCase("+")) {
                addTypeOfCharges(detection);
            } else if (detectionValue.equalsIgnoreCase("-")) {
                if (!totalValue.getText().toString().equalsIgnoreCase("")) {
                    float amount = 0;
                    if (detection.getText().toString().contains(".")) {
                        if (detection.getText().length() <= 1) {
                            return;
                        }
                        if (beforeChange.equalsIgnoreCase("")) {
                            amount = Float.parseFloat(totalValue.getText().toString()) - Float.parseFloat(detection.getText().toString());
                        } else if (!detection.getText().toString().equalsIgnoreCase("")) {
                            amount = (Float.parseFloat(totalValue.getText().toString()) - Float.parseFloat(detection.getText().toString())) + Float.parseFloat(beforeChange);
                        } else {
                            amount = Float.valueOf(totalValue.getText().toString()) + Float.parseFloat(beforeChange.substring(1));
                        }
                        totalValue.setText(String.format("%.3f", amount));

                    } else {
                        if (beforeChange.equalsIgnoreCase("")) {
                            amount = Float.parseFloat(totalValue.getText().toString()) - Float.parseFloat(detection.getText().toString());
                        } else if (!detection.getText().toString().equalsIgnoreCase("")) {
                            amount = (Float.parseFloat(totalValue.getText().toString()) - Float.parseFloat(detection.getText().toString())) + Float.parseFloat(beforeChange);
                        } else {
                            amount = Float.valueOf(totalValue.getText().toString()) + Float.parseFloat(beforeChange);
                        }
                        totalValue.setText(String.format("%.3f", amount));
                    }
                }
            }
        }
    }

    /**
     * Records the text before each edit of any charge box into the one shared beforeChange, so
     * afterTextChanged must use it before another box is edited.
     */
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        beforeChange = charSequence.toString();
    }

    /**
     * Loads the stored lines of a purchase, makes the response list the new purchaselist and
     * redraws the list and footer. The lines keep their PurchaseDetailsID, so they go back out
     * with their own ids when saved. A failure only closes the HUD.
     */
    public void getPurchaseData(int purchaseID) {
        kProgressHUD.show();
        ApiClient.getClient(getContext()).create(ApiInterface.class).getPurchase(purchaseID, Integer.parseInt(Constants.HeadofficeID)).enqueue(new Callback<List<Purchase>>() {
            @Override
            public void onFailure(Call<List<Purchase>> call, Throwable t) {
                if (kProgressHUD.isShowing()) {
                    kProgressHUD.dismiss();
                }
            }

            @Override
            public void onResponse(Call<List<Purchase>> call, Response<List<Purchase>> response) {
                if (response.code() == 200) {
                    purchaselist = new ArrayList<>();
                    purchaselist = response.body();
                    vehiclePartAdapter = new VehiclePartAdapter(getContext(), purchaselist);
                    purchaserecyclerview.setAdapter(vehiclePartAdapter);
                    showfooter();
                }
                if (kProgressHUD.isShowing()) {
                    kProgressHUD.dismiss();
                }
            }
        });
    }

    /**
     * Handles clicks on the header, the line popup and its buttons by view id. Both date pickers
     * open on today and store the picked parts before formatting them into their box.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.purchase_date) {
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    mYear1 = year;
                    mMonth1 = month;
                    mDay1 = dayOfMonth;
                    updateDisplay(year, month, dayOfMonth, purchasedate);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else if (id == R.id.invoice_date) {
            final Calendar calendar = Calendar.getInstance();
            DatePickerDialog datePickerDialog = new DatePickerDialog(view.getContext(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                    mYear = year;
                    mMonth = month;
                    mDay = dayOfMonth;
                    updateDisplay(year, month, dayOfMonth, invoicedate);
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        } else if (id == R.id.save_data) {
            if (checkValidation()) {
                float invoicevalue = Float.parseFloat(invoiceamt.getText().toString());
                // Before any line the total is empty, which counts as 0.
                float totalAmt = Float.parseFloat(Constants.CheckJsonIsEmpty(totalValue.getText().toString()));
                // The invoice amount may differ from the total by up to 2 either way. Example: a
                // total of 500 accepts 498 to 502.
                if (invoicevalue == totalAmt || (invoicevalue >= totalAmt && invoicevalue <= (totalAmt + 2)) || (invoicevalue <= totalAmt && invoicevalue >= (totalAmt - 2))) {
                    showConfirmationDialog();
                } else {
                    Toast.makeText(getContext(), "Invoice Amount should be equal to total amount.", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "Supplier or paymode could not be empty", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.close_btn) {
            // Closing the popup is what refreshes the footer from the lines saved while it was
            // open.
            dialog.dismiss();
            showfooter();
        } else if (id == R.id.item_name) {
            // Tapping an autocomplete box loads its master list and opens the drop-down; brand,
            // tax name and colour below do the same.
            Constants.LoadAutocompleteMasters(Constants.itemMasterItems, itemname, getContext(), 7);
            itemname.showDropDown();
        } else if (id == R.id.save_btn) {
            // For a new purchase every added line gets details id "0"; in edit mode
            // purchasedetailsID keeps its current value.
            if (!isGeneratePurchaseno) {
                purchasedetailsID = "0";
            }
            // Empty price boxes count as 0, so with MRP empty any positive selling price fails the
            // MRP check. Example: landing 100.8, selling 110 and MRP 120 pass both checks.
            float selling_price = 0, landingPrice = 0, mrpPrice = 0;
            if (!sellingprice.getText().toString().equalsIgnoreCase("")) {
                selling_price = Float.parseFloat(sellingprice.getText().toString());
            }
            if (!landingcost.getText().toString().equalsIgnoreCase("")) {
                landingPrice = Float.parseFloat(landingcost.getText().toString());
            }
            if (!mrp.getText().toString().equalsIgnoreCase("")) {
                mrpPrice = Float.parseFloat(mrp.getText().toString());
            }
            if (selling_price >= landingPrice) {
                if (selling_price <= mrpPrice) {
                    // The tax split is worked out before the row is built, so the new row carries
                    // it.
                    calculateGstPercent();
                    if (!itemname.getText().toString().isEmpty() && !itemname.getText().toString().equalsIgnoreCase("")) {
                        String itemid = getItemId(Constants.itemMasterItems, itemname.getText().toString());
                        // An item name missing from the item master gives id "0", and the line is
                        // refused.
                        if (!itemid.isEmpty() && !itemid.equals("0")) {
                            if (!unitprice.getText().toString().equalsIgnoreCase("")) {
                                // The stored line amount is taxable value plus tax; both boxes
                                // must hold numbers here.
                                Float netamount = Float.valueOf(taxablevalue.getText().toString()) + Float.valueOf(taxAmount.getText().toString());
                                if (purchaselist.size() > 0) {
                                    // Updating replaces the row at purchaselistpos and keeps its
                                    // PurchaseDetailsID. cgstPercent and cgstAmt are each passed
                                    // twice, filling the SGST slots too, as the argument order of
                                    // the batch copy shows.
                                    if (isUpdateList) {
                                        purchaselist.set(purchaselistpos, new Purchase(itemname.getText().toString(), itemcode.getText().toString(),
                                                brand.getText().toString(), bacthno.getText().toString(), color.getText().toString(),
                                                discountPercentage1.getText().toString(), discountPercentage2.getText().toString(), discountAmount1.getText().toString(),
                                                discountAmount2.getText().toString(), unitprice.getText().toString(), Qty.getText().toString(),
                                                taxname.getText().toString(), taxablevalue.getText().toString(), taxAmount.getText().toString(), netamount, cgstPercent, cgstPercent, igstPercent,
                                                cgstAmt, cgstAmt, igstAmt, taxperncet, mrp.getText().toString(), sellingprice.getText().toString(), landingcost.getText().toString(),
                                                caseQty.getText().toString(), freeQty.getText().toString(), String.valueOf(packs), purchaselist.get(purchaselistpos).PurchaseDetailsID));
                                    } else {
                                        purchaselist.add(new Purchase(itemname.getText().toString(), itemcode.getText().toString(),
                                                brand.getText().toString(), bacthno.getText().toString(), color.getText().toString(),
                                                discountPercentage1.getText().toString(), discountPercentage2.getText().toString(), discountAmount1.getText().toString(),
                                                discountAmount2.getText().toString(), unitprice.getText().toString(), Qty.getText().toString(),
                                                taxname.getText().toString(), taxablevalue.getText().toString(), taxAmount.getText().toString(), netamount, cgstPercent, cgstPercent, igstPercent,
                                                cgstAmt, cgstAmt, igstAmt, taxperncet, mrp.getText().toString(), sellingprice.getText().toString(), landingcost.getText().toString(),
                                                caseQty.getText().toString(), freeQty.getText().toString(), String.valueOf(packs), purchasedetailsID));
                                    }
                                } else if (purchaselist.size() == 0) {
                                    purchaselist.add(new Purchase(itemname.getText().toString(), itemcode.getText().toString(),
                                            brand.getText().toString(), bacthno.getText().toString(), color.getText().toString(),
                                            discountPercentage1.getText().toString(), discountPercentage2.getText().toString(), discountAmount1.getText().toString(),
                                            discountAmount2.getText().toString(), unitprice.getText().toString(), Qty.getText().toString(),
                                            taxname.getText().toString(), taxablevalue.getText().toString(), taxAmount.getText().toString(), netamount, cgstPercent, cgstPercent, igstPercent,
                                            cgstAmt, cgstAmt, igstAmt, taxperncet, mrp.getText().toString(), sellingprice.getText().toString(), landingcost.getText().toString(),
                                            caseQty.getText().toString(), freeQty.getText().toString(), String.valueOf(packs), purchasedetailsID));
                                }
                            } else {
                                Toast.makeText(getContext(), "Choose from dropdown", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getContext(), "Choose from dropdown", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getContext(), "Please select Item", Toast.LENGTH_SHORT).show();
                    }
                    // The list is redrawn and the popup cleared whether or not the line was
                    // accepted; the footer waits until the popup closes.
                    vehiclePartAdapter = new VehiclePartAdapter(getContext(), purchaselist);
                    purchaserecyclerview.setAdapter(vehiclePartAdapter);
                    clearAll();
                } else {
                    Toast.makeText(getContext(), "Selling price must be less than MRP", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), "Selling price must be greater than landing cost", Toast.LENGTH_SHORT).show();
            }
        } else if (id == R.id.add_icon) {
            // Opens an empty popup for a new line; in that mode the Purchase passed in is not
            // read.
            showPurchaseDialog(new Purchase(), false, 0);
        } else if (id == R.id.brand) {
            Constants.LoadAutocompleteMasters(Constants.brandItems, brand, getContext(), 3);
            brand.showDropDown();
        } else if (id == R.id.tax_name) {
            Constants.LoadAutocompleteMasters(Constants.gstItems, taxname, getContext(), 2);
            taxname.showDropDown();
        } else if (id == R.id.convert1) {
            // The two convert buttons turn a typed discount amount into its percentage.
            getAmount1();
        } else if (id == R.id.convert2) {
            getAmount2();
        } else if (id == R.id.color) {
            Constants.LoadAutocompleteMasters(Constants.colorItems, color, getContext(), 8);
            color.showDropDown();
        } else if (id == R.id.add_new) {
            // Opens the item details master over this screen and closes the line popup.
            FragmentManager fm = getFragmentManager();
            Fragment_Masters.Master_ItemDetails itemDetails = new Fragment_Masters.Master_ItemDetails();
            FragmentTransaction transaction = fm.beginTransaction();
            itemDetails.setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogFragmentTheme);
            itemDetails.show(transaction, "tag");
            dialog.dismiss();
        } else if (id == R.id.delete_btn) {
            showDeleteConfirmation();
        }
    }

    /**
     * Builds the screen: preferences and HUD first, then the tax, brand, item and colour masters,
     * a full master fetch on first run, and the views. Save is clickable for a new purchase or for
     * a stored one whose status is "purchase". Supplier and paymode load asynchronously, dates
     * default to today, and in edit mode the header is filled from the stored purchase before its
     * lines are fetched.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.purchase_layout, container, false);
        sharedPreferences = Constants.getData(getContext());
        kProgressHUD = Constants.showDialog(getContext());
        Constants.loadMaster(getContext(), 2);
        Constants.loadMaster(getContext(), 3);
        Constants.loadMaster(getContext(), 7);
        Constants.loadMaster(getContext(), 8);
        if (Constants.getData(getContext()).getBoolean("isFirst", false)) {
            Constants.getMaster(getContext(), kProgressHUD);
            // The flag is cleared at once, so later openings skip the full fetch.
            Constants.getData(getContext()).edit().putBoolean("isFirst", false).commit();
        }
        initView(view);
        removedList = new ArrayList<>();
        if (!isGeneratePurchaseno) {
            generatePurchaseNo();
        }
        // The new-purchase check below makes save clickable again, so only a stored purchase with
        // another status stays locked.
        if (isGeneratePurchaseno && purchaseHistory.StatusName.equalsIgnoreCase("purchase")) {
            savedata.setClickable(true);
        } else {
            savedata.setClickable(false);
        }
        if (!isGeneratePurchaseno) {
            savedata.setClickable(true);
        }

        // apiInterface must be set before loadsupplier, which uses it.
        apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
        loadsupplier(getContext());
        loadPaymode();
        // Today is used only when no invoice date was picked yet; a picked one survives the view
        // being rebuilt in this instance.
        if (mYear == 0 && mMonth == 0 && mDay == 0) {
            final Calendar calendar = Calendar.getInstance();
            mYear = calendar.get(Calendar.YEAR);
            mMonth = calendar.get(Calendar.MONTH);
            mDay = calendar.get(Calendar.DAY_OF_MONTH);
        }
        updateDisplay(mYear, mMonth, mDay, invoicedate);

        if (mYear1 == 0 && mMonth1 == 0 && mDay1 == 0) {
            final Calendar calendar1 = Calendar.getInstance();
            mYear1 = calendar1.get(Calendar.YEAR);
            mMonth1 = calendar1.get(Calendar.MONTH);
            mDay1 = calendar1.get(Calendar.DAY_OF_MONTH);
        }
        updateDisplay(mYear1, mMonth1, mDay1, purchasedate);

        if (isGeneratePurchaseno) {
            purchaseno.setText(purchaseHistory.PurchaseNo);
            // Stored purchase dates with a time part are cut at "T" to keep only the date.
            if (purchaseHistory.PurchaseDate.contains("T")) {
                String date[] = purchaseHistory.PurchaseDate.split("T");
                purchasedate.setText(date[0]);
            }
            try {
                // The invoice date arrives as day/month/year and is shown as year-month-day like
                // the pickers; on a parse error the default date stays.
                SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = inputFormat.parse(purchaseHistory.InvoiceDate);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
                String invoiceDate = outputFormat.format(date);
                invoicedate.setText(invoiceDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            invoicenumber.setText(purchaseHistory.InvoiceNumber);
            invoiceamt.setText(String.valueOf(purchaseHistory.InvoiceAmount));
            // Setting the charge boxes runs afterTextChanged, so the stored total is written after
            // them and replaces any change they made.
            transportCharge.setText(String.valueOf(purchaseHistory.Transportcharges));
            otherCharge.setText(String.valueOf(purchaseHistory.OtherCharges));
            detection.setText(String.valueOf(purchaseHistory.OtherDetection));
            round.setText(String.valueOf(purchaseHistory.RoundOff));
            totalValue.setText(String.valueOf(purchaseHistory.NetAmount));
            netAmount.setText(String.valueOf(purchaseHistory.GrossAmount));
            remarks.setText(purchaseHistory.Remarks);
            getDetectionTypeValue();
            if (Constants.isNetworkConnected(getContext())) {
                // Fetching the lines ends in showfooter, which rebuilds the total from the lines
                // and the stored charges.
                getPurchaseData(purchaseHistory.PurchaseID);
            } else {
                Constants.showNoInternet(getContext(), getString(R.string.str_nointernet));
            }
        }
        return view;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Switches the screen to edit or new mode. It writes static fields, so it must run before
     * onCreateView, and it affects every instance of this class.
     */
    public void setPurchaseData(PurchaseHistory purchaseHistory, boolean isGeneratePurchaseno) {
        this.purchaseHistory = purchaseHistory;
        this.isGeneratePurchaseno = isGeneratePurchaseno;
    }

    /**
     * Shows purchase lines as swipe rows; tapping a row opens it in the popup, and a row's add
     * button opens the batch popup. It keeps the list it is given, and callers build a new adapter
     * after each change.
     */
    public class VehiclePartAdapter extends RecyclerView.Adapter<VehiclePartAdapter.OriginalViewHolder> {
        private Context context;
        List<Purchase> filteredItems;
        float count = 0, breforeCount = 0;
        /**
         * Views of the latest batch popup, reassigned each time showDialog runs.
         */
        AppCompatEditText edittectCount;
        ImageButton addView, closebtn;
        LinearLayout parent;
        AppCompatButton addBatch;

        public VehiclePartAdapter(Context context, List<Purchase> list) {
            this.context = context;
            this.filteredItems = list;
        }

        /**
         * Batch popup. The count field sets how many batch number boxes "add" creates. Confirming
         * appends one copy of the row per box with that box's batch number, and the original row
         * stays. Copies put itemid in both the name and code slots and are new lines, with
         * PurchaseDetailsID "0".
         */
        private void showDialog(final Purchase purchase) {
            try {
                final Dialog dialog = new Dialog(getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.show_batch_popup);
                dialog.setCancelable(true);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(dialog.getWindow().getAttributes());
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                // Width is the screen width less 40 pixels, centred.
                lp.width = metrics.widthPixels - 40;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                lp.gravity = Gravity.CENTER;
                edittectCount = dialog.findViewById(R.id.count);
                closebtn = dialog.findViewById(R.id.close_btn);
                addBatch = dialog.findViewById(R.id.add_button);
                closebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                addView = dialog.findViewById(R.id.add);
                parent = dialog.findViewById(R.id.parent_layout);
                addView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each press rebuilds the boxes from scratch, one per count, with ids from
                        // 0 up to count minus 1.
                        parent.removeAllViews();
                        if (!edittectCount.getText().toString().isEmpty() && !edittectCount.getText().toString().equalsIgnoreCase("")) {
                            int count = Integer.parseInt(edittectCount.getText().toString());
                            for (int i = 0; i < count; i++) {
                                AppCompatEditText editText = new AppCompatEditText(context);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.gravity = Gravity.CENTER;
                                editText.setLayoutParams(params);
                                editText.setHint("Batchno");
                                editText.setBackgroundResource(R.drawable.rect);
                                editText.setId(i);
                                parent.addView(editText);
                            }
                        }
                    }
                });
                addBatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        List<String> batchArray = new ArrayList<>();
                        // Boxes are read only while the count box holds text, so clearing it after
                        // adding boxes drops them.
                        if (!edittectCount.getText().toString().isEmpty() && !edittectCount.getText().toString().equalsIgnoreCase("")) {
                            for (int i = 0; i < parent.getChildCount(); i++) {
                                AppCompatEditText box = (AppCompatEditText) parent.getChildAt(i);
                                batchArray.add(box.getText().toString());
                            }
                        }
                        for (int i = 0; i < batchArray.size(); i++) {
                            // Copies keep all amounts of the source row, so each copy adds the
                            // full line amount to the footer.
                            purchaselist.add(new Purchase(purchase.itemid, purchase.itemid,
                                    purchase.brandid, batchArray.get(i), purchase.colorid,
                                    purchase.discountPerncetage1, purchase.discountPerncetage2, purchase.discountAmount1, purchase.discountAmount2,
                                    purchase.unitPrice, purchase.qty, purchase.taxName, purchase.taxPercenatge, purchase.taxAmount, purchase.totalAmount,
                                    purchase.cgstPercent, purchase.sgstPercent, purchase.igstPercent, purchase.cgstAmt, purchase.sgstAmt,
                                    purchase.igstAmt, purchase.taxPercent, purchase.mrp, purchase.sellingprice, purchase.landingcost,
                                    purchase.caseQty, purchase.freeQty, purchase.packs, "0"));
                        }
                        // A new adapter over the grown list and a footer refresh show the copies.
                        vehiclePartAdapter = new VehiclePartAdapter(context, purchaselist);
                        purchaserecyclerview.setAdapter(vehiclePartAdapter);
                        vehiclePartAdapter.notifyDataSetChanged();
                        showfooter();

                    }
                });

                dialog.getWindow().setAttributes(lp);
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return this.filteredItems.size();
        }

        @Override
        public void onBindViewHolder(OriginalViewHolder holder, final int position) {
            if (holder instanceof OriginalViewHolder) {
                final Purchase purchase = filteredItems.get(position);
                holder.itemName.setText(purchase.itemid);
                holder.qty.setText(purchase.qty);
                holder.unitprice.setText(purchase.unitPrice);
                // The box named for the discount percentage shows the first discount amount, and
                // the one named for the discount amount shows the tax.
                holder.discountpercent.setText(purchase.discountAmount1);
                holder.discountamt.setText(purchase.taxAmount);
                holder.totalAmount.setText(String.format("%.3f", purchase.totalAmount));
                holder.taxable.setText(String.valueOf(purchase.taxPercenatge));
                // Recycled rows start with the swipe closed, and rows alternate two background
                // colours by even and odd position.
                holder.revealLayout.close(true);
                if (position % 2 == 0) {
                    holder.headerlayout.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    holder.headerlayout.setBackgroundColor(Color.parseColor("#c5c5c5"));
                }
                // The position is kept as a tag and read back on click.
                holder.headerlayout.setTag(position);
                holder.headerlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int pos = Integer.parseInt(view.getTag().toString());
                        Purchase purchase = filteredItems.get(pos);
                        // Rows open for editing in a new purchase, or in a stored one whose status
                        // is "purchase"; rows of other stored purchases do not open.
                        if (purchaseHistory == null) {
                            showPurchaseDialog(purchase, true, pos);
                        }
                        if (isGeneratePurchaseno && purchaseHistory.StatusName.equalsIgnoreCase("purchase")) {
                            showPurchaseDialog(purchase, true, pos);
                        }
                    }
                });
                holder.add.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The batch popup copies the row bound at this position.
                        showDialog(filteredItems.get(position));
                    }
                });
            }
        }

        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_layout_item, parent, false);
            return new OriginalViewHolder(view);
        }

        /**
         * Holds the row views, found once per inflated row.
         */
        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            TextView itemName, qty, unitprice, discountpercent, discountamt, totalAmount, taxable;
            FrameLayout headerlayout, add;
            SwipeRevealLayout revealLayout;

            public OriginalViewHolder(View itemView) {
                super(itemView);
                itemName = itemView.findViewById(R.id.item_name);
                qty
                        = itemView.findViewById(R.id.qty);
                unitprice = itemView.findViewById(R.id.unit_price);
                discountpercent = itemView.findViewById(R.id.dis_per1);
                discountamt = itemView.findViewById(R.id.discount_amt1);
                totalAmount = itemView.findViewById(R.id.total);
                headerlayout = itemView.findViewById(R.id.header_layout);
                taxable = itemView.findViewById(R.id.taxable);
                revealLayout = itemView.findViewById(R.id.reveal);
                add = itemView.findViewById(R.id.add);
            }

        }
    }
}
