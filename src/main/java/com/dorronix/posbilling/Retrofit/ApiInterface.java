/*
 * Declares the Retrofit contract for the billing backend: each method maps one endpoint under the
 * relative path Billing/ to an HTTP verb, its parameters and the model type the reply is decoded
 * into. Retrofit builds the implementation at runtime, and every method returns a Call that must
 * be run with execute or enqueue before any request is sent. Most reads take headofficeid as a
 * query value to pick which head office's records come back. Writes either send a map or list as
 * the request body or pass each field as a query value, and most answer with a BResponse. The
 * interface holds no state, so each Call is independent and any ordering between requests is left
 * to the callers.
 */
package com.dorronix.posbilling.Retrofit;

import com.dorronix.posbilling.Model.AccountLedger;
import com.dorronix.posbilling.Model.AutoTxt;
import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.Bank;
import com.dorronix.posbilling.Model.BarCode;
import com.dorronix.posbilling.Model.Brand;
import com.dorronix.posbilling.Model.Cancel;
import com.dorronix.posbilling.Model.Category;
import com.dorronix.posbilling.Model.Cheque;
import com.dorronix.posbilling.Model.Clear;
import com.dorronix.posbilling.Model.Color;
import com.dorronix.posbilling.Model.Contra;
import com.dorronix.posbilling.Model.Customer;
import com.dorronix.posbilling.Model.CustomerItem;
import com.dorronix.posbilling.Model.CustomerPaymentHistory;
import com.dorronix.posbilling.Model.Executive;
import com.dorronix.posbilling.Model.Form;
import com.dorronix.posbilling.Model.GST;
import com.dorronix.posbilling.Model.GenerateNumber;
import com.dorronix.posbilling.Model.GetExpense;
import com.dorronix.posbilling.Model.ITemPriceGST;
import com.dorronix.posbilling.Model.ImportData;
import com.dorronix.posbilling.Model.ImportMaster;
import com.dorronix.posbilling.Model.InvoiceItems;
import com.dorronix.posbilling.Model.ItemCode;
import com.dorronix.posbilling.Model.ItemMaster;
import com.dorronix.posbilling.Model.Itemtype;
import com.dorronix.posbilling.Model.Ledger;
import com.dorronix.posbilling.Model.LedgerAMount;
import com.dorronix.posbilling.Model.Login;
import com.dorronix.posbilling.Model.Master;
import com.dorronix.posbilling.Model.MasterTable;
import com.dorronix.posbilling.Model.Outstanding;
import com.dorronix.posbilling.Model.Paymode;
import com.dorronix.posbilling.Model.PrimaryGroup;
import com.dorronix.posbilling.Model.PrintSettings;
import com.dorronix.posbilling.Model.Purchase;
import com.dorronix.posbilling.Model.PurchaseHistory;
import com.dorronix.posbilling.Model.Response;
import com.dorronix.posbilling.Model.Role;
import com.dorronix.posbilling.Model.Sales;
import com.dorronix.posbilling.Model.SalesDetails;
import com.dorronix.posbilling.Model.SalesHistory;
import com.dorronix.posbilling.Model.SalesInvoice;
import com.dorronix.posbilling.Model.SalesOrder;
import com.dorronix.posbilling.Model.SalesPaymode;
import com.dorronix.posbilling.Model.SalesSubReport;
import com.dorronix.posbilling.Model.SecondaryGroup;
import com.dorronix.posbilling.Model.Settings;
import com.dorronix.posbilling.Model.Stock;
import com.dorronix.posbilling.Model.Supplier;
import com.dorronix.posbilling.Model.SupplierHistory;
import com.dorronix.posbilling.Model.UOM;
import com.dorronix.posbilling.Model.UpdatePriceList;
import com.dorronix.posbilling.Model.UserDetails;
import com.dorronix.posbilling.SalesNoGenerate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths carry no leading slash, so Retrofit resolves each against the base URL it was built with.
 * Primitive int and float arguments are sent through their string form, so 12.5f goes out as
 * amount=12.5. A Call runs only once; clone it to repeat the same request.
 */
public interface ApiInterface {

    // Login
    @GET("Billing/GetLogin")
    Call<List<Login>> getLogin(@Query("email") String email, @Query("password") String password,@Query("headofficeid")int headofficeid);

    /**
     * Returns the forms allowed for a role inside one head office. The role string and the id are
     * sent as they are, so the result depends on the caller passing the same role text the login
     * reply supplied.
     */
    @GET("Billing/GetFormRoleWise")
    Call<List<Form>> getForms(@Query("headofficeid")int headofficeid,@Query("role")String role);

    // Bank Url
    @GET("Billing/GetBankDetails")
    Call<List<Bank>> getbank();

    // Customer Url
    @GET("Billing/GetCustomer")
    Call<List<Customer>> getCustomer(@Query("headofficeid")int headofficeid);

    // Customer Update Url
    @POST("Billing/UpdateCustomer")
    Call<BResponse> updateCustomer(@Body Map<String, String> customer);

    // Supplier Url
    @GET("Billing/Getsupplier")
    Call<List<Customer>> getSupplier(@Query("headofficeid")int headofficeid);

    // Supplier Update Url
    @POST("Billing/UpdateSupplier")
    Call<BResponse> updateSupplier(@Body Map<String, String> supplier);

    // Update Head Office Id
    @POST("Billing/UpdateHeadofficeidToMaster")
    Call<BResponse> updateHeadoffice(@Query("headofficeid")int headofficeid);

    // Executive
    @GET("Billing/GetExecutive")
    Call<List<Executive>> getExecutive(@Query("headofficeid")int headofficeid);

    // UserDetails
    @GET("Billing/GetUserDetailsList")
    Call<List<UserDetails>> getuserList(@Query("headofficeid")int headofficeid);

    // Sales
    @POST("Billing/AddSales")
    Call<BResponse> addSales(@Body Map<String, String> sales);

    // Sales Update
    @POST("Billing/UpdateSales")
    Call<BResponse> updateSales(@Body HashMap<String, String> sales);

    // SalesDetails
    @GET("Billing/GetSalesDetails")
    Call<List<SalesDetails>> getSales(@Query("salesid")int salesid,@Query("headofficeid")int headofficeid);

    // Sales Order Details
    @GET("Billing/GetsalesOrderDetails")
    Call<List<SalesDetails>> getSalesOrder(@Query("salesid")int salesid,@Query("headofficeid")int headofficeid);

    // Purchase
    @POST("Billing/AddPurchase")
    Call<BResponse> addPurchase(@Body Map<String, String> purchase);

    // Update Purchase
    @POST("Billing/UpdatePurchase")
    Call<BResponse> updatePurchase(@Body Map<String, String> purchase);

    // Purchase Details
    @GET("Billing/GetPurchaseDetails")
    Call<List<Purchase>> getPurchase(@Query("purchaseid")int purchaseid,@Query("headofficeid")int headofficeid);

    // Ledger
    @POST("Billing/AddLedger")
    Call<BResponse> addUpdateLedger(@Body Map<String, String> ledger);

    // Supplier Payment Add
    @POST("Billing/AddSupplierPayment")
    Call<BResponse> addSupplierPayment(@Query("supplier") String supplier, @Query("amount") float amount,@Query("date") String date,
                                       @Query("remarks") String remarks,@Query("headofficeid") int headofficeid);

    // Customer Payment Add
    @POST("Billing/AddCustomerPayment")
    Call<BResponse> addCustomerPayment(@Query("customer") String customer, @Query("date") String date, @Query("amount") float amount,
                                       @Query("remarks") String remarks,@Query("headofficeid") int headofficeid);

    // Customer Payment History Details
    @GET("Billing/GetCustomerPaymentHistory")
    Call<List<CustomerPaymentHistory>> getCustomerPaymentHistory(@Query("fromdate") String fromdate,@Query("todate") String toDate,@Query("headofficeid")int headofficeid);

    // Supplier Payment Details Add
    @POST("Billing/AddSupplierDetailsPayment")
    Call<BResponse> addSupplierDetailsPayment(@Query("supplierpaymentid") int supplierpaymentid, @Query("supplierpaymentamtid") int supplierpaymentamtid,
                                              @Query("pendingamt") double pendingamt, @Query("amount") float amount,
                                              @Query("paymentype") String paymentype, @Query("headofficeid") int headofficeid);

    // Supplier Overall Payment Add
    @POST("Billing/AddSupplierOverallPayment")
    Call<BResponse> addSupplierOverallPayment(@Query("supplierid") int supplierid, @Query("amount") float amount,
                                              @Query("ledger") String ledger, @Query("remarks") String remarks,
                                              @Query("headofficeid") int headofficeid);

    // Supplier Payment Cancel
    @POST("Billing/AddSupplierPaymentCancel")
    Call<BResponse> addSupplierPaymentCancel(@Query("SupplierPaymentID") int supplierpaymentid, @Query("canceldate") String date,
                                             @Query("resonforcancel") String reason, @Query("userid") int userid, @Query("headofficeid") int headofficeid);

    // Supplier Payment History Details
    @GET("Billing/GetSupplierPaymentHistory")
    Call<List<SupplierHistory>> getSupplierPaymentHistory(@Query("fromdate") String fromdate,@Query("todate") String toDate,@Query("headofficeid")int headofficeid);

    // Supplier Due Amount
    @GET("Billing/GetSupplierDueAmount")
    Call<List<Supplier>> getSupplierDueAmt(@Query("supplierid") int supplierid, @Query("headofficeid") int headofficeid);

    // Category Add
    @POST("Billing/AddCategory")
    Call<BResponse> addCategory(@Query("categoryname") String categoryname, @Query("categorycode") int categorycode, @Query("headoffice") int headoffice,
                                @Query("userid") int userid, @Query("groupid") int groupid, @Query("active") int active);

    // Category Update
    @POST("Billing/UpdateCategory")
    Call<BResponse> updateCategory(@Query("catid") int catid, @Query("categoryname") String categoryname, @Query("categorycode") int categorycode,
                                   @Query("headoffice") int headoffice, @Query("userid") int userid,
                                   @Query("groupid") int groupid, @Query("active") int active);

    // Brand Add
    @POST("Billing/AddBrand")
    Call<BResponse> addBrand(@Query("brandname") String brandname, @Query("headoffice") int headoffice,
                             @Query("userid") int userid,  @Query("active") int active);

    // Brand Update
    @POST("Billing/UpdateBrand")
    Call<BResponse> updateBrand(@Query("brandid") int brandid, @Query("brandname") String brandname, @Query("headoffice") int headoffice,
                                @Query("userid") int userid, @Query("active") int active);

    // Purchase Cancel
    @POST("Billing/CancelPurchase")
    Call<BResponse> cancelPurchase(@Query("purchaseid") int purchaseid, @Query("headofficeid") int headoffice, @Query("userid") int userid);

    // Sales Invoice
    @GET("Billing/ReportSalesInvoice")
    Call<List<SalesInvoice>> getSalesInvoice(@Query("salesid")int salesid,@Query("headofficeid")int headoffice);

    // Sales Invoice Sub Report
    @GET("Billing/SubReportSalesInvoice")
    Call<List<SalesSubReport>> getSubreport(@Query("salesid")int salesid,@Query("headofficeid")int headoffice);
    /**
     * Takes no arguments at all, so unlike most reads here the request carries no headofficeid and
     * cannot be narrowed to one head office from this side.
     */
    @GET("Billing/getMaster")
    Call<List<Master>> getMaster();


    // Temporary Table
    @POST("Billing/AddTempItem")
    Call<BResponse> addTempItem(@Body List<ImportData> importData);

    // Temporary Table
    @POST("Billing/DeleteTempItem")
    Call<BResponse> deleteTempTable(@Query("headofficeid") int headoffice);

    // Item Master
    @POST("Billing/AddItemMaster")
    Call<BResponse> addItemMaster(@Body Map<String,String> itemmaster);

    // Item
    @POST("Billing/UpdateItemMaster")
    Call<BResponse> updateItemMaster(@Body Map<String,String> itemmaster);

    // Sales Order
    @POST("Billing/AddSalesOrder")
    Call<BResponse> addSalesOrder(@Body HashMap<String,String> salesorder);

    // Sales Order Details
    @POST("Billing/AddSalesOrderDetails")
    Call<BResponse> addSalesOrderDetails(@Body HashMap<String,String> salesorderdetails);

    // Sales Order History
    @GET("Billing/GetSalesOrderHistory")
    Call<List<SalesOrder>> getSalesOrder(@Query("fromdate") String fromdate,@Query("todate") String todate,
                                         @Query("headofficeid") int headoffice, @Query("search") String search,
                                         @Query("userid") int userid, @Query("sales") int sales);

    // Sales Details
    @POST("Billing/AddSalesDetails")
    Call<BResponse> addSalesDetails(@Body Map<String,String> salesdetails);

    // Sales Details
    @POST("Billing/UpdateSalesDetails")
    Call<BResponse> updateSalesDetails(@Body HashMap<String,String> salesdetails);

    // Payment Mode
    @GET("Billing/GetPaymode")
    Call<List<Paymode>> getPaymodeSales(@Query("headofficeid") int headofficeid);

    // Payment Mode
    @GET("Billing/GetAutoTxt")
    Call<List<Paymode>> getPaymode(@Query("table") String table, @Query("headofficeid")int headoffice);

    // Ledger Details
    @GET("Billing/GetLedgerDeatils")
    Call<List<AccountLedger>> getLedgerDetails(@Query("headofficeid") int headofficeid);

    // Barcode Details
    @GET("Billing/GetBarcode")
    Call<List<BarCode>> getBarcode(@Query("code") String barcode, @Query("type") String type, @Query("headofficeid")int headoffice );

    // Stock Details
    @GET("Billing/GetStockDetailsforSales")
    Call<List<BarCode>> getItemFromStockItemCode(@Query("itemcode") String barcode, @Query("headofficeid")int headoffice);

    // GST Details
    @GET("Billing/GetGst")
    Call<List<GST>> getGst(@Query("headofficeid")int headoffice);

    // Item Name with GST Details
    @GET("Billing/GetItemNamewithGST")
    Call<List<ITemPriceGST>> getItemNamewithGST(@Query("headofficeid")int headoffice);

    // Receipt Details
    @GET("Billing/GetCustomerReceiptList")
    Call<List<CustomerItem>> getCustomerReceipt(@Query("headofficeid")int headoffice);

    // Ledger Details
    @GET("Billing/GetLedger")
    Call<List<Ledger>> getLedger(@Query("headofficeid")int headoffice);

    // Customer Due Details
    @GET("Billing/GetCustomerDueDetails")
    Call<List<InvoiceItems>> getCustomerDueDeatils(@Query("ledgerid") int ledgerid, @Query("headofficeid") int headoffice);

    // Ledger Amount
    @GET("Billing/GetLedgerAmount")
    Call<List<LedgerAMount>> getLedgerAmount(@Query("ledger") String ledger, @Query("headofficeid")int headoffice);

    // Customer Payment Add Details
    @POST("Billing/AddCustomerPaymentDetails")
    Call<BResponse> addCustomerPaymentDetails(@Query("customerPayid") int customerPayid, @Query("amountid") int amountid, @Query("paymenttype") String paymenttype,
                                              @Query("invoiceno") String invoiceno, @Query("pendingamt") float pendingamt, @Query("referenceno") String referenceno, @Query("amount") float amount,
                                              @Query("headofficeid") int headoffice);

    // Customer Payment Add Details
    @POST("Billing/AddCustomerDetailsPayment")
    Call<BResponse> addCustomerDetails(@Query("customerid") int customerid, @Query("amount") float amount,
                                       @Query("ledger") String ledger, @Query("remarks") String remarks,
                                       @Query("headofficeid") int headofficeid);

    // Color Category
    @GET("Billing/GetColor")
    Call<List<Color>> getColor(@Query("headofficeid") int headoffice);

    // Brand Category
    @GET("Billing/GetBrand")
    Call<List<Brand>> getBrand(@Query("headofficeid") int headoffice);

    // Category
    @GET("Billing/GetCategory")
    Call<List<Category>> getCategory(@Query("headofficeid") int headoffice);

    // Secondary Group
    @GET("Billing/GetSecondaryGroup")
    Call<List<SecondaryGroup>> getSecondaryGroup(@Query("headofficeid") int headoffice);

    // Primary Group
    @GET("Billing/GetPrimaryGroup")
    Call<List<PrimaryGroup>> getPrimary(@Query("secondarygroupname") String secondarygroupname, @Query("headofficeid") int headoffice);

    // Device Id
    @GET("Billing/GetDeviceId")
    Call<List<ItemCode>> getDeviceID(@Query("deviceid") String deviceid);

    // AutoGenerateCode
    @GET("Billing/GetAutoGenerateCode")
    Call<List<ItemCode>> getAutoGenerate(@Query("headofficeid") int headoffice);

    // Item Details
    @GET("Billing/GetStockDetailsforSales")
    Call<List<ITemPriceGST>> getItemFromStock(@Query("itemcode") String itemcode, @Query("headofficeid") int headoffice);

    // Sales History
    @GET("Billing/GetSalesHistory")
    Call<List<SalesHistory>> getSalesHistory(@Query("fromdate") String fromdate,@Query("todate") String todate,
                                             @Query("headofficeid") int headoffice, @Query("search") String search,
                                             @Query("userid") int userid, @Query("sales") int sales);

    // Purchase History
    @GET("Billing/GetPurchaseHistory")
    Call<List<PurchaseHistory>> getPurchaseHistory(@Query("fromdate") String fromdate,@Query("todate") String todate,@Query("headofficeid") int headoffice);

    // Particulars
    @GET("Billing/GetParticular")
    Call<List<Cheque>> getParticulr(@Query("headofficeid") int headoffice);

    // Sales Orderno
    @GET("Billing/GetAutoGenerateSalesOrderNo")
    Call<List<SalesNoGenerate>> getSalesOrderNo(@Query("headofficeid") int headoffice);

    // Purchase Add Details
    @POST("Billing/AddPurchaseDectails")
    Call<BResponse> addPurchaseDetails(@Body Map<String, String> purchasedetails);

    // Stock Summary
    @GET("Billing/GetStockSummary")
    Call<List<Stock>> getStockSummary(@Query("brandid") int brandid, @Query("categoryid") int categoryid, @Query("headofficeid") int headoffice);

    // Item Type
    @GET("Billing/GetItemtype")
    Call<List<Itemtype>> getItemType();

    // Role Name
    @GET("Billing/GetRole")
    Call<List<Role>> getRole();

    // Tax Master Add
    @POST("Billing/AddTaxMaster")
    Call<BResponse> addTaxMaster(@Body Map<String,String> taxmaster);

    // Tax Master Update
    @POST("Billing/UpdateTaxMaster")
    Call<BResponse> updateTaxMaster(@Body Map<String,String> taxmaster);

    // New User Add
    @POST("Billing/AddNewUser")
    Call<BResponse> addNewUser(@Body HashMap<String,String> usermaster);

    // Settings
    @GET("Billing/GetSettings")
    Call<List<Settings>> getSettings(@Query("headofficeid") int headofficeid);

    // Settings Update
    @POST("Billing/UpdateSettings")
    Call<BResponse> updateSettings(@Query("value") String value,@Query("headofficeid") int headofficeid,
                                  @Query("settingsid") int settingsid);

    // Print Settings
    @GET("Billing/GetPrinterSettings")
    Call<List<PrintSettings>> getPrintSettings(@Query("headofficeid") int headoffice);

    // UOM Details
    @GET("Billing/GetUOM")
    Call<List<UOM>> getUom(@Query("headofficeid")int headoffice);

    // UOM Update
    @POST("Billing/UpdateUOMMaster")
    Call<BResponse> updateUOMMaster(@Query("uomid") int uomid, @Query("uom") String uom,
                                    @Query("description") String description, @Query("createdid") int createdid,
                                    @Query("headofficeid") int headoffice,@Query("active") int active);

    /**
     * Creates a unit of measure with the same query fields as updateUOMMaster except uomid. The
     * active flag is an int, so callers pass a number such as 1 rather than a boolean.
     */
    @POST("Billing/AddUOMMaster")
    Call<BResponse> addUOMMaster(@Query("uom") String uom,
                                 @Query("description") String description, @Query("createdid") int createdid,
                                 @Query("headofficeid") int headoffice,@Query("active") int active);

    /**
     * This cancellation is a GET whose reply is decoded as a list of MasterTable rather than a
     * BResponse. Callers read the outcome from the list elements, which may be empty.
     */
    @GET("Billing/CancelUom")
    Call<List<MasterTable>> cancelUOM(@Query("uomid") int uomid, @Query("headofficeid")int headoffice,
                                      @Query("userid") int userid);

    /**
     * Cancels a category by id within one head office, recording the acting userid. Same GET and
     * MasterTable list shape as the other master cancellations.
     */
    @GET("Billing/CancelCategory")
    Call<List<MasterTable>> cancelCategory(@Query("categoryid") int categoryid, @Query("headofficeid")int headoffice,
                                           @Query("userid") int userid);

    /**
     * Cancels a brand by id within one head office, recording the acting userid. The reply comes
     * back as a list of MasterTable.
     */
    @GET("Billing/CancelBrand")
    Call<List<MasterTable>> cancelbrand(@Query("brandid") int brandid, @Query("headofficeid")int headoffice,
                                        @Query("userid") int userid);

    /**
     * Cancels an item master record by itemid within one head office, recording the acting userid,
     * with a MasterTable list as the reply.
     */
    @GET("Billing/CancelItem")
    Call<List<MasterTable>> cancelItem(@Query("itemid") int itemid, @Query("headofficeid")int headoffice,
                                       @Query("userid") int userid);

    /**
     * Customers are addressed by ledgerid here, not by a customer id. The same key name is used by
     * cancelSupplier, so the endpoint path alone tells the two cancellations apart.
     */
    @GET("Billing/CancelCustomer")
    Call<List<MasterTable>> cancelCustomer(@Query("ledgerid") int ledgerid, @Query("headofficeid")int headoffice,
                                           @Query("userid") int userid);

    /**
     * Suppliers are cancelled through their ledgerid, mirroring cancelCustomer. Only the path
     * differs between the two declarations.
     */
    @GET("Billing/CancelSupplier")
    Call<List<MasterTable>> cancelSupplier(@Query("ledgerid") int ledgerid, @Query("headofficeid")int headoffice,
                                           @Query("userid") int userid);


    /**
     * Cancels an executive by executiveid within one head office and answers with a MasterTable
     * list, like the other master cancellations.
     */
    @GET("Billing/CancelExecutive")
    Call<List<MasterTable>> cancelExecutive(@Query("executiveid") int executiveid, @Query("headofficeid")int headoffice,
                                            @Query("userid") int userid);

    /**
     * Unlike the master cancellations above, sales cancellation is a POST that answers with a
     * BResponse. Callers handling both kinds must read two different reply shapes.
     */
    @POST("Billing/CancelSales")
    Call<BResponse> cancelSales(@Query("salesid") int salesid, @Query("headofficeid") int headoffice, @Query("userid") int userid);

    /**
     * Cancels a sales order through a GET whose reply is decoded as a list of ItemCode, so the
     * caller reads the result from ItemCode fields rather than from a BResponse.
     */
    @GET("Billing/CancelSalesOrder")
    Call<List<ItemCode>> cancelSalesOrder(@Query("salesid") int salesid, @Query("headofficeid")int headoffice,
                                          @Query("userid") int userid);

    /**
     * The query key CustomerPaymentID is sent with its capital letters exactly as written, since
     * Retrofit does not change key case. The cancel date is passed as a plain string, so its
     * format is whatever the caller builds.
     */
    @POST("Billing/AddCustomerPaymentCancel")
    Call<BResponse> AddcustomerPaymentCancel(@Query("CustomerPaymentID") int CustomerPaymentID, @Query("canceldate") String canceldate,
                                          @Query("remarks") String remarks, @Query("userid") int userid, @Query("headofficeid")int headoffice);

    /**
     * The same GetAutoTxt endpoint is also declared by getPaymode with Paymode as the element
     * type. Both send table and headofficeid; the converter decodes the reply into whichever
     * element type the chosen method declares.
     */
    @GET("Billing/GetAutoTxt")
    Call<List<AutoTxt>> getAutoTxt(@Query("table") String table,
                                   @Query("headofficeid") int headofficeid);

    /**
     * Fetches contra entries between two dates for one head office. The dates are plain strings,
     * so the caller decides the format the server receives.
     */
    @GET("Billing/GetContra")
    Call<List<Contra>> getContra(@Query("fromdate") String fromdate,
                                 @Query("todate") String todate,
                                 @Query("headofficeid") int headofficeid);

    /**
     * Posts a contra entry as a string-to-string map body. Every value, numbers included, must be
     * turned into a string by the caller before it goes in the map.
     */
    @POST("Billing/AddContra")
    Call<BResponse> addContra(@Body Map<String,String> contra);

    /**
     * Fetches expenses for a date range and head office as GetExpense rows. getIncome reuses the
     * same element type for a different endpoint.
     */
    @GET("Billing/GetExpense")
    Call<List<GetExpense>> getExpense(@Query("fromdate") String fromdate,
                                 @Query("todate") String todate,
                                 @Query("headofficeid") int headofficeid);

    /**
     * Posts a new expense as a map body of string values and answers with a BResponse.
     */
    @POST("Billing/AddExpense")
    Call<BResponse> addExpense(@Body Map<String,String> expense);

    /**
     * Posts a new income entry as a map body. The declaration matches addExpense apart from the
     * path.
     */
    @POST("Billing/AddIncome")
    Call<BResponse> addIncome(@Body Map<String,String> income);

    /**
     * Updates an existing expense from a map body. Which record is changed depends on an id the
     * caller puts into the map, since no separate id parameter exists.
     */
    @POST("Billing/UpdateExpense")
    Call<BResponse> updateExpense(@Body Map<String,String> expense);

    /**
     * Updates an income entry from a map body, with the record chosen by whatever id the caller
     * puts into the map.
     */
    @POST("Billing/UpdateIncome")
    Call<BResponse> updateIncome(@Body Map<String,String> income);

    /**
     * Income rows are decoded into GetExpense, the same model used by getExpense, so both lists
     * can share handling on the client.
     */
    @GET("Billing/GetIncome")
    Call<List<GetExpense>> getIncome(@Query("fromdate") String fromdate,
                                      @Query("todate") String todate,
                                      @Query("headofficeid") int headofficeid);

    /**
     * Cancels one expense by a generic id key and answers with a list of Cancel. The path is
     * spelled CancelExpenseDeatils, and that exact spelling is what goes into the request URL.
     */
    @GET("Billing/CancelExpenseDeatils")
    Call<List<Cancel>> cancelExpenseDetails(@Query("id") int id,
                                              @Query("headofficeid") int headofficeid);

    /**
     * Cancels one income entry by id with the same Cancel list reply as cancelExpenseDetails. Only
     * the path differs.
     */
    @GET("Billing/CancelIncomeDeatils")
    Call<List<Cancel>> cancelIncomeDetails(@Query("id") int id,
                                              @Query("headofficeid") int headofficeid);

    /**
     * Sends only headofficeid, so the request is scoped to a whole head office with no date or
     * record filter. It is a GET whose result is a list of Clear.
     */
    @GET("Billing/ClearAllTansactionList")
    Call<List<Clear>> clearTransaction(@Query("headofficeid") int headofficeid);

    /**
     * Adds a supplier from a map body. updateSupplier, declared earlier, posts the same kind of
     * map to a different path.
     */
    @POST("Billing/AddSupplier")
    Call<BResponse> addSupplier(@Body Map<String,String> supplier);

    /**
     * This parameter is declared as HashMap, not Map, so callers must pass a HashMap instance. A
     * TreeMap or other Map will not compile here.
     */
    @POST("Billing/UpdateExecutive")
    Call<BResponse> updateExecutive(@Body HashMap<String,String> executive);

    /**
     * Adds an executive; like updateExecutive it requires a HashMap body rather than any Map.
     */
    @POST("Billing/AddExecutive")
    Call<BResponse> addExecutive(@Body HashMap<String,String> executive);

    /**
     * Adds a customer from a Map body, so any Map implementation with string keys and values is
     * accepted.
     */
    @POST("Billing/AddCustomer")
    Call<BResponse> addCustomer(@Body Map<String,String> customer);

    /**
     * Sends a whole list of ImportMaster rows in one request body, the same way addTempItem sends
     * ImportData rows. A large import therefore goes out as a single request and succeeds or fails
     * as one.
     */
    @POST("Billing/AddTempMaster")
    Call<BResponse> addTempMaster(@Body List<ImportMaster> masters);

    /**
     * The last key is spelled purchaseOritem with a capital O, while updatePriceList sends
     * purchaseoritem in lower case. Retrofit keeps both spellings exactly as written. Brand and
     * category ids narrow the list.
     */
    @GET("Billing/GetPriceList")
    Call<List<UpdatePriceList>> getPriceList(@Query("headofficeid") int headofficeid, @Query("brandid") int brandid, @Query("categoryid") int categoryid, @Query("purchaseOritem") int purchaseOritem);

    /**
     * Sets one item's sales price per request, so updating many rows takes one call each. The
     * float price goes out as its string form, for example 99.5f is sent as salesprice=99.5.
     */
    @POST("Billing/UpdatePriceList")
    Call<BResponse> updatePriceList(@Query("purchaseoritem") int purchaseoritem,@Query("itemid") int itemid,@Query("salesprice") float salesprice, @Query("headofficeid") int headofficeid, @Query("userid") int userid);

    /**
     * Fetches the next sales number for a head office. The reply is a list of SalesNoGenerate, so
     * the caller reads the number from an element of that list.
     */
    @GET("Billing/GetAutoGenerateSalesNo")
    Call<List<SalesNoGenerate>> getSalesNo(@Query("headofficeid") int headofficeid);

    /**
     * Fetches the next supplier receipt number, returned in the same SalesNoGenerate list shape as
     * getSalesNo.
     */
    @GET("Billing/GetSupplierReceiptNo")
    Call<List<SalesNoGenerate>> getSupplierno(@Query("headofficeid") int headofficeid);

    /**
     * Fetches the next customer receipt number, again as a SalesNoGenerate list.
     */
    @GET("Billing/GetCustomerReceiptNo")
    Call<List<SalesNoGenerate>> getReceiptno(@Query("headofficeid") int headofficeid);

    /**
     * Returns every item master row for a head office; no brand or category filter is sent.
     */
    @GET("Billing/GetItemMaster")
    Call<List<ItemMaster>> getItemMaster(@Query("headofficeid") int headofficeid);

    /**
     * Response here is the app's own model class imported from the Model package, not
     * retrofit2.Response. A caller using execute gets a retrofit2.Response that wraps this model,
     * so the two names must not be confused.
     */
    @POST("Billing/AddRegistration")
    Call<Response> AddRegistration(@Body Map <String,String> registration);

    /**
     * Fetches the next purchase number as a list of GenerateNumber, a different model from the
     * SalesNoGenerate list used for the sales and receipt numbers.
     */
    @GET("Billing/GeneratePurchaseNo")
    Call<List<GenerateNumber>> getPurchaseNo(@Query("headofficeid") int headofficeid);

    /**
     * GetDashbordDetails is declared three times with the same query keys and different element
     * types. The converter decodes into the type of the method called, so the caller must pair
     * each table value with the method whose model fits the data returned for it.
     */
    @GET("Billing/GetDashbordDetails")
    Call<List<Sales>> getDashbordSales(@Query("table") String table, @Query("fromdate") String fromdate,
                                       @Query("todate") String todate,
                                       @Query("headofficeid") int headofficeid);

    /**
     * Same endpoint and parameters as getDashbordSales, decoded as Outstanding rows instead.
     */
    @GET("Billing/GetDashbordDetails")
    Call<List<Outstanding>> getDashbordOutstanding(@Query("table") String table, @Query("fromdate") String fromdate,
                                                   @Query("todate") String todate,
                                                   @Query("headofficeid") int headofficeid);

    /**
     * Same endpoint again, decoded as SalesPaymode rows. Only the table value and the chosen
     * return type set it apart from the other two dashboard calls.
     */
    @GET("Billing/GetDashbordDetails")
    Call<List<SalesPaymode>> getDashbordSalesPaymode(@Query("table") String table, @Query("fromdate") String fromdate,
                                                   @Query("todate") String todate,
                                                   @Query("headofficeid") int headofficeid);
}
