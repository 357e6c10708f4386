/*
 * Keeps shared session values and cached lookup lists in static fields, and wires those lists into
 * Android autocomplete fields. Network helpers queue Retrofit calls through ApiClient and
 * ApiInterface. Their callbacks run later, replace or append to the static lists, and attach
 * adapters and click handlers that fill the billing form. Most calls parse HeadofficeID with
 * Integer.parseInt before queueing, so it must hold a numeric string first. Callbacks that end
 * with dismisDialog read kProgressHUD, so showDialog must have stored a HUD before any such
 * request is sent. Fragment_Sales is given the ledger and item lists by reference, and its click
 * handlers read them back.
 */
package com.dorronix.posbilling;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronix.posbilling.Fragment.Fragment_Masters;
import com.dorronix.posbilling.Fragment.Fragment_Sales;
import com.dorronix.posbilling.Fragment.PurchaseFrgament;
import com.dorronix.posbilling.Model.AutoTxt;
import com.dorronix.posbilling.Model.Bank;
import com.dorronix.posbilling.Model.Brand;
import com.dorronix.posbilling.Model.Category;
import com.dorronix.posbilling.Model.Cheque;
import com.dorronix.posbilling.Model.Color;
import com.dorronix.posbilling.Model.Executive;
import com.dorronix.posbilling.Model.GST;
import com.dorronix.posbilling.Model.ITemPriceGST;
import com.dorronix.posbilling.Model.ItemMaster;
import com.dorronix.posbilling.Model.Items;
import com.dorronix.posbilling.Model.Itemtype;
import com.dorronix.posbilling.Model.Ledger;
import com.dorronix.posbilling.Model.Master;
import com.dorronix.posbilling.Model.Paymode;
import com.dorronix.posbilling.Model.Role;
import com.dorronix.posbilling.Model.SecondaryGroup;
import com.dorronix.posbilling.Model.UOM;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every member is static, including both nested classes. Its fields carry state between the
 * request callbacks and the screens that read them afterwards.
 */
public class Constants {

    /**
     * Kept as a mutable static rather than a constant, so it can be reassigned at runtime.
     */
    public static String connectionUrl = "http://203.0.113.10:227/api/";
    public static int UserID;
    /**
     * Starts as "0". It is overwritten with the selected ledger's getCutomertypeid() when a
     * customer is picked by mobile number or by name.
     */
    public static String CustomerID= "0";
    public static KProgressHUD kProgressHUD;
    public static String HeadTitle;
    public static String Deviceid;
    /**
     * Passed through Integer.parseInt before almost every request, so it must always be a decimal
     * integer string. A non-numeric value throws NumberFormatException in the calling method,
     * before any request is queued.
     */
    public static String HeadofficeID= "0";
    public static String StateID= "0";
    /**
     * TaxID, MRP, PurchaseDetailsID, Actualsellingprice, ActualRate, taxpercentage and Batchno
     * describe the item last picked in an item autocomplete. They are overwritten on every pick
     * and are never reset when the field is cleared.
     */
    public static int TaxID;
    public static float MRP;
    public static int PurchaseDetailsID;
    public static float Actualsellingprice;
    public static float ActualRate;
    public static int taxpercentage;
    public static String Batchno;
    public static String CompanyEmail= "test@mail.example";
    public static String EmployeeName = "";
    public static int RegistrationStatic;
    /**
     * Filled in the same order as the Paymode list by loadPaymode and loadPaymentMode, so index i
     * names Paymode.get(i).
     */
    public static String[] paymodeNames;
    /**
     * Stays null until the first ledger response that has at least one row. It is then replaced
     * with a new list on each such response.
     */
    public static List<Items> ledgerItems;
    /**
     * The loaders assign fresh ArrayList instances to these Items lists rather than clearing them.
     * Code that kept an earlier reference keeps the earlier contents.
     */
    public static ArrayList<Items> uomItems = new ArrayList<>();
    public static ArrayList<Items> gstItems = new ArrayList<>();
    public static ArrayList<Items> brandItems = new ArrayList<>();
    public static ArrayList<Items> categoryItems = new ArrayList<>();
    public static ArrayList<Items> itemTypeItems = new ArrayList<>();
    public static ArrayList<Items> secondaryGroupItems = new ArrayList<>();
    public static ArrayList<Items> chequeModeItems = new ArrayList<>();
    public static ArrayList<Items> particularItems = new ArrayList<>();
    public static ArrayList<Items> paymodeItems = new ArrayList<>();
    public static ArrayList<Items> itemMasterItems = new ArrayList<>();
    public static ArrayList<Items> colorItems = new ArrayList<>();
    public static ArrayList<Items> executiveItems = new ArrayList<>();
    public static ArrayList<Items> roleItems = new ArrayList<>();
    public static ArrayList<Items> bankItems =new ArrayList<>();
    public static String TinNo;
    /**
     * Holds the full, unfiltered name array from the latest LoadAutocompleteItems call.
     */
    public static String[] ItemsFullArrayList;
    public static boolean isFirstTime;
    /**
     * Assigned straight from the response body, so it can become null when a 200 response carries
     * no body. The same applies to gstList.
     */
    public static List<ItemMaster> itemList = new ArrayList<>();
    public static List<GST> gstList = new ArrayList<>();
    /**
     * These three lists are cleared and refilled in place on each ledger response, and handed to
     * Fragment_Sales by reference. Index i in each matches index i in ledgerItems.
     */
    static List<String> mobileNumbers = new ArrayList<>();
    static List<String> ledgerNames =  new ArrayList<>();
    static List<String> outstandingAmounts =  new ArrayList<>();
    /**
     * Package-private cache of the latest item price rows. It is replaced on each item response.
     */
    static List<ITemPriceGST> itemPriceGstList = new ArrayList<>();
    public static List<Items> itemPriceGstItems;
    /**
     * Replaced wholesale by the executive, role and bank responses, so each can hold null after a
     * response with no body.
     */
    public static List<Executive> executiveList=new ArrayList<>();
    public static  List<Role> roleList=new ArrayList<> ();
    public static  List<Bank> bankList=new ArrayList<>();
    public static List<Paymode> Paymode = new ArrayList<>();
    /**
     * getMaster only appends to these six lists and never clears them. A second call therefore
     * adds every country, state and city a second time.
     */
    public static ArrayList<String> countryList = new ArrayList<>();
    public static ArrayList<String> stateList = new ArrayList<>();
    public static ArrayList<String> cityList = new ArrayList<>();
    public static List<Master> countryDataList = new ArrayList<>();
    public static List<Master> stateDataList = new ArrayList<>();
    public static List<Master> cityDataList = new ArrayList<>();

    //get current date
    public static String GetCurrentDate() {
        // Formats the current time as day-month-year with two-digit day and month, using the
        // default locale. For example, the fifth day of the third month gives "05-03-" followed by
        // the four-digit year.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String strDate = sdf.format(c.getTime());
        return strDate;
    }

    public static boolean isNetworkConnected(Context activity) {
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true whenever the system reports an active network. It does not check that the
        // server can actually be reached.
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Hashes the platform-default bytes of the input with MD5 and returns 32 lowercase hex
     * characters. If MD5 is unavailable, it returns an empty string instead.
     */
    public static final String md5(final String toEncrypt) {
        final String algorithm = "MD5";
        try {
            final MessageDigest digest = MessageDigest.getInstance(algorithm);
            digest.update(toEncrypt.getBytes());
            final byte[] bytes = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < bytes.length; i++) {
                // The 0xFF mask turns a signed byte into 0..255 before hex conversion. Without it,
                // byte -1 would print as "ffffffff"; with it, -1 becomes "ff".
                String s = Integer.toHexString(bytes[i] & 0xFF);
                // Pads single-digit hex values, so byte 10 gives "0a" rather than "a". This keeps
                // every byte at two characters and the whole result at 32.
                while (s.length() < 2)
                    s = "0" + s;
                sb.append(s);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
    //md5 other form

    public static String md5_31(String s) throws NoSuchAlgorithmException {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String

            BigInteger hexMD5 = new BigInteger(1, messageDigest);
            // toString(16) leaves out leading zeros. A digest whose first byte is 0x0a therefore
            // starts with "a", and the result is 31 characters, where md5 would return 32 starting
            // with "0a".
            String messageAlgorithm = hexMD5.toString(16);
            return messageAlgorithm;

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Builds a spinning, cancellable HUD with a dimmed background but does not show it; the caller
     * must call show(). It also stores the HUD in kProgressHUD, replacing any earlier one, so
     * dismisDialog only ever affects the most recently built HUD.
     */
    public static KProgressHUD showDialog(Context context) {

        kProgressHUD = KProgressHUD.create(context)
                .setBackgroundColor(android.graphics.Color.parseColor("#00000000"))
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        return kProgressHUD;
    }


    /**
     * Opens the app's private preference file. The item pick handlers read its "taxinclusive" flag
     * to decide whether to fill the rate field.
     */
    public static SharedPreferences getData(Context activity) {
        return activity.getSharedPreferences("pos", Context.MODE_PRIVATE);
    }


    public static final String decrypt() {
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            return "";

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Ignores its context and works on the shared kProgressHUD field. The field is dereferenced
     * directly, so showDialog must have run at least once before any callback reaches this call.
     */
    public static void dismisDialog(Context context) {
        if (kProgressHUD.isShowing()) {
            kProgressHUD.dismiss();
        }
    }

    public static void composeEmail(String addresses, String subject, String body, Context context) {
        // ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, addresses);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        // CompanyEmail is always added as the CC value, whatever addresses the caller passes.
        intent.putExtra(Intent.EXTRA_CC, Constants.CompanyEmail);
        // If no installed app can handle the intent, nothing happens. This avoids
        // ActivityNotFoundException, but the user gets no message either.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }


    /**
     * Normalises a value for display. Null, empty, and "null" in any letter case with surrounding
     * spaces all become "-". For example, " NULL " is trimmed to "NULL", matches, and returns "-".
     * A string of only spaces has length above zero and is returned unchanged.
     */
    public static String CheckDBString(String value) {
        String Dbvalue = "";
        if (value == null) {
            Dbvalue = "-";
        } else if (value.trim().equalsIgnoreCase("null") || value.equalsIgnoreCase("null")) {
            Dbvalue = "-";
        } else if (value.length() > 0) {
            Dbvalue = value;
        } else {
            Dbvalue = "-";
        }
        return Dbvalue;
    }


    /**
     * Same rules as CheckDBString, but the fallback is "0", so the result can go straight into
     * numeric parsing. For example, null or "Null" gives "0", while "12.5" comes back as is.
     */
    public static String CheckJsonIsEmpty(String value) {
        String Dbvalue = "";
        if (value == null) {
            Dbvalue = "0";
        } else if (value.trim().equalsIgnoreCase("null") || value.equalsIgnoreCase("null")) {
            Dbvalue = "0";
        } else if (value.length() > 0) {
            Dbvalue = value;
        } else {
            Dbvalue = "0";
        }
        return Dbvalue;
    }

    /**
     * Fills the mobile autocomplete with every ledger's number and attaches a watcher that
     * re-filters on each edit. The try only covers this setup. Exceptions thrown later inside the
     * watcher callbacks reach the UI thread unhandled. Each call adds another watcher, so calling
     * it twice on the same view runs both.
     */
    public static void LoadAutocomplete(List<Items> items, AppCompatAutoCompleteTextView autoTextmobile, Context context, AppCompatAutoCompleteTextView autoTextname, TextView outstanding) {
        try {
            String[] Numbers = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                // A ledger with an empty mobile number is listed as "0", so the adapter array
                // keeps one entry per ledger.
                if (items.get(i).getMobile().equalsIgnoreCase("")) {
                    Numbers[i] = "0";
                } else {
                    Numbers[i] = items.get(i).getMobile();
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, Numbers);
            autoTextmobile.setAdapter(adapter);

            autoTextmobile.addTextChangedListener(new TextWatcher() {
                // Runs before the edit, so it filters on the old text. onTextChanged and
                // afterTextChanged then rebuild the adapter again with the new text.
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (autoTextmobile.getText().toString().length() > 0) {
                        String[] data = filterMobiles(items, autoTextmobile.getText().toString());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data);
                        autoTextmobile.setAdapter(adapter);
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    // Only onTextChanged reports the case where nothing matches. Typing more
                    // digits after a miss repeats the toast on every keystroke.
                    if (autoTextmobile.getText().toString().length() > 0) {

                        String[] data = filterMobiles(items, autoTextmobile.getText().toString());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data);
                        autoTextmobile.setAdapter(adapter);
                        int count1 = data.length;
                        if (count1 == 0) {
                            Toast.makeText(context, "Mobile number does not exists", Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (autoTextmobile.getText().toString().length() > 0) {
                        String[] data = filterMobiles(items, autoTextmobile.getText().toString());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data);
                        autoTextmobile.setAdapter(adapter);
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Loads item names into the item field. Clearing the field empties the tax, selling price,
     * MRP, pack, quantity and item code fields together, so an erased item cannot leave stale
     * pricing behind.
     */
    public static void LoadAutocompleteItems(List<Items> items, AutoCompleteTextView autoTextName, TextView tax, TextView sellingprice, TextView mrp, TextView packs, EditText qty, EditText itemCode, Context context) {
        try {
            String[] names = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {

                names[i] = items.get(i).getName();

            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
            autoTextName.setAdapter(adapter);
            // Keeps the complete name array before any filtering, so other code can still see all
            // names after the adapter has been narrowed.
            ItemsFullArrayList = names;
            autoTextName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (autoTextName.getText().toString().length() > 0) {
                        String[] data = filterNames(items, autoTextName.getText().toString());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data);
                        autoTextName.setAdapter(adapter);
                    } else {
                        // The item field is empty, so every field that a previous item pick filled
                        // is blanked.
                        tax.setText("");
                        sellingprice.setText("");
                        mrp.setText("");
                        packs.setText("");
                        qty.setText("");
                        itemCode.setText("");

                    }

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (autoTextName.getText().toString().length() > 0) {
                        String[] data = filterNames(items, autoTextName.getText().toString());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data);
                        autoTextName.setAdapter(adapter);
                    } else {
                        tax.setText("");
                        sellingprice.setText("");
                        mrp.setText("");
                        packs.setText("");
                        qty.setText("");
                        itemCode.setText("");
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (autoTextName.getText().toString().length() > 0) {
                        String[] data = filterNames(items, autoTextName.getText().toString());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data);
                        autoTextName.setAdapter(adapter);
                    } else {
                        tax.setText("");
                        sellingprice.setText("");
                        mrp.setText("");
                        packs.setText("");
                        qty.setText("");
                        itemCode.setText("");
                    }
                }
            });
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Fills a master-data field from items and re-filters on each edit. The type argument chooses
     * what onTextChanged does when the typed text matches nothing.
     */
    public static void LoadAutocompleteMasters(List<Items> items, AutoCompleteTextView autoTextName, Context context, int type) {
        try {
            String[] names = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {

                names[i] = items.get(i).getName();

            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
            autoTextName.setAdapter(adapter);

            autoTextName.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    if (autoTextName.getText().toString().length() > 0) {
                        String[] data = filterNames(items, autoTextName.getText().toString());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data);
                        autoTextName.setAdapter(adapter);
                    }

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                    if (autoTextName.getText().toString().length() > 0) {

                        String[] data = filterNames(items, autoTextName.getText().toString());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data);
                        autoTextName.setAdapter(adapter);
                        int count1 = data.length;
                        // Decision on each edit with non-empty text. Types 3 and 4 with no match
                        // show the masters "new item" entry for that type. Type 7 with no match
                        // calls PurchaseFrgament.showItem. Every other case hides the masters
                        // entry, including types 3, 4 and 7 when something matches. For example,
                        // type 4 with text "zz" and no category starting with it calls
                        // showNewItem(4), while type 1 with no match calls hideNewItem().
                        if (((count1 == 0) && (type == 4)) || ((count1 == 0) && (type == 3))) {
                            Fragment_Masters.Master_ItemDetails.showNewItem(type);
                        } else if ((count1 == 0) && (type == 7))
                        {
                            PurchaseFrgament.showItem(type);
                        }

                        else {
                            Fragment_Masters.Master_ItemDetails.hideNewItem();
                        }
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (autoTextName.getText().toString().length() > 0) {
                        String[] data = filterNames(items, autoTextName.getText().toString());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data);
                        autoTextName.setAdapter(adapter);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Name-side counterpart of LoadAutocomplete. A ledger with an empty name is listed as "0", and
     * filtering goes through filterNames. Emptying the name field clears the mobile field and
     * resets the outstanding text to "0".
     */
    public static void LoadAutocompletecustomer(List<Items> items, AppCompatAutoCompleteTextView autoTextname, Context context, AppCompatAutoCompleteTextView autoTextmobile, TextView outstanding) {
        try {
            String[] names = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getName().equalsIgnoreCase("")) {
                    names[i] = "0";
                } else {
                    names[i] = items.get(i).getName();
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names);
            autoTextname.setAdapter(adapter);
            autoTextname.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    if (autoTextname.getText().toString().length() > 0) {
                        String[] data = filterNames(items, autoTextname.getText().toString());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data);
                        autoTextname.setAdapter(adapter);
                    } else {
                        // Clears the linked mobile field and resets the outstanding amount, so a
                        // removed customer does not leave their balance on screen.
                        autoTextmobile.setText("");
                        outstanding.setText("0");
                    }
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {


                    if (autoTextname.getText().toString().length() > 0) {

                        String[] data = filterNames(items, autoTextname.getText().toString());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data);
                        autoTextname.setAdapter(adapter);
                    } else {
                        autoTextmobile.setText("");
                        outstanding.setText("0");
                    }

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (autoTextname.getText().toString().length() > 0) {
                        String[] data = filterNames(items, autoTextname.getText().toString());
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data);
                        autoTextname.setAdapter(adapter);
                    } else {
                        autoTextmobile.setText("");
                        outstanding.setText("0");
                    }
                }
            });


        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Makes the IME action given by imeoptions, and the Next action, report themselves as handled.
     * Returning true stops the platform's default step, such as moving focus. Every other action
     * returns false and keeps its default behaviour.
     */
    public static void Navigations(EditText editText, EditText editText1, int imeoptions) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == imeoptions || actionId == EditorInfo.IME_ACTION_NEXT) {

                    return true;
                } else {
                    return false;
                }

            }

        });
    }

    /**
     * Matches an item when its name starts with the typed text, comparing case-insensitively after
     * trimming both. It also matches when its mobile starts with the text exactly as typed. The
     * result is always the names of the matches, in list order. For example, with an item named
     * "Sugar" whose mobile is "9876", both "su" and "98" return ["Sugar"]. If anything throws,
     * such as a null name or mobile, it returns null instead of an array.
     */
    static String[] filterNames(List<Items> items, String string) {
        try {
            List<Items> Namedata = new ArrayList<>();
            Iterator<Items> i = items.iterator();
            while (i.hasNext()) {
                Items o = i.next();
                if ((o.getName().toLowerCase().trim().startsWith(string.toLowerCase().trim())) || (o.getMobile().startsWith(string))) {
                    Namedata.add(o);
                }

            }

            String[] output = new String[Namedata.size()];
            for (int j = 0; j < Namedata.size(); j++) {

                output[j] = Namedata.get(j).getName();


            }
            return output;


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uses the same match rule as filterNames but returns the mobile numbers. For example, typing
     * "su" against "Sugar" / "9876" returns ["9876"]. If anything throws, it returns null.
     */
    static String[] filterMobiles(List<Items> items, String string) {
        try {
            List<Items> Namedata = new ArrayList<>();
            Iterator<Items> i = items.iterator();
            while (i.hasNext()) {
                Items o = i.next();
                if ((o.getName().toLowerCase().trim().startsWith(string.toLowerCase().trim())) || (o.getMobile().startsWith(string))) {
                    Namedata.add(o);
                }
            }
            String[] output = new String[Namedata.size()];
            for (int j = 0; j < Namedata.size(); j++) {

                output[j] = Namedata.get(j).getMobile();

            }
            return output;
        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }


    /**
     * Searches the cached Paymode list for a description equal to the name, ignoring case, and
     * returns the first match's Code as text. It returns "0" when nothing matches or the list is
     * still empty. For example, a row with description "Cash" and code 1 gives "1" for "cash".
     */
    public static String getPaModeID(String paymodeName) {

        String Id = "0";
        for (Paymode p : Paymode) {
            if (p.Description.equalsIgnoreCase(paymodeName)) {
                return String.valueOf(p.Code);
            }
        }
        return Id;
    }


    /**
     * Plain holder pairing a payment mode id with its display name. Both are kept as strings.
     */
    public static class PaymodeItems {

        public String getPayId() {
            return payId;
        }

        public void setPayId(String payId) {
            this.payId = payId;
        }

        public String getPayMode() {
            return payMode;
        }

        public void setPayMode(String payMode) {
            this.payMode = payMode;
        }

        String payId;
        String payMode;
    }

    /**
     * Shows a full-width, non-cancellable dialog, so back and outside taps do nothing. The user
     * can leave only through retry, once a network is active, or through the close view.
     */
    public static void showNoInternet(Context context, String message) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_no_item_internet_image);
        dialog.setCancelable(false);
        // Copies the window's current attributes first, so only width and height change. They are
        // applied just before show().
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView title = (TextView) dialog.findViewById(R.id.msg_title);
        title.setText(message);

        ProgressBar progress_bar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        final LinearLayout lyt_no_connection = (LinearLayout) dialog.findViewById(R.id.lyt_no_connection);

        AppCompatButton bt_retry = (AppCompatButton) dialog.findViewById(R.id.bt_retry);
        bt_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks connectivity again at the moment of the tap. While still offline, the
                // dialog stays open and a toast asks the user to try again.
                if (Constants.isNetworkConnected(view.getContext())) {
                    dialog.dismiss();
                } else {
                    Toast.makeText(context, "Try again..", Toast.LENGTH_SHORT).show();
                }

            }
        });
        View imgcloseNo = dialog.findViewById(R.id.bt_close_no);
        imgcloseNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Shows the given HUD and fetches all location master rows in one request. Rows are sorted
     * into the city, country and state lists by their Type, ignoring case. Rows of any other Type
     * are dropped. The HUD is dismissed on both success and failure. A non-200 response gives no
     * message, while a transport failure shows a toast.
     */
    public static void getMaster(final Context context, final KProgressHUD hud) {
        hud.show();
        final Call<List<Master>> call;
        ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);
        call = api.getMaster();
        call.enqueue(new Callback<List<Master>>() {
            @Override
            public void onResponse(Call<List<Master>> call, Response<List<Master>> response) {
                if (response.code() == 200) {
                    List<Master> masters = response.body();
                    if (masters != null && masters.size() > 0) {
                        for (int i = 0; i < masters.size(); i++) {
                            Master master = masters.get(i);
                            // Each matching row is added to two lists at once, the full Master
                            // list and its description list. Equal indexes in the two lists
                            // therefore always refer to the same row.
                            if (master.Type.equalsIgnoreCase("city")) {
                                cityDataList.add(master);
                                cityList.add(master.DEscription);
                            } else if (master.Type.equalsIgnoreCase("country")) {
                                countryList.add(master.DEscription);
                                countryDataList.add(master);
                            } else if (master.Type.equalsIgnoreCase("state")) {
                                stateDataList.add(master);
                                stateList.add(master.DEscription);
                            }
                        }
                    }
                }
                if (hud.isShowing()) {
                    hud.dismiss();
                }
            }

            @Override
            public void onFailure(Call<List<Master>> call, Throwable t) {
                if (hud.isShowing()) {
                    hud.dismiss();
                }
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Requests the next receipt number for the head office and writes the first returned SalesNo
     * into the given view. Both callbacks end with dismisDialog, so the shared HUD must exist.
     */
    public static void getReceiptno(final Context context, final TextView salesno) {
        final Call<List<SalesNoGenerate>> call;
        ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);
        call = api.getReceiptno(Integer.parseInt(HeadofficeID));
        call.enqueue(new Callback<List<SalesNoGenerate>>() {
            @Override
            public void onResponse(Call<List<SalesNoGenerate>> call, Response<List<SalesNoGenerate>> response) {
                if (response.code() == 200) {
                    List<SalesNoGenerate> numbers = response.body();
                    salesno.setText(numbers.get(0).SalesNo);

                }
                dismisDialog(context);
            }

            @Override
            public void onFailure(Call<List<SalesNoGenerate>> call, Throwable t) {
                dismisDialog(context);
            }
        });
    }


    /**
     * Same flow as getReceiptno, but it asks the supplier number endpoint.
     */
    public static void getSupplierREceiptno(final Context context, final TextView salesno) {
        final Call<List<SalesNoGenerate>> call;
        ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);
        call = api.getSupplierno(Integer.parseInt(HeadofficeID));

        call.enqueue(new Callback<List<SalesNoGenerate>>() {
            @Override
            public void onResponse(Call<List<SalesNoGenerate>> call, Response<List<SalesNoGenerate>> response) {
                if (response.code() == 200) {
                    List<SalesNoGenerate> numbers = response.body();
                    salesno.setText(numbers.get(0).SalesNo);
                }
                dismisDialog(context);
            }

            @Override
            public void onFailure(Call<List<SalesNoGenerate>> call, Throwable t) {
                dismisDialog(context);
            }
        });
    }

    /**
     * Loads every ledger for the head office and turns them into customer lookup. It builds
     * ledgerItems plus the parallel mobile, name and outstanding lists, publishes them to
     * Fragment_Sales, and wires the mobile and name fields to fill each other. A failed request
     * leaves everything as it was, and a response with no rows wires nothing.
     */
    public static void loadtoAutoCompleteNamesShowDetails(final Context context, final AppCompatAutoCompleteTextView sugmobileno, final AppCompatAutoCompleteTextView sugmobileName, final AppCompatAutoCompleteTextView itemName, final EditText barcode, final TextView Tvoustanding) {
                final Call<List<Ledger>> call;
        ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);
        call = api.getLedger(Integer.parseInt(HeadofficeID));
        call.enqueue(new Callback<List<Ledger>>() {
            @Override
            public void onResponse(Call<List<Ledger>> call, Response<List<Ledger>> response) {
                if (response.code() == 200) {//Save all the items in list for auto complete customer name or mobile number
                    List<Ledger> namel = response.body();
                    // ledgerItems is replaced with a new list, while the three string lists are
                    // cleared in place. Earlier references to the string lists therefore see the
                    // new contents.
                    ledgerItems = new ArrayList();
                    mobileNumbers.clear();
                    ledgerNames.clear();
                    outstandingAmounts.clear();
                    if(namel.size()>0){
                        for(int i=0;i<namel.size();i++){
                            ledgerItems.add(new Items(
                                    namel.get(i).LedgerName,
                                    namel.get(i).LedgerID,
                                    namel.get(i).MobileNo,
                                    String.valueOf(namel.get(i).Outstanding),
                                    namel.get(i).CustomerTypeID
                            ));
                            mobileNumbers.add(namel.get(i).MobileNo);
                            ledgerNames.add(namel.get(i).LedgerName);
                            outstandingAmounts.add(String.valueOf(namel.get(i).Outstanding));

                        }
                        // These assignments hand over references, not copies. The click handlers
                        // below read through Fragment_Sales, so anything that changes those lists
                        // there changes what a click resolves to.
                        Fragment_Sales.nameList = ledgerItems;
                        Fragment_Sales.namemobileList = mobileNumbers;
                        Fragment_Sales.ledgeridList=ledgerNames;
                        Fragment_Sales.outStandingList=outstandingAmounts;

                        Constants.LoadAutocomplete(ledgerItems, sugmobileno, context, sugmobileName, Tvoustanding);//Set auto complete the list
                        sugmobileno.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {

                                String namemobile = "0";
                                String customername = "";
                                List<Items> value = Fragment_Sales.nameList;
                                List<String> mobileNo = Fragment_Sales.namemobileList;
                                List<String> Outstandinglist = Fragment_Sales.outStandingList;
                                String outstanding = "0";
                                // The scan does not stop at the first match. If two ledgers share
                                // a mobile number, the last one decides the name, the outstanding
                                // amount and CustomerID.
                                for (int i = 0; i < value.size(); i++) {//for loop the items for checking the mobile number
                                    if (value.get(i).getMobile().equalsIgnoreCase(sugmobileno.getText().toString())) {
                                        Constants.CustomerID= value.get(i).getCutomertypeid();
                                        customername = value.get(i).getName();
                                        namemobile = mobileNo.get(i);//get the mobile number
                                        outstanding = Outstandinglist.get(i);
                                    }

                                }
                                //set the customer name for the selected mobile number
                                sugmobileName.setText(customername);
                                // After a pick, focus goes to the barcode field when it is
                                // visible, otherwise to the item name field, so billing can
                                // continue straight away.
                                if (barcode.isShown()) {//request focus for others
                                    barcode.requestFocus();
                                } else {
                                    itemName.requestFocus();
                                }
                                // Formats the outstanding amount to three decimals with a US
                                // locale, so the separator is always a dot. For example, "125.5"
                                // shows as "125.500". With no match, the default "0" shows as
                                // "0.000".
                                float value1 = Float.parseFloat(outstanding);
                                Tvoustanding.setText(String.format(Locale.US, "%.3f", value1));
                            }
                        });

                        sugmobileName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            public void onItemClick(AdapterView<?> parent, View arg1, int pos, long arg3) {

                                String namemobile = "0";
                                String customername = "";
                                String outstanding = "0";
                                List<Items> value = Fragment_Sales.nameList;
                                List<String> mobileNo = Fragment_Sales.namemobileList;
                                List<String> Outstandinglist = Fragment_Sales.outStandingList;
                                // Matches the chosen name ignoring case. As with the mobile
                                // handler, the last matching ledger sets the mobile, outstanding
                                // amount and CustomerID.
                                for (int i = 0; i < value.size(); i++) {//for loop the items for checking the customer name
                                    if (value.get(i).getName().equalsIgnoreCase(sugmobileName.getText().toString())) {
                                        customername = value.get(pos).getName();
                                        namemobile = mobileNo.get(i);//get the mobile number
                                        outstanding = Outstandinglist.get(i);
                                        Constants.CustomerID= value.get(i).getCutomertypeid();
                                    }
                                }
                                //set the selected mobile value for selected customer name
                                sugmobileno.setText(namemobile);
                                if (barcode.isShown()) {//request focus for others
                                    barcode.requestFocus();
                                } else {
                                    itemName.requestFocus();
                                }
                                // Shows the outstanding amount with the same three-decimal,
                                // dot-separated formatting as the mobile handler.
                                float value1 = Float.parseFloat(outstanding);
                                Tvoustanding.setText(String.format(Locale.US, "%.3f", value1));
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Ledger>> call, Throwable t) {
            }
        });

    }

    /**
     * Puts the next sales number into the view. isOrder chooses the sales-order counter over the
     * plain sales counter. Both callbacks dismiss the shared HUD.
     */
    public static void getUniqueNumbers(final Context context, final TextView salesNoet, boolean isOrder) {
        final Call<List<SalesNoGenerate>> call;
        ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);
        if (isOrder)
            call = api.getSalesOrderNo(Integer.parseInt(HeadofficeID));
        else
            call = api.getSalesNo(Integer.parseInt(HeadofficeID));
        call.enqueue(new Callback<List<SalesNoGenerate>>() {
            @Override
            public void onResponse(Call<List<SalesNoGenerate>> call, Response<List<SalesNoGenerate>> response) {
                if (response.code() == 200) {
                    List<SalesNoGenerate> numbers = response.body();
                    salesNoet.setText(numbers.get(0).SalesNo);
                }
                dismisDialog(context);
            }

            @Override
            public void onFailure(Call<List<SalesNoGenerate>> call, Throwable t) {
                dismisDialog(context);
            }
        });
    }

    /**
     * Loads one master list, chosen by type, and attaches it to the field through
     * LoadAutocompleteMasters with the same type. The types are: 1 UOM, 2 GST, 3 brand, 4
     * category, 5 item type, 6 secondary group, 7 item master, 8 colour, 9 executive, 10 role, 11
     * bank. Any other value sends nothing. Types 5, 10 and 11 are requested without the head
     * office id. Only types 2, 3, 4, 5 and 9 call dismisDialog. Failures are ignored for every
     * type.
     */
    public static void loadAutoCompleteMaster(final Context context, final AutoCompleteTextView autoCompleteTextView, final int type) {
        final Call<List<UOM>> call;
        final Call<List<GST>> call1;
        final Call<List<Brand>> call2;
        final Call<List<Category>> call3;
        final Call<List<Itemtype>> call4;
        final Call<List<SecondaryGroup>> call5;
        final Call<List<ItemMaster>> call6;
        final Call<List<Color>> call7;
        final Call<List<Executive>> call8;
        final Call<List<Role>> callRole;
        final Call<List<Bank>> callbank;
        ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);

        if (type == 1) {
            call = api.getUom(Integer.parseInt(HeadofficeID));
            call.enqueue(new Callback<List<UOM>>() {
                @Override
                public void onResponse(Call<List<UOM>> call, Response<List<UOM>> response) {
                    if (response.code() == 200) {
                        List<UOM> uomList = response.body();

                        // A null or empty body leaves the previous uomItems and the field's
                        // current adapter in place.
                        if (uomList != null && uomList.size() > 0) {
                            uomItems = new ArrayList();
                            for (int i = 0; i < uomList.size(); i++) {
                                uomItems.add(new Items(
                                        uomList.get(i).UOMName,
                                        String.valueOf(uomList.get(i).UOMID)
                                ));

                            }
                            LoadAutocompleteMasters(uomItems, autoCompleteTextView, context, type);
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<UOM>> call, Throwable t) {
                }
            });
        } else if (type == 2) {
            call1 = api.getGst(Integer.parseInt(HeadofficeID));
            call1.enqueue(new Callback<List<GST>>() {
                @Override
                public void onResponse(Call<List<GST>> call, Response<List<GST>> response) {
                    if (response.code() == 200) {
                        List<GST> gsts = response.body();
                        // The full GST rows are kept in gstList beside the name and id pairs, so
                        // tax details can be looked up later.
                        gstList = response.body();
                        if (gsts != null && gsts.size() > 0) {
                            gstItems = new ArrayList();
                            for (int i = 0; i < gsts.size(); i++) {
                                gstItems.add(new Items(
                                        gsts.get(i).TaxName,
                                        String.valueOf(gsts.get(i).TaxID)
                                ));

                            }
                            LoadAutocompleteMasters(gstItems, autoCompleteTextView, context, type);
                        }
                    }
                    dismisDialog(context);
                }

                @Override
                public void onFailure(Call<List<GST>> call, Throwable t) {
                }
            });
        } else if (type == 3) {
            call2 = api.getBrand(Integer.parseInt(HeadofficeID));
            call2.enqueue(new Callback<List<Brand>>() {
                @Override
                public void onResponse(Call<List<Brand>> call, Response<List<Brand>> response) {
                    if (response.code() == 200) {
                        List<Brand> brands = response.body();
                        if (brands != null && brands.size() > 0) {
                            brandItems = new ArrayList();
                            for (int i = 0; i < brands.size(); i++) {
                                brandItems.add(new Items(
                                        brands.get(i).BrandName,
                                        String.valueOf(brands.get(i).BrandID)
                                ));

                            }
                            LoadAutocompleteMasters(brandItems, autoCompleteTextView, context, type);
                        }
                    }
                    dismisDialog(context);
                }

                @Override
                public void onFailure(Call<List<Brand>> call, Throwable t) {
                }
            });
        } else if (type == 4) {
            call3 = api.getCategory(Integer.parseInt(HeadofficeID));
            call3.enqueue(new Callback<List<Category>>() {
                @Override
                public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                    if (response.code() == 200) {
                        List<Category> categories = response.body();
                        if (categories != null && categories.size() > 0) {
                            categoryItems = new ArrayList();
                            for (int i = 0; i < categories.size(); i++) {
                                categoryItems.add(new Items(
                                        categories.get(i).CategoryName,
                                        String.valueOf(categories.get(i).CategoryID)
                                ));

                            }
                            LoadAutocompleteMasters(categoryItems, autoCompleteTextView, context, type);
                        }
                    }
                    dismisDialog(context);
                }

                @Override
                public void onFailure(Call<List<Category>> call, Throwable t) {
                }
            });
        } else if (type == 5) {
            call4 = api.getItemType();
            call4.enqueue(new Callback<List<Itemtype>>() {
                @Override
                public void onResponse(Call<List<Itemtype>> call, Response<List<Itemtype>> response) {
                    if (response.code() == 200) {
                        List<Itemtype> itemtypes = response.body();
                        if (itemtypes != null && itemtypes.size() > 0) {
                            itemTypeItems = new ArrayList();
                            for (int i = 0; i < itemtypes.size(); i++) {
                                itemTypeItems.add(new Items(
                                        itemtypes.get(i).ItemTypeName,
                                        String.valueOf(itemtypes.get(i).ItemTypeID)
                                ));
                            }
                            LoadAutocompleteMasters(itemTypeItems, autoCompleteTextView, context, type);
                        }
                    }
                    dismisDialog(context);
                }

                @Override
                public void onFailure(Call<List<Itemtype>> call, Throwable t) {
                }
            });
        } else if (type == 6) {
            call5 = api.getSecondaryGroup(Integer.parseInt(HeadofficeID));
            call5.enqueue(new Callback<List<SecondaryGroup>>() {
                @Override
                public void onResponse(Call<List<SecondaryGroup>> call, Response<List<SecondaryGroup>> response) {
                    if (response.code() == 200) {
                        List<SecondaryGroup> secondaryGroups = response.body();
                        if (secondaryGroups != null && secondaryGroups.size() > 0) {
                            secondaryGroupItems = new ArrayList();
                            for (int i = 0; i < secondaryGroups.size(); i++) {
                                secondaryGroupItems.add(new Items(
                                        secondaryGroups.get(i).SecondaryGroupName,
                                        String.valueOf(secondaryGroups.get(i).SecondaryGroupNameID)
                                ));
                            }
                            LoadAutocompleteMasters(secondaryGroupItems, autoCompleteTextView, context, type);
                        }
                    }
                }

                @Override
                public void onFailure(Call<List<SecondaryGroup>> call, Throwable t) {

                }
            });

        } else if (type == 7) {
            call6 = api.getItemMaster(Integer.parseInt(HeadofficeID));
            call6.enqueue(new Callback<List<ItemMaster>>() {
                @Override
                public void onResponse(Call<List<ItemMaster>> call, Response<List<ItemMaster>> response) {
                    if (response.code() == 200) {
                        List<ItemMaster> itemmaster = response.body();
                        // The full item master rows are cached in itemList, while itemMasterItems
                        // keeps only name and id. Type 7 also makes an unmatched entry call
                        // PurchaseFrgament.showItem.
                        itemList = response.body();
                        if (itemmaster != null && itemmaster.size() > 0) {
                            itemMasterItems = new ArrayList();
                            for (int i = 0; i < itemmaster.size(); i++) {
                                itemMasterItems.add(new Items(
                                        itemmaster.get(i).ItemName,
                                        String.valueOf(itemmaster.get(i).ItemID)
                                ));

                            }
                            LoadAutocompleteMasters(itemMasterItems, autoCompleteTextView, context, type);
                        }
                    }

                }

                @Override
                public void onFailure(Call<List<ItemMaster>> call, Throwable t) {

                }
            });

        } else if (type == 8) {
            call7 = api.getColor(Integer.parseInt(HeadofficeID));
            call7.enqueue(new Callback<List<Color>>() {
                @Override
                public void onResponse(Call<List<Color>> call, Response<List<Color>> response) {
                    if (response.code() == 200) {
                        List<Color> color = response.body();
                        if (color != null && color.size() > 0) {
                            colorItems = new ArrayList();
                            for (int i = 0; i < color.size(); i++) {
                                colorItems.add(new Items(
                                        color.get(i).colorname,
                                        String.valueOf(color.get(i).colorid)
                                ));

                            }
                            LoadAutocompleteMasters(colorItems, autoCompleteTextView, context, type);
                        }
                    }

                }

                @Override
                public void onFailure(Call<List<Color>> call, Throwable t) {

                }
            });

        } else if (type == 9) {
            call8 = api.getExecutive(Integer.parseInt(HeadofficeID));
            call8.enqueue(new Callback<List<Executive>>() {
                @Override
                public void onResponse(Call<List<Executive>> call, Response<List<Executive>> response) {
                    if (response.code() == 200) {
                        List<Executive> ex = response.body();
                        // The new empty list is replaced by the response body on the very next
                        // line, so executiveList ends up as the body itself, which may be null.
                        executiveList = new ArrayList<>();
                        executiveList = ex;
                        if (ex != null && ex.size() > 0) {
                            executiveItems = new ArrayList();
                            for (int i = 0; i < ex.size(); i++) {
                                executiveItems.add(new Items(
                                        ex.get(i).ExecutiveName,
                                        String.valueOf(ex.get(i).ExecutiveID)
                                ));

                            }
                            LoadAutocompleteMasters(executiveItems, autoCompleteTextView, context, type);
                        }
                    }
                    dismisDialog(context);


                }

                @Override
                public void onFailure(Call<List<Executive>> call, Throwable t) {
                }
            });
        } else if (type == 10) {
            callRole = api.getRole();
            callRole.enqueue(new Callback<List<Role>>() {
                @Override
                public void onResponse(Call<List<Role>> call, Response<List<Role>> response) {
                    // Unlike the other branches, this one does not check the response code. An
                    // error response leaves roleList null and loads nothing.
                    List<Role> roles = response.body();
                    roleList = new ArrayList<>();
                    roleList = roles;
                    if (roles != null && roles.size() > 0) {
                        roleItems = new ArrayList();
                        for (int i = 0; i < roles.size(); i++) {
                            roleItems.add(new Items(
                                    roles.get(i).RoleName,
                                    String.valueOf(roles.get(i).RoleID)
                            ));

                        }
                        LoadAutocompleteMasters(roleItems, autoCompleteTextView, context, type);
                    }

                }

                @Override
                public void onFailure(Call<List<Role>> call, Throwable t) {

                }
            });
        } else if (type == 11) {
            callbank = api.getbank();
            callbank.enqueue(new Callback<List<Bank>>() {
                @Override
                public void onResponse(Call<List<Bank>> call, Response<List<Bank>> response) {
                    if (response.code() == 200) {
                        bankList = new ArrayList<>();
                        bankList = response.body();
                        // Only null is checked here, so an empty bank list still replaces
                        // bankItems and attaches an adapter with no entries.
                        if (bankList != null) {
                            bankItems = new ArrayList();
                            for (int i = 0; i < bankList.size(); i++) {
                                bankItems.add(new Items(
                                        bankList.get(i).BankName,
                                        String.valueOf(bankList.get(i).Bankid)
                                ));

                            }
                            LoadAutocompleteMasters(bankItems, autoCompleteTextView, context, type);
                        }
                    }



                }

                @Override
                public void onFailure(Call<List<Bank>> call, Throwable t) {

                }
            });
        }
    }

    /**
     * Refreshes the GST (2), brand (3), item master (7) or colour (8) caches without touching any
     * view. Other type values send nothing. Only the GST and brand branches call dismisDialog.
     */
    public static void loadMaster(final Context context, int type) {
        final Call<List<GST>> call;
        final Call<List<Brand>> call2;
        final Call<List<Color>> call3;
        final Call<List<ItemMaster>> call4;
        ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);

        if (type == 2) {
            call = api.getGst(Integer.parseInt(HeadofficeID));
            call.enqueue(new Callback<List<GST>>() {
                @Override
                public void onResponse(Call<List<GST>> call, Response<List<GST>> response) {
                    if (response.code() == 200) {
                        List<GST> gsts = response.body();
                        gstList = response.body();
                        if (gsts != null && gsts.size() > 0) {
                            gstItems = new ArrayList();
                            for (int i = 0; i < gsts.size(); i++) {
                                gstItems.add(new Items(
                                        gsts.get(i).TaxName,
                                        String.valueOf(gsts.get(i).TaxID)
                                ));

                            }

                        }
                    }
                    dismisDialog(context);
                }

                @Override
                public void onFailure(Call<List<GST>> call, Throwable t) {
                }
            });
        } else if (type == 3) {
            call2 = api.getBrand(Integer.parseInt(HeadofficeID));
            call2.enqueue(new Callback<List<Brand>>() {
                @Override
                public void onResponse(Call<List<Brand>> call, Response<List<Brand>> response) {
                    if (response.code() == 200) {
                        List<Brand> brands = response.body();
                        if (brands != null && brands.size() > 0) {
                            brandItems = new ArrayList();
                            for (int i = 0; i < brands.size(); i++) {
                                brandItems.add(new Items(
                                        brands.get(i).BrandName,
                                        String.valueOf(brands.get(i).BrandID)
                                ));

                            }

                        }
                    }

                    dismisDialog(context);
                }

                @Override
                public void onFailure(Call<List<Brand>> call, Throwable t) {
                }
            });
        }

        else if (type == 7) {
            call4 = api.getItemMaster(Integer.parseInt(HeadofficeID));
            call4.enqueue(new Callback<List<ItemMaster>>() {
                @Override
                public void onResponse(Call<List<ItemMaster>> call, Response<List<ItemMaster>> response) {
                    if (response.code() == 200) {
                        List<ItemMaster> itemmaster = response.body();
                        itemList = response.body();
                        if (itemmaster != null && itemmaster.size() > 0) {
                            itemMasterItems = new ArrayList();
                            for (int i = 0; i < itemmaster.size(); i++) {
                                itemMasterItems.add(new Items(
                                        itemmaster.get(i).ItemName,
                                        String.valueOf(itemmaster.get(i).ItemID)
                                ));

                            }

                        }

                    }

                }

                @Override
                public void onFailure(Call<List<ItemMaster>> call, Throwable t) {

                }
            });

        }  else if (type == 8) {
            call3 = api.getColor(Integer.parseInt(HeadofficeID));
            call3.enqueue(new Callback<List<Color>>() {
                @Override
                public void onResponse(Call<List<Color>> call, Response<List<Color>> response) {
                    if (response.code() == 200) {
                        List<Color> color = response.body();
                        if (color != null && color.size() > 0) {
                            colorItems = new ArrayList();
                            for (int i = 0; i < color.size(); i++) {
                                colorItems.add(new Items(
                                        color.get(i).colorname,
                                        String.valueOf(color.get(i).colorid)
                                ));

                            }

                        }

                    }

                }

                @Override
                public void onFailure(Call<List<Color>> call, Throwable t) {

                }
            });

        }

    }

    /**
     * Fetches the cash-in-hand and bank-account payment modes and caches them in Paymode and
     * paymodeNames. When at least one mode comes back, the button reads "Cash" if others is false,
     * whether or not that name is in the list, and the first returned description if it is true.
     * Neither callback dismisses the HUD.
     */
    public static void loadPaymode(final Context context, final Button autoCompleteTextView, boolean others) {
        final Call<List<Paymode>> call;
        ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);
        call = api.getPaymode("BankAccountCashinHand", Integer.parseInt(HeadofficeID));
        call.enqueue(new Callback<List<Paymode>>() {
            @Override
            public void onFailure(Call<List<Paymode>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<List<Paymode>> call, Response<List<Paymode>> response) {
                if (response.code() == 200) {
                    List<Paymode> paymode = response.body();
                    Paymode = paymode;
                    paymodeNames = new String[paymode.size()];
                    int i = 0;
                    for (Paymode p : paymode) {
                        paymodeNames[i] = p.Description;
                        i++;
                    }
                    if (paymodeNames.length > 0) {
                        if (!others)
                            autoCompleteTextView.setText("Cash");
                        else
                            autoCompleteTextView.setText(paymodeNames[0]);
                    }
                }
            }
        });
    }

    //Get paymode
    public static void loadPaymentMode(final Context context, final Button autoCompleteTextView, final EditText others1, boolean others) {
        // Same caching and button logic as loadPaymode, but uses the sales payment mode endpoint.
        // The HUD is dismissed on success and on failure.
        final Call<List<Paymode>> call;
        ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);
        call = api.getPaymodeSales(Integer.parseInt(HeadofficeID));
        call.enqueue(new Callback<List<Paymode>>() {
            @Override
            public void onFailure(Call<List<Paymode>> call, Throwable t) {
                dismisDialog(context);
            }

            @Override
            public void onResponse(Call<List<Paymode>> call, Response<List<Paymode>> response) {
                if (response.code() == 200) {//List the payment mode
                    List<Paymode> paymode = response.body();
                    Paymode = paymode;
                    paymodeNames = new String[paymode.size()];
                    int i = 0;
                    for (Paymode p : paymode) {
                        paymodeNames[i] = p.Description;
                        i++;
                    }
                    if (paymodeNames.length > 0) {
                        if (!others)// if other paymoe cash it will be set default
                            autoCompleteTextView.setText("Cash");
                        else//else if it is credit/bank etc set first items in list
                            autoCompleteTextView.setText(paymodeNames[0]);
                    }
                }
                dismisDialog(context);
            }
        });
    }


    /**
     * Fetches every item with price and GST, caches the rows, and attaches them to the item field.
     * Picking an item fills tax, rates, MRP, discount, code, packs and a quantity of 1. The try
     * covers only request setup, not the callbacks that run later.
     */
    public static List<Items> loadtoAutoCompleteNamesShowDetailssetGST_PRICE(final Context context, final AppCompatAutoCompleteTextView itemname, final EditText discount, final EditText qty, final TextView mrp, final TextView packs, final TextView taxName, final TextView sellingprice, final EditText rate, final EditText itemCode, final EditText caseQty, final int screen) {
        try {
            final Call<List<ITemPriceGST>> call;
            ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);
            call = api.getItemNamewithGST(Integer.parseInt(HeadofficeID));
            call.enqueue(new Callback<List<ITemPriceGST>>() {
                @Override
                public void onFailure(Call<List<ITemPriceGST>> call, Throwable t) {

                }

                @Override
                public void onResponse(Call<List<ITemPriceGST>> call, Response<List<ITemPriceGST>> response) {
                    if (response.code() == 200) {
                        List<ITemPriceGST> itemPriceGST = response.body();
                        itemPriceGstList = new ArrayList<>();
                        itemPriceGstList = itemPriceGST;
                        itemPriceGstItems = new ArrayList();
                        if (itemPriceGST.size() > 0) {
                            for (int i = 0; i < itemPriceGST.size(); i++) {
                                itemPriceGstItems.add(new Items(
                                        itemPriceGST.get(i).ItemName,
                                        String.valueOf(itemPriceGST.get(i).ItemID)));

                            }

                        }
                        // Only screen 1 publishes the lists to Fragment_Sales. The click handler
                        // below reads rows only from there, so on any other screen it scans an
                        // empty list and a pick fills nothing.
                        if (screen ==1){
                            Fragment_Sales.iTemnameList = itemPriceGstItems;
                            Fragment_Sales.iTemPriceGSTS = itemPriceGstList;
                        }
                        Constants.LoadAutocompleteItems(itemPriceGstItems, itemname, taxName, sellingprice, mrp, packs, qty, itemCode, context);

                        itemname.setOnItemClickListener((parent, arg1, pos, arg3) -> {
                            //set the items by the selected item by looping all the items
                            List<ITemPriceGST> itemPriceGST1 = new ArrayList<>();
                            if (screen==1){
                                itemPriceGST1 = Fragment_Sales.iTemPriceGSTS;
                            }
                            for (int i = 0; i < itemPriceGST1.size(); i++) {
                                // The first row whose name equals the field text, ignoring case,
                                // fills the form. The return inside the loop stops at that first
                                // match.
                                if (itemPriceGST1.get(i).ItemName.equalsIgnoreCase(itemname.getText().toString())) {
                                    taxName.setText(itemPriceGST1.get(i).TaxName);//set Tax Name
                                    float price = itemPriceGST1.get(i).Price;//get Price
                                    taxpercentage = itemPriceGST1.get(i).TaxPercentage;//get taxpercentage
                                    if (!getData(context).getBoolean("taxinclusive", false)) {
                                        // Converts the tax-inclusive price to the pre-tax rate as
                                        // price * 100 / (tax% + 100). For example, price 118 with
                                        // 18% gives 11800 / 118 = 100.0. This only happens while
                                        // the "taxinclusive" preference is false, which is also
                                        // its default.
                                        rate.setText(String.valueOf((price * 100) / (itemPriceGST1.get(i).TaxPercentage + 100)));// fetch the price*100/taxpercentage+100 for set in rate field
                                    }
                                    sellingprice.setText(String.valueOf(price));
                                    // Actualsellingprice always holds the pre-tax figure from the
                                    // same formula, whatever the preference says. ActualRate is
                                    // read back from the selling price text, so it equals the
                                    // tax-inclusive price.
                                    Actualsellingprice = (price * 100) / (100 + itemPriceGST1.get(i).TaxPercentage);//get selling price
                                    ActualRate = Float.parseFloat(sellingprice.getText().toString());//set selling price
                                    MRP = itemPriceGST1.get(i).MRP;//set the mrp
                                    // Items from this catalogue list have no stock batch, so the
                                    // batch id is 0 and the batch number is empty.
                                    // loadItemFromStock sets real values instead.
                                    PurchaseDetailsID = 0;
                                    Batchno = "";
                                    discount.setText(String.valueOf(itemPriceGST1.get(i).DiscountPercent));
                                    itemCode.setText(itemPriceGST1.get(i).ItemCode);
                                    TaxID = itemPriceGST1.get(i).TaxID;
                                    packs.setText(String.valueOf(itemPriceGST1.get(i).NoofPacks));
                                    qty.setText("1");
                                    // A visible case-quantity field takes focus first. Otherwise
                                    // the cursor goes to the end of the pre-filled quantity, so
                                    // typing replaces nothing and adds digits after the 1.
                                    if (caseQty.isShown()) {
                                        caseQty.requestFocus();
                                        return;
                                    }
                                    qty.setSelection(qty.getText().toString().length());
                                    qty.requestFocus();
                                    return;
                                }

                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ledgerItems;
    }

    /**
     * Same flow as loadtoAutoCompleteNamesShowDetailssetGST_PRICE, but rows come from the stock
     * endpoint searched with itemtext. A pick then records that row's PurchaseDetailsID and
     * BatchNo instead of 0 and an empty string.
     */
    public static List<Items> loadItemFromStock(final Context context, final AppCompatAutoCompleteTextView itemname, final EditText qty,final EditText discount,final TextView mrp, final TextView packs, final TextView taxName, final TextView sellingprice, final EditText rate, final EditText itemCode, final EditText caseQty,int screen, String itemtext) {

        try {
            final Call<List<ITemPriceGST>> call;
            ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);
            call = api.getItemFromStock(itemtext, Integer.parseInt(HeadofficeID));
            call.enqueue(new Callback<List<ITemPriceGST>>() {
                @Override
                public void onFailure(Call<List<ITemPriceGST>> call, Throwable t) {

                }

                @Override
                public void onResponse(Call<List<ITemPriceGST>> call, Response<List<ITemPriceGST>> response) {
                    if (response.code() == 200) {
                        List<ITemPriceGST> itemPriceGST = response.body();
                        itemPriceGstList = new ArrayList<>();
                        itemPriceGstList = itemPriceGST;
                        itemPriceGstItems = new ArrayList();
                        if (itemPriceGST.size() > 0) {
                            for (int i = 0; i < itemPriceGST.size(); i++) {
                                itemPriceGstItems.add(new Items(
                                        itemPriceGST.get(i).ItemName,
                                        String.valueOf(itemPriceGST.get(i).ItemID)));

                            }

                        }

                        if (screen ==1){
                            Fragment_Sales.iTemnameList = itemPriceGstItems;
                            Fragment_Sales.iTemPriceGSTS = itemPriceGstList;
                        }
                        Constants.LoadAutocompleteItems(itemPriceGstItems, itemname, taxName, sellingprice, mrp, packs, qty, itemCode, context);
                        itemname.setOnItemClickListener((parent, arg1, pos, arg3) -> {
                            //set the items by the selected item by looping all the items
                            List<ITemPriceGST> itemPriceGST1 = new ArrayList<>();
                            if (screen==1){
                                itemPriceGST1 = Fragment_Sales.iTemPriceGSTS;
                            }

                            for (int i = 0; i < itemPriceGST1.size(); i++) {
                                if (itemPriceGST1.get(i).ItemName.equalsIgnoreCase(itemname.getText().toString())) {
                                    taxName.setText(itemPriceGST1.get(i).TaxName);//set Tax Name
                                    float price = itemPriceGST1.get(i).Price;//get Price
                                    taxpercentage = itemPriceGST1.get(i).TaxPercentage;//get taxpercentage
                                    if (!getData(context).getBoolean("taxinclusive", false)) {
                                        rate.setText(String.valueOf((price * 100) / (itemPriceGST1.get(i).TaxPercentage + 100)));// fetch the price*100/taxpercentage+100 for set in rate field
                                    }
                                    sellingprice.setText(String.valueOf(price));
                                    Actualsellingprice = (price * 100) / (100 + itemPriceGST1.get(i).TaxPercentage);//get selling price
                                    ActualRate = Float.parseFloat(sellingprice.getText().toString());//set selling price
                                    MRP = itemPriceGST1.get(i).MRP;//set the mrp
                                    // Keeps the stock row's purchase line and batch, tying the
                                    // billed item to the batch that was picked.
                                    PurchaseDetailsID = itemPriceGST1.get(i).PurchaseDetailsID;
                                    Batchno = itemPriceGST1.get(i).BatchNo;
                                    itemCode.setText(itemPriceGST1.get(i).ItemCode);
                                    discount.setText(String.valueOf(itemPriceGST1.get(i).DiscountPercent));
                                    TaxID = itemPriceGST1.get(i).TaxID;
                                    packs.setText(String.valueOf(itemPriceGST1.get(i).NoofPacks));
                                    qty.setText("1");
                                    if (caseQty.isShown()) {
                                        caseQty.requestFocus();
                                        return;
                                    }
                                    qty.setSelection(qty.getText().toString().length());
                                    qty.requestFocus();
                                    return;

                                }
                            }


                        });
                    }
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
        return ledgerItems;
    }

    /**
     * Date dialog that writes the chosen date, as day-month-year, into the view given to its
     * constructor.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        TextView tvFrom;

        /**
         * The no-argument constructor is what the system uses to recreate the fragment. An
         * instance built this way has no target view.
         */
        public DatePickerFragment() {
        }

        public DatePickerFragment(TextView expirydate) {
            this.tvFrom = expirydate;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this,
                    year, month, day);
        }

        @Override
        //Set the date to view field
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar c = Calendar.getInstance();
            // Both DatePicker and Calendar count months from 0, so the month is passed through
            // without adding one.
            c.set(year, month, day);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            String strDate = sdf.format(c.getTime());
            // A picker restored after a rotation has lost its field, which went with its screen.
            if (tvFrom != null) tvFrom.setText(strDate);
        }
    }

    /**
     * Fills an accounts field by type. Type 1 loads particulars into chequeModeItems. Types 2 and
     * 3 search by searchKey and fill particularItems and paymodeItems. Any other type sends
     * nothing, and all failures are ignored. The type is passed on to LoadAutocompleteMasters, so
     * type 3 here also shows the masters new-item entry when nothing matches, while types 1 and 2
     * hide it.
     */
    public static void loadAutoCompleteAccounts(final Context context, final AutoCompleteTextView autoCompleteTextView, int type, String searchKey) {
        final Call<List<Cheque>> call1;
        final Call<List<AutoTxt>> call;
        ApiInterface api = ApiClient.getClient(context).create(ApiInterface.class);
        if (type ==1){
            call1 = api.getParticulr(Integer.parseInt(HeadofficeID));
            call1.enqueue(new Callback<List<Cheque>>() {
                @Override
                public void onResponse(Call<List<Cheque>> call, Response<List<Cheque>> response) {
                    if (response.code() == 200) {
                        List<Cheque> namel = response.body();

                        // Type 1 does not check for an empty list, so an empty response still
                        // replaces chequeModeItems and attaches an empty adapter.
                        chequeModeItems = new ArrayList();
                        for (int i = 0; i < namel.size(); i++) {
                            chequeModeItems.add(new Items(
                                    namel.get(i).PaymodeName,
                                    String.valueOf(namel.get(i).PaymodeID)
                            ));

                        }
                        LoadAutocompleteMasters(chequeModeItems, autoCompleteTextView, context, type);

                    }
                }

                @Override
                public void onFailure(Call<List<Cheque>> call, Throwable t) {

                }
            });
        } else if (type == 2){
            call = api.getAutoTxt(searchKey,Integer.parseInt(HeadofficeID));
            call.enqueue(new Callback<List<AutoTxt>>(){
                @Override
                public void onResponse(Call<List<AutoTxt>> call, Response<List<AutoTxt>> response) {
                    if (response.code() == 200) {
                        List<AutoTxt> namel = response.body();
                        // Types 2 and 3 only replace their list when rows come back. An empty
                        // search result keeps the previous suggestions on the field.
                        if (namel.size()>0){
                            particularItems = new ArrayList();
                            for (int i = 0; i < namel.size(); i++) {
                                particularItems.add(new Items(
                                        namel.get(i).Description,
                                        String.valueOf(namel.get(i).Code)
                                ));

                            }
                            LoadAutocompleteMasters(particularItems, autoCompleteTextView, context, type);
                        }

                    }
                }

                @Override
                public void onFailure(Call<List<AutoTxt>> call, Throwable t) {

                }
            });
        } else if (type==3){
            call = api.getAutoTxt(searchKey,Integer.parseInt(HeadofficeID));
            call.enqueue(new Callback<List<AutoTxt>>(){
                @Override
                public void onResponse(Call<List<AutoTxt>> call, Response<List<AutoTxt>> response) {
                    if (response.code() == 200) {
                        List<AutoTxt> namel = response.body();
                        if (namel.size()>0){
                            paymodeItems = new ArrayList();
                            for (int i = 0; i < namel.size(); i++) {
                                paymodeItems.add(new Items(
                                        namel.get(i).Description,
                                        String.valueOf(namel.get(i).Code)
                                ));

                            }
                            LoadAutocompleteMasters(paymodeItems, autoCompleteTextView, context, type);
                        }

                    }
                }

                @Override
                public void onFailure(Call<List<AutoTxt>> call, Throwable t) {

                }
            });
        }

    }
}
