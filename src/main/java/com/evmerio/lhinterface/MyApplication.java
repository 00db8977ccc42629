/*
 * Application class whose whole behaviour is inherited from BaseTApp.
 */
package com.evmerio.lhinterface;

import com.sylevo.BaseTApp;

public class MyApplication extends BaseTApp {

}
