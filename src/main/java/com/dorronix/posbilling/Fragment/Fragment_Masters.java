package com.dorronix.posbilling.Fragment;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;

public class Fragment_Masters extends Fragment {
    public void LoadPopup(View v, int type) {
    }

    public void LoadPopup_Items(View v) {
    }

    public void LoadPopup_Brands(View v) {
    }

    public void LoadPopup_Category(View v) {
    }

    public void LoadPopup_Uom(View v) {
    }

    public void LoadPopup_Gst(View v) {
    }

    public void LoadPopup_Executive(View v) {
    }

    public static class Master_ItemDetails extends DialogFragment {
        public static void showNewItem(int type) {
        }

        public static void hideNewItem() {
        }
    }

    public static class Master_Brand extends Fragment {
    }

    public static class Master_Category extends Fragment {
    }

    public static class Master_Registration extends DialogFragment {
        boolean isSupplier;

        public void setsupplier(boolean isSupplier) {
            this.isSupplier = isSupplier;
        }
    }
}
