/*
 * Client-side Binder proxy for a remote service. Each Proxy method writes the interface token and
 * its argument into a Parcel, sends it with a fixed transaction code through the wrapped IBinder,
 * then reads back an exception marker and an int that becomes the boolean result. Each call blocks
 * until the remote replies, since every transact passes flags 0.
 */
package app.tabs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TabsService extends IInterface {

    boolean warmUp(long value) throws RemoteException;

    boolean registerCallback(Callback callback) throws RemoteException;

    abstract class Stub extends Binder implements TabsService {
        public static final int NONE = 0;
        /**
         * Wraps an IBinder supplied by the caller, and asBinder returns that same object, so the
         * proxy keeps no state of its own.
         */
        public static class Proxy implements TabsService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean warmUp(long value) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    // The token goes first so the receiving side can check it before reading the
                    // arguments, and it must match that side's descriptor.
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    data.writeLong(value);
                    // Code 2 must match the code the remote dispatches on, and flags 0 makes this
                    // a synchronous call that fills reply.
                    this.remote.transact(2, data, reply, 0);
                    // Rethrows any exception the remote recorded in the reply, so the result is
                    // read only after a successful call.
                    reply.readException();
                    // Any nonzero int becomes true: 1 gives true and 0 gives false.
                    result = 0 != reply.readInt();
                } finally {
                    // Placed in finally so both parcels return to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public boolean registerCallback(Callback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean result;
                try {
                    data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The cast means callback must be a Callback.Stub instance, or a
                    // ClassCastException is thrown before anything is sent.
                    data.writeStrongBinder((Callback.Stub) callback);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    result = 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }
    }
}
