/*
 * Shows the billing app's settings screen and keeps its switches, text fields and spinners in step
 * with the head office's settings on the server and with a local SharedPreferences cache.
 * onCreateView loads the preferences. initView then binds every widget, registers this fragment as
 * the shared listener, restores cached values and, when a network is present, calls getSettings.
 * getSettings stores each setting's server id in the matching widget's tag and sets the widget's
 * value, often caching it as a boolean preference too. Later changes reach onCheckedChanged,
 * onTextChanged or onItemSelected, which save the preference and call updateSettings with the new
 * value and that tag id.
 */
package com.dorronix.posbilling.Fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.Clear;
import com.dorronix.posbilling.Model.Settings;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.pepperonas.materialdialog.MaterialDialog;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance acts as text watcher, header click handler, currency spinner listener and switch
 * listener. Each callback therefore tells its widgets apart itself: switches and headers by view
 * id, text fields by comparing the changed text. A widget whose tag is still null has no server id
 * yet, so its update throws while parsing the id and is dropped by a catch.
 */
public class SettingsFragment extends Fragment implements TextWatcher, View.OnClickListener,AdapterView.OnItemSelectedListener,CompoundButton.OnCheckedChangeListener{

    /**
     * Holds the count of decimal digits. initView fills it from the "decimal" preference, or with
     * "2" when none is stored, and getSettings then replaces it with the server value.
     * onTextChanged accepts 0 to 5.
     */
    AppCompatEditText decimal;
    AppCompatEditText billnumber;
    AppCompatEditText invoiceprefic;
    AppCompatEditText invoiceLength;
    AppCompatEditText invoiceprefixLength;
    /**
     * Read from the Constants preferences in initView. Used only when the server sends no default
     * currency, to pick a currency whose display name starts with it.
     */
    String country;
    boolean isTaxInclusive=false;
    boolean isSendSms=false;
    Spinner format;
    Button printer;
    /**
     * The order matters. The printer button's click handler maps the stored name to its index here
     * to preselect that row, so "A4" gives 3. The dialog stores printTypes[which] back, so indexes
     * and names must stay aligned.
     */
    String[] printType = {"2inch", "3inch","4inch","A4","A4-Landscape","A5"};
    Spinner spinner,dateSpinner;
    Spinner round;
    Spinner roundNumber;
    /**
     * getSettings sets each switch's tag to the server settings id of the option that switch
     * shows, and until then the tag is null. The listener sends updates using that id.
     */
    Switch autoGenerateItem,gst,tcharge,ocharge,otherdeteciton,salesprice,mrp,enableRound,taxinclusive,mobile,city,brand,uom,purchase;
    Switch purchaseBrand,purchaseMrp,quotation,defaultPaymodePurchase,hideoutstanding,customerFocus,multiprice,editDiscount,hideSchemeDiscount,purchaseRate,hideDiscount;
    Switch purchaseserial,purchaseColor,purchasedicountPercentage1,purchasedicountPercentage2,purchaseTaxName,purchaseTaxAmount,purchaseTaxPercent,purchasealowdecimal,purchaseFreeQty;
    Switch salesCaseQty,salesAvailableQty,salesEditRate,salesNoofpacks,salesGst,billwiseReceipt,paymode,barcode,print,clearTransaction,sBatchno,sMRP,salesNegativeStock;
    /**
     * Pairs of a tappable header and the body it shows or hides: customer, item, purchase and
     * sales, plus the round-off layout that initView hides.
     */
    LinearLayout customer,item,customerLayout,itemLayout,purchaseMaster,purchaseLayout,salesMaster,salesLayout,roundLayout;
    /**
     * An adapter over symbols. getSettings calls its getPosition to turn a symbol into a spinner
     * position, and that returns the first equal entry, or -1 when the symbol is not present.
     */
    ArrayAdapter currencyAdapter;
    /**
     * Both come from Constants.getData in onCreateView and must exist before initView, which reads
     * and writes them straight away. This shared editor is used for the "inch" and "decimal"
     * writes, while the switch handlers open a fresh editor for each change and commit it
     * synchronously.
     */
    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences;
    /**
     * Every available currency. symbols holds only the symbols that could be resolved, in the same
     * relative order, so the two are not index-aligned. Symbols can repeat across currencies.
     */
    List<Currency> currency = new ArrayList<>();
    List<String> symbols = new ArrayList<>();
    /**
     * The date pattern strings shown by the date spinner, in the order initView adds them.
     */
    List<String> dateList=new ArrayList<>();
    List<String> roundofflist=new ArrayList<>();
    /**
     * The format spinner's entries. getSettings selects the entry equal to the server value,
     * ignoring case, so the server must send one of these texts; any other value leaves the
     * current selection as it is.
     */
    List<String> formatList=new ArrayList<>();
    List<String> roundnumberlist=new ArrayList<>();
    /**
     * Each flag mirrors the last state reported by its switch. onCheckedChanged sets the flag
     * first, then saves it and sends String.valueOf of it, which is "true" or "false".
     */
    boolean isautogenerate=false,isBrand=false,isGst=false,isroundOf=false,isuom=false,ismrp=false,issalesprice=false,ispurchae=false,ismobile=false,isCity=false;
    boolean isPurchaseBrand=false,isPurchaseSearial=false,isPurchaseColor=false,isPurchasePercentage1=false,isPurchasePercentage2=false,isPurchaseTaxname=false,isPurchaseTaxAmount=false,isPurchaseTaxPerncentage=false,isPurchaseQtyallowdecimal=false,isPurchaseFreeQty=false;
    boolean isSalesCaseQty=false,isSalesAvailQty=false,isSalesEditrate=false,isSalesPacks=false,isSalesGst=false,isBarcode=false,isPaymode=false,isRateFromPurchase=false,isBillwisereceipt=false,isClearTransaction=false,isPrint=false,isPurchaseMrp=false;
    boolean isdefaultPaymode=false,iscustomerFocus=false;
    /**
     * Expanded state of the four collapsible sections. All start false to match the bodies that
     * initView hides with GONE, so the first tap on a header expands its section.
     */
    boolean isExpandCustomer=false,isExpnadItem=false,isExpnadSales=false,isExpnadPurchase=false;
    /**
     * Binds the widgets, attaches listeners, applies cached preferences, fills the spinners and
     * finally starts getSettings. Listeners are attached before the cached values are applied, so
     * applying a value that changes a switch already fires onCheckedChanged. That saves the same
     * preference again, but with no tag yet the server call throws inside the catch and nothing is
     * sent.
     */
    private void initView(View view) {
        print=(Switch)view.findViewById(R.id.print);
        print.setOnCheckedChangeListener(this);
        clearTransaction=(Switch)view.findViewById(R.id.clear);
        clearTransaction.setOnCheckedChangeListener(this);
        purchaseRate=(Switch)view.findViewById(R.id.rate_type);
        customerFocus=(Switch)view.findViewById(R.id.customer_focus);
        paymode=(Switch)view.findViewById(R.id.enable_paymode);
        printer = (Button) view.findViewById(R.id.printer);
        format = (Spinner) view.findViewById(R.id.format);
        spinner = (Spinner) view.findViewById(R.id.currency);
        dateSpinner=(Spinner)view.findViewById(R.id.date);
        round=(Spinner)view.findViewById(R.id.round);
        autoGenerateItem=(Switch)view.findViewById(R.id.item_code);
        roundNumber=(Spinner)view.findViewById(R.id.number);
        taxinclusive=(Switch)view.findViewById(R.id.tax_inclusive);
        billwiseReceipt=(Switch)view.findViewById(R.id.bill_wise_receipt);
        billwiseReceipt.setOnCheckedChangeListener(this);
        enableRound=(Switch)view.findViewById(R.id.round_off);
        roundLayout=(LinearLayout)view.findViewById(R.id.round_layout);
        roundLayout.setVisibility(View.GONE);
        customer=(LinearLayout)view.findViewById(R.id.customer);
        customerLayout=(LinearLayout)view.findViewById(R.id.customer_layout);
        item=(LinearLayout)view.findViewById(R.id.item_master);
        itemLayout=(LinearLayout)view.findViewById(R.id.item_layout);
        // Section bodies start collapsed, which agrees with the isExpand flags being false;
        // onClick toggles them.
        customerLayout.setVisibility(View.GONE);
        itemLayout.setVisibility(View.GONE);
        purchaseMaster=(LinearLayout)view.findViewById(R.id.purchase_master);
        purchaseLayout=(LinearLayout)view.findViewById(R.id.purchase_layout);
        purchaseLayout.setVisibility(View.GONE);
        barcode=(Switch)view.findViewById(R.id.barcode);
        // The four section headers share onClick, which switches on their ids.
        customer.setOnClickListener(this);
        item.setOnClickListener(this);
        purchaseMaster.setOnClickListener(this);
        brand=(Switch)view.findViewById(R.id.brand);
        gst=(Switch)view.findViewById(R.id.gsct);
        uom=(Switch)view.findViewById(R.id.uom);
        mrp=(Switch)view.findViewById(R.id.mrp);
        salesprice=(Switch)view.findViewById(R.id.sales_price);
        purchase=(Switch)view.findViewById(R.id.purchase);
        mobile=(Switch)view.findViewById(R.id.mobile);
        invoiceLength=(AppCompatEditText)view.findViewById(R.id.invoice_prefix_length);
        city=(Switch)view.findViewById(R.id.city);
        invoiceprefic=(AppCompatEditText)view.findViewById(R.id.invoice_prefix);
        billnumber=(AppCompatEditText)view.findViewById(R.id.bill_no);
        // The four text fields share this watcher, and onTextChanged decides which one changed.
        invoiceLength.addTextChangedListener(this);
        purchaseBrand=(Switch)view.findViewById(R.id.brand1);
        purchaseserial=(Switch)view.findViewById(R.id.batch);
        purchaseColor=(Switch)view.findViewById(R.id.color);
        purchasedicountPercentage1=(Switch)view.findViewById(R.id.dis_per1);
        purchasedicountPercentage2=(Switch)view.findViewById(R.id.dis_per2);
        purchaseTaxName=(Switch)view.findViewById(R.id.tax_name);
        purchaseTaxAmount=(Switch)view.findViewById(R.id.tax_amt);
        purchaseTaxPercent=(Switch)view.findViewById(R.id.tax_percent);
        purchasealowdecimal=(Switch)view.findViewById(R.id.qty_allow_decimal);
        purchaseFreeQty=(Switch)view.findViewById(R.id.free_qty);
        purchaseMrp=(Switch) view.findViewById(R.id.p_mrp);
        defaultPaymodePurchase=(Switch)view.findViewById(R.id.default_paymode);
        // Every switch is registered with this same listener, so onCheckedChanged needs a case for
        // a switch's id or that switch's changes are ignored.
        purchaseMrp.setOnCheckedChangeListener(this);
        defaultPaymodePurchase.setOnCheckedChangeListener(this);
        barcode.setOnCheckedChangeListener(this);
        purchaseBrand.setOnCheckedChangeListener(this);
        purchaseserial.setOnCheckedChangeListener(this);
        purchaseColor.setOnCheckedChangeListener(this);
        purchasedicountPercentage1.setOnCheckedChangeListener(this);
        purchasedicountPercentage2.setOnCheckedChangeListener(this);
        purchaseTaxName.setOnCheckedChangeListener(this);
        purchaseTaxPercent.setOnCheckedChangeListener(this);
        purchaseTaxAmount.setOnCheckedChangeListener(this);
        purchasealowdecimal.setOnCheckedChangeListener(this);
        purchaseFreeQty.setOnCheckedChangeListener(this);
        salesMaster=(LinearLayout)view.findViewById(R.id.sales_master);
        salesLayout=(LinearLayout)view.findViewById(R.id.sales_layout);
        salesLayout.setVisibility(View.GONE);
        salesMaster.setOnClickListener(this);
        salesCaseQty=(Switch) view.findViewById(R.id.case_qty);
        salesAvailableQty=(Switch) view.findViewById(R.id.avail_qty);
        salesEditRate=(Switch) view.findViewById(R.id.edit_rate);
        salesNoofpacks=(Switch) view.findViewById(R.id.no_of_packs);
        salesGst=(Switch)view.findViewById(R.id.gst);
        hideDiscount=(Switch)view.findViewById(R.id.hide_discount);
        hideSchemeDiscount=(Switch)view.findViewById(R.id.schemediscount);
        editDiscount=(Switch)view.findViewById(R.id.edit_discount);
        quotation=(Switch)view.findViewById(R.id.quotation);
        multiprice=(Switch)view.findViewById(R.id.multi_price);
        hideoutstanding=(Switch)view.findViewById(R.id.outstanding);
        sMRP=(Switch)view.findViewById(R.id.s_mrp);
        sBatchno=(Switch)view.findViewById(R.id.batchno);
        tcharge=(Switch)view.findViewById(R.id.t_charge);
        ocharge=(Switch)view.findViewById(R.id.o_charge);
        otherdeteciton=(Switch)view.findViewById(R.id.d_charge);
        sMRP.setOnCheckedChangeListener(this);
        sBatchno.setOnCheckedChangeListener(this);
        tcharge.setOnCheckedChangeListener(this);
        ocharge.setOnCheckedChangeListener(this);
        otherdeteciton.setOnCheckedChangeListener(this);
        multiprice.setOnCheckedChangeListener(this);
        hideoutstanding.setOnCheckedChangeListener(this);
        salesCaseQty.setOnCheckedChangeListener(this);
        salesAvailableQty.setOnCheckedChangeListener(this);
        salesEditRate.setOnCheckedChangeListener(this);
        salesNoofpacks.setOnCheckedChangeListener(this);
        salesGst.setOnCheckedChangeListener(this);
        paymode.setOnCheckedChangeListener(this);
        customerFocus.setOnCheckedChangeListener(this);
        purchaseRate.setOnCheckedChangeListener(this);
        hideDiscount.setOnCheckedChangeListener(this);
        hideSchemeDiscount.setOnCheckedChangeListener(this);
        editDiscount.setOnCheckedChangeListener(this);
        quotation.setOnCheckedChangeListener(this);
        mobile.setOnCheckedChangeListener(this);
        city.setOnCheckedChangeListener(this);
        purchase.setOnCheckedChangeListener(this);
        salesprice.setOnCheckedChangeListener(this);
        mrp.setOnCheckedChangeListener(this);
        uom.setOnCheckedChangeListener(this);
        gst.setOnCheckedChangeListener(this);
        brand.setOnCheckedChangeListener(this);
        autoGenerateItem.setOnCheckedChangeListener(this);
        enableRound.setOnCheckedChangeListener(this);
        taxinclusive.setOnCheckedChangeListener(this);
        decimal = (AppCompatEditText) view.findViewById(R.id.decimal);
        decimal.addTextChangedListener(this);
        decimal.setSelection(1);
        billnumber.addTextChangedListener(this);
        invoiceprefic.addTextChangedListener(this);
        // Restores the rate-from-purchase switch from its cached preference before the server
        // answers. Its listener is already attached, so a change here rewrites the same preference
        // and attempts an update, which fails on the null tag.
        if (sharedPreferences.getBoolean("purchaserate",false)){
            purchaseRate.setChecked(true);

        }else {
            purchaseRate.setChecked(false);
        }
        // Same restore for the bill-wise receipt switch, cached under "billwise", which both
        // getSettings and onCheckedChanged keep current.
        if (sharedPreferences.getBoolean("billwise",false)){
            billwiseReceipt.setChecked(true);
        }else {
            billwiseReceipt.setChecked(false);
        }
        // An empty "decimal" preference means none was saved, and the field then shows 2. The
        // watcher fires in either case, but with no tag yet the server call throws first, so the
        // preference write that follows it is skipped too.
        if (sharedPreferences.getString("decimal", "").equals("")) {
            decimal.setText("2");
        } else {
            decimal.setText(sharedPreferences.getString("decimal", ""));
        }
        // With no stored printer size, the first type, "2inch", becomes the default and is
        // committed at once. The click handler below then finds a name it can map to an index.
        if (sharedPreferences.getString("inch", "").equalsIgnoreCase("")) {
            printer.setText("Printer "+printType[0]);
            editor.putString("inch", printType[0]);
            editor.commit();
        } else {
            printer.setText("Printer "+sharedPreferences.getString("inch", ""));
        }
        // The clear switch's listener is already attached. If the stored value is true, checking
        // the switch here fires that listener, which opens the clear confirmation again.
        clearTransaction.setChecked(sharedPreferences.getBoolean("clear",false));
        printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the stored name to its index in printType, ignoring case, to preselect the
                // current type. A stored name other than the six known types matches no branch, so
                // no dialog opens.
                String inch = sharedPreferences.getString("inch", "");
                if (inch.equalsIgnoreCase("2inch")) {
                    showPrinterChoiceDialog(printer, 0, printType);
                } else if (inch.equalsIgnoreCase("3inch")) {
                    showPrinterChoiceDialog(printer, 1, printType);
                } else if (inch.equalsIgnoreCase("4inch")) {
                    showPrinterChoiceDialog(printer, 2, printType);
                }else if(inch.equalsIgnoreCase("A4")) {
                    showPrinterChoiceDialog(printer, 3, printType);
                }else if(inch.equalsIgnoreCase("A4-Landscape")) {
                    showPrinterChoiceDialog(printer, 4, printType);
                }else if(inch.equalsIgnoreCase("A5")) {
                    showPrinterChoiceDialog(printer, 5, printType);
                }
            }
        });
        // getSettings matches the server's format value against these entries.
        formatList.add("Financial Year");
        formatList.add("Calendar Year");
        ArrayAdapter dataAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, formatList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        format.setAdapter(dataAdapter);
        // Sends the chosen text, not the position, under the id that getSettings stored in the
        // format spinner's tag. A selection callback that comes before that tag exists throws in
        // the parse, and the catch drops it.
        format.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    String formatString = parent.getSelectedItem().toString();
                  updateSettings(formatString,Integer.parseInt(format.getTag().toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        ArrayAdapter dataAdapter1 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, roundofflist);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        round.setAdapter(dataAdapter1);

        ArrayAdapter dataAdapter3 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, roundnumberlist);
        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        roundNumber.setAdapter(dataAdapter3);

        dateList.add("dd/mm/yyyy");
        dateList.add("yyyy/mm/dd");
        ArrayAdapter dataAdapter2 = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, dateList);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateSpinner.setAdapter(dataAdapter2);
        // getAvailableCurrencies returns a set, so the order of the currency list, and with it the
        // order of symbols, follows whatever order the set iterates in rather than code or name
        // order.
        Set<Currency> currencySet = Currency.getAvailableCurrencies();
        country = Constants.getData(getContext()).getString("country", "");

        // Kept as a field so the country fallback in getSettings can scan it; symbols is derived
        // from it below.
        currency.addAll(currencySet);
        try {
            // Looks up symbols one currency at a time. A currency that no locale in the Utils map
            // uses yields "" and is left out, which is why symbols can be shorter than currency.
            // An exception from any lookup ends the loop but keeps the symbols gathered so far.
            for (int i = 0; i < currency.size(); i++) {
                String symbol = Utils.getCurrencySymbol(currency.get(i).getCurrencyCode());
                if (!symbol.equals("")) {
                    symbols.add(symbol);
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is over symbols, so spinner positions are positions among the symbols, and the
        // selected item sent to the server is a symbol, not a code.
        currencyAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, symbols);
        spinner.setAdapter(currencyAdapter);
        spinner.setOnItemSelectedListener(this);
        // Settings are fetched only when Constants reports a network. Offline, widgets keep their
        // cached or default values and carry no tags, so switch changes still save preferences but
        // send nothing to the server.
        if (Constants.isNetworkConnected(getContext())) {
            getSettings();
        } else {
            Constants.showNoInternet(getContext(), getString(R.string.str_nointernet));
        }
    }
    /**
     * Asks for confirmation before clearing. Cancel resets the "clear" preference and unchecks the
     * switch. OK starts cleardata, and the switch stays checked until the server reports success.
     */
    private void showCleardialog() {
        new MaterialDialog.Builder(getContext())
                .title("Clear")
                .message("Are you sure you want to Clear Data?")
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
                    // Unchecking the switch here fires onCheckedChanged again with false, which
                    // writes false to "clear" a second time and sends nothing.
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        sharedPreferences.edit().putBoolean("clear",false).commit();
                        clearTransaction.setChecked(false);

                    }

                    // The "clear" preference and the switch stay true while the request runs. Only
                    // a success reply from cleardata turns them off.
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        cleardata();
                    }
                }).show();
    }
    /**
     * Builds a map from each currency to a locale that uses it, once per class load, so a symbol
     * can be shown as that locale writes it.
     */
    static class Utils {
        /**
         * The comparator keys the map by currency code, so each currency appears once. When
         * several locales use the same currency, the last one in getAvailableLocales order is
         * kept, because put replaces the value.
         */
        public static SortedMap<Currency, Locale> currencyLocaleMap;

        static {
            currencyLocaleMap = new TreeMap<Currency, Locale>(new Comparator<Currency>() {
                @Override
                public int compare(Currency c1, Currency c2) {
                    return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
                }
            });
            // Currency.getInstance(locale) throws for locales without a country. For a country
            // with no currency it returns null, and the comparator then fails inside put. Either
            // way the catch skips that locale.
            for (Locale locale : Locale.getAvailableLocales()) {
                try {
                    Currency currency = Currency.getInstance(locale);
                    currencyLocaleMap.put(currency, locale);
                } catch (Exception exc) {
                    // skip locales without a usable currency
                }
            }
        }

        /**
         * Returns the currency's symbol as written in the locale mapped to it, or "" when no
         * available locale uses it. Each symbol found is also recorded in the static currencymap
         * under its code. getInstance throws for a code it does not know, and the caller catches
         * that.
         */
        public static String getCurrencySymbol(String currencyCode) {
            Currency currency = Currency.getInstance(currencyCode);
            if (currencyLocaleMap.get(currency) != null) {
                currencymap.put(currencyCode, currency.getSymbol(currencyLocaleMap.get(currency)));
                return currency.getSymbol(currencyLocaleMap.get(currency));
            } else {
                return "";
            }
        }
    }
    /**
     * Offers the print types as a single choice. The chosen name is shown on the button and
     * committed under "inch". checked only preselects a row.
     */
    private void showPrinterChoiceDialog(final Button selectPrinter, int checked, final String[] printTypes) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(selectPrinter.getContext());
        builder.setCancelable(true);
        DialogInterface.OnClickListener myClickListener = new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The commit is synchronous, so the next click on the button reads the new
                        // name from preferences and preselects it.
                        dialog.dismiss();
                       selectPrinter.setTextColor(Color.BLACK);
                        selectPrinter.setText("Printer "+printTypes[which]);
                        editor.putString("inch", printTypes[which]);
                        editor.commit();
                    }
                };
        builder.setSingleChoiceItems(printTypes, checked, myClickListener);
        builder.show();
    }
    /**
     * Asks the server for the head office's settings and applies each recognised one to its
     * widget. The call is asynchronous, so the widgets keep their cached or default values until
     * the reply arrives.
     */
    private void getSettings() {
        ApiInterface apiInterface= ApiClient.getClient(getContext()).create(ApiInterface.class);
        // HeadofficeID must hold a decimal integer, because parseInt throws otherwise and nothing
        // in this method catches it.
        Call<List<Settings>> call=apiInterface.getSettings(Integer.parseInt(Constants.HeadofficeID));
        call.enqueue(new Callback<List<Settings>>() {
            @Override
            public void onResponse(Call<List<Settings>> call, Response<List<Settings>> response) {
                // Only a 200 reply is applied. Other codes, and failures, leave the screen as
                // initView set it.
                if (response.code()==200){
                    List<Settings> setting=response.body();
                    // This local variable shadows the currency list field, which is why the loop
                    // further down uses SettingsFragment.this.currency. It stays empty unless a
                    // default-currency entry arrives, and it decides whether the country fallback
                    // runs after the loop.
                    String currency="";
                    if (setting.size() > 0) {
                        // Names are compared ignoring case but otherwise must match exactly, and
                        // names that are not recognised fall through. Most branches set the tag
                        // before the value. When the value changes, the widget's listener fires
                        // with the id already present and sends the same value back to the server
                        // as an update.
                        for (int i=0;i<setting.size();i++){
                            if (setting.get(i).name.equalsIgnoreCase("commonsetting.decimaldigit")){
                                // The tag is set before the text, so the watcher sends the value
                                // and saves "decimal". If the server sends, say, 7, the watcher
                                // shows a toast, resets the field to 2 and sends 2 in its place.
                                decimal.setTag(setting.get(i).settingsid);
                                decimal.setText(setting.get(i).value);
                            }else if (setting.get(i).name.equalsIgnoreCase("commonsetting.defaultcurrency")){
                                spinner.setTag(setting.get(i).settingsid);
                                currency=setting.get(i).value;
                                if (!currency.isEmpty()) {
                                    if (!currency.equalsIgnoreCase("")) {
                                        // The stored currency is a symbol, and its spinner
                                        // position is the first equal entry among symbols.
                                        int spinnerPosition = currencyAdapter.getPosition(currency);
                                        spinner.setSelection(spinnerPosition);
                                    }
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("commonsetting.defaultpaymode")){
                                paymode.setTag(setting.get(i).settingsid);
                                // A value counts as true only when it equals "true", ignoring
                                // case; anything else, "1" for example, is treated as false.
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                   paymode.setChecked(true);

                                    sharedPreferences.edit().putBoolean("paymode",true).commit();
                                }else {
                                   paymode.setChecked(false);
                                    sharedPreferences.edit().putBoolean("paymode",false).commit();
                                }
                            }  else if (setting.get(i).name.equalsIgnoreCase("commonsetting.istaxinclusive")){
                                taxinclusive.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    taxinclusive.setChecked(true);
                                }else {
                                    taxinclusive.setChecked(false);
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salesetting.issendsms")){
                            }   else if (setting.get(i).name.equalsIgnoreCase("salesetting.roundoff")){
                                enableRound.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    enableRound.setChecked(true);
                                   sharedPreferences.edit().putBoolean("round",true).commit();
                                }else {
                                    enableRound.setChecked(false);
                                    sharedPreferences.edit().putBoolean("round",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salesetting.startingbillnumber")) {
                                // Here the text is set before the tag, so on the first load the
                                // watcher finds no tag and does not send the bill number back.
                                billnumber.setText(setting.get(i).value);
                                billnumber.setTag(setting.get(i).settingsid);
                             }else if (setting.get(i).name.equalsIgnoreCase("salesetting.invoicenumberprefix")){
                                invoiceprefic.setTag(setting.get(i).settingsid);
                                invoiceprefic.setText(setting.get(i).value);
                            }else if (setting.get(i).name.equalsIgnoreCase("salesetting.enablepaymode")){
                             }else if (setting.get(i).name.equalsIgnoreCase("itemmastersettings.autogenerateitemcode")){
                                autoGenerateItem.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    autoGenerateItem.setChecked(true);
                                    sharedPreferences.edit().putBoolean("isAuto",true).commit();
                                }else {
                                    autoGenerateItem.setChecked(false);
                                    sharedPreferences.edit().putBoolean("isAuto",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("itemastersettings.required.brand")){
                                brand.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    brand.setChecked(true);
                                    sharedPreferences.edit().putBoolean("brand",true).commit();
                                }else {
                                    brand.setChecked(false);
                                    sharedPreferences.edit().putBoolean("brand",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("itemmastersettings.required.gst")){
                                gst.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    gst.setChecked(true);
                                    sharedPreferences.edit().putBoolean("gst",true).commit();
                                }else {
                                    gst.setChecked(false);
                                    sharedPreferences.edit().putBoolean("gst",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("itemmastersettings.required.uom")){
                                uom.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    uom.setChecked(true);
                                    sharedPreferences.edit().putBoolean("uom",true).commit();
                                }else {
                                    uom.setChecked(false);
                                    sharedPreferences.edit().putBoolean("uom",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("itemmastersettings.required.mrp")){
                                mrp.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    mrp.setChecked(true);
                                    sharedPreferences.edit().putBoolean("mrp",true).commit();
                                }else {
                                    mrp.setChecked(false);
                                    sharedPreferences.edit().putBoolean("mrp",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("itemmastersettings.required.salesprice")){
                                salesprice.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    salesprice.setChecked(true);
                                    sharedPreferences.edit().putBoolean("salesprice",true).commit();
                                }else {
                                    salesprice.setChecked(false);
                                    sharedPreferences.edit().putBoolean("salesprice",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("itemmastersettings.required.purchase")){
                                purchase.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    purchase.setChecked(true);
                                    sharedPreferences.edit().putBoolean("purchase",true).commit();
                                }else {
                                    purchase.setChecked(false);
                                    sharedPreferences.edit().putBoolean("purchase",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("cutomermastersettings.required.mobileno")){
                                mobile.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    mobile.setChecked(true);
                                    sharedPreferences.edit().putBoolean("mobile",true).commit();
                                }else {
                                    mobile.setChecked(false);
                                    sharedPreferences.edit().putBoolean("mobile",false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("customersettings.required.required.city")){
                                city.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    city.setChecked(true);
                                    sharedPreferences.edit().putBoolean("city",true).commit();
                                }else {
                                    city.setChecked(false);
                                    sharedPreferences.edit().putBoolean("city",false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("salesetting.invoicenumberlength")){
                                // The tag is set first, so the watcher sends the loaded length
                                // back. A server value of 10 or more only produces the length
                                // toast.
                                invoiceLength.setTag(setting.get(i).settingsid);
                                invoiceLength.setText(setting.get(i).value);
                             }else if (setting.get(i).name.equalsIgnoreCase("salesetting.format")){
                                format.setTag(setting.get(i).settingsid);

                                // The two entries differ, so at most one can match; setSelection
                                // fires the format listener, which sends the text back under the
                                // tag set just above.
                                for (int j=0;j<formatList.size();j++){
                                    if (formatList.get(j).equalsIgnoreCase(setting.get(i).value)){
                                        format.setSelection(j);
                                    }
                                }

                             }else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.barcode")){
                                barcode.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    barcode.setChecked(true);
                                    sharedPreferences.edit().putBoolean("sbarcode",true).commit();
                                }else {
                                    barcode.setChecked(false);
                                    sharedPreferences.edit().putBoolean("sbarcode",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.brand")){
                                // Purchase options are cached under short keys starting with "p".
                                // onCheckedChanged writes the same keys, so the cache follows both
                                // server loads and user changes.
                                purchaseBrand.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    purchaseBrand.setChecked(true);
                                    sharedPreferences.edit().putBoolean("pbrand",true).commit();
                                }else {
                                    purchaseBrand.setChecked(false);
                                    sharedPreferences.edit().putBoolean("pbrand",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.serialno")){
                                purchaseserial.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    purchaseserial.setChecked(true);
                                    sharedPreferences.edit().putBoolean("pserial",true).commit();
                                }else {
                                    purchaseserial.setChecked(false);
                                    sharedPreferences.edit().putBoolean("pserial",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.color")){
                                purchaseColor.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    purchaseColor.setChecked(true);
                                    sharedPreferences.edit().putBoolean("pcolor",true).commit();
                                }else {
                                    purchaseColor.setChecked(false);
                                    sharedPreferences.edit().putBoolean("pcolor",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.discountpercentage1")){
                                purchasedicountPercentage1.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    purchasedicountPercentage1.setChecked(true);
                                    sharedPreferences.edit().putBoolean("ppercenatge1",true).commit();
                                }else {
                                    purchasedicountPercentage1.setChecked(false);
                                    sharedPreferences.edit().putBoolean("ppercenatge1",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.discountpercentage2")){
                                purchasedicountPercentage2.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    purchasedicountPercentage2.setChecked(true);
                                    sharedPreferences.edit().putBoolean("ppercenatge2",true).commit();
                                }else {
                                    purchasedicountPercentage2.setChecked(false);
                                    sharedPreferences.edit().putBoolean("ppercenatge2",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.taxname")){
                                purchaseTaxName.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    purchaseTaxName.setChecked(true);
                                    sharedPreferences.edit().putBoolean("ptaxname",true).commit();
                                }else {
                                    purchaseTaxName.setChecked(false);
                                    sharedPreferences.edit().putBoolean("ptaxname",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.taxpercent")){
                                purchaseTaxPercent.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    purchaseTaxPercent.setChecked(true);
                                    sharedPreferences.edit().putBoolean("ptaxpercentage",true).commit();
                                }else {
                                    purchaseTaxPercent.setChecked(false);
                                    sharedPreferences.edit().putBoolean("ptaxpercentage",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.taxamount")){
                                purchaseTaxAmount.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    purchaseTaxAmount.setChecked(true);
                                    sharedPreferences.edit().putBoolean("ptaxamount",true).commit();
                                }else {
                                    purchaseTaxAmount.setChecked(false);
                                    sharedPreferences.edit().putBoolean("ptaxamount",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.qty.decimalallow")){
                                purchasealowdecimal.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    purchasealowdecimal.setChecked(true);
                                    sharedPreferences.edit().putBoolean("pqtydecimal",true).commit();
                                }else {
                                    purchasealowdecimal.setChecked(false);
                                    sharedPreferences.edit().putBoolean("pqtydecimal",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.freeqty")){
                                purchaseFreeQty.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    purchaseFreeQty.setChecked(true);
                                    sharedPreferences.edit().putBoolean("pfreeqty",true).commit();
                                }else {
                                    purchaseFreeQty.setChecked(false);
                                    sharedPreferences.edit().putBoolean("pfreeqty",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.mrp")){
                                purchaseMrp.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    purchaseMrp.setChecked(true);
                                    sharedPreferences.edit().putBoolean("pMrp",true).commit();
                                }else {
                                    purchaseMrp.setChecked(false);
                                    sharedPreferences.edit().putBoolean("pMrp",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.Paymode")){
                                defaultPaymodePurchase.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    defaultPaymodePurchase.setChecked(true);
                                    sharedPreferences.edit().putBoolean("pPaymode",true).commit();
                                }else {
                                    defaultPaymodePurchase.setChecked(false);
                                    sharedPreferences.edit().putBoolean("pPaymode",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.caseqty")){
                                // Sales options are cached under keys such as "sCaseqty" and
                                // "sGst", which the matching cases in onCheckedChanged also write.
                                salesCaseQty.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    salesCaseQty.setChecked(true);
                                    sharedPreferences.edit().putBoolean("sCaseqty",true).commit();
                                }else {
                                    salesCaseQty.setChecked(false);
                                    sharedPreferences.edit().putBoolean("sCaseqty",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.availableqty")){
                                salesAvailableQty.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    salesAvailableQty.setChecked(true);
                                    sharedPreferences.edit().putBoolean("sAvailqty",true).commit();
                                }else {
                                    salesAvailableQty.setChecked(false);
                                    sharedPreferences.edit().putBoolean("sAvailqty",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.editrate")){
                                salesEditRate.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    salesEditRate.setChecked(true);
                                    sharedPreferences.edit().putBoolean("sEditrate",true).commit();
                                }else {
                                    salesEditRate.setChecked(false);
                                    sharedPreferences.edit().putBoolean("sEditrate",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.packs")){
                                salesNoofpacks.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    salesNoofpacks.setChecked(true);
                                    sharedPreferences.edit().putBoolean("sPacks",true).commit();
                                }else {
                                    salesNoofpacks.setChecked(false);
                                    sharedPreferences.edit().putBoolean("sPacks",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.gst")){
                                salesGst.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    salesGst.setChecked(true);
                                    sharedPreferences.edit().putBoolean("sGst",true).commit();
                                }else {
                                    salesGst.setChecked(false);
                                    sharedPreferences.edit().putBoolean("sGst",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.enableprint")){
                                // Printing on or off is cached under "print", the same key the
                                // print switch writes.
                                print.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    print.setChecked(true);
                                    sharedPreferences.edit().putBoolean("print",true).commit();
                                }else {
                                    print.setChecked(false);
                                    sharedPreferences.edit().putBoolean("print",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.customerfocus")){
                                customerFocus.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    customerFocus.setChecked(true);
                                    sharedPreferences.edit().putBoolean("iscustomerFocus",true).commit();
                                }else {
                                    customerFocus.setChecked(false);
                                    sharedPreferences.edit().putBoolean("iscustomerFocus",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.ratefrompurchase")){
                                // Cached under "purchaserate", which initView reads to restore
                                // this switch before the server answers.
                                purchaseRate.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    purchaseRate.setChecked(true);
                                    sharedPreferences.edit().putBoolean("purchaserate",true).commit();
                                }else {
                                    purchaseRate.setChecked(false);
                                    sharedPreferences.edit().putBoolean("purchaserate",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("commonsettings.billwisereceipit")){
                                billwiseReceipt.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    billwiseReceipt.setChecked(true);
                                    sharedPreferences.edit().putBoolean("billwise",true).commit();
                                }else {
                                    billwiseReceipt.setChecked(false);
                                    sharedPreferences.edit().putBoolean("billwise",false).commit();
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.hide.discount")){
                                // These sales, quotation and price options keep no preference:
                                // only the tag and the switch state are set here, and their
                                // listener only sends the server update.
                                hideDiscount.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    hideDiscount.setChecked(true);
                                }else {
                                    hideDiscount.setChecked(false);
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.hide.schemediscount")){
                                hideSchemeDiscount.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    hideSchemeDiscount.setChecked(true);
                                }else {
                                    hideSchemeDiscount.setChecked(false);
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.edit.discount")){
                                editDiscount.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    editDiscount.setChecked(true);
                                }else {
                                    editDiscount.setChecked(false);
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("quotation.hide.taxable")){
                                quotation.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    quotation.setChecked(true);
                                }else {
                                    quotation.setChecked(false);
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("multiple.price.enable")){
                                multiprice.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    multiprice.setChecked(true);
                                }else {
                                    multiprice.setChecked(false);
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.outstanding.show")){
                                hideoutstanding.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    hideoutstanding.setChecked(true);
                                }else {
                                    hideoutstanding.setChecked(false);
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.mrp")){
                                sMRP.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    sMRP.setChecked(true);
                                }else {
                                    sMRP.setChecked(false);
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.batchno")){
                                sBatchno.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    sBatchno.setChecked(true);
                                }else {
                                    sBatchno.setChecked(false);
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.transportcharge")){
                                tcharge.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    tcharge.setChecked(true);
                                }else {
                                tcharge.setChecked(false);
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.othercharge")){
                                ocharge.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    ocharge.setChecked(true);
                                }else {
                                    ocharge.setChecked(false);
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.otherdetection")){
                                otherdeteciton.setTag(setting.get(i).settingsid);
                                if (setting.get(i).value.equalsIgnoreCase("true")){
                                    otherdeteciton.setChecked(true);
                                }else {
                                    otherdeteciton.setChecked(false);
                                }
                            }else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.sellingprice")){
                                setting.get(i).value.equalsIgnoreCase("true");
                            }
                        }
                        // no stored currency: select the first one whose name starts with the country
                        if (currency.isEmpty()){
                            // Runs only when the reply held at least one setting and none of them
                            // set a currency. It scans currencies in list order and stops at the
                            // first whose display name, in the default locale, starts with the
                            // stored country; a country "India" would match a name beginning
                            // "Indian". If that symbol is shared, the first equal symbol is the
                            // one selected.
                            for (int i = 0; i < SettingsFragment.this.currency.size(); i++) {
                                if (SettingsFragment.this.currency.get(i).getDisplayName().startsWith(country)) {
                                    // The symbol is looked up again because spinner positions
                                    // follow symbols, not currency. symbols skips currencies without a
                                    // symbol, so an index into currency does not line up with a
                                    // spinner position.
                                    String s = Utils.getCurrencySymbol(SettingsFragment.this.currency.get(i).getCurrencyCode());
                                    spinner.setSelection(currencyAdapter.getPosition(s));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            @Override
            public void onFailure(Call<List<Settings>> call, Throwable t) {

            }
        });
    }
    /**
     * Filled by Utils.getCurrencySymbol with currency code to symbol. Because it is static, it is
     * shared by every instance of this fragment for as long as the class stays loaded.
     */
    static HashMap<String,String> currencymap=new HashMap<>();
    /**
     * Sends one setting value, as text, for the given settings id and head office. The value is
     * what the widget shows: "true" or "false" for a switch, the typed text, or a spinner item's
     * text. Requests are enqueued independently, so nothing here orders two updates sent in quick
     * succession.
     */
    private void updateSettings(String value, int settingid) {
        ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<BResponse> call = apiInterface.updateSettings(value, Integer.parseInt(Constants.HeadofficeID),settingid);
        call.enqueue(new Callback<BResponse>() {
            @Override
            public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                // Only a 200 reply whose body reports no success shows a toast. Other codes, and
                // failures, pass silently.
                if (response.code() == 200) {
                    BResponse bResponse = response.body();
                    if (!bResponse.IsSuccess) {
                        Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<BResponse> call, Throwable t) {

            }
        });
    }
    /**
     * Asks the server to clear transactions for the head office. On success it resets the "clear"
     * preference and unchecks the switch, which re-enters onCheckedChanged with false.
     */
    private void cleardata() {
        ApiInterface apiInterface = ApiClient.getClient(getContext()).create(ApiInterface.class);
        Call<List<Clear>> call = apiInterface.clearTransaction(Integer.parseInt(Constants.HeadofficeID));
        call.enqueue(new Callback<List<Clear>>() {
            @Override
            public void onResponse(Call<List<Clear>> call, Response<List<Clear>> response) {
                if (response.code() == 200) {
                    List<Clear> list = response.body();
                    // Success is read from the Name of the first entry only, compared with
                    // "success" ignoring case; any other reply leaves the switch checked.
                    if (list.get(0).Name.equalsIgnoreCase("success")) {
                        Toast.makeText(getContext(), "Clear data Successfully.", Toast.LENGTH_SHORT).show();
                        sharedPreferences.edit().putBoolean("clear",false).commit();
                        clearTransaction.setChecked(false);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Clear>> call, Throwable t) {

            }
        });
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }
    /**
     * Runs on every keystroke in the four watched fields, so each change sends the field's current
     * value. Typing 105 into the bill number, for example, sends "1", then "10", then "105".
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // the changed field is identified by comparing the hash of its text
            if (decimal.getText().hashCode() == s.hashCode()) {
                // Empty text is skipped, so clearing the field sends nothing. Text that is not an
                // integer makes parseInt throw and the catch drops it. Typing 7 shows the toast
                // and resets the field to "2"; that setText re-enters this method, which sends and
                // saves 2 before the explicit update below sends it again.
                if (s.length() > 0) {
                    if (Integer.parseInt(s.toString()) <= 5) {
                        // The server call comes first, so a missing tag throws before the
                        // "decimal" preference is written.
                        updateSettings(decimal.getText().toString(),Integer.parseInt(decimal.getTag().toString()));
                        editor.putString("decimal", decimal.getText().toString().trim());
                        editor.apply();
                    } else {
                        Toast.makeText(getContext(), "Amount cannot have values with more than 5 digits after decimal.Please try again.", Toast.LENGTH_SHORT).show();
                        decimal.setText("2");
                        decimal.setSelection(1);
                        updateSettings("2",Integer.parseInt(decimal.getTag().toString()));
                    }
                }
            } else if (billnumber.getText().hashCode()==s.hashCode()){
                if (s.length()>0){
                    // The bill number is sent as typed, with no range or format check.
                    updateSettings(s.toString(),Integer.parseInt(billnumber.getTag().toString()));
                }
            }else if (invoiceprefic.getText().hashCode()==s.hashCode()){
                if (s.length()>0){
                    // Prefixes of up to eight characters are sent as typed. Of a longer one only
                    // the first eight go to the server, and the field keeps what was typed.
                    if (s.length()<=8){
                        updateSettings(s.toString(),Integer.parseInt(invoiceprefic.getTag().toString()));
                    }else {
                        Toast.makeText(getContext(),"Invoice prefix should be less than 8 characters.",Toast.LENGTH_SHORT).show();
                        updateSettings(s.subSequence(0, 8).toString(),Integer.parseInt(invoiceprefic.getTag().toString()));
                        return;
                    }
                }
            } else if (invoiceLength.getText().hashCode() == s.hashCode()) {
                if (s.length() > 0) {
                    // Lengths 0 to 9 are sent. Typing "12", for example, parses to 12 and only
                    // shows a toast, leaving the field as typed and the server value unchanged.
                    if (Integer.parseInt(s.toString())<=9) {
                        updateSettings(s.toString(), Integer.parseInt(invoiceLength.getTag().toString()));
                    }else {
                        Toast.makeText(getContext(),"Invoice number length should be less than 10",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void afterTextChanged(Editable s) {

    }
    /**
     * initView reads and writes sharedPreferences and editor straight away, so both are set before
     * it runs.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_layout, container, false);
        sharedPreferences = Constants.getData(getContext());
        editor = sharedPreferences.edit();
        initView(view);
        return view;
    }
    /**
     * Handles every switch registered in initView, chosen by id. Most cases save the new state
     * under a preference key and send "true" or "false" with the switch's tag id. A missing tag
     * throws while parsing, and a catch drops only that update, after the preference was written.
     * Because setChecked fires only on a change, a value loaded by getSettings is sent back only
     * when it differs from the current state.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            switch (buttonView.getId()) {
                case R.id.item_code:
                    if (isChecked) {
                        isautogenerate = true;
                        sharedPreferences.edit().putBoolean("isAuto", true).commit();
                    } else {
                        isautogenerate = false;
                        sharedPreferences.edit().putBoolean("isAuto", false).commit();
                    }
                    try {

                        // The tag's text is checked for empty or for the literal "null" before
                        // parsing. A null tag still throws in toString and lands in this catch.
                        if (!autoGenerateItem.getTag().toString().isEmpty()){
                            if (!autoGenerateItem.getTag().toString().equalsIgnoreCase("null")) {
                                updateSettings(String.valueOf(isautogenerate), Integer.parseInt(autoGenerateItem.getTag().toString()));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Item-master GST uses the id gsct. R.id.gst belongs to the sales GST switch
                // further down, which writes "sGst" instead of "gst".
                case R.id.gsct:
                    if (isChecked) {
                        isGst=true;
                        sharedPreferences.edit().putBoolean("gst",true).commit();
                    } else {
                        isGst=false;
                        sharedPreferences.edit().putBoolean("gst",false).commit();
                    }
                    updateSettings(String.valueOf(isGst),Integer.parseInt(gst.getTag().toString()));
                    break;
                case R.id.round_off:
                    if (isChecked) {
                        isroundOf=true;
                        // Setting the same state again does not fire the listener, so this call
                        // does not recurse.
                        enableRound.setChecked(isChecked);
                        sharedPreferences.edit().putBoolean("round",true).commit();
                    } else {
                        isroundOf=false;
                        enableRound.setChecked(isChecked);
                        sharedPreferences.edit().putBoolean("round",false).commit();
                    }
                    try {
                        updateSettings(String.valueOf(isroundOf),Integer.parseInt(enableRound.getTag().toString()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // The "taxinclusive" preference is written only here, and getSettings changing the
                // switch reaches it through this case.
                case R.id.tax_inclusive:

                    if (isChecked) {
                        isTaxInclusive=true;
                        taxinclusive.setChecked(isChecked);
                        sharedPreferences.edit().putBoolean("taxinclusive",true).commit();
                    } else {
                        isTaxInclusive=false;
                        taxinclusive.setChecked(isChecked);
                        sharedPreferences.edit().putBoolean("taxinclusive",false).commit();
                    }
                    try {
                        updateSettings(String.valueOf(isTaxInclusive),Integer.parseInt(taxinclusive.getTag().toString()));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.uom:
                    if (isChecked) {
                        isuom=true;
                        sharedPreferences.edit().putBoolean("uom",true).commit();
                    } else {
                        isuom=false;
                        sharedPreferences.edit().putBoolean("uom",false).commit();
                    }
                    // Only a NullPointerException from a missing tag is caught here. A
                    // NumberFormatException from a non-numeric tag goes to the outer catch
                    // instead, with the same result.
                    try {
                        updateSettings(String.valueOf(isuom),Integer.parseInt(uom.getTag().toString()));

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.brand:
                    if (isChecked) {
                        isBrand=true;
                        sharedPreferences.edit().putBoolean("brand",true).commit();
                    } else {
                        isBrand=false;
                        sharedPreferences.edit().putBoolean("brand",false).commit();
                    }
                    try {
                        updateSettings(String.valueOf(isBrand),Integer.parseInt(brand.getTag().toString()));

                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.mobile:
                    if (isChecked) {
                        ismobile=true;
                        sharedPreferences.edit().putBoolean("mobile",true).commit();
                    } else {
                        ismobile=false;
                        sharedPreferences.edit().putBoolean("mobile",false).commit();
                    }
                    updateSettings(String.valueOf(ismobile),Integer.parseInt(mobile.getTag().toString()));

                    break;
                case R.id.city:
                    if (isChecked) {
                        isCity =true;
                        sharedPreferences.edit().putBoolean("city",true).commit();
                    } else {
                        isCity =false;
                        sharedPreferences.edit().putBoolean("city",false).commit();
                    }
                    updateSettings(String.valueOf(isCity),Integer.parseInt(city.getTag().toString()));

                    break;
                case R.id.mrp:
                    if (isChecked) {
                        ismrp=true;
                        sharedPreferences.edit().putBoolean("mrp",true).commit();
                    } else {
                        ismrp=false;
                        sharedPreferences.edit().putBoolean("mrp",false).commit();
                    }
                    updateSettings(String.valueOf(ismrp),Integer.parseInt(mrp.getTag().toString()));

                    break;
                case R.id.purchase:
                    if (isChecked) {
                        ispurchae=true;
                        sharedPreferences.edit().putBoolean("purchase",true).commit();
                    } else {
                        ispurchae=false;
                        sharedPreferences.edit().putBoolean("purchase",false).commit();
                    }
                    updateSettings(String.valueOf(ispurchae),Integer.parseInt(purchase.getTag().toString()));

                    break;
                case R.id.sales_price:
                    if (isChecked) {
                        issalesprice=true;
                        sharedPreferences.edit().putBoolean("salesprice",true).commit();
                    } else {
                        issalesprice=false;
                        sharedPreferences.edit().putBoolean("salesprice",false).commit();
                    }
                    updateSettings(String.valueOf(issalesprice),Integer.parseInt(salesprice.getTag().toString()));

                    break;
                // brand1 is the purchase brand switch, so its state goes to "pbrand", while the
                // item-master brand writes "brand".
                case R.id.brand1:
                    if (isChecked){
                        isPurchaseBrand=true;
                    }else {
                        isPurchaseBrand=false;
                    }
                    sharedPreferences.edit().putBoolean("pbrand",isPurchaseBrand).commit();
                    updateSettings(String.valueOf(isPurchaseBrand),Integer.parseInt(purchaseBrand.getTag().toString()));

                    break;
                case R.id.batch:
                    if (isChecked){
                        isPurchaseSearial=true;
                    }else {
                        isPurchaseSearial=false;
                    }
                    sharedPreferences.edit().putBoolean("pserial",isPurchaseSearial).commit();
                    updateSettings(String.valueOf(isPurchaseSearial),Integer.parseInt(purchaseserial.getTag().toString()));

                    break;
                case R.id.color:
                    if (isChecked){
                        isPurchaseColor=true;
                    }else {
                        isPurchaseColor=false;
                    }
                    sharedPreferences.edit().putBoolean("pcolor",isPurchaseColor).commit();
                    updateSettings(String.valueOf(isPurchaseColor),Integer.parseInt(purchaseColor.getTag().toString()));

                    break;
                case R.id.dis_per1:
                    if (isChecked){
                        isPurchasePercentage1=true;
                    }else {
                        isPurchasePercentage1=false;
                    }
                    sharedPreferences.edit().putBoolean("ppercenatge1",isPurchasePercentage1).commit();
                    updateSettings(String.valueOf(isPurchasePercentage1),Integer.parseInt(purchasedicountPercentage1.getTag().toString()));

                    break;
                case R.id.dis_per2:
                    if (isChecked){
                        isPurchasePercentage2=true;
                    }else {
                        isPurchasePercentage2=false;
                    }
                    sharedPreferences.edit().putBoolean("ppercenatge2",isPurchasePercentage2).commit();
                    updateSettings(String.valueOf(isPurchasePercentage2),Integer.parseInt(purchasedicountPercentage2.getTag().toString()));

                    break;
                case R.id.tax_name:
                    if (isChecked){
                        isPurchaseTaxname=true;
                    }else {
                        isPurchaseTaxname=false;
                    }
                    sharedPreferences.edit().putBoolean("ptaxname",isPurchaseTaxname).commit();
                    updateSettings(String.valueOf(isPurchaseTaxname),Integer.parseInt(purchaseTaxName.getTag().toString()));

                    break;
                case R.id.tax_amt:
                    if (isChecked){
                        isPurchaseTaxAmount=true;
                    }else {
                        isPurchaseTaxAmount=false;
                    }
                    sharedPreferences.edit().putBoolean("ptaxamount",isPurchaseTaxAmount).commit();
                    updateSettings(String.valueOf(isPurchaseTaxAmount),Integer.parseInt(purchaseTaxAmount.getTag().toString()));

                    break;
                case R.id.tax_percent:
                    if (isChecked){
                        isPurchaseTaxPerncentage=true;
                    }else {
                        isPurchaseTaxPerncentage=false;
                    }
                    sharedPreferences.edit().putBoolean("ptaxpercentage",isPurchaseTaxPerncentage).commit();
                    updateSettings(String.valueOf(isPurchaseTaxPerncentage),Integer.parseInt(purchaseTaxPercent.getTag().toString()));

                    break;
                case R.id.qty_allow_decimal:
                    if (isChecked){
                        isPurchaseQtyallowdecimal=true;
                    }else {
                        isPurchaseQtyallowdecimal=false;
                    }
                    sharedPreferences.edit().putBoolean("pqtydecimal",isPurchaseQtyallowdecimal).commit();
                    updateSettings(String.valueOf(isPurchaseQtyallowdecimal),Integer.parseInt(purchasealowdecimal.getTag().toString()));

                    break;
                case R.id.free_qty:
                    if (isChecked){
                        isPurchaseFreeQty=true;
                    }else {
                        isPurchaseFreeQty=false;
                    }
                    sharedPreferences.edit().putBoolean("pfreeqty",isPurchaseFreeQty).commit();
                    updateSettings(String.valueOf(isPurchaseFreeQty),Integer.parseInt(purchaseFreeQty.getTag().toString()));

                    break;
                case R.id.case_qty:
                    if (isChecked){
                        isSalesCaseQty=true;
                    }else {
                        isSalesCaseQty=false;
                    }
                    sharedPreferences.edit().putBoolean("sCaseqty",isSalesCaseQty).commit();
                    updateSettings(String.valueOf(isSalesCaseQty),Integer.parseInt(salesCaseQty.getTag().toString()));

                    break;
                case R.id.avail_qty:
                    if (isChecked){
                        isSalesAvailQty=true;
                    }else {
                        isSalesAvailQty=false;
                    }
                    sharedPreferences.edit().putBoolean("sAvailqty",isSalesAvailQty).commit();
                    updateSettings(String.valueOf(isSalesAvailQty),Integer.parseInt(salesAvailableQty.getTag().toString()));

                    break;
                case R.id.gst:
                    if (isChecked){
                        isSalesGst=true;
                    }else {
                        isSalesGst=false;
                    }
                    sharedPreferences.edit().putBoolean("sGst",isSalesGst).commit();
                    updateSettings(String.valueOf(isSalesGst),Integer.parseInt(salesGst.getTag().toString()));

                    break;
                case R.id.edit_rate:
                    if (isChecked){
                        isSalesEditrate=true;
                    }else {
                        isSalesEditrate=false;
                    }
                    sharedPreferences.edit().putBoolean("sEditrate",isSalesEditrate).commit();
                    updateSettings(String.valueOf(isSalesEditrate),Integer.parseInt(salesEditRate.getTag().toString()));

                    break;
                case R.id.no_of_packs:
                    if (isChecked){
                        isSalesPacks=true;
                    }else {
                        isSalesPacks=false;
                    }
                    sharedPreferences.edit().putBoolean("sPacks",isSalesPacks).commit();
                    updateSettings(String.valueOf(isSalesPacks),Integer.parseInt(salesNoofpacks.getTag().toString()));

                    break;
                case R.id.barcode:
                    if (isChecked){
                        isBarcode=true;
                    }else {
                        isBarcode=false;
                    }
                    sharedPreferences.edit().putBoolean("sbarcode",isBarcode).commit();
                    updateSettings(String.valueOf(isBarcode),Integer.parseInt(barcode.getTag().toString()));

                    break;
                // The paymode switch carries the id of the common default-paymode setting, so
                // toggling it updates that setting and the "paymode" preference.
                case R.id.enable_paymode:
                    if (isChecked){
                        isPaymode=true;
                    }else {
                        isPaymode=false;
                    }
                    sharedPreferences.edit().putBoolean("paymode",isPaymode).commit();
                    updateSettings(String.valueOf(isPaymode),Integer.parseInt(paymode.getTag().toString()));

                    break;
                case R.id.rate_type:
                    if (isChecked){
                        isRateFromPurchase=true;
                    }else {
                        isRateFromPurchase=false;
                    }
                    sharedPreferences.edit().putBoolean("purchaserate",isRateFromPurchase).commit();
                    updateSettings(String.valueOf(isRateFromPurchase),Integer.parseInt(purchaseRate.getTag().toString()));

                    break;
                case R.id.customer_focus:
                    if (isChecked){
                        iscustomerFocus=true;
                    }else {
                        iscustomerFocus=false;
                    }
                    sharedPreferences.edit().putBoolean("iscustomerFocus",iscustomerFocus).commit();
                    updateSettings(String.valueOf(iscustomerFocus),Integer.parseInt(customerFocus.getTag().toString()));

                    break;
                // The purchase paymode switch carries the id of the purchase paymode setting and
                // caches its state under "pPaymode".
                case R.id.default_paymode:
                    if (isChecked){
                        isdefaultPaymode=true;
                    }else {
                        isdefaultPaymode=false;
                    }
                    sharedPreferences.edit().putBoolean("pPaymode",isdefaultPaymode).commit();
                    updateSettings(String.valueOf(isdefaultPaymode),Integer.parseInt(defaultPaymodePurchase.getTag().toString()));

                    break;
                case R.id.p_mrp:
                    if (isChecked){
                        isPurchaseMrp=true;
                    }else {
                        isPurchaseMrp=false;
                    }
                    sharedPreferences.edit().putBoolean("pMrp",isPurchaseMrp).commit();
                    updateSettings(String.valueOf(isPurchaseMrp),Integer.parseInt(purchaseMrp.getTag().toString()));

                    break;
                case R.id.bill_wise_receipt:
                    if (isChecked){
                        isBillwisereceipt=true;
                    }else {
                        isBillwisereceipt=false;
                    }
                    sharedPreferences.edit().putBoolean("billwise",isBillwisereceipt).commit();
                    updateSettings(String.valueOf(isBillwisereceipt),Integer.parseInt(billwiseReceipt.getTag().toString()));

                    break;
                // Clearing happens on this device's side only: checking the switch opens the
                // confirmation and saves the flag, but no server setting is sent. The dialog, or
                // cleardata on success, turns it back off.
                case R.id.clear:
                    if (isChecked){
                        isClearTransaction=true;
                        showCleardialog();
                    }else {
                        isClearTransaction=false;
                    }
                    sharedPreferences.edit().putBoolean("clear",isClearTransaction).commit();

                    break;
                case R.id.print:
                    if (isChecked){
                        isPrint=true;
                    }else {
                        isPrint=false;
                    }
                    sharedPreferences.edit().putBoolean("print",isPrint).commit();
                    updateSettings(String.valueOf(isPrint),Integer.parseInt(print.getTag().toString()));

                    break;
                // These options send isChecked directly and keep no preference or mirror flag.
                case R.id.hide_discount:
                    try {
                        updateSettings(String.valueOf(isChecked),Integer.parseInt(hideDiscount.getTag().toString()));

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.schemediscount:
                    try {
                        updateSettings(String.valueOf(isChecked),Integer.parseInt(hideSchemeDiscount.getTag().toString()));

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.edit_discount:
                    try {
                        updateSettings(String.valueOf(isChecked),Integer.parseInt(editDiscount.getTag().toString()));

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.quotation:
                    try {
                        updateSettings(String.valueOf(isChecked),Integer.parseInt(quotation.getTag().toString()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.multi_price:
                    try {
                        updateSettings(String.valueOf(isChecked),Integer.parseInt(multiprice.getTag().toString()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.outstanding:
                    try {
                        updateSettings(String.valueOf(isChecked),Integer.parseInt(hideoutstanding.getTag().toString()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.s_mrp:
                    try {
                        updateSettings(String.valueOf(isChecked),Integer.parseInt(sMRP.getTag().toString()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.batchno:
                    try {
                        updateSettings(String.valueOf(isChecked),Integer.parseInt(sBatchno.getTag().toString()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.t_charge:
                    try {
                        updateSettings(String.valueOf(isChecked),Integer.parseInt(tcharge.getTag().toString()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.o_charge:
                    try {
                        updateSettings(String.valueOf(isChecked),Integer.parseInt(ocharge.getTag().toString()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;
                case R.id.d_charge:
                    try {
                        updateSettings(String.valueOf(isChecked),Integer.parseInt(otherdeteciton.getTag().toString()));
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    break;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each section header flips its own flag and shows or hides its body, so the sections open and
     * close independently of one another.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer:

                if (isExpandCustomer){
                    isExpandCustomer=false;
                }else {
                    isExpandCustomer=true;
                }
                if (isExpandCustomer) {
                    customerLayout.setVisibility(View.VISIBLE);
                }else {
                    customerLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.item_master:

                if (isExpnadItem){
                    isExpnadItem=false;
                }else {
                    isExpnadItem=true;
                }
                if (isExpnadItem) {
                    itemLayout.setVisibility(View.VISIBLE);
                }else {
                    itemLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.purchase_master:
                if (isExpnadPurchase){
                    isExpnadPurchase=false;
                }else {
                    isExpnadPurchase=true;
                }
                if (isExpnadPurchase) {
                    purchaseLayout.setVisibility(View.VISIBLE);
                }else {
                    purchaseLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.sales_master:

                if (isExpnadSales){
                    isExpnadSales=false;
                }else {
                    isExpnadSales=true;
                }
                if (isExpnadSales) {
                    salesLayout.setVisibility(View.VISIBLE);
                }else {
                    salesLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
    /**
     * Only the currency spinner uses this listener. It sends the selected symbol text with the
     * currency setting id. A callback that comes before getSettings has stored the tag, such as
     * the first selection after the adapter is set, is dropped by the catch.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            updateSettings(parent.getSelectedItem().toString(),Integer.parseInt(spinner.getTag().toString()));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
