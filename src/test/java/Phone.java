import java.awt.Graphics2D;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;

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
import org.microemu.device.j2se.J2SEDisplayGraphics;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.device.ui.CommandUI;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * The phone for the tests: starts the MIDlet inside MicroEmulator, headless, as the emulator's
 * Headless launcher does, and works it through the emulator's display access as a user would.
 * One Phone keeps one set of record stores over all its launches.
 */
final class Phone implements EmulatorContext {
    final RecordStoreManager stores;
    /** The last address the MIDlet asked the phone to open. */
    String requested;
    private final DisplayComponent displayComponent = new NoUiDisplayComponent();
    private final InputMethod inputMethod = new J2SEInputMethod();
    private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
    private final FontManager fontManager = new J2SEFontManager();

    Phone() { this(new MemoryRecordStoreManager()); }

    Phone(RecordStoreManager stores) { this.stores = stores; }

    public DisplayComponent getDisplayComponent() { return displayComponent; }
    public InputMethod getDeviceInputMethod() { return inputMethod; }
    public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
    public FontManager getDeviceFontManager() { return fontManager; }
    public InputStream getResourceAsStream(String name) {
        return MIDletBridge.getCurrentMIDlet().getClass().getResourceAsStream(name);
    }
    public boolean platformRequest(String url) { requested = url; return false; }

    /** Launches the MIDlet as the emulator does: construction, then startApp. */
    void launch() {
        final Common emulator = new Common(this);
        emulator.initParams(new Vector(Arrays.asList(new String[] {"--rms", "memory", "--appclassloader", "system", "AttractionsCompact"})),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        emulator.setRecordStoreManager(stores);
        new Thread() { public void run() { emulator.initMIDlet(true); } }.start();
    }

    /** Launches and presses a key on the splash; returns the menu. */
    CityAttractionsForm start() throws Exception {
        launch();
        await(SplashCanvas.class);
        press(Canvas.FIRE);
        return (CityAttractionsForm) await(CityAttractionsForm.class);
    }

    AttractionsCompact app() { return (AttractionsCompact) MIDletBridge.getCurrentMIDlet(); }

    boolean running() { return MIDletBridge.getCurrentMIDlet() instanceof AttractionsCompact; }

    DisplayAccess display() { return MIDletBridge.getMIDletAccess().getDisplayAccess(); }

    Displayable current() { return running() && display() != null ? display().getCurrent() : null; }

    Displayable await(Class type) throws InterruptedException {
        for (int i = 0; i < 200 && !type.isInstance(current()); i++) Thread.sleep(50);
        if (!type.isInstance(current())) throw new AssertionError("expected " + type.getName() + " but " + current());
        return current();
    }

    Vector labels() {
        Vector labels = new Vector();
        Vector ui = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < ui.size(); i++) labels.addElement(((CommandUI) ui.elementAt(i)).getCommand().getLabel());
        return labels;
    }

    /** Chooses the command that the current screen shows under this label. */
    void choose(String label) throws Exception {
        Vector ui = display().getCurrentUI().getCommandsUI();
        for (int i = 0; i < ui.size(); i++) {
            Command c = ((CommandUI) ui.elementAt(i)).getCommand();
            if (c.getLabel().equals(label)) { DisplayAccess d = display(); d.commandAction(c, current()); sync(d); return; }
        }
        throw new AssertionError("no " + label + " in " + labels());
    }

    /** Selects item i of the current form, through the form's item listener and the item's own command. */
    void select(int i) throws Exception {
        Item item = ((Form) current()).get(i);
        java.lang.reflect.Field f = Item.class.getDeclaredField("defaultCommand");
        f.setAccessible(true);
        ((ItemCommandListener) current()).commandAction((Command) f.get(item), item);
    }

    /** Presses the key of a game action on the current canvas and waits until it is handled. */
    void press(int action) throws Exception {
        display().keyPressed(((Canvas) current()).getKeyCode(action));
        sync(display());
    }

    /** Waits until the MIDlet's event queue has handled what came before. */
    private void sync(DisplayAccess display) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        display.getDisplay().callSerially(new Runnable() { public void run() { done.countDown(); } });
        for (int i = 0; i < 100 && running() && !done.await(20, TimeUnit.MILLISECONDS); i++);
    }

    /** Pages through the current text screen with PgDn, back to its first page, and returns its lines. */
    Vector lines() throws Exception {
        Vector lines = new Vector();
        Shot page = shot();
        while (true) {
            for (int i = 0; i < page.strings.size() - 1; i++) lines.addElement(page.strings.elementAt(i));
            if (!labels().contains("PgDn(Num 9)")) break;
            choose("PgDn(Num 9)");
            page = shot();
        }
        while (labels().contains("PgUp(Num 7)")) { choose("PgUp(Num 7)"); shot(); }
        return lines;
    }

    /** Paints the current screen and records what it drew. */
    Shot shot() {
        Canvas c = (Canvas) current();
        Shot g = new Shot(new J2SEMutableImage(c.getWidth(), c.getHeight()));
        display().paint(g);
        return g;
    }

    static final class Shot extends J2SEDisplayGraphics {
        final Vector strings = new Vector();
        Image image;
        int x, y;

        Shot(J2SEMutableImage screen) { super(clipped(screen), screen); }

        private static Graphics2D clipped(J2SEMutableImage screen) {
            Graphics2D g = (Graphics2D) screen.getImage().getGraphics();
            g.setClip(0, 0, screen.getWidth(), screen.getHeight());
            return g;
        }

        public void drawString(String s, int x, int y, int anchor) { strings.addElement(s); super.drawString(s, x, y, anchor); }

        public void drawImage(Image image, int x, int y, int anchor) {
            this.image = image; this.x = x; this.y = y;
            super.drawImage(image, x, y, anchor);
        }

        /** The footer, "Line a-b of n". */
        String footer() { return (String) strings.lastElement(); }
    }
}
