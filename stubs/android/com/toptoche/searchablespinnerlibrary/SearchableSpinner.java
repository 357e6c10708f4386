/*
 * Stand-in for the searchable spinner library, which no registry serves (and whose published
 * versions lack setArrayList()): a Spinner whose click opens a list of its items with a search
 * box; picking an item selects it.
 */
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchableSpinner extends Spinner {

    private final List<Object> items = new ArrayList<>();

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the items of the adapter now set, as the list to search. */
    public void setArrayList() {
        items.clear();
        SpinnerAdapter adapter = getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
    }

    /** Selects the given item; one that is not in the list leaves the selection as it is. */
    public void onSearchableItemClicked(Object item, int position) {
        int index = items.indexOf(item);
        if (index >= 0) {
            setSelection(index);
        }
    }

    @Override
    public boolean performClick() {
        Context context = getContext();
        EditText search = new EditText(context);
        ListView list = new ListView(context);
        ArrayAdapter<Object> adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>(items));
        list.setAdapter(adapter);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);
        AlertDialog dialog = new AlertDialog.Builder(context).setView(layout).create();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        list.setOnItemClickListener((parent, view, position, id) -> {
            onSearchableItemClicked(adapter.getItem(position), position);
            dialog.dismiss();
        });
        dialog.show();
        return true;
    }
}
