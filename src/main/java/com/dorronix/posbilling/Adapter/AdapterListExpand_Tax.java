/*
 * Supplies tax rows, GST models shown by TaxName, to AdapterListExpand_Master under the title
 * "Tax". Rows get no delete button, and reload refreshes Fragment_Tax.
 */
package com.dorronix.posbilling.Adapter;

import android.content.Context;
import android.view.View;

import com.dorronix.posbilling.Fragment.Fragment_Tax;
import com.dorronix.posbilling.Model.GST;
import com.dorronix.posbilling.Model.MasterTable;

import java.util.List;

import retrofit2.Call;

public class AdapterListExpand_Tax extends AdapterListExpand_Master<GST> {

    public interface OnItemClickListener {
        void onItemClick(OriginalViewHolder view, GST obj, int position, List<GST> items);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        // Wraps the screen's listener into the base Listener that each row's edit button calls.
        listener = mItemClickListener::onItemClick;
    }

    public AdapterListExpand_Tax(Fragment_Tax fragment, Context context, List<GST> items) {
        super(fragment, context, items);
    }

    @Override
    String name(GST item) {
        return item.TaxName;
    }

    @Override
    String title() {
        return "Tax";
    }

    /** Taxes have no cancel endpoint, so their rows have no delete button. */
    @Override
    boolean deletable() {
        return false;
    }

    @Override
    Call<List<MasterTable>> cancel(GST item) {
        // With deletable false, the base keeps every delete button hidden, so this null call is
        // never enqueued.
        return null;
    }

    @Override
    void reload(View view) {
        ((Fragment_Tax) fragment).Loadvalues(view);
    }
}
