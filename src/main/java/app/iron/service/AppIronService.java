/*
 * Defines a binder interface with a single call, run, that returns a boolean across processes. A
 * service extends Stub and implements run. A client passes its IBinder to asInterface and gets
 * back either the Stub itself, when it lives in the same process, or a Proxy that marshals the
 * call. Both sides name the interface by the same descriptor string, and enforceInterface accepts
 * a call only when the strings match.
 */
package app.iron.service;

public interface AppIronService extends android.os.IInterface {

    public boolean run() throws android.os.RemoteException;

    public static abstract class Stub extends android.os.Binder implements AppIronService {

        public Stub() {
            // Registering the descriptor lets queryLocalInterface in the same process return this
            // object, so local calls skip parceling.
            this.attachInterface(this, "com.barun.appiron.android.service.IAppIronService");
        }

        /**
         * Casts an IBinder object into this interface,
         * generating a proxy if needed.
         */
        public static AppIronService asInterface(android.os.IBinder obj) {
            // A null binder gives null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface("com.barun.appiron.android.service.IAppIronService");
            if (((iin != null) && (iin instanceof AppIronService))) {
                return ((AppIronService) iin);
            }
            return new AppIronService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // INTERFACE_TRANSACTION is the system's request for the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("com.barun.appiron.android.service.IAppIronService");
                    return true;
                }
                case android.os.IBinder.FIRST_CALL_TRANSACTION: {
                    data.enforceInterface("com.barun.appiron.android.service.IAppIronService");
                    boolean result = this.run();
                    // The no-exception header goes first and then 1 or 0; Proxy.run reads them in
                    // the same order.
                    reply.writeNoException();
                    reply.writeInt(((result) ? (1) : (0)));
                    return true;
                }
            }
            // Any other code is left to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public abstract boolean run();

        public static class Proxy implements AppIronService {
            public android.os.IBinder remoteBinder;

            public Proxy(android.os.IBinder remote) {
                remoteBinder = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remoteBinder;
            }

            public java.lang.String getInterfaceDescriptor() {
                return "com.barun.appiron.android.service.IAppIronService";
            }

            public boolean run() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken("com.barun.appiron.android.service.IAppIronService");
                    // Flags 0 make this a two-way call that blocks until the reply arrives.
                    remoteBinder.transact(android.os.IBinder.FIRST_CALL_TRANSACTION, _data, _reply, 0);
                    // readException rethrows any exception the remote side wrote before the
                    // result.
                    _reply.readException();
                    _result = (0 != _reply.readInt());
                } finally {
                    // The parcels come from a pool and are returned to it even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
