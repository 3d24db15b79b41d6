/*
 * Binder plumbing for one boolean query: Stub is the service side, whose onTransact checks the
 * token, calls isMagiskPresent and writes the answer, and asInterface hands callers either the
 * local Stub or a Proxy that marshals the call; both sides must agree on DESCRIPTOR, the code and
 * the reply layout.
 */
package lib.engine.core.scan;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder interface of the isolated probe service (what the AIDL tool makes of {@code boolean isMagiskPresent()}). */
public interface ScanService extends IInterface {

    boolean isMagiskPresent() throws RemoteException;

    abstract class Stub extends Binder implements ScanService {
        static final String DESCRIPTOR = "lib.engine.core.scan.ScanService";
        static final int TRANSACTION_isMagiskPresent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object so queryLocalInterface finds it and callers in the same
            // process skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static ScanService asInterface(IBinder obj) {
            // A null binder gives null instead of a proxy.
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ScanService) {
                return (ScanService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_isMagiskPresent) {
                // Throws SecurityException when the parcel's token is not DESCRIPTOR.
                data.enforceInterface(DESCRIPTOR);
                boolean result = isMagiskPresent();
                // The exception header must come before the int, matching readException then
                // readInt in Proxy.
                reply.writeNoException();
                reply.writeInt(result ? 1 : 0);
                return true;
            }
            // Answers the framework's query for the interface descriptor.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static final class Proxy implements ScanService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isMagiskPresent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes a blocking call that returns after the service has filled
                    // reply.
                    remote.transact(TRANSACTION_isMagiskPresent, data, reply, 0);
                    reply.readException();
                    // Any nonzero int reads as true; Stub writes 1 or 0.
                    return reply.readInt() != 0;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
