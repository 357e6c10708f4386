package com.dorronix.posbilling.Fragment;

import android.support.v4.app.Fragment;
import android.view.View;

public class Fragment_Account_Masters extends Fragment {
    public void LoadPopup_Ledger(View v) {
    }

    public void LoadPopup_Income(View v) {
    }

    public void LoadPopup_Expense(View v) {
    }

    public void LoadPopup_Contra(View v) {
    }
}
