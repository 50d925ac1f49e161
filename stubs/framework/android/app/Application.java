/*
 * Compile-time stand-in for the device framework's android.app.Application, which adds
 * getProxyPolicy(URI) to the platform class. Only NoahAdblockCtrl's call is declared. It is read
 * through javac's -sourcepath and never compiled into the library; at run time the real framework
 * class is used.
 */
package android.app;

import android.content.ContextWrapper;

import java.net.URI;

public class Application extends ContextWrapper {
    public Application() {
        super(null);
    }

    public int getProxyPolicy(URI uri) {
        throw new RuntimeException("Stub!");
    }
}
