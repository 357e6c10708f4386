/*
 * Lets one adapter show either customers or suppliers. The type given at construction picks the
 * dialog title and the cancel endpoint. The kind of fragment passed in picks which screen reloads
 * after a delete. Rows show LedgerName, and both kinds cancel by LedgerID.
 */
package com.dorronix.posbilling.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Fragment.Fragment_CustomerReg;
import com.dorronix.posbilling.Fragment.Fragment_SupplierReg;
import com.dorronix.posbilling.Model.Customer;
import com.dorronix.posbilling.Model.MasterTable;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;

import java.util.List;

import retrofit2.Call;

/**
 * Customers (type 1) or suppliers (type 2) by name, with their edit and delete buttons.
 */
public class AdapterRegistrationListExpand extends AdapterListExpand_Master<Customer> {

    /**
     * 1 means customer. Title and cancel treat any other value as supplier.
     */
    private final int type;

    public interface OnItemClickListener {
        void onItemClick(View view, Customer obj, int position, List<Customer> items);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        // This listener takes a View, so the adapter passes the holder's itemView where the other
        // masters pass the holder itself.
        listener = (holder, obj, position, items) -> mItemClickListener.onItemClick(holder.itemView, obj, position, items);
    }

    public AdapterRegistrationListExpand(Fragment fragment, Context context, List<Customer> items, int type) {
        super(fragment, context, items);
        this.type = type;
    }

    @Override
    String name(Customer item) {
        return item.LedgerName;
    }

    @Override
    String title() {
        // For example, type 2 gives "Supplier", so the confirmation reads "Are you sure want to
        // delete Supplier?".
        return type == 1 ? "Customer" : "Supplier";
    }

    @Override
    Call<List<MasterTable>> cancel(Customer item) {
        ApiInterface api = ApiClient.getClient(ctx).create(ApiInterface.class);
        int headOffice = Integer.parseInt(Constants.HeadofficeID);
        // Both endpoints get the same LedgerID, head office and user arguments; only the type
        // decides which one is called.
        return type == 1 ? api.cancelCustomer(item.LedgerID, headOffice, Constants.UserID)
                : api.cancelSupplier(item.LedgerID, headOffice, Constants.UserID);
    }

    @Override
    void reload(View view) {
        // Chooses by the fragment's class, not by type. Any fragment that is not a
        // Fragment_CustomerReg must be a Fragment_SupplierReg, or the cast fails.
        if (fragment instanceof Fragment_CustomerReg) {
            ((Fragment_CustomerReg) fragment).Loadvalues(view);
        } else {
            ((Fragment_SupplierReg) fragment).Loadvalues(view);
        }
    }
}
