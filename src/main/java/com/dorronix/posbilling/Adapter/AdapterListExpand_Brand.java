/*
 * Supplies the brand specifics to AdapterListExpand_Master. Each row shows BrandName, and the
 * dialogs call a row "Brand". Delete goes through the cancelbrand endpoint with the row's BrandID,
 * and a confirmed delete reloads Fragment_Brand.
 */
package com.dorronix.posbilling.Adapter;

import android.content.Context;
import android.view.View;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Fragment.Fragment_Brand;
import com.dorronix.posbilling.Model.Brand;
import com.dorronix.posbilling.Model.MasterTable;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;

import java.util.List;

import retrofit2.Call;

public class AdapterListExpand_Brand extends AdapterListExpand_Master<Brand> {

    public interface OnItemClickListener {
        void onItemClick(OriginalViewHolder view, Brand obj, int position, List<Brand> items);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        // Wraps the screen's listener, by method reference, into the base Listener that each row's
        // edit button calls. A second call replaces the first listener.
        listener = mItemClickListener::onItemClick;
    }

    public AdapterListExpand_Brand(Fragment_Brand fragment, Context context, List<Brand> items) {
        super(fragment, context, items);
    }

    @Override
    String name(Brand item) {
        return item.BrandName;
    }

    @Override
    String title() {
        return "Brand";
    }

    @Override
    Call<List<MasterTable>> cancel(Brand item) {
        // Builds a new call on each delete. Constants.HeadofficeID must hold an integer string, or
        // parseInt throws before any request is sent.
        return ApiClient.getClient(ctx).create(ApiInterface.class).cancelbrand(item.BrandID, Integer.parseInt(Constants.HeadofficeID), Constants.UserID);
    }

    @Override
    void reload(View view) {
        ((Fragment_Brand) fragment).Loadvalues(view);
    }
}
