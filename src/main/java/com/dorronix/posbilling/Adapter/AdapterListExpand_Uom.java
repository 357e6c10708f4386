/*
 * Supplies unit rows to AdapterListExpand_Master: UOMName per row and "UOM" in the dialogs. Delete
 * calls cancelUOM with the row's UOMID, and Fragment_Uom reloads once the server confirms.
 */
package com.dorronix.posbilling.Adapter;

import android.content.Context;
import android.view.View;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Fragment.Fragment_Uom;
import com.dorronix.posbilling.Model.UOM;
import com.dorronix.posbilling.Model.MasterTable;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;

import java.util.List;

import retrofit2.Call;

public class AdapterListExpand_Uom extends AdapterListExpand_Master<UOM> {

    public interface OnItemClickListener {
        void onItemClick(OriginalViewHolder view, UOM obj, int position, List<UOM> items);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        // Wraps the screen's listener into the base Listener used by the rows' edit buttons. A
        // later call replaces it.
        listener = mItemClickListener::onItemClick;
    }

    public AdapterListExpand_Uom(Fragment_Uom fragment, Context context, List<UOM> items) {
        super(fragment, context, items);
    }

    @Override
    String name(UOM item) {
        return item.UOMName;
    }

    @Override
    String title() {
        return "UOM";
    }

    @Override
    Call<List<MasterTable>> cancel(UOM item) {
        // Built fresh on each delete. Constants.HeadofficeID must parse as an int, or parseInt
        // throws before anything is sent.
        return ApiClient.getClient(ctx).create(ApiInterface.class).cancelUOM(item.UOMID, Integer.parseInt(Constants.HeadofficeID), Constants.UserID);
    }

    @Override
    void reload(View view) {
        ((Fragment_Uom) fragment).Loadvalues(view);
    }
}
