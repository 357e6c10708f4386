package com.dorronix.posbilling.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorronix.posbilling.Model.GST;

import java.util.List;

public class AdapterListExpand_Tax extends RecyclerView.Adapter<AdapterListExpand_Tax.OriginalViewHolder> {
    private List<GST> items;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(OriginalViewHolder view, GST obj, int position, List<GST> items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public AdapterListExpand_Tax(Fragment fragment, Context context, List<GST> items) {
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
