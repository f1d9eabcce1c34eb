/*
 * These tests check the layout rules of the text and picture canvases, with assertions that assume
 * a 176-pixel screen whose centre is 88. Lines must wrap within that width, blank lines keep
 * paragraph breaks, dividers fill a wider screen, paging stops at both ends, zoom goes in steps
 * and panning stops at the picture's edges. Screens are reached through ViewsTest.open or the
 * menu. They are read back through Phone.shot, which keeps the strings, the last image and its
 * anchor from one paint.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.Rectangle;
import org.microemu.device.j2se.J2SEDeviceDisplay;

/** The rules the text and picture screens rest on: wrapping, paging, zoom steps and pan limits. */
public class RulesTest {
    /**
     * Place 3, picture 1 is a history text page. lines returns each page's strings without the
     * footer, then pages back to the first page.
     */
    @Test public void textWrapsAtBreakCharactersAndKeepsParagraphBreaks() throws Exception {
        Phone phone = ViewsTest.open(3, 1, TextPageCanvas.class);
        Vector lines = phone.lines();
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        int paragraphs = 1;
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            // An empty line marks a paragraph break, so three paragraphs means two blank lines.
            if (line.length() == 0) { paragraphs++; continue; }
            // Each line must fit 176 pixels in the small system font and end in a space or one of
            // the listed punctuation marks, so breaks fall only after those characters.
            assertTrue(line, font.stringWidth(line) <= 176);
            assertTrue(line, " ,.?!".indexOf(line.charAt(line.length() - 1)) >= 0);
        }
        assertEquals(3, paragraphs);
        assertTrue(((String) lines.lastElement()).endsWith("see today."));
    }

    @Test public void dividersAreWholeOnAScreenWiderThanTheirDashes() throws Exception {
        Phone phone = new Phone();
        phone.start();
        // The emulator keeps one device for all launches in this JVM.
        J2SEDeviceDisplay screen = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        // The normal paintable area is saved so that the finally block can restore it. Since the
        // device is shared, a leftover 800-pixel area would change later tests.
        Rectangle normal = screen.getDisplayPaintable();
        // This makes the screen 800 pixels wide and keeps the height at 176.
        screen.setDisplayPaintable(new Rectangle(0, 22, 800, 176));
        try {
            phone.select(0);
            phone.await(ScenicCategoryForm.class);
            phone.select(3);
            phone.await(TextViewCanvas.class);
            // On this time-and-route view the fourth drawn string is the divider, which at this
            // width must be exactly 130 dashes.
            String divider = (String) phone.shot().strings.elementAt(3);
            assertTrue(divider, divider.matches("-{130}"));
            phone.choose("Back");
            phone.await(ScenicCategoryForm.class);
            phone.choose("Back");
            phone.await(CityAttractionsForm.class);

            // The Great Wall's Time & Route screen, reached through its sights list, must draw the
            // same divider as its third string.
            phone.select(3);
            phone.await(ScenicCategoryForm.class);
            phone.select(4);
            phone.await(List.class);
            phone.choose("Time & Route");
            phone.await(GreatWallMapView.class);
            assertEquals(divider, phone.shot().strings.elementAt(2));
        } finally {
            screen.setDisplayPaintable(normal);
        }
    }

    @Test public void pagingStopsAtBothEnds() throws Exception {
        Phone phone = ViewsTest.open(4, 1, TextPageCanvas.class);
        String first = phone.shot().footer();
        // On the first page both UP and GAME_A leave the footer unchanged.
        phone.press(Canvas.UP);
        phone.press(Canvas.GAME_A);
        assertEquals(first, phone.shot().footer());

        while (phone.labels().contains("PgDn(Num 9)")) { phone.choose("PgDn(Num 9)"); phone.shot(); }
        String last = phone.shot().footer();
        assertTrue(last, last.matches("Line \\d+-(\\d+) of \\1"));
        phone.press(Canvas.DOWN);
        phone.press(Canvas.GAME_B);
        assertEquals(last, phone.shot().footer());
        // GAME_A pages back from the end, which changes the footer and brings PgDn back.
        phone.press(Canvas.GAME_A);
        assertFalse(phone.shot().footer().equals(last));
        assertTrue(phone.labels().contains("PgDn(Num 9)"));
    }

    @Test public void picturesPanOnlyWhenZoomedAndStopAtTheirEdges() throws Exception {
        Class[] screens = {ImageViewCanvas2.class, ImageZoomCanvas.class, ImageViewCanvas.class};
        for (int s = 0; s < screens.length; s++) {
            // The whole map, the geography map and a sight's photo: pictures 1, 3 and 5.
            Phone phone = ViewsTest.open(3, 2 * s, s == 2 ? List.class : screens[s]);
            if (s == 2) { phone.choose("Pictures"); phone.await(ImageViewCanvas.class); }
            String name = phone.current().getClass().getName();
            int[] keys = {Canvas.UP, Canvas.LEFT, Canvas.DOWN, Canvas.RIGHT};
            // At normal size the arrow keys do not move the picture, which stays anchored at (88,
            // 88).
            for (int k = 0; k < keys.length; k++) phone.press(keys[k]);
            Phone.Shot shot = phone.shot();
            assertEquals(name, 88, shot.x);
            assertEquals(name, 88, shot.y);

            // Two zoom steps reach the full 480-pixel width. Ten UP and LEFT presses stop the
            // anchor at half the image size, 240 and 180, so the top-left corner sits at the
            // screen's corner.
            phone.choose("Zoom(+)");
            phone.choose("Zoom(+)");
            for (int i = 0; i < 10; i++) { phone.press(Canvas.UP); phone.press(Canvas.LEFT); }
            shot = phone.shot();
            assertEquals(name, 240, shot.x);
            assertEquals(name, 180, shot.y);
            // Panning the other way stops at 176 minus half the size: -64 and -4, which keeps the
            // right and bottom edges on the screen's edges.
            for (int i = 0; i < 20; i++) { phone.press(Canvas.DOWN); phone.press(Canvas.RIGHT); }
            shot = phone.shot();
            assertEquals(name, 176 - 240, shot.x);
            assertEquals(name, 176 - 180, shot.y);

            // After Zoom(-) the anchor is pulled back so that the edges stay at 176: x equals 176
            // minus half the new width.
            phone.choose("Zoom(-)");
            shot = phone.shot();
            assertEquals(name, 176 - shot.image.getWidth() / 2, shot.x);
            assertEquals(name, 176 - shot.image.getHeight() / 2, shot.y);
            // FIRE goes back to best fit, which means a width of 176 centred at 88.
            phone.press(Canvas.FIRE);
            shot = phone.shot();
            assertEquals(name, 176, shot.image.getWidth());
            assertEquals(name, 88, shot.x);
        }
    }
}
