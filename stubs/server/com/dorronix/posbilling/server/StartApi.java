/*
 * Part of the billing server stand-in: devices, registration, login, settings, roles, forms and
 * users.
 */
package com.dorronix.posbilling.server;

import com.dorronix.posbilling.Model.BResponse;
import com.dorronix.posbilling.Model.Form;
import com.dorronix.posbilling.Model.ItemCode;
import com.dorronix.posbilling.Model.Login;
import com.dorronix.posbilling.Model.Registration;
import com.dorronix.posbilling.Model.Response;
import com.dorronix.posbilling.Model.Role;
import com.dorronix.posbilling.Model.Settings;
import com.dorronix.posbilling.Model.UserDetails;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class StartApi {

    static BResponse answer(boolean success, String message) {
        BResponse response = new BResponse();
        response.IsSuccess = success;
        response.ReturnMessage = message;
        return response;
    }

    static int toInt(String value) {
        try {
            return value == null ? 0 : (int) Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double toDouble(String value) {
        try {
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void register(BillingServer server) {
        Store store = server.store;

        server.on("GetDeviceId", r -> {
            ItemCode code = new ItemCode();
            code.itemcode = store.devices.containsKey(r.s("deviceid")) ? "Already Exists" : "Not Exists";
            return Collections.singletonList(code);
        });

        server.on("getMaster", r -> store.fixed.masters);

        server.on("AddRegistration", r -> {
            Map<String, String> body = r.map();
            Response response = new Response();
            String email = body.getOrDefault("EmailID", "").trim();
            if (email.isEmpty() || store.userByEmail(email) != null) {
                response.ReturnMessage = "Email already registered";
                return response;
            }
            Registration office = new Registration();
            office.HeadOfficeID = store.nextId();
            office.HeadOfficeName = body.get("HeadOfficeName");
            office.Address1 = body.get("Address1");
            office.Address2 = body.get("Address2");
            office.CountryID = toInt(body.get("CountryID"));
            office.StateID = toInt(body.get("StateID"));
            office.CityID = toInt(body.get("CityID"));
            office.MobileNo = body.get("MobileNO");
            office.EmailID = email;
            office.GSTIN = body.get("GSTIN");
            office.IsActive = true;
            store.headOffices.add(office);
            if (body.get("Deviceid") != null) {
                store.devices.put(body.get("Deviceid"), office.HeadOfficeID);
            }
            Store.User admin = new Store.User();
            admin.id = store.nextId();
            admin.headOfficeId = office.HeadOfficeID;
            admin.roleId = store.fixed.roles.get(0).RoleID;
            admin.email = email;
            admin.password = body.get("Password");
            store.users.add(admin);
            List<Settings> settings = new ArrayList<>();
            for (Settings fixed : store.fixed.settings) {
                Settings setting = new Settings();
                setting.settingsid = store.nextId();
                setting.name = fixed.name;
                setting.value = fixed.value;
                settings.add(setting);
            }
            store.settings.put(office.HeadOfficeID, settings);
            store.openBooks(office.HeadOfficeID);
            response.IsSuccess = true;
            response.ReturnMessage = String.valueOf(office.HeadOfficeID);
            response.Data = office;
            return response;
        });

        server.on("GetLogin", r -> {
            Login login = new Login();
            Store.User user = store.userByEmail(r.s("email"));
            int headOfficeId = r.i("headofficeid");
            if (user == null || !user.password.equals(r.s("password"))
                    || (headOfficeId != 0 && headOfficeId != user.headOfficeId)) {
                login.Loginstatus = "loginfailed";
                return Collections.singletonList(login);
            }
            Registration office = store.headOffice(user.headOfficeId);
            login.ID = user.id;
            login.emailid = user.email;
            login.mobileno = office.MobileNo;
            login.headofficename = office.HeadOfficeName;
            login.headofficeid = String.valueOf(office.HeadOfficeID);
            login.address1 = office.Address1;
            login.address2 = office.Address2;
            login.city = store.masterName(office.CityID);
            login.state = store.masterName(office.StateID);
            login.StateID = office.StateID;
            login.country = store.masterName(office.CountryID);
            login.rolename = store.role(user.roleId).RoleName;
            login.GSTIN = office.GSTIN;
            login.Loginstatus = "loginsuccess";
            return Collections.singletonList(login);
        });

        server.on("GetSettings", r -> store.settings.getOrDefault(r.i("headofficeid"), new ArrayList<>()));

        server.on("UpdateSettings", r -> {
            for (Settings setting : store.settings.getOrDefault(r.i("headofficeid"), new ArrayList<>())) {
                if (setting.settingsid == r.i("settingsid")) {
                    setting.value = r.s("value");
                    return answer(true, "Updated");
                }
            }
            return answer(false, "No such setting");
        });

        server.on("GetRole", r -> store.fixed.roles);

        server.on("GetFormRoleWise", r -> {
            List<Form> forms = new ArrayList<>();
            for (Role role : store.fixed.roles) {
                if (!role.RoleName.equalsIgnoreCase(r.s("role"))) continue;
                for (String name : store.fixed.roleForms.getOrDefault(role.RoleName, new ArrayList<>())) {
                    Form form = new Form();
                    form.formid = store.fixed.forms.indexOf(name) + 1;
                    form.Formname = name;
                    form.roleid = role.RoleID;
                    form.rolename = role.RoleName;
                    forms.add(form);
                }
            }
            return forms;
        });

        server.on("AddNewUser", r -> {
            Map<String, String> body = r.map();
            int id = toInt(body.get("UserDetailsID"));
            Store.User user = null;
            for (Store.User u : store.users) {
                if (u.id == id) user = u;
            }
            if (user == null) {
                if (store.userByEmail(body.getOrDefault("EmailID", "")) != null) {
                    return answer(false, "Email already exists");
                }
                user = new Store.User();
                user.id = store.nextId();
                user.email = body.get("EmailID").trim();
                store.users.add(user);
            }
            user.headOfficeId = toInt(body.get("HeadOfficeID"));
            user.password = body.get("Password");
            user.roleId = toInt(body.get("RoleID"));
            user.executive = Boolean.parseBoolean(body.get("IsExecutive"));
            user.executiveId = toInt(body.get("ExecutiveID"));
            user.executiveName = body.get("ExecutiveName");
            user.active = Boolean.parseBoolean(body.get("IsActive"));
            return answer(true, String.valueOf(user.id));
        });

        server.on("GetUserDetailsList", r -> {
            List<UserDetails> list = new ArrayList<>();
            for (Store.User user : store.users) {
                if (!user.active || user.headOfficeId != r.i("headofficeid")) continue;
                UserDetails details = new UserDetails();
                details.userdetailsid = user.id;
                details.roleid = user.roleId;
                details.rolename = store.role(user.roleId).RoleName;
                details.executiveid = user.executiveId;
                details.executivename = user.executiveName;
                details.emailid = user.email;
                details.password = user.password;
                details.isexecutive = user.executive;
                list.add(details);
            }
            return list;
        });
    }
}
