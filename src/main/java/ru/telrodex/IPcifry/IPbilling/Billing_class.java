package ru.telrodex.IPcifry.IPbilling;

import android.content.Context;

/**
 * One shared instance that asks the billing service whether the ads-off purchase is owned.
 */
public class Billing_class {
    public static final String ADS_OFF = "ads_off";

    private static Billing_class _link;

    private final Billing_service service;

    private Billing_class(Context context) {
        service = new Billing_service(context.getApplicationContext());
    }

    public static synchronized Billing_class get(Context context) {
        if (_link == null) _link = new Billing_class(context);
        return _link;
    }

    public boolean is_show_ads() {
        return !service.is_owned(ADS_OFF);
    }
}
