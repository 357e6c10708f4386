package com.dorronix.posbilling.Fragment;

import android.support.v4.app.Fragment;

import com.dorronix.posbilling.Model.ITemPriceGST;
import com.dorronix.posbilling.Model.Items;

import java.util.List;

public class Fragment_Sales extends Fragment {
    public static List<Items> nameList;
    public static List<String> namemobileList;
    public static List<String> ledgeridList;
    public static List<String> outStandingList;
    public static List<Items> iTemnameList;
    public static List<ITemPriceGST> iTemPriceGSTS;
    boolean isSalesOrder;

    public void SalesOrder(boolean isSalesOrder) {
        this.isSalesOrder = isSalesOrder;
    }
}
