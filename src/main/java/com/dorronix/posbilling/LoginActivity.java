/*
 * Collects an email and password, checks them locally and confirms the device is online before
 * sending a login request through Retrofit. The request carries the trimmed email, the trimmed
 * password passed through Constants.md5, and the head-office id stored in the preferences returned
 * by Constants.getData. When the first returned row reports success, its profile fields are
 * written to those same preferences and a second request fetches the head office's settings.
 * Recognised settings are saved as boolean flags, then this activity finishes and PosActivity
 * opens. The keyboard Done action and the login button both run the same validate, connectivity
 * and login steps, and both callbacks share one progress HUD.
 */
package com.dorronix.posbilling;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronix.posbilling.Model.Login;
import com.dorronix.posbilling.Model.Settings;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {


    /**
     * Read by checkValidation and loginMethod, and emptied by clearData after every login reply or
     * failure.
     */
    AppCompatEditText emailField, passwordField;
    Button loginButton;
    /**
     * Loaded from preferences in onCreate. When it is empty, loginMethod replaces it with "0" so
     * that Integer.parseInt succeeds, and it then stays "0" for later attempts on this screen.
     */
    String headOfficeId;
    /**
     * Set to "Invalid Credentials" after a rejected login, a non-200 reply or a failed call;
     * onCreate starts it empty.
     */
    TextView errorText;
    /**
     * Created once in onCreate and shared by both requests' callbacks, which dismiss it only when
     * isShowing is true, so dismiss is never called on a hidden HUD.
     */
    KProgressHUD progressHud;

    /**
     * Binds the views, reads the stored head-office id and attaches the two login triggers; no
     * request is sent until the user acts.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);

        progressHud = Constants.showDialog(this);

        emailField = (AppCompatEditText) findViewById(R.id.email);
        passwordField = (AppCompatEditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.login);
        errorText = (TextView) findViewById(R.id.error);
        errorText.setText("");
        SharedPreferences prefs =
                Constants.getData(this);
        // A missing key gives "", which loginMethod turns into head office 0.
        headOfficeId = prefs.getString("headofficeid", "");

        // Pressing Done on the password keyboard acts like tapping the login button. Returning
        // true consumes the action; any other action id returns false, so the editor's default
        // handling still runs.
        passwordField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {

                    hideKeyboard(LoginActivity.this);
                    if (checkValidation()) {
                        if (Constants.isNetworkConnected(LoginActivity.this)) {
                            loginMethod();
                        } else {
                            Constants.showNoInternet(LoginActivity.this, getString(R.string.str_nointernet));
                        }
                    } else {
                        // Unlike the button path, a failed validation here also shows a toast, on
                        // top of the field errors that checkValidation has already set.
                        Toast.makeText(LoginActivity.this, "Username and password is must", Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
                return false;
            }
        });

        // Follows the same steps as the Done action. The only difference is that nothing beyond
        // the field errors is shown when validation fails.
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard(LoginActivity.this);
                if (checkValidation()) {
                    if (Constants.isNetworkConnected(LoginActivity.this)) {
                        loginMethod();
                    } else {
                        Constants.showNoInternet(LoginActivity.this, getString(R.string.str_nointernet));
                    }
                }
            }
        });

    }


    private boolean checkValidation() {
        boolean flag = true;
        if (emailField.getText().toString().isEmpty()) {
            emailField.setError("Username is Required");
            flag = false;
        } else {
            if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                emailField.setError("Invalid Email");
                flag = false;
            }
        }
        if (passwordField.getText().toString().isEmpty()) {
            passwordField.setError("Password is Required");
            flag = false;
        }
        return flag;
    }

    /**
     * Empties both fields and moves focus back to the email field, so the next attempt starts from
     * the first field.
     */
    private void clearData() {
        emailField.setText("");
        passwordField.setText("");
        emailField.requestFocus();
    }

    /**
     * Builds the login call and enqueues it. Retrofit runs the request in the background and
     * delivers onResponse or onFailure on the main thread, which lets the callbacks touch views
     * directly. The try covers only the setup: a NumberFormatException from a non-numeric stored
     * head-office id is printed, and nothing is sent or shown.
     */
    private void loginMethod() {
        try {
            // An empty stored id means no head office has been saved yet. Substituting "0" keeps
            // the parse below from throwing.
            if (headOfficeId.equalsIgnoreCase(""))
                headOfficeId = "0";
            // Trims the password, then passes it through Constants.md5. The same result is stored
            // under "password" after a successful login, so the raw text is not what gets saved.
            String password = Constants.md5(passwordField.getText().toString().trim());
            ApiInterface apiService =
                    ApiClient.getClient(LoginActivity.this).create(ApiInterface.class);
            Call<List<Login>> call = apiService.getLogin(emailField.getText().toString().trim(),
                    password, Integer.parseInt(headOfficeId));
            call.enqueue(new Callback<List<Login>>()

            {
                @Override
                public void onResponse(Call<List<Login>> call, Response<List<Login>> response) {
                    // Only HTTP 200 leads to the body being inspected. Any other code sets the
                    // error text and shows the generic toast.
                    if (response.code() == 200) {
                        List<Login> resource = response.body();
                        // Success requires a non-null, non-empty list whose first element has a
                        // Loginstatus equal to "loginsuccess", ignoring case. Only that first row
                        // is used, and any further rows are ignored.
                        if (resource != null && resource.size() > 0 && resource.get(0).Loginstatus.equalsIgnoreCase("loginsuccess")) {
                            // Copies the first row's profile into preferences under fixed keys.
                            // The numeric StateID and ID fields are stored as strings through
                            // String.valueOf, "logout" is set to false, and "login" and
                            // "firstLaunch" are set to true.
                            SharedPreferences.Editor editor = Constants.getData(LoginActivity.this).edit();
                            editor.putString("headofficeid", resource.get(0).headofficeid);
                            editor.putString("headofficename", resource.get(0).headofficename);
                            editor.putString("email", resource.get(0).emailid);
                            editor.putString("mobile1", resource.get(0).mobileno);
                            editor.putString("stateid", String.valueOf(resource.get(0).StateID));
                            editor.putBoolean("logout", false);
                            editor.putString("country", resource.get(0).country);
                            editor.putString("city1", resource.get(0).city);
                            editor.putString("landline", resource.get(0).landlineno);
                            editor.putString("address1", resource.get(0).address1);
                            editor.putString("address2", resource.get(0).address2);
                            editor.putString("tin", resource.get(0).GSTIN);
                            editor.putString("state", resource.get(0).state);
                            editor.putString("template", resource.get(0).Template);
                            editor.putBoolean("firstLaunch", true);
                            editor.putBoolean("login", true);
                            editor.putString("role", resource.get(0).rolename);
                            editor.putString("userid", String.valueOf(resource.get(0).ID));
                            editor.putString("password", password);
                            // commit writes synchronously, so every profile value is persisted
                            // before getSettings starts its request.
                            editor.commit();

                            // Connectivity is checked again because the first request took time.
                            // If the device is offline, the user stays on this screen with the
                            // profile already saved.
                            if (Constants.isNetworkConnected(LoginActivity.this)) {
                                // Passes the head-office id returned by the server, not the one
                                // sent in the request, so a user whose device stored "0" still
                                // fetches their own head office's settings.
                                getSettings(resource.get(0).headofficeid);
                            } else {
                                Constants.showNoInternet(LoginActivity.this, getString(R.string.str_nointernet));
                            }


                        } else {
                            // A 200 reply without a success row is treated as wrong credentials.
                            // Both a toast and the error text report it.
                            Toast.makeText(LoginActivity.this, "Invalid Credentials", Toast.LENGTH_SHORT).show();
                            errorText.setText("Invalid Credentials");
                        }
                        clearData();
                    } else {
                        errorText.setText("Invalid Credentials");
                        Toast.makeText(LoginActivity.this, "Something went wrong. Try again", Toast.LENGTH_SHORT).show();
                    }
                    clearData();
                    if (progressHud.isShowing())
                        progressHud.dismiss();
                }

                @Override
                public void onFailure(Call<List<Login>> call, Throwable t) {
                    errorText.setText("Invalid Credentials");
                    Toast.makeText(LoginActivity.this, "Something went wrong. Try again", Toast.LENGTH_SHORT).show();
                    clearData();
                    if (progressHud.isShowing())
                        progressHud.dismiss();
                }
            });
        } catch (Exception e) {
            // Only exceptions raised while building and enqueuing the call reach this point.
            // Exceptions inside the callbacks happen later and are not caught here.
            e.printStackTrace();
        }
    }


    /**
     * Fetches settings for the given head office and saves the recognised ones as boolean flags in
     * preferences. Whatever the HTTP code, onResponse dismisses the HUD, finishes this activity
     * and starts PosActivity. Only onFailure leaves the user on the login screen.
     */
    private void getSettings(String headofficeid) {
        progressHud.show();
        SharedPreferences prefs =
                Constants.getData(this);
        ApiInterface apiService =
                ApiClient.getClient(LoginActivity.this).create(ApiInterface.class);
        // The id arrives as a string from the login row and must be numeric, because it is parsed
        // to an int for the request.
        Call<List<Settings>> call = apiService.getSettings(Integer.parseInt(headofficeid));
        call.enqueue(new Callback<List<Settings>>() {
            @Override
            public void onResponse(Call<List<Settings>> call, Response<List<Settings>> response) {
                if (response.code() == 200) {
                    List<Settings> setting = response.body();
                    // For an empty list the loop is skipped, and PosActivity opens with whatever
                    // flags were stored before.
                    if (setting.size() > 0) {
                        // Store the known server settings as local boolean flags; other settings are ignored
                        for (int i = 0; i < setting.size(); i++) {
                            // Names are compared ignoring case. Branches with empty bodies
                            // recognise a name but store nothing, and a name that matches no
                            // branch is skipped. Because each match commits on its own, a name
                            // that appears twice leaves the value from its last occurrence.
                            if (setting.get(i).name.equalsIgnoreCase("commonsetting.decimaldigit")) {

                            } else if (setting.get(i).name.equalsIgnoreCase("commonsetting.defaultcurrency")) {

                            } else if (setting.get(i).name.equalsIgnoreCase("commonsetting.defaultpaymode")) {
                                // Only the text "true", in any case, stores true. Any other value,
                                // such as "1", "yes" or "", stores false.
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    // Each flag is written through its own editor and commit,
                                    // which means one synchronous write per recognised setting
                                    // rather than one batch.
                                    prefs.edit().putBoolean("paymode", true).commit();
                                } else {
                                    prefs.edit().putBoolean("paymode", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("commonsetting.istaxinclusive")) {

                            } else if (setting.get(i).name.equalsIgnoreCase("salesetting.issendsms")) {

                            } else if (setting.get(i).name.equalsIgnoreCase("salesetting.roundoff")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("round", true).commit();
                                } else {
                                    prefs.edit().putBoolean("round", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("salesetting.startingbillnumber")) {

                            } else if (setting.get(i).name.equalsIgnoreCase("salesetting.invoicenumberprefix")) {

                            } else if (setting.get(i).name.equalsIgnoreCase("salesetting.enablepaymode")) {

                            } else if (setting.get(i).name.equalsIgnoreCase("itemmastersettings.autogenerateitemcode")) {
                                // The stored key differs from the server name. Code that reads
                                // this flag uses "isAuto", so renaming it here also changes which
                                // key is saved.
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("isAuto", true).commit();
                                } else {
                                    prefs.edit().putBoolean("isAuto", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("itemastersettings.required.brand")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("brand", true).commit();
                                } else {
                                    prefs.edit().putBoolean("brand", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("itemmastersettings.required.gst")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("gst", true).commit();
                                } else {
                                    prefs.edit().putBoolean("gst", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("itemmastersettings.required.uom")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("uom", true).commit();
                                } else {
                                    prefs.edit().putBoolean("uom", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("itemmastersettings.required.mrp")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("mrp", true).commit();
                                } else {
                                    prefs.edit().putBoolean("mrp", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("itemmastersettings.required.salesprice")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("salesprice", true).commit();
                                } else {
                                    prefs.edit().putBoolean("salesprice", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("itemmastersettings.required.purchase")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("purchase", true).commit();
                                } else {
                                    prefs.edit().putBoolean("purchase", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("cutomermastersettings.required.mobileno")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("mobile", true).commit();
                                } else {
                                    prefs.edit().putBoolean("mobile", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("customersettings.required.required.city")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("city", true).commit();
                                } else {
                                    prefs.edit().putBoolean("city", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("salesetting.invoicenumberlength")) {

                            } else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.barcode")) {
                                // Sales settings are stored with an "s" prefix on their keys
                                // (sbarcode, sCaseqty, sGst and so on), which keeps them apart
                                // from the purchase flags that use "p".
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("sbarcode", true).commit();
                                } else {
                                    prefs.edit().putBoolean("sbarcode", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.brand")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("pbrand", true).commit();
                                } else {
                                    prefs.edit().putBoolean("pbrand", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.serialno")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("pserial", true).commit();
                                } else {
                                    prefs.edit().putBoolean("pserial", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.color")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("pcolor", true).commit();
                                } else {
                                    prefs.edit().putBoolean("pcolor", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.discountpercentage1")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("ppercenatge1", true).commit();
                                } else {
                                    prefs.edit().putBoolean("ppercenatge1", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.discountpercentage2")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("ppercenatge2", true).commit();
                                } else {
                                    prefs.edit().putBoolean("ppercenatge2", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.taxname")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("ptaxname", true).commit();
                                } else {
                                    prefs.edit().putBoolean("ptaxname", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.taxpercent")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("ptaxpercentage", true).commit();
                                } else {
                                    prefs.edit().putBoolean("ptaxpercentage", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.taxamount")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("ptaxamount", true).commit();
                                } else {
                                    prefs.edit().putBoolean("ptaxamount", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.qty.decimalallow")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("pqtydecimal", true).commit();
                                } else {
                                    prefs.edit().putBoolean("pqtydecimal", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("purchasesettings.required.freeqty")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("pfreeqty", true).commit();
                                } else {
                                    prefs.edit().putBoolean("pfreeqty", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.caseqty")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("sCaseqty", true).commit();
                                } else {
                                    prefs.edit().putBoolean("sCaseqty", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.availableqty")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("sAvailqty", true).commit();
                                } else {
                                    prefs.edit().putBoolean("sAvailqty", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.editrate")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("sEditrate", true).commit();
                                } else {
                                    prefs.edit().putBoolean("sEditrate", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.packs")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("sPacks", true).commit();
                                } else {
                                    prefs.edit().putBoolean("sPacks", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("salessettings.required.gst")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("sGst", true).commit();
                                } else {
                                    prefs.edit().putBoolean("sGst", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("salessettings.enableprint")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("print", true).commit();
                                } else {
                                    prefs.edit().putBoolean("print", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("salessettings.customerfocus")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("iscustomerFocus", true).commit();
                                } else {
                                    prefs.edit().putBoolean("iscustomerFocus", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("salessettings.ratefrompurchase")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("purchaserate", true).commit();
                                } else {
                                    prefs.edit().putBoolean("purchaserate", false).commit();
                                }
                            } else if (setting.get(i).name.equalsIgnoreCase("commonsettings.billwisereceipit")) {
                                if (setting.get(i).value.equalsIgnoreCase("true")) {
                                    prefs.edit().putBoolean("billwise", true).commit();
                                } else {
                                    prefs.edit().putBoolean("billwise", false).commit();
                                }
                            }
                        }
                    }
                }
                // The HUD is dismissed whether or not the reply was 200, so a non-200 reply also
                // proceeds to PosActivity with the previous flags.
                if (progressHud.isShowing())
                    progressHud.dismiss();

                // Calling finish before startActivity does not stop the new activity from opening.
                // It removes the login screen from the back stack, so pressing back from
                // PosActivity does not return here.
                finish();
                startActivity(new Intent(LoginActivity.this, PosActivity.class));
            }

            @Override
            public void onFailure(Call<List<Settings>> call, Throwable t) {
                // The HUD is dismissed and nothing else happens. The profile saved by the login
                // step stays in preferences, and the user remains on this screen.
                if (progressHud.isShowing())
                    progressHud.dismiss();
            }
        });
    }

    /**
     * Hides the soft keyboard for any activity passed in; being static, it needs no instance of
     * this class. When no view has focus, a new View is created so that getWindowToken can be
     * called without a null check. That view is not attached to a window, so the token it supplies
     * is null.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
