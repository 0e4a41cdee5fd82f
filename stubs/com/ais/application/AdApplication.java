// Stand-in for the AIS ad application class: its ad side reaches no service.
package com.ais.application;

import android.app.Application;

public class AdApplication extends Application {
}
