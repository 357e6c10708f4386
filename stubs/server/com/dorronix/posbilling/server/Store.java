/*
 * Part of the billing server stand-in: everything it stores, in memory. The fixed master data a
 * fresh server holds comes from master-data.json beside it.
 */
package com.dorronix.posbilling.server;

import com.dorronix.posbilling.Model.Executive;
import com.dorronix.posbilling.Model.Itemtype;
import com.dorronix.posbilling.Model.Master;
import com.dorronix.posbilling.Model.Paymode;
import com.dorronix.posbilling.Model.Registration;
import com.dorronix.posbilling.Model.Role;
import com.dorronix.posbilling.Model.Settings;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** The fixed data of a fresh install, as master-data.json holds it. */
    static class MasterData {
        List<Master> masters;
        List<Role> roles;
        List<String> forms;
        Map<String, List<String>> roleForms;
        List<Itemtype> itemTypes;
        List<Settings> settings;
        List<Paymode> payModes;
    }

    static class User {
        int id, headOfficeId, roleId, executiveId;
        String email, password, executiveName;
        boolean executive, active = true;
    }

    final MasterData fixed;
    final List<Registration> headOffices = new ArrayList<>();
    final Map<String, Integer> devices = new HashMap<>();
    final List<User> users = new ArrayList<>();
    final Map<Integer, List<Settings>> settings = new HashMap<>();
    final List<Executive> executives = new ArrayList<>();
    private int lastId;

    Store() {
        try (Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/master-data.json"), StandardCharsets.UTF_8)) {
            fixed = BillingServer.GSON.fromJson(reader, MasterData.class);
        } catch (Exception e) {
            throw new IllegalStateException("master-data.json not readable", e);
        }
    }

    int nextId() {
        return ++lastId;
    }

    Registration headOffice(int id) {
        for (Registration r : headOffices) {
            if (r.HeadOfficeID == id) return r;
        }
        return null;
    }

    User userByEmail(String email) {
        for (User u : users) {
            if (u.active && u.email.equalsIgnoreCase(email.trim())) return u;
        }
        return null;
    }

    Executive executive(int id) {
        for (Executive e : executives) {
            if (e.ExecutiveID == id) return e;
        }
        return null;
    }

    Role role(int id) {
        for (Role r : fixed.roles) {
            if (r.RoleID == id) return r;
        }
        return null;
    }

    String masterName(int id) {
        for (Master m : fixed.masters) {
            if (m.Id == id) return m.DEscription;
        }
        return "";
    }
}
