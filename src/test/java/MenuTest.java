/*
 * These tests check the menu's Help and About screens and its five pictures, each from a fresh
 * Phone started as far as the menu. Visit commands are observed through Phone.requested, which
 * platformRequest records without opening anything. PLACES holds the expected category form titles
 * in menu order.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

/** The menu's commands and pictures. */
public class MenuTest {
    static final String[] PLACES = {"Imparial Palace", "Temple of Heaven", "Summer Palace", "Great Wall", "Beihai Park"};

    @Test public void helpVisitsItsAddressAndGoesBack() throws Exception {
        Phone phone = new Phone();
        phone.start();
        phone.choose("Help");
        Form help = (Form) phone.await(HelpForm.class);
        assertEquals("Please take a look at:", ((StringItem) help.get(0)).getText());
        phone.choose("Visit");
        assertEquals("http://www.developer.example", phone.requested);
        phone.choose("Back");
        phone.await(CityAttractionsForm.class);
    }

    @Test public void aboutShowsLogoAndTextVisitsItsAddressAndGoesBack() throws Exception {
        Phone phone = new Phone();
        phone.start();
        phone.choose("About");
        Form about = (Form) phone.await(AboutScreen.class);
        assertNotNull(((ImageItem) about.get(0)).getImage());
        assertEquals("Olympic Beijing - City Attractions Guide\n", ((StringItem) about.get(1)).getText());
        // Items 0, 1 and 4 of About are checked: the logo, the title line and the last text line.
        assertEquals("Sample Guides Ltd.\n", ((StringItem) about.get(4)).getText());
        phone.choose("Visit");
        assertEquals("http://www.appworks.example", phone.requested);
        phone.choose("Back");
        phone.await(CityAttractionsForm.class);
    }

    /**
     * select passes each item's default command to the form's item command listener, as a click
     * would; every category form must have five items.
     */
    @Test public void eachPictureOpensItsAttractionAndBackReturns() throws Exception {
        Phone phone = new Phone();
        phone.start();
        for (int i = 0; i < 5; i++) {
            phone.select(i);
            assertEquals(PLACES[i], phone.await(ScenicCategoryForm.class).getTitle());
            assertEquals(5, ((Form) phone.current()).size());
            phone.choose("Back");
            phone.await(CityAttractionsForm.class);
        }
    }
}
