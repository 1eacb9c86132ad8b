package app.tabs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The callback handed to TabsService.registerCallback; it travels as its Stub binder.
 */
public interface Callback extends IInterface {

    abstract class Stub extends Binder implements Callback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
