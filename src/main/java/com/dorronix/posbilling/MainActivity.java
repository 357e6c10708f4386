/*
 * Decides which screen follows at startup. It reads a device identifier, asks the server whether
 * that id is registered, and then routes to login or the POS screen based on the reply and stored
 * flags. Reading the id needs READ_PHONE_STATE; when that is not yet granted, onCreate requests
 * it, and onRequestPermissionsResult reads the id and runs the server check again. The register
 * and login buttons leave for those screens directly. The id is kept in the shared static
 * Constants.Deviceid, which RegisterActivity later sends with a registration.
 */
package com.dorronix.posbilling;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dorronix.posbilling.Model.ItemCode;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.READ_PHONE_STATE;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int PERMISSION_REQUEST_CODE = 1;
    AppCompatButton registerButton, loginButton;
    KProgressHUD progressHud;
    SharedPreferences preferences;
    /**
     * True when the stored "firstLaunch" flag is absent or false; it then sends an already known
     * device to login instead of the POS screen.
     */
    boolean isFirstLaunch = false;

    /**
     * Runs asynchronously and acts only on a 200 reply with at least one item. A first itemcode of
     * "Already Exists" (any case) goes to LoginActivity when the stored "logout" flag or
     * isFirstLaunch is set, and to PosActivity otherwise. Any other itemcode goes to PosActivity
     * only when the stored "login" flag is true. In every other case, failures included, the user
     * stays here with the two buttons.
     */
    private void checkDeviceid(String deviceId) {
        ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);

        Call<List<ItemCode>> call = apiService.getDeviceID(deviceId);
        call.enqueue(new Callback<List<ItemCode>>() {
            @Override
            public void onResponse(Call<List<ItemCode>> call, Response<List<ItemCode>> response) {
                if (response.code() == 200) {
                    List<ItemCode> itemCodes = response.body();
                    if (itemCodes.size() > 0) {
                        if (itemCodes.get(0).itemcode.equalsIgnoreCase("Already Exists")) {
                            if (Constants.getData(MainActivity.this).getBoolean("logout", false)) {
                                // Finishing first removes this screen from the back stack, so back
                                // from the next screen does not return here; finish() only
                                // schedules closing, so startActivity still runs.
                                MainActivity.this.finish();
                                MainActivity.this.startActivity(new Intent(MainActivity.this, LoginActivity.class));

                            } else if (isFirstLaunch){
                                MainActivity.this.finish();
                                MainActivity.this.startActivity(new Intent(MainActivity.this, LoginActivity.class));
                            }else {
                                MainActivity.this.finish();
                                MainActivity.this.startActivity(new Intent(MainActivity.this, PosActivity.class));
                            }
                        }else {
                            if (Constants.getData(MainActivity.this).getBoolean("login", false)) {
                                MainActivity.this.finish();
                                MainActivity.this.startActivity(new Intent(MainActivity.this, PosActivity.class));
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<List<ItemCode>> call, Throwable t) {

            }
        });
    }

    /**
     * True only when READ_PHONE_STATE is currently granted to the app.
     */
    private boolean checkPermission() {

        int result = ContextCompat.checkSelfPermission(getApplicationContext(), READ_PHONE_STATE);

        if (result == PackageManager.PERMISSION_GRANTED) {

            return true;

        } else {

            return false;

        }

    }


    private void requestPermission() {

        ActivityCompat.requestPermissions(this, new String[]{READ_PHONE_STATE}, PERMISSION_REQUEST_CODE);

    }

    /**
     * Tries the telephony device id first; a SecurityException, such as when the permission is
     * missing, is logged and treated like no id. When the result is null or empty, the
     * Settings.Secure ANDROID_ID is returned instead.
     */
    public String getDeviceIMEI() {

        String deviceUniqueIdentifier = null;
        TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
        if (null != tm) {
            try {
                deviceUniqueIdentifier = tm.getDeviceId();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        if (null == deviceUniqueIdentifier || 0 == deviceUniqueIdentifier.length()) {
            deviceUniqueIdentifier = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceUniqueIdentifier;
    }

    @Override
    public void onClick(View v) {
        // Both buttons finish this screen before opening the target, so it is not kept behind
        // RegisterActivity or LoginActivity.
        switch (v.getId()) {
            case R.id.register:
                MainActivity.this.finish();
                MainActivity.this.startActivity(new Intent(MainActivity.this, RegisterActivity.class));
                break;
            case R.id.login:
                MainActivity.this.finish();
                MainActivity.this.startActivity(new Intent(MainActivity.this, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        progressHud = Constants.showDialog(this);

        preferences = Constants.getData(this);
        // On a fresh install the key is missing, getBoolean returns the default false, and
        // isFirstLaunch becomes true.
        if (!preferences.getBoolean("firstLaunch", false)){
            isFirstLaunch = true;
        }else {
            isFirstLaunch = false;
        }

        registerButton = (AppCompatButton) findViewById(R.id.register);
        loginButton = (AppCompatButton) findViewById(R.id.login);
        registerButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);


        // Without the permission Constants.Deviceid keeps whatever value it already held; the
        // permission result handler reads it later.
        if (checkPermission()) {
            Constants.Deviceid = getDeviceIMEI();
        } else {
            requestPermission();
        }

        // The server check starts immediately, even while a permission request is still open.
        if (Constants.isNetworkConnected(this)) {
            checkDeviceid(Constants.Deviceid);
        } else {
            Constants.showNoInternet(MainActivity.this, getString(R.string.str_nointernet));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Any non-empty result, granted or denied, re-reads the id; on denial
                // getDeviceIMEI falls back to ANDROID_ID, so an id is still sent.
                if (grantResults.length > 0) {
                    Constants.Deviceid = getDeviceIMEI();
                    // The check in onCreate went without an id, so it is asked again with it.
                    checkDeviceid(Constants.Deviceid);
                }

                break;
        }
    }
}
