/*
 * Shows a two-tab dashboard and swaps a child fragment into one frame for each tab. Position 0
 * ("Sales & Purchase") maps to SalesPurchaseFragment and position 1 ("Payment") to
 * PaymentFragment. Selecting or reselecting a tab replaces the frame's content with a new instance
 * through the child fragment manager. The first tab's content is put in directly at the end of
 * initView rather than through the listener.
 */
package com.dorronix.posbilling.Fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorronix.posbilling.R;

public class DashbordFragment extends Fragment {

    TabLayout tab_layout;
    FrameLayout frameLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dashbord_layout, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Adds the tabs, sets the listener after them, then installs the initial child fragment.
     */
    private void initView(View rootView) {
        tab_layout = rootView.findViewById(R.id.tab_layout);
        frameLayout = rootView.findViewById(R.id.simpleFrameLayout);

        TabLayout.Tab firstTab = tab_layout.newTab();
        firstTab.setText("Sales & Purchase");
        tab_layout.addTab(firstTab);
        TabLayout.Tab secondTab = tab_layout.newTab();
        secondTab.setText("Payment");
        tab_layout.addTab(secondTab);

        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);

        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Fragment fragment = null;
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                switch (tab.getPosition()) {
                    case 0:
                        fragment = new SalesPurchaseFragment();
                        break;
                    case 1:
                        fragment = new PaymentFragment();
                        break;
                    // Returns with nothing committed for a position with no fragment.
                    default:
                        return;
                }

                // replace removes whatever child the frame held, so only one tab's fragment is
                // present at a time.
                fragmentTransaction.replace(R.id.simpleFrameLayout, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Reselecting builds a fresh instance, so the tab's content starts over from its
            // initial state.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Fragment fragment = null;
                FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                switch (tab.getPosition()) {
                    case 0:
                        fragment = new SalesPurchaseFragment();
                        break;
                    case 1:
                        fragment = new PaymentFragment();
                        break;
                }

                fragmentTransaction.replace(R.id.simpleFrameLayout, fragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
            }
        });

        // The frame starts empty, so the sales fragment is committed here to match the first tab.
        Fragment fragment = new SalesPurchaseFragment();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();

        // show the sales & purchase tab first
        fragmentTransaction.replace(R.id.simpleFrameLayout, fragment);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit();

    }

}
