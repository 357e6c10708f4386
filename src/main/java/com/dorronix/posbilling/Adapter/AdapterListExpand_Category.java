/*
 * Supplies the category specifics to AdapterListExpand_Master. Rows show CategoryName and the
 * dialogs say "Category". Delete uses cancelCategory with the row's CategoryID, and a confirmed
 * delete reloads Fragment_Categories.
 */
package com.dorronix.posbilling.Adapter;

import android.content.Context;
import android.view.View;

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Fragment.Fragment_Categories;
import com.dorronix.posbilling.Model.Category;
import com.dorronix.posbilling.Model.MasterTable;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;

import java.util.List;

import retrofit2.Call;

public class AdapterListExpand_Category extends AdapterListExpand_Master<Category> {

    public interface OnItemClickListener {
        void onItemClick(OriginalViewHolder view, Category obj, int position, List<Category> items);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        // Wraps the screen's listener into the base Listener that the rows' edit buttons call.
        // Setting a new one replaces the old.
        listener = mItemClickListener::onItemClick;
    }

    public AdapterListExpand_Category(Fragment_Categories fragment, Context context, List<Category> items) {
        super(fragment, context, items);
    }

    @Override
    String name(Category item) {
        return item.CategoryName;
    }

    @Override
    String title() {
        return "Category";
    }

    @Override
    Call<List<MasterTable>> cancel(Category item) {
        // The head office ID is parsed on every delete, so Constants.HeadofficeID must be an
        // integer string or parseInt throws before the request is enqueued.
        return ApiClient.getClient(ctx).create(ApiInterface.class).cancelCategory(item.CategoryID, Integer.parseInt(Constants.HeadofficeID), Constants.UserID);
    }

    @Override
    void reload(View view) {
        ((Fragment_Categories) fragment).Loadvalues(view);
    }
}
