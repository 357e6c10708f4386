/*
 * Base class for the Item Master tests: it registers one company before each test, and open logs
 * in and shows Item Master. page(tab) selects a tab and returns the view of the fragment placed in
 * the inner frame. list, row and rows read that page's RecyclerView, so open must run before any
 * of them.
 */
package com.dorronix.posbilling.Fragment;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorronix.posbilling.PosActivity;
import com.dorronix.posbilling.R;
import com.dorronix.posbilling.ServerRule;

import org.junit.Before;
import org.junit.Rule;

import java.util.List;

/** A registered company, and Item Master's tabs with their lists as the user works them. */
public abstract class MasterTabs {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Company id, used to check through the API what the screens stored.
     */
    int office;
    Fragment_Masters masters;

    @Before
    public void company() throws Exception {
        office = Integer.parseInt(server.register("owner@shop.example", "secret"));
    }

    /** Logs in and opens Item Master. */
    void open() {
        PosActivity pos = server.login("owner@shop.example", "secret");
        server.select(pos, R.id.item_master);
        masters = (Fragment_Masters) pos.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    View page(int tab) {
        ((TabLayout) masters.getView().findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // Settled before the lookup, so the page returned belongs to the chosen tab.
        server.settle();
        return page();
    }

    View page() {
        return masters.getChildFragmentManager().findFragmentById(R.id.simpleFrameLayout).getView();
    }

    RecyclerView list() {
        return page().findViewById(R.id.recyclerView);
    }

    View row(int position) {
        return ServerRule.row(list(), position);
    }

    List<String> rows() {
        return ServerRule.column(list(), R.id.name);
    }

    /** Deletes a row: Yes, then OK on the note. */
    void delete(int position) {
        server.click(row(position), R.id.delete_btn);
        server.press(R.id.btn_yes);
        server.press(R.id.btn_yes);
    }
}
