/*
 * Part of the billing server stand-in: the masters of a head office (executives, brands,
 * categories, units, taxes, items, customers, suppliers and ledgers).
 */
package com.dorronix.posbilling.server;

import com.dorronix.posbilling.Model.Executive;
import com.dorronix.posbilling.Model.MasterTable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.dorronix.posbilling.server.StartApi.answer;
import static com.dorronix.posbilling.server.StartApi.toInt;

class MasterApi {

    static List<MasterTable> updated(boolean found) {
        MasterTable row = new MasterTable();
        row.master = found ? "Updated" : "Not found";
        return Collections.singletonList(row);
    }

    static void register(BillingServer server) {
        Store store = server.store;

        server.on("GetExecutive", r -> {
            List<Executive> list = new ArrayList<>();
            for (Executive e : store.executives) {
                if (e.IsActive && e.HeadOfficeID == r.i("headofficeid")) list.add(e);
            }
            return list;
        });
        BillingServer.Handler saveExecutive = r -> {
            Map<String, String> body = r.map();
            Executive executive = store.executive(toInt(body.get("ExecutiveID")));
            if (executive == null) {
                executive = new Executive();
                executive.ExecutiveID = store.nextId();
                executive.HeadOfficeID = toInt(body.get("HeadofficeID"));
                executive.CreatedID = toInt(body.get("CreatedID"));
                store.executives.add(executive);
            }
            executive.ExecutiveName = body.get("ExecutiveName");
            executive.IsActive = true;
            return answer(true, String.valueOf(executive.ExecutiveID));
        };
        server.on("AddExecutive", saveExecutive);
        server.on("UpdateExecutive", saveExecutive);
        server.on("CancelExecutive", r -> {
            Executive executive = store.executive(r.i("executiveid"));
            if (executive != null) executive.IsActive = false;
            return updated(executive != null);
        });
    }
}
