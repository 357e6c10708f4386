package com.dorronix.posbilling.Model;

/**
 * One autocomplete entry: a name and its id, and for customers their mobile, outstanding and
 * customer type. Mobile is "" where none is given, as the filters read it on every entry.
 */
public class Items {
    private String name;
    private String id;
    private String mobile = "";
    private String cutomertypeid;

    public Items(String name, String id) {
        this.name = name == null ? "" : name;
        this.id = id;
    }

    public Items(String name, String id, String mobile, String outstanding, String cutomertypeid) {
        this(name, id);
        this.mobile = mobile == null ? "" : mobile;
        this.cutomertypeid = cutomertypeid;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCutomertypeid() {
        return cutomertypeid;
    }

    @Override
    public String toString() {
        return name;
    }
}
