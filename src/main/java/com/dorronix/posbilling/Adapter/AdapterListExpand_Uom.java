package com.dorronix.posbilling.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorronix.posbilling.Model.UOM;

import java.util.List;

public class AdapterListExpand_Uom extends RecyclerView.Adapter<AdapterListExpand_Uom.OriginalViewHolder> {
    private List<UOM> items;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(OriginalViewHolder view, UOM obj, int position, List<UOM> items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public AdapterListExpand_Uom(Fragment fragment, Context context, List<UOM> items) {
        this.items = items;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public OriginalViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OriginalViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(OriginalViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
