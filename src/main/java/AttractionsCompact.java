/*
 * Counts application launches in a record store and uses the count to choose the first screen. The
 * constructor reads the stored count, adds one, and rewrites it as the store's only record.
 * startApp runs afterwards and picks a screen from that count: the splash then the menu, or the
 * activation form. The labels and screen fields are shared state: other screens read their command
 * text from the labels and navigate through the screen fields. openStore, closeStore and
 * writeRecord show storage errors on resultScreen, so resultScreen has to exist before any of them
 * run.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class AttractionsCompact extends MIDlet {
    protected Display display;
    /**
     * Set only in startApp: true only when the launch count has reached 1000, false on every other
     * path.
     */
    public boolean expired = false;
    private String useCountText = null;
    private int useCount = 0;
    /**
     * Holds one record in writeUTF form, a two-byte length followed by the digits. A count of up
     * to four digits fits easily in 30 bytes.
     */
    private byte[] recordBuffer;
    /**
     * Opened and closed several times during construction. writeRecord leaves it closed.
     */
    public RecordStore useStore;
    public String useRecordName = "Attractions_UseTime";
    private ActivationForm2 activationScreen;
    protected ActivationForm infoScreen;
    public RecordStore regStore;
    public String regRecordName = "Attractions_RegUid";

    /**
     * Command and message text that other screens read from this object, for example
     * TempleOfHeavenView builds its Back, font and paging commands from these fields.
     */
    String backLabel = "Back";
    String aboutLabel = "About";
    String exitLabel = "Exit";
    String openLabel = "Open";
    String helpLabel = "Help";
    String visitLabel = "Visit";

    String zoomOutLabel = "Zoom(-)";
    String zoomInLabel = "Zoom(+)";
    String bestFitLabel = "Best Fit";
    String smallFontLabel = "Small Font";
    String mediumFontLabel = "Medium Font";
    String largeFontLabel = "Large Font";

    String pageUpLabel = "PgUp(Num 7)";
    String pageDownLabel = "PgDn(Num 9)";
    String fullScreenLabel = "Full Screen";
    String normalLabel = "Normal";

    String registerLabel = "Register";
    String userIdLabel = "User id:";
    String codeLabel = "Code";
    String successText = "Success!";
    String failText = "Fail";
    String invalidCodeText = "The registration code is invalid";
    String thanksText = "Thanks for your registration.";
    private String localStorageErrorText = "Local storage error";
    String systemErrorText = "System error";
    String errorInfoTitle = "Error Info";
    String linkingErrorText = "Linking Error...";

    String sightsLabel = "Sights";
    String historyLabel = "History";
    String picturesLabel = "Pictures";
    String timeRouteLabel = "Time & Route";

    public Image stopImage = null;

    public Image logoImage = null;
    protected CityAttractionsForm menuScreen = null;
    protected ScenicCategoryForm categoryScreen = null;
    protected AboutScreen aboutScreen = null;
    protected HelpForm helpScreen = null;
    protected ResultForm resultScreen = null;
    /**
     * TempleOfHeavenView reads the selected index of this list and returns to it when Back is
     * chosen, so this list must be set before that view is built.
     */
    protected SightListForm sightsList = null;

    public AttractionsCompact() {

        display = Display.getDisplay(this);

//Initialize member variables and UI****************************************************************************
        try {
            // If loading fails, stopImage stays null.
            stopImage = Image.createImage("/stop.png");
        } catch (Exception e) {
            System.out.println("Ouch.., ErrorForm Create Image Error...");
        }

        // Created before any store work because openStore and closeStore report failures through
        // it.
        resultScreen = new ResultForm(this);

//check use times*******************************************************************
        useStore = openStore(useRecordName);
        recordBuffer = new byte[30];
        int recordNum;
        try {
            recordNum = useStore.getNumRecords();
            // An empty store means a first launch, so the count starts from 0 and is written as 1.
            if (recordNum < 1) {
                useCount = 0;
            } else {
                ByteArrayInputStream bais = new ByteArrayInputStream(recordBuffer);
                DataInputStream dis = new DataInputStream(bais);

                // The count is always stored as record id 1, because the store is deleted and
                // recreated before each write.
                useStore.getRecord(1, recordBuffer, 0);

                useCountText = dis.readUTF();
                useCount = Integer.parseInt(useCountText);
                bais.close();
                dis.close();
            }
        } catch (Exception ex) {
            // If reading or parsing fails, useCount keeps its last value (0 unless readUTF already
            // succeeded) and the launch continues.
            System.out.println(ex.toString());
        }
        // At 1000 the count is no longer increased or rewritten, so every later launch reads 1000
        // again and startApp takes its expired branch.
        if (useCount == 1000) {
            closeStore(useStore);

            return;
        }

        // Example: a stored "9" becomes 10 and is written back, so this same launch's startApp
        // already sees 10 and shows the activation form.
        useCount = useCount + 1;
        closeStore(useStore);
        try {
            // Deleting the store resets record ids, so the next addRecord gets id 1 again. This is
            // what the read above depends on.
            RecordStore.deleteRecordStore(useRecordName);
        } catch (Exception e) {
            resultScreen.state = 0;
            resultScreen.showMessage(localStorageErrorText);
        }
        useStore = openStore(useRecordName);
        useCountText = Integer.toString(useCount);
        // writeRecord also closes useStore, so the store is not open after construction.
        writeRecord(useCountText);
    }

    /**
     * Builds the menu and the categoryScreen form. Every branch of startApp calls it before it shows
     * menuScreen.
     */
    private void initScreens() {
        menuScreen = new CityAttractionsForm(this);

        categoryScreen = new ScenicCategoryForm(this);
    }

    /**
     * Chooses the screen from the count left by the constructor: exactly 1000 shows the splash and
     * then the menu with expired set, 10 to 999 shows the activation form, and below 10 shows the
     * splash and then the menu.
     */
    protected void startApp() {
        SplashCanvas splash;
        if (useCount == 1000) {
            expired = true;
            splash = new SplashCanvas();

            display.setCurrent(splash);
            // The splash runs on its own thread while this method polls its finished flag once a
            // second. The menu is shown only after the splash reports that it is done.
            new Thread(splash).start();
            while (splash.finished == false) {
                try {
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            initScreens();
            display.setCurrent(menuScreen);

            return;

        }
        // Here the menu screens are built but not shown. The activation form is displayed instead.
        if (useCount >= 10) {
            expired = false;
            initScreens();
            activationScreen = new ActivationForm2(this);
            display.setCurrent(activationScreen);

            return;

        }
        expired = false;
        splash = new SplashCanvas();
        display.setCurrent(splash);
        new Thread(splash).start();
        while (splash.finished == false) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initScreens();
        display.setCurrent(menuScreen);

        return;
    }

    protected void pauseApp() {}

    protected void destroyApp(boolean unconditional) {}

    /**
     * Passing true creates the store if it does not exist. On failure this method shows the error
     * message and returns null.
     */
    private RecordStore openStore(String storeName) {
        RecordStore tmpStore = null;

        try {
            tmpStore = RecordStore.openRecordStore(storeName, true);
        } catch (Exception ex) {
            resultScreen.state = 0;
            resultScreen.showMessage(localStorageErrorText);
        }
        return tmpStore;
    }

    /**
     * Closing failures, including a null store, are caught and reported through resultScreen
     * instead of being thrown.
     */
    private void closeStore(RecordStore tmpStore) {
        try {
            tmpStore.closeRecordStore();
        } catch (Exception ex) {
            resultScreen.state = 0;
            resultScreen.showMessage(localStorageErrorText);
        }
    }

    /**
     * Serialises the string with writeUTF and appends it to useStore, then closes the store. A
     * caller must reopen useStore before calling this again. Failures are only printed.
     */
    public final void writeRecord(String str) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(baos);
            dos.writeUTF(str);
            dos.flush();

            byte[] record = baos.toByteArray();
            useStore.addRecord(record, 0, record.length);

            baos.close();
            dos.close();
            closeStore(useStore);

        } catch (Exception ex) {
            System.out.println(ex.toString());
        }
    }
}
