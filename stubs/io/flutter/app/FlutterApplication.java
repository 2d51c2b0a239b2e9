// Stand-in for Flutter's engine host: the Application that starts Flutter's loader.
package io.flutter.app;

import android.app.Application;

import io.flutter.FlutterInjector;

public class FlutterApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FlutterInjector.instance().flutterLoader().startInitialization(this);
    }
}
