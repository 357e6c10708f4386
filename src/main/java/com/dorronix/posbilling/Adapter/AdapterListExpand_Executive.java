/*
 * Shows a list of Executive records as rows in a fast-scroll RecyclerView. Each row has the
 * executive's name, a fixed icon, an edit button and a delete button, and the edit button hands
 * the row to a registered listener. A delete first opens a confirmation dialog, then sends an
 * asynchronous Retrofit cancelExecutive call with the head-office and user ids from Constants. If
 * the server answers 200 and the first entry's master reads "Updated", a success dialog opens, and
 * its OK button makes the hosting Fragment_Executive reload. The adapter keeps the caller's list
 * by reference, so upadteSingleRowData and the caller's own edits act on the same list.
 */
package com.dorronix.posbilling.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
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

import com.dorronix.posbilling.Constants;
import com.dorronix.posbilling.Fragment.Fragment_Executive;
import com.dorronix.posbilling.Model.Executive;
import com.dorronix.posbilling.Model.MasterTable;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.Retrofit.ApiClient;
import com.dorronix.posbilling.Retrofit.ApiInterface;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdapterListExpand_Executive extends RecyclerView.Adapter<AdapterListExpand_Executive.OriginalViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so both sides share one
     * list object.
     */
    private List<Executive> items = new ArrayList<>();
    private Context ctx;
    /**
     * Stays null until setOnItemClickListener is called; edit clicks before that do nothing.
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Must be a Fragment_Executive, because showSuccessDialog casts it to that type to reload the
     * list.
     */
    Fragment fragment;

    /**
     * The receiver gets the holder, the item, its position and the whole list, so it can edit the
     * record and write it back with upadteSingleRowData.
     */
    public interface OnItemClickListener {
        public void onItemClick(OriginalViewHolder holder, Executive obj, int pos,List<Executive> items);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public AdapterListExpand_Executive(Fragment fragment, Context context, List<Executive> items) {
        this.items = items;
        ctx = context;
        this.fragment = fragment;
    }

    public class OriginalViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;
        public View lyt_parent;
        public View lyt_expand;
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

    // Create new views (invoked by the layout manager)
    @Override
    public OriginalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expand_category, parent, false);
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
        // The label for the fast-scroll bubble is the first character of the name, so "Kumar"
        // gives "K". An empty name makes charAt throw StringIndexOutOfBoundsException.
        return String.valueOf(items.get(position).ExecutiveName.charAt(0));
    }
    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(final OriginalViewHolder holder, final int position) {
        if (holder instanceof OriginalViewHolder) {
           final Executive item = items.get(position);
            holder.name.setText(item.ExecutiveName);
            // Every row gets the same brand icon; only the name text changes from row to row.
            Drawable drawable = ctx.getResources().getDrawable(R.drawable.ic_mstr_brand_black);
            holder.image.setImageDrawable(drawable);
            holder.bt_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mOnItemClickListener != null) {
                        // Uses the position captured when the row was bound, not a fresh adapter
                        // position.
                        mOnItemClickListener.onItemClick(holder, items.get(position), position,items);
                    }
                }
            });
            holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The id is read when delete is tapped, so the Yes button later acts on this
                    // record even if the dialog stays open for a while.
                    final int id = items.get(position).ExecutiveID;
                    final Dialog builder = new Dialog(view.getContext());

                    builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    builder.setContentView(R.layout.dialog_info_common);
                    // Because the dialog can't be cancelled, the user must tap Yes or No to close
                    // it.
                    builder.setCancelable(false);

                    WindowManager.LayoutParams lWindowParams = new WindowManager.LayoutParams();
                    lWindowParams.copyFrom(builder.getWindow().getAttributes());
                    lWindowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    lWindowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

                    TextView tv_title = (TextView) builder.findViewById(R.id.title);
                    TextView tv_content = (TextView) builder.findViewById(R.id.content);
                    tv_title.setText("Confirmation");
                    tv_content.setText("Are you sure want to delete Executive?");

                    View btn_yes=builder.findViewById(R.id.btn_yes);
                    btn_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The delete request only starts here and runs in the background. The
                            // dialog closes at once, without waiting for the server's answer.
                            deleteBrand(id,ctx);
                            builder.dismiss();
                        }
                    });
                    View btn_no=builder.findViewById(R.id.btn_no);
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

            // Stores the position as the view's tag so the long-click handler can read the row
            // back from the view alone.
            holder.headerLayout.setTag(position);
            holder.headerLayout.setLongClickable(true);
            holder.headerLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    int pos =Integer.parseInt(view.getTag().toString());
                    Executive p = items.get(pos);
                    try {
                        String Id = String.valueOf(p.ExecutiveID);
                        // showDialog parses this string back to an int. A NumberFormatException
                        // from that parse is caught by the block below.
                        showDialog(ctx, Id);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });
        }
    }
    private void deleteBrand(int id, Context ctx) {
        // HeadofficeID is parsed as an int, so a non-numeric value throws NumberFormatException
        // before any request is sent.
        Call<List<MasterTable>> call = ApiClient.getClient(ctx).create(ApiInterface.class).cancelExecutive(id, Integer.parseInt(Constants.HeadofficeID), Constants.UserID);

        call.enqueue(new Callback<List<MasterTable>>() {
            @Override
            public void onResponse(Call<List<MasterTable>> call, final Response<List<MasterTable>> response) {
                int code = response.code();
                // Only HTTP 200 is checked; other codes and network failures show nothing to the
                // user.
                if (code == 200) {
                    List<MasterTable> result = response.body();
                    // The list must be non-empty, and its first entry's master must equal
                    // "Updated" in any letter case ("UPDATED" also passes). Otherwise no dialog
                    // appears.
                    if (result.size() > 0 && result.get(0).master.equalsIgnoreCase("Updated")) {
                        showSuccessDialog(ctx);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<MasterTable>> call, Throwable t) {
            }
        });
    }
    /**
     * Opens a confirmation dialog for an executive. It also builds a one-element JSON array inside
     * the try, for example Id "7" gives [{"Id":7,"LoginID":1,"HeadOfficeID":...}].
     */
    private void showDialog(Context ctx, String Id) {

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
            obj.put("Id", Integer.parseInt(Id));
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
        tv_title.setText("Executive");

        View btn_no=builder.findViewById(R.id.btn_no);
        // Hiding the No button leaves OK as the single action.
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
                // the deleted executive no longer shows.
                builder.dismiss();
                ((Fragment_Executive) fragment).Loadvalues( v);
            }
        });
        builder.getWindow().setAttributes((WindowManager.LayoutParams) lWindowParams);
        builder.show();

    }
    /**
     * Replaces the element at pos in the shared list. It throws IndexOutOfBoundsException if pos
     * is out of range, and it does not notify the RecyclerView; the row redraws only when a notify
     * call happens elsewhere.
     */
    public void upadteSingleRowData(Executive p,int pos){
        items.set(pos,p);
    }
}
