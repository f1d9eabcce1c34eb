import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.ui.CommandUI;
import org.microemu.util.MemoryRecordStoreManager;

/** Starts the MIDlet inside MicroEmulator, headless, as the emulator's Headless launcher does. */
final class Phone implements EmulatorContext {
    final RecordStoreManager stores = new MemoryRecordStoreManager();
    String requested;
    private final DisplayComponent displayComponent = new NoUiDisplayComponent();
    private final InputMethod inputMethod = new J2SEInputMethod();
    private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
    private final FontManager fontManager = new J2SEFontManager();

    public DisplayComponent getDisplayComponent() { return displayComponent; }
    public InputMethod getDeviceInputMethod() { return inputMethod; }
    public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
    public FontManager getDeviceFontManager() { return fontManager; }
    public InputStream getResourceAsStream(String name) {
        return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
    }
    public boolean platformRequest(String url) { requested = url; return false; }

    void launch() throws Exception {
        final Common emulator = new Common(this);
        emulator.initParams(new Vector(Arrays.asList(new String[] {"--rms", "memory", "--appclassloader", "system", "AttractionsCompact"})),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        emulator.setRecordStoreManager(stores);
        new Thread() { public void run() { emulator.initMIDlet(true); } }.start();
    }

    DisplayAccess display() { return MIDletBridge.getMIDletAccess().getDisplayAccess(); }

    Displayable current() { return display().getCurrent(); }

    Displayable await(Class type) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            Displayable d = MIDletBridge.getCurrentMIDlet() == null || MIDletBridge.getMIDletAccess() == null || MIDletBridge.getMIDletAccess().getDisplayAccess() == null ? null : current();
            if (type.isInstance(d)) return d;
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getName() + " but " + current());
    }

    Vector labels() {
        Vector v = new Vector();
        Vector ui = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < ui.size(); i++) v.addElement(((CommandUI) ui.elementAt(i)).getCommand().getLabel());
        return v;
    }
}
