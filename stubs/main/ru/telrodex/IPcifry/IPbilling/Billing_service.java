/* Stand-in for the store's billing service, which can't be had here: nothing is owned (unpaid).
   Only test code may add a product to owned. */
package ru.telrodex.IPcifry.IPbilling;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class Billing_service {
    public static final Set<String> owned = new HashSet<>();

    public Billing_service(Context context) {
    }

    public boolean is_owned(String product_id) {
        return owned.contains(product_id);
    }
}
