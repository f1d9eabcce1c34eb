/*
 * These tests open each screen of an attraction's category form, check its commands and how it
 * draws, and walk every place's sights list. The shared helper open starts a fresh Phone, selects
 * a menu place and a picture by index, and waits for the expected screen class; RulesTest uses it
 * too. The checks rest on the image and anchor that Phone.Shot records: a width of 176 fits the
 * screen and 480 is the full zoom, with the anchor at the picture's centre.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** The five pictures of an attraction's category form. */
public class ViewsTest {
    /**
     * place is a menu index from 0 to 4 and picture an index on the category form. await gives up
     * with an AssertionError after 200 tries 50 ms apart.
     */
    static Phone open(int place, int picture, Class screen) throws Exception {
        Phone phone = new Phone();
        phone.start();
        phone.select(place);
        phone.await(ScenicCategoryForm.class);
        phone.select(picture);
        phone.await(screen);
        return phone;
    }

    @Test public void wholeMapZoomsPansFitsAndGoesFullScreen() throws Exception {
        Phone phone = open(0, 0, ImageViewCanvas2.class);
        Canvas map = (Canvas) phone.current();
        assertEquals("Imparial Palace", map.getTitle());
        Phone.Shot shot = phone.shot();
        assertEquals(176, shot.image.getWidth());
        assertEquals(map.getHeight(), shot.image.getHeight());
        // At best fit the list has Zoom(+) but no Zoom(-); Zoom(-) appears once the picture is
        // zoomed in.
        assertEquals(Arrays.asList(new String[] {"Back", "Zoom(+)", "Best Fit", "Full Screen", "Normal"}), phone.labels());

        phone.choose("Zoom(+)");
        // Each zoom step adds a third of the range from 176 to 480: 176 + 304 / 3 = 277. A second
        // step gives 480 and removes Zoom(+).
        assertEquals(176 + (480 - 176) / 3, phone.shot().image.getWidth());
        assertTrue(phone.labels().contains("Zoom(-)"));
        phone.choose("Zoom(+)");
        assertEquals(480, phone.shot().image.getWidth());
        assertFalse(phone.labels().contains("Zoom(+)"));

        // One RIGHT press moves the anchor 30 pixels left, from 88 to 58. Ten more presses stop it
        // at 176 - 240 = -64, the right edge of the picture.
        phone.press(Canvas.RIGHT);
        assertEquals(88 - 30, phone.shot().x);
        for (int i = 0; i < 10; i++) phone.press(Canvas.RIGHT);
        assertEquals(176 - 480 / 2, phone.shot().x);

        // Stepping back to 277 keeps the right edge at 176, so x = 176 - 138 = 38.
        phone.choose("Zoom(-)");
        shot = phone.shot();
        assertEquals(176 + (480 - 176) / 3, shot.image.getWidth());
        assertEquals(176 - shot.image.getWidth() / 2, shot.x);
        assertTrue(phone.labels().contains("Zoom(+)"));

        // Best Fit returns to 176 from any zoom, centres the picture and removes Zoom(-).
        phone.choose("Best Fit");
        shot = phone.shot();
        assertEquals(176, shot.image.getWidth());
        assertEquals(88, shot.x);
        assertFalse(phone.labels().contains("Zoom(-)"));

        int height = map.getHeight();
        // Full screen makes the canvas taller and the map is redrawn to that height; Normal brings
        // the old height back.
        phone.choose("Full Screen");
        assertTrue(phone.display().isFullScreenMode());
        assertTrue(map.getHeight() > height);
        assertEquals(map.getHeight(), phone.shot().image.getHeight());
        phone.choose("Normal");
        assertFalse(phone.display().isFullScreenMode());
        assertEquals(height, map.getHeight());

        phone.choose("Back");
        phone.await(ScenicCategoryForm.class);
    }

    @Test public void historyShowsTheWrappedTextPageByPage() throws Exception {
        Phone phone = open(0, 1, TextPageCanvas.class);
        Phone.Shot page = phone.shot();
        assertTrue((String) page.strings.firstElement(), ((String) page.strings.firstElement()).startsWith("The Imperial Palace"));
        // With 49 lines and 13 on each page, the first page shows 1-13 and the next 14-26. PgUp
        // appears only after the first page.
        assertEquals("Line 1-13 of 49", page.footer());
        assertEquals(Arrays.asList(new String[] {"Back", "Large Font", "Medium Font", "Small Font", "PgDn(Num 9)"}), phone.labels());

        phone.choose("PgDn(Num 9)");
        assertEquals("Line 14-26 of 49", phone.shot().footer());
        assertTrue(phone.labels().contains("PgUp(Num 7)"));
        phone.choose("PgUp(Num 7)");
        assertEquals("Line 1-13 of 49", phone.shot().footer());
        assertFalse(phone.labels().contains("PgUp(Num 7)"));

        phone.choose("PgDn(Num 9)");
        phone.choose("Large Font");
        assertTrue(phone.shot().footer().startsWith("Line 1-"));

        phone.choose("Back");
        phone.await(ScenicCategoryForm.class);
    }

    @Test public void geographyMapIsTitledAndZooms() throws Exception {
        // The geography map follows the same zoom rules as the whole map, and a DOWN press moves y
        // by 30 at the first zoom step.
        Phone phone = open(1, 2, ImageZoomCanvas.class);
        assertEquals("Temple of Heaven", phone.current().getTitle());
        assertEquals(176, phone.shot().image.getWidth());
        phone.choose("Zoom(+)");
        assertEquals(176 + (480 - 176) / 3, phone.shot().image.getWidth());
        phone.press(Canvas.DOWN);
        assertEquals(88 - 30, phone.shot().y);
        phone.choose("Zoom(-)");
        assertEquals(176, phone.shot().image.getWidth());
        phone.choose("Zoom(+)");
        // Best Fit from a zoomed picture gives width 176 centred vertically at 88.
        phone.choose("Best Fit");
        Phone.Shot shot = phone.shot();
        assertEquals(176, shot.image.getWidth());
        assertEquals(88, shot.y);
        phone.choose("Back");
        phone.await(ScenicCategoryForm.class);
    }

    @Test public void timeAndRouteShowsOpeningHoursAndRoutes() throws Exception {
        Phone phone = open(2, 3, TextViewCanvas.class);
        // lines reads the whole time-and-route text across its pages.
        Vector lines = phone.lines();
        assertEquals("Opening hours:", lines.firstElement());
        assertTrue(lines.contains("Bus Route:"));
        assertTrue(lines.contains("One and a half hour"));
        phone.choose("Back");
        phone.await(ScenicCategoryForm.class);
    }

    /**
     * SIGHTS gives the size of each place's list, VIEWS the class of its description screen and
     * LAST the title of its last entry, all in menu order.
     */
    static final int[] SIGHTS = {6, 5, 5, 3, 4};
    static final Class[] VIEWS = {ForbiddenCityView.class, TempleOfHeavenView.class, SummerPalaceView.class, GreatWallView.class, BeihaiParkView.class};
    static final String[] LAST = {"Nine Dragons Screen", "Double Ring Longevity Pavilion", "Garden of Harmonious Pleasure", "Jiankou Great Wall", "Five-Dragon Pavilions"};

    @Test public void sightsListOpensDescriptionsPicturesAndGreatWallRoutes() throws Exception {
        Phone phone = new Phone();
        phone.start();
        for (int place = 0; place < 5; place++) {
            phone.select(place);
            Displayable category = phone.await(ScenicCategoryForm.class);
            phone.select(4);
            List list = (List) phone.await(List.class);
            assertEquals(SIGHTS[place], list.size());
            assertEquals(category.getTitle(), list.getTitle());
            // The last entry is chosen so the test can check both the list's length and its final
            // title.
            list.setSelectedIndex(SIGHTS[place] - 1, true);

            phone.choose("Open");
            assertEquals(LAST[place], phone.await(VIEWS[place]).getTitle());
            assertTrue(phone.lines().size() > 5);
            phone.choose("Back");
            phone.await(List.class);

            phone.choose("Pictures");
            assertEquals(LAST[place], phone.await(ImageViewCanvas.class).getTitle());
            phone.choose("Zoom(+)");
            assertEquals(176 + (480 - 176) / 3, phone.shot().image.getWidth());
            phone.choose("Back");
            phone.await(List.class);

            // Only the Great Wall list, place 3, offers Time & Route.
            assertEquals(place == 3, phone.labels().contains("Time & Route"));
            if (place == 3) {
                phone.choose("Time & Route");
                assertEquals(LAST[place], phone.await(GreatWallMapView.class).getTitle());
                assertEquals("Opening hours:", phone.lines().firstElement());
                phone.choose("Back");
                phone.await(List.class);
            }
            phone.choose("Back");
            // Back from the list must return the same category form instance that opened it.
            assertSame(category, phone.await(ScenicCategoryForm.class));
            phone.choose("Back");
            phone.await(CityAttractionsForm.class);
        }
    }
}
