package dalberel;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;

/** Drives the windows the way a user does, under Xvfb. */
class Gui {

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    static void click(Object window, String button) throws Exception {
        AbstractButton b = field(window, button);
        SwingUtilities.invokeAndWait(b::doClick);
    }

    static File xml(String text) throws Exception {
        File f = File.createTempFile("dalberel", ".xml");
        f.deleteOnExit();
        Files.write(f.toPath(), text.getBytes("UTF-8"));
        return f;
    }

    /** Clicks the load button and picks the file in its chooser. */
    static void load(Object window, String button, File file) throws Exception {
        AbstractButton b = field(window, button);
        JFileChooser chooser = (JFileChooser) open(b, JFileChooser.class);
        SwingUtilities.invokeAndWait(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        waitForEdt();
    }

    /** The message of the About box opened by the Help menu's item; the box is then closed. */
    static String about(JMenuBar menuBar) throws Exception {
        JOptionPane pane = (JOptionPane) open(menuBar.getMenu(1).getItem(0), JOptionPane.class);
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(pane).dispose());
        waitForEdt();
        return pane.getMessage().toString();
    }

    /** File > Exit asks the application to exit: a listener refuses, so the test goes on. */
    static void exitAsks(JMenuBar menuBar, int item) throws Exception {
        boolean[] asked = {false};
        Application.ExitListener refuse = new Application.ExitListener() {
            public boolean canExit(EventObject e) {
                asked[0] = true;
                return false;
            }

            public void willExit(EventObject e) {
            }
        };
        Application app = Application.getInstance(DalbeRelApp.class);
        app.addExitListener(refuse);
        SwingUtilities.invokeAndWait(menuBar.getMenu(0).getItem(item)::doClick);
        app.removeExitListener(refuse);
        assertTrue(asked[0]);
    }

    /** Clicks b, which opens a modal dialog, and returns the component of that type in it. */
    private static Component open(AbstractButton b, Class<?> type) throws Exception {
        SwingUtilities.invokeLater(b::doClick);
        for (int i = 0; i < 300; i++) {
            Thread.sleep(100);
            for (Window w : Window.getWindows()) {
                Component c = w.isShowing() ? find(w, type) : null;
                if (c != null) {
                    return c;
                }
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " opened");
    }

    private static Component find(Container c, Class<?> type) {
        for (Component child : c.getComponents()) {
            Component found = type.isInstance(child) ? child : child instanceof Container ? find((Container) child, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the handler that opened the dialog has finished. */
    private static void waitForEdt() throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
    }
}
