/*
 * Shows ItemMaster records as expandable rows in a fast-scroll RecyclerView. Each row shows the
 * item name, and its expanded panel shows category, brand, GST name and the sales, purchase and
 * MRP prices, formatted to the decimal count passed at construction. The expand button animates
 * the panel open or closed and saves the new state in the item's expanded flag, so a recycled
 * holder shows the right state when rebound. A delete goes through a confirmation dialog and an
 * asynchronous cancelItem Retrofit call; a 200 reply whose first entry reads "updated" opens a
 * success dialog whose OK button makes the hosting Fragment_Items reload. Edits go out through
 * onItemClick2 and can be written back with upadteSingleRowData into the same list the caller
 * passed in.
 */
package com.dorronix.posbilling.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatDelegate;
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

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Fragment.Fragment_Items;
import com.dorronix.posbilling.Model.ItemMaster;
import com.dorronix.posbilling.Model.MasterTable;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.dorronix.posbilling.Utils.Tools;
import com.dorronix.posbilling.Utils.ViewAnimation;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterListExpand_Items extends RecyclerView.Adapter<AdapterListExpand_Items.OriginalViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so both sides share one
     * list object.
     */
    private List<ItemMaster> items = new ArrayList<>();
    private Context ctx;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Must be a Fragment_Items, because showSuccessDialog casts it to that type.
     */
    Fragment fragment;
    /**
     * Sets how many digits follow the decimal point in the three prices. Values 1 to 4 use
     * String.format; any other value falls back to String.valueOf of the double.
     */
    int decimal;

    public interface OnItemClickListener {
        /**
         * The expand flag tells the receiver whether the row is expanded; the edit button passes
         * false.
         */
        public void onItemClick2(OriginalViewHolder holder, ItemMaster obj, int pos, List<ItemMaster> list,boolean expand);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListExpand_Items(Fragment fragment, Context context, List<ItemMaster> items, int dpValue) {
        this.items = items;
        ctx = context;
        this.fragment = fragment;
        decimal = dpValue;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageButton bt_expand;
        public TextView name;
        public LinearLayout lyt_parent;
        public LinearLayout lyt_expand;

        TextView tvCateName, tvBrandName, tvGst, tvSalesPrice, tvPurchasePrice, tvMrp;
        public ImageButton bt_edit;
        public LinearLayout headerLayout;
        public ImageButton delete_btn;

        public OriginalViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.image);
            name = (TextView) v.findViewById(R.id.name);
            bt_expand = (ImageButton) v.findViewById(R.id.bt_expand);
            lyt_expand = (LinearLayout) v.findViewById(R.id.lyt_expand);
            lyt_parent = (LinearLayout) v.findViewById(R.id.lyt_parent);

            tvCateName = (TextView) v.findViewById(R.id.tv_cate_name);
            tvBrandName = (TextView) v.findViewById(R.id.tv_brand_name);
            tvGst = (TextView) v.findViewById(R.id.tv_gst);
            tvSalesPrice = (TextView) v.findViewById(R.id.tv_sales_price);
            tvPurchasePrice = (TextView) v.findViewById(R.id.tv_purchase_price);
            tvMrp = (TextView) v.findViewById(R.id.tv_mrp);
            bt_edit = (ImageButton) v.findViewById(R.id.bt_edit);

            headerLayout = (LinearLayout) v.findViewById(R.id.header_layout);

            delete_btn = (ImageButton) v.findViewById(R.id.delete_btn);
        }
    }

    /**
     * Turns the arrow through Tools.toggleArrow and then animates the panel open or closed. It
     * returns show unchanged so the caller can store it as the item's new expanded state.
     */
    private boolean toggleLayoutExpand(boolean show, View view, View lyt_expand) {
        Tools.toggleArrow(show, view);
        if (show) {
            ViewAnimation.expand(lyt_expand);
        } else {
            ViewAnimation.collapse(lyt_expand);
        }
        return show;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = null;
        // Turns on loading vector drawables from resources; this is an app-wide static setting,
        // enabled before the row layout is inflated.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        try {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_row, parent, false);

        } catch (Exception e) {
            // If inflation throws, the exception is printed and v stays null when it is passed to
            // the holder.
            e.printStackTrace();
        }
        OriginalViewHolder vh = new OriginalViewHolder(v);
        return vh;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    @NonNull
    public String getSectionName(int position) {
        // The label for the fast-scroll bubble is the first character of ItemName; an empty name
        // makes charAt throw.
        return String.valueOf(items.get(position).ItemName.charAt(0));
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final OriginalViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
           final ItemMaster item = items.get(position);
            holder.name.setText(item.ItemName);
            try {
                String category = item.CategoryName;
                String brand = item.BrandName;
                String gst = item.GSTName;
                double purchasePrice = item.Purchase;
                double salesPrice = item.SalesPrice1;
                double mrp = item.MRP;
                holder.tvCateName.setText(category);
                holder.tvBrandName.setText(brand);
                holder.tvGst.setText(gst);
                // With SalesPrice1 = 12.5, decimal 2 gives "12.50", 3 gives "12.500", 4 gives
                // "12.5000" and 1 gives "12.5". String.format uses the default locale, so some
                // locales show "12,50".
                if (decimal == 2){
                    holder.tvSalesPrice.setText(String.format("%.2f",item.SalesPrice1));
                    holder.tvPurchasePrice.setText(String.format("%.2f",item.Purchase));
                    holder.tvMrp.setText(String.format("%.2f",item.MRP));
                }else if (decimal == 3){
                    holder.tvSalesPrice.setText(String.format("%.3f",item.SalesPrice1));
                    holder.tvPurchasePrice.setText(String.format("%.3f",item.Purchase));
                    holder.tvMrp.setText(String.format("%.3f",item.MRP));
                }else if (decimal == 4){
                    holder.tvSalesPrice.setText(String.format("%.4f",item.SalesPrice1));
                    holder.tvPurchasePrice.setText(String.format("%.4f",item.Purchase));
                    holder.tvMrp.setText(String.format("%.4f",item.MRP));
                }
                else  if (decimal == 1){
                    holder.tvSalesPrice.setText(String.format("%.1f",item.SalesPrice1));
                    holder.tvPurchasePrice.setText(String.format("%.1f",item.Purchase));
                    holder.tvMrp.setText(String.format("%.1f",item.MRP));
                }else {

                    // With decimal 0 or 5, the else branch uses Double.toString, so 12.5 prints as
                    // "12.5" and 100 prints as "100.0".
                    holder.tvSalesPrice.setText(String.valueOf(salesPrice));
                    holder.tvPurchasePrice.setText(String.valueOf(purchasePrice));
                    holder.tvMrp.setText(String.valueOf(mrp));
                }

                // Stores the position as the tag so the long-click handler can look the item up
                // from the view.
                holder.headerLayout.setTag(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every row gets the same items icon.
            Drawable drawable = ctx.getResources().getDrawable(R.drawable.ic_mstr_items_black);
            holder.image.setImageDrawable(drawable);
            holder.bt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnItemClickListener != null) {
                        // Sends the item at the position captured at bind time, with expand set to
                        // false.
                        mOnItemClickListener.onItemClick2(holder, items.get(position), position,items,false);
                    }
                }
            });
            holder.delete_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // ItemID is read when delete is tapped, so Yes deletes the item that was shown
                    // when the dialog opened.
                    final String ItemId = items.get(position).ItemID;
                        final Dialog builder = new Dialog(view.getContext());
                        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        builder.setContentView(R.layout.dialog_info_common);
                        // Because the dialog can't be cancelled, the user must choose Yes or No.
                        builder.setCancelable(false);
                        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                        lWindowParams.copyFrom(builder.getWindow().getAttributes());
                        lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        TextView tv_title = (TextView) builder.findViewById(R.id.title);
                        TextView tv_content = (TextView) builder.findViewById(R.id.content);
                        tv_title.setText("Confirmation");
                        tv_content.setText("Are you sure want to delete Item?");

                        View btn_yes = builder.findViewById(R.id.btn_yes);
                        btn_yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Starts the background delete and closes the dialog without
                                // waiting for the server's answer.
                                deleteItem(ItemId,ctx);
                                builder.dismiss();
                            }
                        });
                        View btn_no = builder.findViewById(R.id.btn_no);
                        btn_no.setOnClickListener(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          builder.dismiss();
                                                      }
                                                  }
                        );
                        builder.getWindow().setAttributes((WindowManager.LayoutParams) lWindowParams);
                        builder.show();
                }
            });


            holder.bt_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean show = toggleLayoutExpand(!item.expanded, view, holder.lyt_expand);
                    items.get(position).expanded = show;
                }
            });

            holder.headerLayout.setLongClickable(true);
            holder.headerLayout.setOnLongClickListener(new View.OnLongClickListener() {


                @Override
                public boolean onLongClick(View view) {
                    // The pattern is a 0 ms delay, 1000 ms of vibration, then a 0 ms pause, giving
                    // a one-second buzz before the dialog opens.
                    Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);
                    // play the pattern once (-1 means no repeat)
                    vibrator.vibrate(new long[]{0, 1000, 0}, -1);
                    int pos =Integer.parseInt(view.getTag().toString());
                    ItemMaster p = items.get(pos);
                    try {
                        String ItemCode = p.ItemCode;
                        // Passes ItemCode, not ItemID, to showDialog. That method parses it as an
                        // int, and a NumberFormatException from that parse is caught below.
                        showDialog(ctx, ItemCode);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });
            // Holders are recycled, so the panel's visibility must be reset from the item's own
            // flag on every bind. Without this, a row could show the expansion left over from
            // another item.
            if (item.expanded) {
                holder.lyt_expand.setVisibility(View.VISIBLE);
            } else {
                holder.lyt_expand.setVisibility(View.GONE);
            }
            // Sets the arrow to match the stored expanded state each time the row is bound.
            Tools.toggleArrow(item.expanded, holder.bt_expand, false);
        }
    }

    private void deleteItem(String itemId, Context ctx) {
        // Both ItemID and HeadofficeID are parsed as ints; a non-numeric value throws
        // NumberFormatException before the request is queued.
        Call<List<MasterTable>> call =ApiClient.getClient(ctx).create(ApiInterface.class).cancelItem(Integer.parseInt(itemId) , Integer.parseInt(Constants.HeadofficeID), Constants.UserID);

        call.enqueue(new Callback<List<MasterTable>>() {
            @Override
            public void onResponse(Call<List<MasterTable>> call, final Response<List<MasterTable>> response) {
                int code = response.code();
                // Only HTTP 200 is checked; other codes and onFailure show nothing to the user.
                if (code == 200) {
                    List<MasterTable> result = response.body();
                    // Compared ignoring case, so "Updated" from the server is accepted as well as
                    // "updated". The list must be non-empty first.
                    if (result.size() > 0 && result.get(0).master.equalsIgnoreCase("updated")) {
                            showSuccessDialog(AdapterListExpand_Items.this.ctx);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<MasterTable>> call, Throwable t) {
            }
        });
    }
    /**
     * Opens a confirmation dialog for an item. It also builds a one-element JSON array keyed by
     * ItemID from the given code, for example "15" gives
     * [{"ItemID":15,"LoginID":1,"HeadOfficeID":...}].
     */
    private void showDialog(Context ctx, String ItemCode) {

        final Dialog builder = new Dialog(ctx);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.dialog_confirm);
        builder.setCancelable(false);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(builder.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        try {
            final JSONArray array = new JSONArray();
            final JSONObject obj = new JSONObject();
            obj.put("ItemID", Integer.parseInt(ItemCode));
            obj.put("LoginID",1);
            obj.put("HeadOfficeID", Constants.HeadofficeID);
            array.put(obj);
            String Json = array.toString();

        } catch (JSONException e) {
            e.printStackTrace();
        }
        builder.findViewById(R.id.bt_close_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        builder.findViewById(R.id.bt_close_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No just closes the dialog.
                builder.dismiss();
            }
        });

        builder.getWindow().setAttributes((WindowManager.LayoutParams) lWindowParams);
        builder.show();
    }

    /**
     * Builds the deletion-success dialog. The No button is hidden and the dialog can't be
     * cancelled, so OK is the only way out.
     */
    private void showSuccessDialog(Context ctx) {


        final Dialog builder = new Dialog(ctx);
        builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
        builder.setContentView(R.layout.dialog_info);
        builder.setCancelable(false);
        WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
        lWindowParams.copyFrom(builder.getWindow().getAttributes());
        lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView tv_content=(TextView) builder.findViewById(R.id.content);
        tv_content.setText("Successfully Deleted");
        TextView tv_title=(TextView) builder.findViewById(R.id.title);
        tv_title.setText("Item");

        View btn_no=builder.findViewById(R.id.btn_no);
        // Hiding No leaves OK as the only way to close the dialog.
        btn_no.setVisibility(View.GONE);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                builder.dismiss();
            }
        });

        AppCompatButton btn_yes=(AppCompatButton) builder.findViewById(R.id.btn_yes);
        btn_yes.setText("OK");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After closing, the host fragment's Loadvalues is called to reload the list, so
                // the deleted item no longer shows.
                builder.dismiss();
                ((Fragment_Items) fragment).Loadvalues( v);
            }
        });
        builder.getWindow().setAttributes((WindowManager.LayoutParams) lWindowParams);
        builder.show();

    }
    /**
     * Replaces the element at pos in the shared list. It throws IndexOutOfBoundsException if pos
     * is out of range, and it does not notify the RecyclerView itself.
     */
    public void upadteSingleRowData(ItemMaster p,int pos){
        items.set(pos,p);
    }
}
