/*
 * A host activity with no transition animation that runs a single payment. onCreate reads the
 * PaymentInfo extra and starts pay on a new thread with an ActivityPaymentCallback; that callback
 * later sets the result and finishes the activity. Gateway code can register ActivityListener
 * objects in a static list to receive this activity's onActivityResult, onResume and onPause
 * events. The list is shared by all instances and emptied on every onCreate, so listeners must
 * register after the activity has been created.
 */
package com.tormevia.idnpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TransparentActivity extends Activity {

    /**
     * Copy-on-write lets the lifecycle loops iterate while listeners register or unregister from
     * other threads without a ConcurrentModificationException.
     */
    private static final List<ActivityListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The synchronized check-then-add keeps each listener in the list at most once.
     */
    public static synchronized void register(ActivityListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static synchronized void unregister(ActivityListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (ActivityListener listener : listeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        // Clearing the list drops listeners left over from an earlier payment so they do not
        // receive this payment's events.
        listeners.clear();
        try {
            final PaymentInfo paymentInfo = (PaymentInfo) getIntent().getSerializableExtra("payInfo");
            // pay runs off the main thread. Only failures while reading the extra or starting the
            // thread reach the catch below; exceptions thrown inside pay on the new thread do not.
            new Thread(() -> PaymentManager.getInstance().pay(this, paymentInfo, new ActivityPaymentCallback(this))).start();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            finish();
        }
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ActivityListener listener : listeners) {
            listener.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ActivityListener listener : listeners) {
            listener.onResume();
        }
    }

    private void init() {
    }

    public interface ActivityListener {

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onResume();

        void onPause();
    }
}
