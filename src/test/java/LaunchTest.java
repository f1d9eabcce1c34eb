/*
 * These tests drive the MIDlet through a headless Phone to check start-up: the splash canvas that
 * waits for a key, the menu with its five pictures and four commands, Exit, and the registration
 * form. Each test builds its own Phone. One Phone keeps its record stores across launches, so
 * repeated start and Exit cycles on it raise the launch count that storedCount reads back. Screens
 * are reached with await rather than fixed delays, because the MIDlet is started on a thread of
 * its own.
 */
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

import org.junit.Test;
import org.microemu.util.MemoryRecordStoreManager;

/** Launches, the registration check and the launch count. */
public class LaunchTest {
    @Test public void firstLaunchShowsSplashUntilAKeyThenTheMenu() throws Exception {
        Phone phone = new Phone();
        phone.launch();
        phone.await(SplashCanvas.class);
        // After 1.5 seconds with no key the splash must still be current, so it leaves only when a
        // key is pressed.
        Thread.sleep(1500);
        assertTrue(phone.current() instanceof SplashCanvas);
        phone.press(Canvas.FIRE);
        CityAttractionsForm menu = (CityAttractionsForm) phone.await(CityAttractionsForm.class);
        assertEquals(5, menu.size());
        // Each of the five menu items is an ImageItem whose picture has been loaded.
        for (int i = 0; i < 5; i++) assertNotNull(((ImageItem) menu.get(i)).getImage());
        assertEquals(Arrays.asList(new String[] {"Exit", "Register", "Help", "About"}), phone.labels());
    }

    @Test public void exitFromTheMenuEndsTheApp() throws Exception {
        Phone phone = new Phone();
        phone.start();
        phone.choose("Exit");
        assertFalse(phone.running());
    }

    @Test public void tenthLaunchShowsTheRegistrationFormWhichRejectsWrongCodes() throws Exception {
        Phone phone = new Phone();
        // Launches 1 to 9 reach the menu through start, and after each one the single record holds
        // that launch number as text, for example "3" after the third.
        for (int launch = 1; launch < 10; launch++) {
            phone.start();
            assertEquals(Integer.toString(launch), storedCount(phone));
            phone.choose("Exit");
        }
        // This uses launch rather than start, because the tenth launch shows the activation form
        // where start expects the splash.
        phone.launch();
        Form form = (Form) phone.await(ActivationForm2.class);
        assertEquals("10", storedCount(phone));
        String id = ((TextField) form.get(0)).getString();
        // The id in field 0 has the form of nine digits, a dash and four digits.
        assertTrue(id, id.matches("\\d{9}-\\d{4}"));
        assertEquals(Arrays.asList(new String[] {"Exit", "Register"}), phone.labels());

        // Each wrong code, including the empty one, must bring up an Alert titled "Fail" and then
        // return to the same form instance.
        String[] wrong = {"ABCDEFGHIJKLMN", "", "12345"};
        for (int i = 0; i < wrong.length; i++) {
            ((TextField) form.get(1)).setString(wrong[i]);
            phone.choose("Register");
            assertEquals("Fail", ((Alert) phone.current()).getTitle());
            assertSame(form, phone.await(ActivationForm2.class));
        }
        phone.choose("Exit");
        assertFalse(phone.running());

        // After Exit, the next launch on the same Phone shows the form again with an unchanged id.
        phone.launch();
        form = (Form) phone.await(ActivationForm2.class);
        assertEquals(id, ((TextField) form.get(0)).getString());
    }

    @Test public void registerFromTheMenuShowsTheStoredIdAndRejectsAWrongCode() throws Exception {
        Phone phone = new Phone();
        phone.start();
        phone.choose("Register");
        Form form = (Form) phone.await(ActivationForm.class);
        String id = ((TextField) form.get(0)).getString();
        assertTrue(id, id.matches("\\d{9}-\\d{4}"));
        phone.choose("Back");
        phone.await(CityAttractionsForm.class);
        phone.choose("Exit");

        // On a second start after Exit, the Register screen must show the same id as before.
        phone.start();
        phone.choose("Register");
        form = (Form) phone.await(ActivationForm.class);
        assertEquals(id, ((TextField) form.get(0)).getString());
        ((TextField) form.get(1)).setString("ABCDEFGHIJKLMN");
        phone.choose("Register");
        assertEquals("Fail", ((Alert) phone.current()).getTitle());
        phone.await(ActivationForm.class);
        phone.choose("Back");
        phone.await(CityAttractionsForm.class);
    }

    @Test public void aStoreThatCannotBeOpenedStillReachesTheMenuAndReportsIt() throws Exception {
        // Every open fails here, so the launch count can be neither read nor written; the menu
        // must still appear, with an error screen built in resultScreen.
        Phone phone = new Phone(new MemoryRecordStoreManager() {
            public RecordStore openRecordStore(String name, boolean create) throws RecordStoreNotFoundException {
                throw new RecordStoreNotFoundException(name);
            }
        });
        phone.start();
        ResultForm error = phone.app().resultScreen;
        assertNotNull(((ImageItem) error.get(0)).getImage());
        assertEquals("Local storage error", ((StringItem) error.get(1)).getText());
        // The test puts the prepared error screen on the display itself, so that it can check that
        // Back leads to the menu.
        phone.display().setCurrent(error);
        phone.await(ResultForm.class);
        phone.choose("Back");
        phone.await(CityAttractionsForm.class);
    }

    /**
     * The count is read as a UTF string from record 1. The store must hold exactly one record, so
     * each launch overwrites the count. Because create is false, the open fails if no store was
     * made.
     */
    private static String storedCount(Phone phone) throws Exception {
        RecordStore store = phone.stores.openRecordStore("Attractions_UseTime", false);
        String count = new java.io.DataInputStream(new java.io.ByteArrayInputStream(store.getRecord(1))).readUTF();
        assertEquals(1, store.getNumRecords());
        return count;
    }
}
