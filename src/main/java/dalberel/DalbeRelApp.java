package dalberel;

import java.awt.Window;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * Swing Application Framework entry point.
 */
public class DalbeRelApp extends SingleFrameApplication {

    /**
     * Called once by the framework after launch to show the main view.
     */
    @Override protected void startup() {
        show(new DalbeRelView(this));
    }

    @Override protected void configureWindow(Window root) {
    }

    /**
     * Returns the instance started by launch in main.
     */
    public static DalbeRelApp getApplication() {
        return Application.getInstance(DalbeRelApp.class);
    }


    public static void main(String[] args) {
        launch(DalbeRelApp.class, args);
    }
}
