/*
 * Connection to the media scanner service: on connect the binder is turned into an
 * IMediaScannerService proxy by reflection and handed to DownloadService.a, while disconnect and
 * unbindScanner hand it null instead. Each set or read of that value in this class synchronizes on
 * the DownloadService object.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.igexin.download.DownloadService;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 连接成功时通过反射获取MediaScannerService对象，连接断开或解绑时将其置为null
 *
 */
public final class ScannerConnection implements ServiceConnection {
    final DownloadService service;

    public ScannerConnection(DownloadService service) {
        this.service = service;
    }

    /**
     * 解注MediaScannerService连接服务
     */
    public final void unbindScanner() {
        // Holding the service lock makes the check and the null handoff atomic with the connection
        // callbacks; IllegalArgumentException from unbindService, which the platform throws for an
        // unregistered connection, is ignored.
        synchronized (this.service) {
            if (DownloadService.b(this.service) != null) {
                DownloadService.a(this.service, (Object) null);
                try {
                    this.service.unbindService(this);
                } catch (IllegalArgumentException e) {
                } 
            }
        }
    }

    /**
     * 通过反射获取IMediaScannerService接口对象
     * @param component 服务的类组件名ComponentName
     * @param ibinder 服务返回的IBinder
     */
    public final void onServiceConnected(ComponentName component, IBinder ibinder) {
        DownloadService.a(this.service, false);
        synchronized (this.service) {
            try {
                // The interface is not in the public SDK, so it is loaded by name; any reflection
                // failure is swallowed, and then neither DownloadService.a call below runs.
                Class<?> objectStubClass = Class.forName("android.media.IMediaScannerService$Stub");
                // Looks up asInterface on the interface's nested Stub class to turn the binder into
                // a service proxy.
                Method objectMethod = objectStubClass.getMethod("asInterface", new Class[]{IBinder.class});
                // asInterface is static, so invoke is given a null receiver.
                Object mediaScannerService = objectMethod.invoke(null, new Object[]{ibinder});
                DownloadService.a(this.service, mediaScannerService);
                // DownloadService.a(service) runs only when b reads back a non-null value.
                if (DownloadService.b(this.service) != null) {
                    DownloadService.a(this.service);
                }
            } catch (ClassNotFoundException e) {
            } catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
        	}
        }
    }

    /**
     * 连接断开时将MediaScannerService对象置为null
     * @param component 服务的类组件名ComponentName
     */
    public final void onServiceDisconnected(ComponentName component) {
        synchronized (this.service) {
            DownloadService.a(this.service, (Object) null);
        }
    }
}
