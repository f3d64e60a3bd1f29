/*
 * Wraps one static Otto Bus created at class load: objects register here, and
 * notifyReferrerReceived posts a ReferrerEvent carrying a referrer string to their subscribers.
 */
package com.jalnotia.liteapps.Service;

import com.squareup.otto.Bus;

public class OttoManager {


    private static Bus bus;


    static {
        bus = new Bus();
    }


    private OttoManager() {
    }

    public static void register(Object obj) {
        bus.register(obj);
    }


    static void notifyReferrerReceived(String referrer) {
        ReferrerEvent event = new ReferrerEvent();
        event.referrer = referrer;
        bus.post(event);
    }


    public static class ReferrerEvent {
        String referrer;
    }

}
