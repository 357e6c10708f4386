/*
 * Collects a head office registration form and submits it to the server. On create it loads one
 * master list and splits it by type into country, state and city lists that feed three searchable
 * spinners; each spinner selection turns the chosen description back into a numeric id. The
 * register button asks for confirmation first. It then validates the form, builds a flat string
 * map holding the MD5 hash of the password and the shared device id, and posts it. On success the
 * returned message is stored as the head office id and the user is sent to LoginActivity.
 */
package com.dorronix.posbilling;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.util.Patterns;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.dorronix.posbilling.Model.Master;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pepperonas.materialdialog.MaterialDialog;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    AppCompatEditText headOfficeField, addressField, mobileField, emailField, passwordField;
    SearchableSpinner countrySpinner, stateSpinner, citySpinner;
    AppCompatButton registerSubmitButton;

    KProgressHUD progressHud;
    /**
     * Zero means nothing has been picked yet; checkValidation rejects a zero stateId or cityId,
     * while countryId is not checked and may be sent as 0.
     */
    int countryId = 0, stateId = 0, cityId = 0;
    /**
     * Each names list runs parallel to the Master list below it: index i of countryNames is the
     * description of countries.get(i). This lets the country and city listeners use the spinner
     * position directly as a list index.
     */
    ArrayList<String> countryNames = new ArrayList<>();
    ArrayList<String> stateNames = new ArrayList<>();
    ArrayList<String> cityNames = new ArrayList<>();
    List<Master> countries = new ArrayList<>();
    List<Master> states = new ArrayList<>();
    List<Master> cities = new ArrayList<>();

    /**
     * Checks every field instead of stopping at the first failure, so all errors show at once; ret
     * can only go from true to false. A missing state and a missing city each show the same toast,
     * so two toasts appear when both are unset.
     */
    private boolean checkValidation() {

        boolean ret = true;

        if (headOfficeField.getText().toString().isEmpty()) {
            headOfficeField.setError("headoffice is required");
            ret = false;
        }
        if (addressField.getText().toString().isEmpty()) {
            addressField.setError("Address is required");
            ret = false;
        }
        if (stateId == 0) {
            Toast.makeText(this, "Choose from dropdown", Toast.LENGTH_SHORT).show();
            ret = false;
        }

        if (cityId == 0) {
            Toast.makeText(this, "Choose from dropdown", Toast.LENGTH_SHORT).show();
            ret = false;
        }
        if (mobileField.getText().toString().isEmpty()) {
            mobileField.setError("Mobile is required");
            ret = false;
        }
        if (emailField.getText().toString().isEmpty()) {
            emailField.setError("Email is required");
            ret = false;
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
            emailField.setError("Invalid Email");
            ret = false;
        }
        if (passwordField.getText().toString().isEmpty()) {
            passwordField.setError("password is required");
            ret = false;
        }

        return ret;
    }

    /**
     * Empties only the text fields; the spinner selections and the three ids keep their values.
     */
    private void clearData() {
        headOfficeField.setText("");
        addressField.setText("");
        mobileField.setText("");
        emailField.setText("");
        passwordField.setText("");
    }

    /**
     * Builds the lowercase MD5 hex of the trimmed password. Each byte is masked with 0xff to give
     * 0 to 255 before toHexString, because a signed byte would print as eight hex digits, and it
     * is then left-padded to two digits. For example, byte -1 gives "ff" and byte 10 gives "a",
     * padded to "0a".
     */
    private void encryption() {
        try {
            String text = passwordField.getText().toString().trim();

            MessageDigest md = MessageDigest.getInstance("MD5");

            md.update(text.getBytes());
            byte[] digest = md.digest();

            StringBuilder sb = new StringBuilder();

            for (byte b : digest) {
                String s = Integer.toHexString(b & 0xff);

                while (s.length() < 2) {
                    s = "0" + s;
                }
                sb.append(s);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the progress HUD, fetches all master rows in one call and, on a 200 reply, sorts them
     * by Type, ignoring case. Rows of any other type are skipped. The adapters are set even when
     * the body is null or empty, so the spinners then get empty lists. A reply other than 200
     * leaves the spinners without adapters and shows no message; the HUD is closed on every path.
     */
    private void getMaster() {
        progressHud.show();
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
        Call<List<Master>> call = apiService.getMaster();
        call.enqueue(new Callback<List<Master>>() {
            @Override
            public void onResponse(Call<List<Master>> call, Response<List<Master>> response) {
                if (response.code() == 200) {
                    List<Master> masters = response.body();

                    // Names and Master objects are appended together, which keeps the index
                    // pairing the spinner listeners depend on.
                    if (masters != null && masters.size() > 0) {

                        for (int i = 0; i < masters.size(); i++) {
                            Master master = masters.get(i);
                            if (master.Type.equalsIgnoreCase("city")) {
                                cityNames.add(master.DEscription);
                                cities.add(master);
                            } else if (master.Type.equalsIgnoreCase("country")) {
                                countryNames.add(master.DEscription);
                                countries.add(master);
                            } else if (master.Type.equalsIgnoreCase("state")) {
                                stateNames.add(master.DEscription);
                                states.add(master);
                            }
                        }
                    }

                    ArrayAdapter<String> countryAdapter = new ArrayAdapter<>(RegisterActivity.this, android.R.layout.simple_spinner_item, countryNames);
                    countrySpinner.setAdapter(countryAdapter);


                    ArrayAdapter<String> stateAdapter = new ArrayAdapter<>(RegisterActivity.this, android.R.layout.simple_spinner_item, stateNames);
                    stateSpinner.setAdapter(stateAdapter);
                    stateSpinner.setArrayList();


                    ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(RegisterActivity.this, android.R.layout.simple_spinner_item, cityNames);
                    citySpinner.setAdapter(cityAdapter);
                    citySpinner.setArrayList();
                }

                // Runs for every status code, not only for 200, so the HUD never stays open after
                // a reply.
                if (progressHud.isShowing()) {
                    progressHud.dismiss();
                }

            }

            @Override
            public void onFailure(Call<List<Master>> call, Throwable t) {

                if (progressHud.isShowing()) {
                    progressHud.dismiss();
                }
                Toast.makeText(RegisterActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Does nothing unless validation passes. Fields the form does not collect are sent as the
     * literal text "null" rather than left out, and HeadOfficeID is sent as "0". The password is
     * sent as Constants.md5 of the trimmed text, and Deviceid comes from the value MainActivity
     * stored. Any exception thrown while building or sending the request is only logged.
     */
    private void registerView() {

        try {
            if (checkValidation()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("HeadOfficeID", "0");
                map.put("HeadOfficeName", headOfficeField.getText().toString().trim());
                map.put("Address1", addressField.getText().toString().trim());
                map.put("Address2", "null");
                map.put("CountryID", String.valueOf(countryId));
                map.put("StateID", String.valueOf(stateId));
                map.put("CityID", String.valueOf(cityId));
                map.put("Pincode", "null");
                map.put("MobileNO", mobileField.getText().toString().trim());
                map.put("LandLineNo", "null");
                map.put("FaxNo", "null");
                map.put("EmailID", emailField.getText().toString().trim());
                map.put("Password", Constants.md5(passwordField.getText().toString().trim()));
                map.put("Website", "null");
                map.put("GSTIN", "null");
                map.put("CSTNo", "null");
                map.put("ECCNo", "null");
                map.put("Logo", "null");
                map.put("AccountName", "null");
                map.put("BankName", "null");
                map.put("AccountNo", "null");
                map.put("Branchname", "null");
                map.put("IFSCCode", "null");
                map.put("Deviceid", Constants.Deviceid);

                progressHud.show();
                ApiInterface apiService = ApiClient.getClient(RegisterActivity.this).create(ApiInterface.class);

                Call<com.dorronix.posbilling.Model.Response> call = apiService.AddRegistration(map);
                call.enqueue(new Callback<com.dorronix.posbilling.Model.Response>() {
                    @Override
                    public void onResponse(Call<com.dorronix.posbilling.Model.Response> call, Response<com.dorronix.posbilling.Model.Response> response) {

                        // A 200 reply with IsSuccess false shows the server's ReturnMessage; a
                        // reply other than 200 shows nothing beyond closing the HUD.
                        if (response.code() == 200) {
                            com.dorronix.posbilling.Model.Response responseMsg = response.body();
                            if (!responseMsg.IsSuccess) {

                                Toast.makeText(RegisterActivity.this, responseMsg.ReturnMessage, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(RegisterActivity.this, "Registration Successfully done", Toast.LENGTH_SHORT).show();
                                clearData();
                                // finish() only schedules closing, so the preference write and
                                // startActivity below still run.
                                RegisterActivity.this.finish();
                                SharedPreferences preferences = Constants.getData(RegisterActivity.this);
                                SharedPreferences.Editor edit = preferences.edit();
                                // On success ReturnMessage carries the value saved as
                                // "headofficeid"; commit writes it synchronously before the login
                                // screen opens.
                                edit.putString("headofficeid", responseMsg.ReturnMessage);
                                edit.commit();
                                RegisterActivity.this.startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                            }
                        }


                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }

                    }

                    @Override
                    public void onFailure(Call<com.dorronix.posbilling.Model.Response> call, Throwable t) {


                        if (progressHud.isShowing()) {
                            progressHud.dismiss();
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration runs only when OK is pressed and a network connection is present; CANCEL just
     * closes the dialog.
     */
    private void showConfirmationDialog() {
        new MaterialDialog.Builder(this)
                .title("Registration")
                .message("Are you sure you want to register?")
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
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        if (Constants.isNetworkConnected(RegisterActivity.this)) {
                            registerView();
                        } else {
                            Constants.showNoInternet(RegisterActivity.this, getString(R.string.str_nointernet));
                        }
                    }
                })
                .show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        progressHud = Constants.showDialog(this);
        headOfficeField = (AppCompatEditText) findViewById(R.id.headoffice);
        addressField = (AppCompatEditText) findViewById(R.id.address);
        countrySpinner = (SearchableSpinner) findViewById(R.id.country);
        stateSpinner = (SearchableSpinner) findViewById(R.id.state);
        citySpinner = (SearchableSpinner) findViewById(R.id.city);
        mobileField = (AppCompatEditText) findViewById(R.id.mobile);
        emailField = (AppCompatEditText) findViewById(R.id.email);
        passwordField = (AppCompatEditText) findViewById(R.id.password);
        registerSubmitButton = (AppCompatButton) findViewById(R.id.register);
        if (Constants.isNetworkConnected(this)) {
            getMaster();
        } else {
            Constants.showNoInternet(this, getString(R.string.str_nointernet));
        }
        // This is the same view held in registerSubmitButton, looked up again by the same id.
        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmationDialog();
            }
        });

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The description at the chosen position is matched against every country, so with
                // duplicate descriptions the last match sets countryId and the saved "country"
                // preference.
                String country = countries.get(position).DEscription;
                for (int i = 0; i < countries.size(); i++) {
                    Master master = countries.get(i);
                    if (master.DEscription.equalsIgnoreCase(country)) {
                        countryId = master.Id;
                        Constants.getData(RegisterActivity.this).edit().putString("country", country).commit();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the country and city listeners, this one matches on the spinner's
                // displayed text rather than the position; if two states share a description,
                // ignoring case, the later one's id wins.
                String state = parent.getSelectedItem().toString();
                for (int i = 0; i < states.size(); i++) {
                    Master master = states.get(i);
                    if (master.DEscription.equalsIgnoreCase(state)) {
                        stateId = master.Id;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Uses the position as an index into cities, which relies on cityNames and cities
                // having been filled in the same order.
                String city = cities.get(position).DEscription;
                for (int i = 0; i < cities.size(); i++) {
                    Master master = cities.get(i);
                    if (master.DEscription.equalsIgnoreCase(city)) {
                        cityId = master.Id;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

}
