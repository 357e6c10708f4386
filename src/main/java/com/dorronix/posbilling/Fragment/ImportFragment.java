/*
 * Lets the user pick an Excel workbook, reads its first sheet into either item rows or party rows,
 * previews them in a dialog and, after a confirmation, posts them to the server through Retrofit.
 * The layout is chosen from the width of the header row: 12 columns means items, 20 means parties,
 * and anything else brings up an error dialog. Control runs from the browse button through the
 * system picker to onActivityResult, then readFromExcel and getWorkbook, then one of the two
 * preview dialogs, the confirmation dialog and finally one of the two upload methods. The progress
 * HUD and the dialog field are shared by all of these steps. A second button downloads a sample
 * template to external storage on an AsyncTask.
 */
package com.dorronix.posbilling.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.ImportData;
import com.dorronix.posbilling.Model.ImportMaster;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pepperonas.materialdialog.MaterialDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ImportFragment extends Fragment {
    LinearLayout browseBtn;
    /**
     * The dialog created most recently. showPopupDialog, showPopupDialog1 and showSuccessDialog
     * each assign it, so any later dismiss acts on whichever of them ran last.
     */
    Dialog dialog;
    RecyclerView importRecyclerView;
    ImportAdapter importAdapter;
    MasterImportAdapter masterImportAdapter;
    TextView count;
    ImageButton closeBtn;
    AppCompatButton importdata;
    /**
     * Created in onCreateView before any click handler can run. It is shown while a sheet is
     * parsed and while an upload is in flight.
     */
    KProgressHUD kProgressHUD;
    TextView downloadSample;
    /**
     * Read-buffer size for downloadFile, 1024 * 1024 = 1,048,576 bytes per read call.
     */
    private static final int MEGABYTE = 1024 * 1024;

    /**
     * Request code sent with the storage permission request in requestPermission.
     */
    private static final int RequestPermissionCode = 12;

    int obj;

    /**
     * Set to true after an item or party upload succeeds.
     */
    boolean first = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The HUD is built right after inflation and before initView, so every listener that
        // initView attaches can show it.
        View view = inflater.inflate(R.layout.import_layout, container, false);
        kProgressHUD = Constants.showDialog(getContext());
        initView(view);
        return view;
    }

    /**
     * Looks up the browse and sample-download views and attaches their click handlers. It is
     * called once per onCreateView.
     */
    private void initView(View view) {
        browseBtn = view.findViewById(R.id.browse_file);
        downloadSample = view.findViewById(R.id.download_sample);


        downloadSample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The template URL is read from the "templateUrl" preference through
                // Constants.getData, with the built-in default used when that key is missing. The
                // second argument is the file name, which doDownload places under the Pos folder.
                new DownloadFile().execute(Constants.getData(getContext()).getString("templateUrl", "http://203.0.113.10:205/Voicecall/ipos_mob_item_template.xlsx"), "ipos_mob_item_template.xlsx");
            }
        });

        browseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when write-storage permission is already granted.
                // Otherwise the permission is requested, and the user must tap again after
                // granting it.
                if (checkPermission1()) {
                    Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
                    // Several files may be selected, but onActivityResult reads only
                    // result.getData(), which is the single-URI form.
                    intent1.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    String[] mimeTypes =
                            {"application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        intent1.setType(mimeTypes.length == 1 ? mimeTypes[0] : "*/*");
                        if (mimeTypes.length > 0) {
                            intent1.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                        }
                    } else {
                        // Before KitKat the types are joined with "|" and the last bar is cut off,
                        // giving
                        // "application/vnd.ms-excel|application/vnd.openxmlformats-officedocument.spreadsheetml.sheet".
                        String mimeTypesStr = "";
                        for (String mimeType : mimeTypes) {
                            mimeTypesStr += mimeType + "|";
                        }
                        intent1.setType(mimeTypesStr.substring(0, mimeTypesStr.length() - 1));
                    }
                    // Request code 1 is the only code onActivityResult handles.
                    startActivityForResult(intent1, 1);
                } else {
                    requestPermission();
                }
            }
        });
    }

    /**
     * True only when WRITE_EXTERNAL_STORAGE is currently granted to the app.
     */
    public boolean checkPermission1() {
        return ContextCompat.checkSelfPermission(getContext(), WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * For request code 1, opens a stream on the picked URI, works out a display name and hands
     * both to readFromExcel. Any exception in that block is printed and dropped, so a failed pick
     * shows nothing to the user.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        try {
            if (requestCode == 1) {
                try {


                    Uri uri_data = result.getData();
                    String uriString = uri_data.toString();
                    File myFile = new File(uriString);
                    myFile.getAbsolutePath();
                    String displayName = null;


                    // The stream is opened before the name lookup and is left for the POI workbook
                    // constructor to consume.
                    InputStream stream = getActivity().getContentResolver().openInputStream(uri_data);
                    //need cursor to get filename
                    if (uriString.startsWith("content://")) {
                        Cursor cursor = null;
                        try {
                            cursor = getActivity().getContentResolver().query(uri_data, null, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                displayName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                            }
                        } finally {
                            cursor.close();
                        }
                    } else if (uriString.startsWith("file://")) {
                        displayName = myFile.getName();
                    }

                    // If the URI has neither scheme, displayName stays null. getWorkbook then
                    // throws a NullPointerException on endsWith, and readFromExcel catches it and
                    // shows its generic toast.
                    readFromExcel(stream, displayName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            super.onActivityResult(requestCode, resultCode, result);
        } catch (Throwable x) {
            throw x;
        }
    }


    /**
     * Parses the first sheet and branches on the header width. getLastCellNum is one past the last
     * cell index, so 12 means columns 0 to 11 (item layout) and 20 means columns 0 to 19 (party
     * layout). The header row itself is parsed into the first list element, and the preview
     * dialogs remove it later. Every path dismisses the HUD before it shows a dialog or the toast.
     */
    private void readFromExcel(InputStream stream, String fileName) {

        try {
            kProgressHUD.show();

            Workbook wb = getWorkbook(stream, fileName);
            Sheet sh = wb.getSheetAt(0);
            // POI's row iterator yields only rows that exist in the sheet, so the header is the
            // first element returned and blank rows in between are never visited.
            Iterator<Row> itr = sh.iterator();

            // If the sheet has no first row, getRow returns null. The next call then throws, and
            // the catch blocks below turn that into the toast.
            Row r = sh.getRow(0);
            short last = r.getLastCellNum();

            // Item columns by index: 0 product type, 1 item code, 2 name, 3 category, 4 brand, 5
            // UOM, 6 sales tax, 7 HSN, 8 price, 9 MRP, 10 purchase price, 11 case quantity.
            if (last == 12) {
                List<ImportData> exportedDatalist = new ArrayList<>();
                ImportData ImportDataObj = new ImportData();
                while (itr.hasNext()) {
                    Row row = itr.next();
                    // A new object per row keeps rows from sharing fields. The instance made
                    // before the loop is never added to the list.
                    ImportDataObj = new ImportData();
                    Iterator<Cell> cellIterator = row.cellIterator();

                    // For each row, iterate through each columns

                    while (cellIterator.hasNext()) {
                        Cell cell = cellIterator.next();
                        // Only text and numeric cells are read. Formula, boolean, blank and error
                        // cells match no case, so those fields stay unset.
                        switch (cell.getCellType()) {

                            // Any text cell in columns 0 to 11 is stored as written. Cells beyond
                            // column 11 in a row are ignored.
                            case Cell.CELL_TYPE_STRING:
                                if (cell.getColumnIndex() == 0) {
                                    ImportDataObj.setProductType(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 1) {
                                    ImportDataObj.setItemCode(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 2) {
                                    ImportDataObj.setItemName(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 3) {
                                    ImportDataObj.setCategory(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 4) {
                                    ImportDataObj.setBrand(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 5) {
                                    ImportDataObj.setUOM(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 7) {
                                    ImportDataObj.setHsn(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 6) {
                                    ImportDataObj.setSalesTax(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 8) {
                                    ImportDataObj.setPrice(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 9) {
                                    ImportDataObj.setMRP(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 10) {
                                    ImportDataObj.setPurchase(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 11) {
                                    ImportDataObj.setCaseQty(cell.getStringCellValue());

                                }
                                break;


                            // Numbers are taken only in columns 1 and 6 to 11. A numeric cell in a
                            // text-only column, such as a number typed as a brand in column 4, is
                            // dropped. Values go through number(), so a price cell holding 45.0 is
                            // stored as "45".
                            case Cell.CELL_TYPE_NUMERIC:
                                // Writes the raw double to standard output only. It has no effect
                                // on the parsed data.
                                System.out.print(cell.getNumericCellValue() + "\t");

                                if (cell.getColumnIndex() == 1) {
                                    ImportDataObj.setItemCode(number(cell));

                                } else if (cell.getColumnIndex() == 8) {
                                    ImportDataObj.setPrice(number(cell));

                                } else if (cell.getColumnIndex() == 9) {
                                    ImportDataObj.setMRP(number(cell));

                                } else if (cell.getColumnIndex() == 10) {
                                    ImportDataObj.setPurchase(number(cell));

                                } else if (cell.getColumnIndex() == 11) {
                                    ImportDataObj.setCaseQty(number(cell));

                                } else if (cell.getColumnIndex() == 7) {
                                    ImportDataObj.setHsn(number(cell));

                                } else if (cell.getColumnIndex() == 6) {
                                    ImportDataObj.setSalesTax(number(cell));

                                }

                                break;


                        }

                    }
                    // Each row is tagged with the head office id parsed from
                    // Constants.HeadofficeID. A non-numeric value throws NumberFormatException,
                    // which ends in the generic toast.
                    ImportDataObj.setHeadofficeid(Integer.parseInt(Constants.HeadofficeID));
                    // The header row is added as well. showPopupDialog drops it by removing index
                    // 0.
                    exportedDatalist.add(ImportDataObj);
                }
                if (kProgressHUD.isShowing()) {
                    kProgressHUD.dismiss();
                }
                // The HUD is dismissed before the preview opens. The return skips the failure
                // toast at the end of the method.
                showPopupDialog(exportedDatalist);
                return;

            } else if (last == 20) {
                List<ImportMaster> exportMasterList = new ArrayList<>();
                ImportMaster importMasterObj = new ImportMaster();
                while (itr.hasNext()) {


                    Row row = itr.next();
                    // As in the item branch, a new object is made for each row, and the one made
                    // before the loop is discarded.
                    importMasterObj = new ImportMaster();
                    Iterator<Cell> cellIterator = row.cellIterator();   //iterating over each column
                    while (cellIterator.hasNext()) {
                        Cell cell = cellIterator.next();
                        switch (cell.getCellType()) {

                            case Cell.CELL_TYPE_STRING:
                                if (cell.getColumnIndex() == 0) {
                                    importMasterObj.setName(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 1) {
                                    importMasterObj.setAddress1(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 2) {
                                    importMasterObj.setAddress2(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 3) {
                                    importMasterObj.setCity(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 4) {
                                    importMasterObj.setState(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 5) {
                                    importMasterObj.setPincode(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 6) {
                                    importMasterObj.setMobileNo(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 7) {
                                    importMasterObj.setEmailID(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 8) {
                                    importMasterObj.setPanNo(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 9) {
                                    importMasterObj.setSalesTaxNo(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 10) {
                                    importMasterObj.setCSTNo(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 11) {
                                    importMasterObj.setTINNo(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 12) {
                                    importMasterObj.setACNo(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 13) {
                                    importMasterObj.setACHolderName(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 14) {
                                    importMasterObj.setBranchName(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 15) {
                                    importMasterObj.setIFSCode(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 16) {
                                    importMasterObj.setOpeningBalance(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 17) {
                                    importMasterObj.setType(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 18) {
                                    importMasterObj.setSupplier(cell.getStringCellValue());

                                } else if (cell.getColumnIndex() == 19) {
                                    importMasterObj.setCustomer(cell.getStringCellValue());

                                }
                                break;

                            // Numbers are taken only in columns 5, 6, 16, 18 and 19. A pincode
                            // typed as a number is stored as the double 560001.0 and becomes
                            // "560001" through number(), avoiding a trailing ".0".
                            case Cell.CELL_TYPE_NUMERIC:
                                System.out.print(cell.getNumericCellValue() + "\t");
                                if (cell.getColumnIndex() == 16) {
                                    importMasterObj.setOpeningBalance(number(cell));

                                } else if (cell.getColumnIndex() == 18) {
                                    importMasterObj.setSupplier(number(cell));

                                } else if (cell.getColumnIndex() == 19) {
                                    importMasterObj.setCustomer(number(cell));

                                } else if (cell.getColumnIndex() == 6) {
                                    importMasterObj.setMobileNo(number(cell));

                                } else if (cell.getColumnIndex() == 5) {
                                    importMasterObj.setPincode(number(cell));

                                }

                                break;

                        }

                    }


                    // Uses the same head-office tagging as the item branch, with the same
                    // NumberFormatException path.
                    importMasterObj.setHeadofficeid(Integer.parseInt(Constants.HeadofficeID));
                    exportMasterList.add(importMasterObj);
                }
                if (kProgressHUD.isShowing()) {
                    kProgressHUD.dismiss();
                }
                // Hands the full list, still including the header, to the party preview, which
                // removes element 0.
                showPopupDialog1(exportMasterList);
                return;

            } else {
                if (kProgressHUD.isShowing()) {
                    kProgressHUD.dismiss();
                }
                showErrordialog();
                return;
            }


        } catch (IOException e) {
            if (kProgressHUD.isShowing()) {
                kProgressHUD.dismiss();
            }
            e.printStackTrace();
        } catch (Exception e) {
            if (kProgressHUD.isShowing()) {
                kProgressHUD.dismiss();
            }
            e.printStackTrace();
        }
        // Reached only after one of the catch blocks, because each successful branch returns
        // first.
        Toast.makeText(getContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

    }

    /** A number cell as written, without an exponent or a trailing ".0". */
    private static String number(Cell cell) {
        // BigDecimal.valueOf goes through Double.toString, so 8.0 becomes 8 and 1.5E7 becomes
        // 1.5E+7 after stripping. toPlainString then writes "8" and "15000000".
        return BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString();
    }

    /**
     * Chooses the parser from the file name, not the content. A name ending in "xlsx" gets
     * XSSFWorkbook and one ending in "xls" gets HSSFWorkbook. The test is case-sensitive, so
     * "ITEMS.XLSX" throws IllegalArgumentException.
     */
    private Workbook getWorkbook(InputStream inputStream, String excelFilePath) throws IOException {
        Workbook workbook = null;

        if (excelFilePath.endsWith("xlsx")) {
            workbook = new XSSFWorkbook(inputStream);
        } else if (excelFilePath.endsWith("xls")) {
            workbook = new HSSFWorkbook(inputStream);
        } else {
            throw new IllegalArgumentException("The specified file is not Excel file");
        }

        return workbook;
    }

    /**
     * Sends the item list to the server with addTempItem, asynchronously. The request is made only
     * when the list is non-empty. The callbacks run on the main thread and update the dialogs and
     * the HUD.
     */
    private void importdatatoDb(List<ImportData> exportedDatalist) {

        try {
            kProgressHUD.show();
            if (exportedDatalist.size() > 0) {
                ApiInterface apiService =
                        ApiClient.getClient(getContext()).create(ApiInterface.class);
                Call<BResponse> call = apiService.addTempItem(exportedDatalist);
                call.enqueue(new Callback<BResponse>() {
                    @Override
                    public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                        // Success needs both HTTP 200 and IsSuccess in the body. Any other outcome
                        // shows a toast and leaves the preview open, so the user can press import
                        // again.
                        if (response.code() == 200 && response.body().IsSuccess) {
                            // The preview must be dismissed here, before showSuccessDialog
                            // reassigns the dialog field to the new success dialog.
                            dialog.dismiss();
                            first = true;
                            Toast.makeText(getContext(), "Imported Successfully", Toast.LENGTH_SHORT).show();
                            showSuccessDialog("Import data successfully", "OK", "Successfully Added");

                        } else {
                            Toast.makeText(getContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                        }
                        if (kProgressHUD.isShowing()) {
                            kProgressHUD.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<BResponse> call, Throwable t) {
                        if (kProgressHUD.isShowing()) {
                            kProgressHUD.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Party-list counterpart of importdatatoDb. It posts through addTempMaster and handles the
     * response the same way, including dismissing the preview before the success dialog replaces
     * the dialog field.
     */
    private void importdatatoDb1(List<ImportMaster> exportedDatalist) {

        try {
            kProgressHUD.show();
            if (exportedDatalist.size() > 0) {
                ApiInterface apiService =
                        ApiClient.getClient(getContext()).create(ApiInterface.class);
                Call<BResponse> call = apiService.addTempMaster(exportedDatalist);
                call.enqueue(new Callback<BResponse>() {
                    @Override
                    public void onResponse(Call<BResponse> call, Response<BResponse> response) {
                        // The same HTTP 200 plus IsSuccess test as the item upload decides between
                        // the success path and the toast.
                        if (response.code() == 200 && response.body().IsSuccess) {
                            dialog.dismiss();
                            first = true;
                            Toast.makeText(getContext(), "Imported Successfully", Toast.LENGTH_SHORT).show();
                            showSuccessDialog("Import data successfully", "OK", "Successfully Added");

                        } else {
                            Toast.makeText(getContext(), "something went wrong", Toast.LENGTH_SHORT).show();
                        }
                        if (kProgressHUD.isShowing()) {
                            kProgressHUD.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<BResponse> call, Throwable t) {
                        // As with items, a transport failure only clears the HUD.
                        if (kProgressHUD.isShowing()) {
                            kProgressHUD.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the header width matches neither the 12-column nor the 20-column layout. Both
     * buttons only close the dialog. The show, dismiss and button listeners just defer to the
     * library defaults.
     */
    private void showErrordialog() {
        new MaterialDialog.Builder(getContext())
                .title("Error")
                .message(".xlsx format is not supported for this device.Please use .xls format and try again.")
                .positiveText("OK")
                .negativeText("CANCEL")
                .positiveColor(R.color.green_700)               // int res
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

                    }
                })
                .show();
    }


    /**
     * Callers pass exactly one non-null list: the item preview passes itemData and the party
     * preview passes masterData. OK routes that list to its upload method, and CANCEL only closes
     * the confirmation.
     */
    private void showConfirmationDialog(final List<ImportData> itemData, final List<ImportMaster> masterData) {
        new MaterialDialog.Builder(getContext())
                .title("Import Data")
                .message("Are you sure you want to Import data?")
                .positiveText("OK")
                .negativeText("CANCEL")
                .positiveColor(R.color.green_700)               // int res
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

                        // The item list has already lost its header row in showPopupDialog, so
                        // only data rows are uploaded.
                        if (itemData != null) {
                            importdatatoDb(itemData);

                        }
                        if (masterData != null) {


                            for (int i = 0; i < masterData.size(); i++) {
                                ImportMaster expData = masterData.get(i);
                                if (expData.MobileNo == null) {
                                    expData.MobileNo = "0";
                                } else if (expData.Address1 == null) {
                                    expData.Address1 = "";
                                } else if (expData.Address2 == null) {
                                    expData.Address2 = "";
                                }
                                masterData.set(i, expData);
                            }
                            // Receives the same list object the preview adapter is showing, after
                            // the loop above has filled in default values.
                            importdatatoDb1(masterData);


                        }
                    }
                })
                .show();
    }

    /**
     * Builds the item preview as a non-cancelable, full-width dialog. Removing element 0 drops the
     * parsed header row from the caller's list before the count, the adapter and the later upload
     * use it. For a sheet with a header and 3 data rows, the count shows 3.
     */
    private void showPopupDialog(final List<ImportData> exportedDatalist) {

        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.import_popup_dialof);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Copies the window's current attributes and then widens them to MATCH_PARENT. They are
        // applied just before show, after the content view exists.
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        importRecyclerView = (RecyclerView) dialog.findViewById(R.id.import_list);
        importRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        closeBtn = (ImageButton) dialog.findViewById(R.id.close_btn);
        importdata = (AppCompatButton) dialog.findViewById(R.id.import_to_db);
        count = (TextView) dialog.findViewById(R.id.count);


        importdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the same list, already without its header, to the confirmation dialog,
                // with null for the party list so only the item upload runs.
                showConfirmationDialog(exportedDatalist, null);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Removal is guarded, so a list that is already empty does not throw.
        if (exportedDatalist.size() > 0)
            exportedDatalist.remove(0);
        count.setText(String.valueOf(exportedDatalist.size()));

        importAdapter = new ImportAdapter(getContext(), exportedDatalist);
        importRecyclerView.setAdapter(importAdapter);
        dialog.getWindow().setAttributes(lp);
        dialog.show();

    }

    /**
     * Party-list twin of showPopupDialog. It uses the same dialog layout and header removal, but
     * binds MasterImportAdapter and passes null for the item list.
     */
    private void showPopupDialog1(final List<ImportMaster> exportedDatalist) {


        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.import_popup_dialof);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        importRecyclerView = (RecyclerView) dialog.findViewById(R.id.import_list);
        importRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        closeBtn = (ImageButton) dialog.findViewById(R.id.close_btn);
        importdata = (AppCompatButton) dialog.findViewById(R.id.import_to_db);
        count = (TextView) dialog.findViewById(R.id.count);


        importdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The party list goes in the second argument, so the confirmation dialog runs only
                // the party branch.
                showConfirmationDialog(null, exportedDatalist);
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        if (exportedDatalist.size() > 0)
            exportedDatalist.remove(0);
        count.setText(String.valueOf(exportedDatalist.size()));

        masterImportAdapter = new MasterImportAdapter(getContext(), exportedDatalist);
        importRecyclerView.setAdapter(masterImportAdapter);
        dialog.getWindow().setAttributes(lp);
        dialog.show();

    }


    /**
     * Shows one row per parsed item in the preview. It keeps a reference to the caller's list, not
     * a copy, so the header removal in showPopupDialog must happen before this adapter is built.
     */
    public class ImportAdapter extends RecyclerView.Adapter<ImportAdapter.OriginalViewHolder> {

        private Context context;
        float count = 0, breforeCount = 0;
        List<ImportData> filteredItems;

        public ImportAdapter(Context applicationContext, List<ImportData> exportedDatalist) {
            this.context = applicationContext;
            this.filteredItems = exportedDatalist;
        }


        @Override
        public int getItemCount() {

            return filteredItems.size();
        }

        @Override
        public void onBindViewHolder(final OriginalViewHolder holder, final int position) {
            if (holder instanceof OriginalViewHolder) {
                ImportData currentItem = filteredItems.get(position);
                // Name and code are shown bare, and the other fields carry a label. Because of
                // string concatenation, a field left unset by the parser shows up as, for example,
                // "Brand: null".
                holder.itemname.setText(currentItem.ItemName);
                holder.itemcode.setText(currentItem.ItemCode);
                holder.category.setText("Category: " + currentItem.Category);
                holder.brand.setText("Brand: " + currentItem.Brand);
                holder.type.setText("Type: " + currentItem.ProdcutType);
                holder.uom.setText("UOM: " + currentItem.UOM);
                holder.hsn.setText("HSN: " + currentItem.HsnNo);
                holder.tax.setText("Tax: " + currentItem.SalesTax);
                holder.price.setText("Price: " + currentItem.Price);
                holder.mrp.setText("MRP: " + currentItem.MRP);
                holder.purchase.setText("Purchase: " + currentItem.Purchase);
                holder.caseqty.setText("CaseQty: " + currentItem.CaseQty);

            }
        }

        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.import_popup_item, parent, false);
            OriginalViewHolder mViewHolder = new OriginalViewHolder(v);


            return mViewHolder;
        }


        /**
         * Looks up all twelve row views once per holder, so binding does no view lookups.
         */
        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            TextView itemname;
            TextView itemcode;
            TextView category;
            TextView brand;
            TextView uom;
            TextView hsn;
            TextView tax;
            TextView price;
            TextView mrp;
            TextView purchase;
            TextView caseqty;
            TextView type;


            public OriginalViewHolder(View v) {
                super(v);
                itemname = (TextView) v.findViewById(R.id.item_name);
                itemcode = (TextView) v.findViewById(R.id.item_code);
                category = (TextView) v.findViewById(R.id.category);
                brand = (TextView) v.findViewById(R.id.brand);
                uom = (TextView) v.findViewById(R.id.uom);
                hsn = (TextView) v.findViewById(R.id.hsn);
                tax = (TextView) v.findViewById(R.id.tax);
                price = (TextView) v.findViewById(R.id.price);
                mrp = (TextView) v.findViewById(R.id.mrp);
                purchase = (TextView) v.findViewById(R.id.purchase);
                caseqty = (TextView) v.findViewById(R.id.qty);
                type = (TextView) v.findViewById(R.id.type);
            }
        }
    }

    /**
     * Preview adapter for party rows. It shows name, addresses, city, state, pincode, mobile,
     * email and opening balance. The remaining parsed fields are uploaded but not displayed.
     */
    public class MasterImportAdapter extends RecyclerView.Adapter<MasterImportAdapter.OriginalViewHolder> {

        private Context context;
        float count = 0, breforeCount = 0;
        List<ImportMaster> filteredItems;

        public MasterImportAdapter(Context applicationContext, List<ImportMaster> exportedDatalist) {
            this.context = applicationContext;
            this.filteredItems = exportedDatalist;
        }


        @Override
        public int getItemCount() {

            return filteredItems.size();
        }

        @Override
        public void onBindViewHolder(final OriginalViewHolder holder, final int position) {
            if (holder instanceof OriginalViewHolder) {
                ImportMaster currentItem = filteredItems.get(position);
                holder.name.setText(currentItem.Name);
                // The address lines are set without a label, so an unset address passes null to
                // setText and shows as an empty line.
                holder.address1.setText(currentItem.Address1);
                holder.address2.setText(currentItem.Address2);
                holder.city.setText("City: " + currentItem.City);
                holder.state.setText("State: " + currentItem.State);
                holder.pincode.setText("Pincode: " + currentItem.Pincode);
                holder.mobile.setText("Mobile: " + currentItem.MobileNo);
                holder.email.setText("Email: " + currentItem.EmailID);
                holder.balance.setText("Balance: " + currentItem.OpeningBalance);

            }
        }

        @Override
        public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates the party row layout, with attachment left to RecyclerView.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.import_master_item, parent, false);
            OriginalViewHolder mViewHolder = new OriginalViewHolder(v);


            return mViewHolder;
        }


        public class OriginalViewHolder extends RecyclerView.ViewHolder {
            TextView name;
            TextView address1;
            TextView address2;
            TextView mobile;
            TextView city;
            TextView state;
            TextView pincode;
            TextView email;
            TextView balance;


            /**
             * Caches the nine party row views once per holder.
             */
            public OriginalViewHolder(View v) {
                super(v);
                name = (TextView) v.findViewById(R.id.name);
                address1 = (TextView) v.findViewById(R.id.address1);
                address2 = (TextView) v.findViewById(R.id.address2);
                mobile = (TextView) v.findViewById(R.id.mobile);
                city = (TextView) v.findViewById(R.id.city);
                state = (TextView) v.findViewById(R.id.state);
                pincode = (TextView) v.findViewById(R.id.pincode);
                email = (TextView) v.findViewById(R.id.email);
                balance = (TextView) v.findViewById(R.id.balance);

            }
        }
    }

    /**
     * Turns the shared dialog_info layout into a one-button message dialog by hiding btn_no. It
     * reassigns the dialog field, so code that dismisses a preview must do so before calling this.
     * It is used both after uploads and after template downloads.
     */
    private void showSuccessDialog(String message, String btnName, String title) {
        dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_info);
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        // Both dimensions wrap their content, unlike the full-width previews.
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ((TextView) dialog.findViewById(R.id.content)).setText(message);
        ((TextView) dialog.findViewById(R.id.title)).setText(title);
        dialog.findViewById(R.id.btn_no).setVisibility(View.GONE);
        AppCompatButton btn = dialog.findViewById(R.id.btn_yes);
        btn.setText(btnName);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }


    private void requestPermission() {
        // Asks the activity for storage permission with code 12. The user has to tap browse again
        // once it is granted.
        ActivityCompat.requestPermissions(getActivity(), new String[]{WRITE_EXTERNAL_STORAGE}, RequestPermissionCode);
    }


    /** Answers whether the whole file was written. */
    public static boolean downloadFile(String fileUrl, File directory) {
        try {

            // Opens the URL and copies the response body to the given file, one buffer at a time.
            // Any FileNotFound, malformed-URL or other I/O error is printed, and the method
            // returns false.
            URL url = new URL(fileUrl);
            URLConnection urlConnection = url.openConnection();
            urlConnection.connect();

            InputStream inputStream = urlConnection.getInputStream();
            // Opening a FileOutputStream on an existing file truncates it, so a second download
            // overwrites the earlier template.
            FileOutputStream fileOutputStream = new FileOutputStream(directory);
            urlConnection.getContentLength();

            byte[] buffer = new byte[MEGABYTE];
            int bufferLength = 0;
            // read returns -1 at end of stream, which ends the loop. Each pass writes only the
            // bytes actually read, for example 4096 of the 1,048,576-byte buffer.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, bufferLength);
            }
            fileOutputStream.close();
            // True is returned only after the whole stream has been copied and the file has been
            // closed.
            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Downloads the template off the main thread. The parameters are the URL and then the file
     * name, and the result is that file name on success or null on failure. AsyncTask runs
     * onPreExecute, then doInBackground, then onPostExecute in that order, so the progress dialog
     * always exists before it is dismissed.
     */
    private class DownloadFile extends AsyncTask<String, Void, String> {

        ProgressDialog progressDialog;

        @Override
        protected String doInBackground(String... strings) {
            String fileUrl = strings[0];
            String fileName = strings[1];
            // The target folder is Pos at the root of external storage. mkdir simply returns false
            // when the folder already exists.
            String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
            File folder = new File(extStorageDirectory, "Pos");
            folder.mkdir();
            File templateFile = new File(folder, fileName);
            try {
                // A failure here is only printed, and downloadFile still tries to open the file.
                templateFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returning the name rather than a boolean lets onPostExecute branch on null.
            return downloadFile(fileUrl, templateFile) ? fileName : null;
        }

        @Override
        protected void onPostExecute(String fileName) {
            // Runs on the main thread, so dismissing the progress dialog and building the result
            // dialog can touch views directly.
            progressDialog.dismiss();
            if (fileName != null)
                showSuccessDialog("File Dwonloded Successfully.Path Pos/ipos_mob_item_template.xlsx", "OK", "Download");
            else
                showSuccessDialog("File could not be downloaded.", "OK", "Download");
            super.onPostExecute(fileName);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the main thread before the background work starts. It is not cancelable, so
            // the user stays on this screen until the download finishes.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setCancelable(false);
            progressDialog.setMessage("downloading file...");
            progressDialog.show();
        }
    }

}
