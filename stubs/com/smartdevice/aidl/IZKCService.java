// Stands in for a device maker's built-in printer service interface (AIDL); local binder only, no remote proxy.
package com.smartdevice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IZKCService extends IInterface {

    int getDeviceModel() throws RemoteException;

    void setModuleFlag(int moduleFlag) throws RemoteException;

    void printGBKText(String text) throws RemoteException;

    public static abstract class Stub extends Binder implements IZKCService {

        public static final String DESCRIPTOR = "com.smartdevice.aidl.IZKCService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IZKCService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from another process gives null here, since this stub has no proxy;
            // generated AIDL code would wrap it.
            return (IZKCService) obj.queryLocalInterface(DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
