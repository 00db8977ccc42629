/*
 * Keeps one list of plug-in modules and forwards each application and activity lifecycle call to
 * all of them in list order. The list is filled only by onAppAttachBaseContext, which reads the
 * meta-data entries whose value is the module marker and instantiates each named class by
 * reflection. Every other method just loops over whatever the list holds, so calls made before
 * that one do nothing. getModuleTApi lets other code reach a loaded module by type.
 */
package com.sylevo.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.sylevo.TlSdk;
import com.sylevo.sdk.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the application's and activities' lifecycle to the plug-in modules. A module is named in
 * the application's meta-data as
 * {@code <meta-data android:name="<module class>" android:value="sylevo_module"/>}; it extends
 * Module and is created with its no-arg constructor when onAppAttachBaseContext runs.
 */
public class ModuleLifecycleConfig {
    private static final String MODULE_VALUE = "sylevo_module";
    /**
     * Created lazily on the first getInstance; the lifecycle forwarding and getModuleTApi all go
     * through this one object.
     */
    private static ModuleLifecycleConfig instance;
    /**
     * The order follows the iteration order of the meta-data key set at load time; each forwarded
     * call visits the modules in this order.
     */
    private final List<Module> modules = new ArrayList<>();

    private ModuleLifecycleConfig() {
    }

    public static ModuleLifecycleConfig getInstance() {
        if (instance == null) {
            instance = new ModuleLifecycleConfig();
        }
        return instance;
    }

    /**
     * A plug-in module; every lifecycle call is empty until the module overrides it.
     */
    public abstract static class Module {
        public void onAppAttachBaseContext(Application application, Context base) {
        }

        public void onAppCreate(Application application) {
        }

        public void onCreate(Activity activity, Bundle savedInstanceState) {
        }

        public void onLauncherCreate(Activity activity) {
        }

        public void onLauncherNewIntent(Intent intent) {
        }

        public void onLauncherResume(Activity activity) {
        }

        public void onStart(Activity activity) {
        }

        public void onPause(Activity activity) {
        }

        public void onResume(Activity activity) {
        }

        public void onNewIntent(Intent intent) {
        }

        public void onStop(Activity activity) {
        }

        public void onDestroy(Activity activity) {
        }

        public void onRestart(Activity activity) {
        }

        public void onConfigurationChanged(Configuration newConfig) {
        }

        public void onSaveInstanceState(Bundle outState) {
        }

        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        }

        public void onWindowFocusChanged(boolean hasFocus) {
        }
    }

    /**
     * Creates the modules that the meta-data names (TlSdk has read it just before), then hands
     * them this call. A module class that cannot be created is logged and left out.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        // Clearing first means a repeated call rebuilds the list instead of adding each module a
        // second time.
        modules.clear();
        Bundle metaData = TlSdk.getInstance().getMetaData();
        for (String key : metaData.keySet()) {
            // String.valueOf turns a null value into the text "null", so entries without a value
            // never match the marker.
            if (MODULE_VALUE.equals(String.valueOf(metaData.get(key)))) {
                try {
                    // The class needs an accessible no-arg constructor; a class that exists but is
                    // not a Module fails the cast, and that ClassCastException is caught and
                    // logged like a missing class.
                    modules.add((Module) Class.forName(key).newInstance());
                } catch (Exception e) {
                    Logger.e("module " + key + ": " + e);
                }
            }
        }
        // Modules get this call only after all of them are created, so one class that fails to
        // load never stops the others.
        for (Module module : modules) {
            module.onAppAttachBaseContext(application, base);
        }
    }

    /**
     * The first module that is an instance of the given type, or null.
     */
    public <T> T getModuleTApi(Class<T> type) {
        // Returns null before onAppAttachBaseContext has run or when no loaded module is of the
        // type; with several matches, list order decides.
        for (Module module : modules) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }
        return null;
    }

    /**
     * Like every forwarding method below, this passes its arguments unchanged to each module; an
     * exception from one module ends the loop, so the later modules miss that call.
     */
    public void onAppCreate(Application application) {
        for (Module module : modules) {
            module.onAppCreate(application);
        }
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
        for (Module module : modules) {
            module.onCreate(activity, savedInstanceState);
        }
    }

    public void onLauncherCreate(Activity activity) {
        for (Module module : modules) {
            module.onLauncherCreate(activity);
        }
    }

    public void onLauncherNewIntent(Intent intent) {
        for (Module module : modules) {
            module.onLauncherNewIntent(intent);
        }
    }

    public void onLauncherResume(Activity activity) {
        for (Module module : modules) {
            module.onLauncherResume(activity);
        }
    }

    public void onStart(Activity activity) {
        for (Module module : modules) {
            module.onStart(activity);
        }
    }

    public void onPause(Activity activity) {
        for (Module module : modules) {
            module.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        for (Module module : modules) {
            module.onResume(activity);
        }
    }

    public void onNewIntent(Intent intent) {
        for (Module module : modules) {
            module.onNewIntent(intent);
        }
    }

    public void onStop(Activity activity) {
        for (Module module : modules) {
            module.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (Module module : modules) {
            module.onDestroy(activity);
        }
    }

    public void onRestart(Activity activity) {
        for (Module module : modules) {
            module.onRestart(activity);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (Module module : modules) {
            module.onConfigurationChanged(newConfig);
        }
    }

    /**
     * All modules write into the same outState bundle, so a key used by two modules is overwritten
     * by the later one.
     */
    public void onSaveInstanceState(Bundle outState) {
        for (Module module : modules) {
            module.onSaveInstanceState(outState);
        }
    }

    /**
     * Every module receives every result, whoever started the request, so each must filter by
     * requestCode itself.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Module module : modules) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (Module module : modules) {
            module.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (Module module : modules) {
            module.onWindowFocusChanged(hasFocus);
        }
    }
}
