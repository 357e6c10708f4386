package com.dorronix.posbilling.Fragment;

import android.support.v4.app.Fragment;

public class SalesOrderHistory extends Fragment {
}
