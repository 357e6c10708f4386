/*
 * Binds one master's records into rows with a name, an icon, and edit and delete buttons, and
 * gives the fast-scroll bar a letter per row. Each subclass supplies the record's name, the word
 * used in dialogs, the cancel call, whether delete is offered, and how its screen reloads. A
 * delete runs as a chain: confirmation dialog, then the enqueued cancel call, then a success
 * dialog, then a reload only after that dialog's OK is tapped. Edit taps go straight to the
 * listener the subclass set.
 */
package com.dorronix.posbilling.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorronix.posbilling.Model.MasterTable;
import com.dorronix.posbilling.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The list of one master (name per row, edit and delete buttons), as AdapterListExpand_Executive
 * shows executives. Edit goes to the screen's listener; delete asks for confirmation, calls the
 * master's cancel endpoint and, when the server answers "Updated", reloads the screen.
 */
public abstract class AdapterListExpand_Master<T> extends RecyclerView.Adapter<AdapterListExpand_Master.OriginalViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * The common shape that the subclasses' own OnItemClickListener types are adapted to. While it
     * is null, edit taps do nothing.
     */
    interface Listener<T> {
        void onItemClick(OriginalViewHolder holder, T obj, int position, List<T> items);
    }

    /**
     * Kept as the reference passed in and read at each bind, so changes the caller makes show once
     * the adapter is notified.
     */
    private final List<T> items;
    final Context ctx;
    /**
     * Read only by the subclasses' reload, each casting it to its own screen type.
     */
    final Fragment fragment;
    Listener<T> listener;

    AdapterListExpand_Master(Fragment fragment, Context context, List<T> items) {
        this.fragment = fragment;
        this.ctx = context;
        this.items = items;
    }

    /** The row's name. */
    abstract String name(T item);

    /** What the dialogs call one row, e.g. "Brand". */
    abstract String title();

    /** The cancel call for the row. */
    abstract Call<List<MasterTable>> cancel(T item);

    /** Whether the master has a cancel endpoint, and so its rows a delete button. */
    boolean deletable() {
        return true;
    }

    /** Reloads the screen that shows the list. */
    abstract void reload(View view);

    public static class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public ImageButton bt_edit;
        public LinearLayout headerLayout;
        public ImageButton deleteBtn;

        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);
            bt_edit = (ImageButton) v.findViewById(R.id.bt_edit);
            headerLayout = (LinearLayout) v.findViewById(R.id.header_layout);
            deleteBtn = (ImageButton) v.findViewById(R.id.delete_btn);
        }
    }

    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every master shares the item_expand_category row, so that layout must hold each id the
        // holder looks up.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_category, parent, false);
        return new OriginalViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public String getSectionName(int position) {
        // The fast-scroll bubble shows the first character of the row's name, so "Soap" gives "S".
        // Names must therefore be non-empty.
        return String.valueOf(name(items.get(position)).charAt(0));
    }

    @Override
    public void onBindViewHolder(final OriginalViewHolder holder, final int position) {
        final T item = items.get(position);
        holder.name.setText(name(item));
        // The same icon is used for every master.
        holder.image.setImageDrawable(ctx.getResources().getDrawable(R.drawable.ic_mstr_brand_black));
        // The position and item are captured at bind time, and the listener receives them together
        // with the whole list.
        holder.bt_edit.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(holder, item, position, items);
            }
        });
        // Set on every bind, not only at creation, because holders are recycled between rows.
        holder.deleteBtn.setVisibility(deletable() ? View.VISIBLE : View.GONE);
        holder.deleteBtn.setOnClickListener(view -> {
            final Dialog builder = dialog(view.getContext(), R.layout.dialog_info_common);
            ((TextView) builder.findViewById(R.id.title)).setText("Confirmation");
            ((TextView) builder.findViewById(R.id.content)).setText("Are you sure want to delete " + title() + "?");
            builder.findViewById(R.id.btn_yes).setOnClickListener(v -> {
                // The request is enqueued before the dialog closes. Dismissing does not stop it,
                // and its answer comes back through the callback in delete.
                delete(item);
                builder.dismiss();
            });
            builder.findViewById(R.id.btn_no).setOnClickListener(v -> builder.dismiss());
            builder.show();
        });
    }

    /**
     * Shared by the confirmation and success dialogs: no title, sized to its content, and closed
     * only by its buttons, because it is not cancelable.
     */
    private static Dialog dialog(Context context, int layout) {
        Dialog builder = new Dialog(context);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(layout);
        builder.setCancelable(false);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        // Copying first keeps the window's other attributes and changes only the width and height.
        lWindowParams.copyFrom(builder.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        builder.getWindow().setAttributes(lWindowParams);
        return builder;
    }

    private void delete(T item) {
        cancel(item).enqueue(new Callback<List<MasterTable>>() {
            @Override
            public void onResponse(Call<List<MasterTable>> call, Response<List<MasterTable>> response) {
                // Only a 200 reply whose first row says "Updated", in any letter case, counts as a
                // delete. An empty list, another word, another code or a network failure shows
                // nothing and leaves the list as it is.
                if (response.code() == 200) {
                    List<MasterTable> result = response.body();
                    if (result.size() > 0 && result.get(0).master.equalsIgnoreCase("Updated")) {
                        showSuccessDialog();
                    }
                }
            }

            @Override
            public void onFailure(Call<List<MasterTable>> call, Throwable t) {
            }
        });
    }

    private void showSuccessDialog() {
        // Built on the adapter's context, not on the view of the row that was tapped.
        final Dialog builder = dialog(ctx, R.layout.dialog_info);
        ((TextView) builder.findViewById(R.id.content)).setText("Successfully Deleted");
        ((TextView) builder.findViewById(R.id.title)).setText(title());
        builder.findViewById(R.id.btn_no).setVisibility(View.GONE);
        AppCompatButton btn_yes = (AppCompatButton) builder.findViewById(R.id.btn_yes);
        btn_yes.setText("OK");
        btn_yes.setOnClickListener(v -> {
            builder.dismiss();
            // Runs after the dismiss and receives the OK button's view, which each subclass passes
            // to its screen's Loadvalues.
            reload(v);
        });
        builder.show();
    }
}
