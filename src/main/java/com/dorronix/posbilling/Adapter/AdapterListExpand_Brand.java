package com.dorronix.posbilling.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorronix.posbilling.Model.Brand;

import java.util.List;

public class AdapterListExpand_Brand extends RecyclerView.Adapter<AdapterListExpand_Brand.OriginalViewHolder> {
    private List<Brand> items;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(OriginalViewHolder view, Brand obj, int position, List<Brand> items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public AdapterListExpand_Brand(Fragment fragment, Context context, List<Brand> items) {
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
