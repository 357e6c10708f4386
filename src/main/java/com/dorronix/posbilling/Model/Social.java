/*
 * Holds one list entry with an image, a name, a details String and three display flags that start
 * false.
 */
package com.dorronix.posbilling.Model;

import android.graphics.drawable.Drawable;

public class Social {
    public int image;
    public String name;
    public String ItemsDetails;
    public boolean expanded = false;
    public boolean parent = false;
    public boolean swiped = false;
    /**
     * Leaves image at 0 and name and ItemsDetails null, so callers must set them before use.
     */
    public Social() { }

    public Social(int image, String name, String ItemsDetails) {
        this.image = image;
        this.name = name;
        this.ItemsDetails = ItemsDetails;
    }
    /**
     * imageDrw is separate from the int image field and is not set by either constructor.
     */
    public Drawable imageDrw;

    public String getItemsDetails() {
        return ItemsDetails;
    }

    public String getName() {
        return name;
    }

    public void setItemsDetails(String  ItemsDetails) {
        this.ItemsDetails = ItemsDetails;
    }

    public void setName(String name) {
        this.name = name;
    }
}
