package dalberel;

import java.awt.Window;

import javax.swing.JOptionPane;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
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
     * Saves the window sessions only when the main frame is shown: Root Path Disambiguation
     * started alone never shows it, and its empty bounds would be restored at the next start.
     */
    @Override protected void shutdown() {
        if (getMainFrame().isVisible()) {
            super.shutdown();
        }
    }

    /**
     * Help > About of both windows: the application's title, version, vendor and description.
     */
    @Action public void showAboutBox() {
        ResourceMap resourceMap = getContext().getResourceMap();
        JOptionPane.showMessageDialog(null, resourceMap.getString("Application.title") + " " + resourceMap.getString("Application.version")
                + "\n" + resourceMap.getString("Application.vendor") + "\n" + resourceMap.getString("Application.description"),
                resourceMap.getString("Application.title"), JOptionPane.INFORMATION_MESSAGE);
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
