package com.dorronix.posbilling.Adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dorronix.posbilling.Model.Customer;

import java.util.List;

public class AdapterRegistrationListExpand extends RecyclerView.Adapter<AdapterRegistrationListExpand.OriginalViewHolder> {
    private List<Customer> items;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, Customer obj, int position, List<Customer> items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public AdapterRegistrationListExpand(Fragment fragment, Context context, List<Customer> items, int type) {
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
