/*
 * Shows the visitor guide for whichever of three Great Wall sites is selected in the parent
 * MIDlet's list, as word-wrapped text the user can scroll and draw in three font sizes. The
 * constructor picks the title and marked-up guide text from the list selection and attaches the
 * commands. Each paint wraps the text again, draws the window of lines that starts at topLine,
 * adds a position footer, and adds or removes the page commands. Key presses and commands only
 * change topLine or fontSize and then repaint. The scroll limits read lineCount and linesPerPage,
 * which only a paint with place 4 (the Great Wall) selected computes, so scrolling depends on an
 * earlier paint.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas and command listener in one object; paint writes lineCount, linesPerPage and lineHeight,
 * and the key and command handlers read them together with topLine.
 */
public final class GreatWallMapView extends Canvas implements CommandListener
{
    // whether the page up/down commands are currently shown
    private boolean    canScrollUp            = true;
    /**
     * Both flags start true because the constructor attaches both page commands; paint keeps them
     * equal to whether each command is attached, so addCommand and removeCommand run only when
     * that state changes.
     */
    private boolean    canScrollDown          = true;

    /**
     * Command fields are compared by reference in commandAction, so each must stay the single
     * instance that was added.
     */
    private Command    backCommand;
    private Command    smallFontCommand;
    private Command    mediumFontCommand;
    private Command    largeFontCommand;
    private Command    pageUpCommand;
    private Command    pageDownCommand;

    // used to store the AttractionsCompact object that instantiated
    // this class
    private               AttractionsCompact attractions;

    // recorded width and height of the canvas
    private int             canvasWidth;
    /**
     * Read in the constructor and again at the start of each paint; paint and wrapText use these
     * stored values.
     */
    private int             canvasHeight;

    /**
     * Markup read by paint: a line starting with "-----" becomes a rule, "@" starts a bold
     * heading, a trailing "$" makes the line bold, and "\n" forces a line break.
     */
    private String          guideText              = "";

    // the font size used to draw the text on the screen
    // (1 = small, 2 = medium, 3 = large)
    private int             fontSize               = 1;

    /**
     * Set to the normal font height in paint, and switched to the bold height only while a bold
     * row is drawn.
     */
    private int             lineHeight;
    /**
     * Number of wrapped lines at the current font; it stays 0 until the first paint with place 4
     * selected, so until then no scroll key moves.
     */
    private int             lineCount              = 0;
    /**
     * Zero-based index of the first wrapped line on screen.
     */
    private int             topLine                = 0;
    /**
     * Text rows per screen, one fewer than fit, so the footer has space.
     */
    private int             linesPerPage           = 0;

    /**
     * Reads the selected index of the parent's sight list; an index outside 0 to 2 leaves the
     * title unset and guideText empty.
     */
    public GreatWallMapView(AttractionsCompact attractionsMIDlet)
    {
        // decide which information to be output
        int which = attractionsMIDlet.sightsList.sightList.getSelectedIndex();
        switch(which){
            case 0:
                setTitle("Badaling Great Wall"); //set the title according to current attraction
                break;
            case 1:
                setTitle("Huanghuacheng Great Wall"); //set the title according to current attraction
                break;
            case 2:
                setTitle("Jiankou Great Wall"); //set the title according to current attraction
                break;
            default:
        }
        // Reads the same selected index again to choose the guide text.
        which = attractionsMIDlet.sightsList.sightList.getSelectedIndex();
        switch(which){
            case 0:
                // "@" lines become bold headings and "------" lines become full-width rules when
                // painted.
                guideText = "@Opening hours:\n" +
                            "8:30 AM - 17:00 PM\n" +
                            "------\n" +
                            "@Admission Fee:\n" +
                            "CNY 45\n" +
                            "------\n" +
                            "@Bus Route:\n" +
                            "Take 919 at Desheng Gate\n" +
                            "------\n" +
                            "@Tourist Bus Route:\n" +
                            "1. Take No.1 at Front Gate\n" +
                            "2. Take No. 2 at Beijing Railway Station\n" +
                            "3. Take No. 3 at East Bridge\n" +
                            "4. Take No. 4 at Beijing Zoo or Xizhimen Gate\n" +
                            "5. Take No. 5 at Front Gate or West Street";
                break;
            case 1:
                // The two steps are separated by "\n\n"; wrapText turns the second newline into an
                // empty line, which shows as a blank row.
                guideText = "@Opening hours:\n" +
                        "08:00 AM - 17:00 PM (on weekdays)\n" +
                        "07:30 AM - 17:30 PM (at weekends and Chinese Golden Week)\n" +
                        "------\n" +
                        "@Admission Fee:\n" +
            "CNY 25\n" +
            "------\n" +
            "@Traffic Route:\n" +
                    "1. Take Bus No.916 at the Dongzhimen Gate and get off at Huairou International Conference Center. Then, take the special line bus from 'Huairou to Xishuiyu' and get off at its destination. \n\n" +
		        "2. Take the bus from 'Chanping to Jiuduhe' at the Changling Intersection of Changping District and get off at Jiuduhe Gas Station. Then, take the bus, 'Huairou to Xishuiyu,' and get off at its destination. At Xishuiyu, you can find the Huanghuacheng Great Wall.";
                break;
            case 2:
                guideText = "@Opening hours:\n" +
                        "08:00 AM - 16:50 PM\n" +
                        "------\n" +
                        "@Admission Fee:\n" +
                        "CNY 35\n" +
                        "------\n" +
                        "@Traffic Route:\n" +
                        "You can take bus No.916 at Dongzhimen Gate, get off at Huairou, where you change to a midibus to Mutianyu, and get off at Xinying, where you can take a minibus and get off at Zhenzhuquan (Pearl Spring). You will easily find Jiankou Great Wall from there. ";
                break;
            default:
        }

        // duplicate arguments for later use
        attractions     = attractionsMIDlet;
        // Size taken when the canvas is built; paint takes it again, so later size changes are
        // picked up.
        canvasWidth    = getWidth();
        canvasHeight   = getHeight();

        // create all commands
        backCommand        = new Command(attractions.backLabel, Command.BACK, 1);
        largeFontCommand   = new Command(
                attractions.largeFontLabel, Command.SCREEN, 2);
        mediumFontCommand  = new Command(
                attractions.mediumFontLabel, Command.SCREEN, 3);
        smallFontCommand   = new Command(
                attractions.smallFontLabel, Command.SCREEN, 4);
        pageUpCommand      = new Command(
                attractions.pageUpLabel, Command.SCREEN, 5);
        pageDownCommand    = new Command(
                attractions.pageDownLabel, Command.SCREEN, 6);

        // add all commands
        addCommand(backCommand);
        addCommand(largeFontCommand);
        addCommand(mediumFontCommand);
        addCommand(smallFontCommand);
        addCommand(pageUpCommand);
        addCommand(pageDownCommand);

        // set the command listener
        setCommandListener(this);
    }

    protected final void paint(Graphics g)
    {
        canvasWidth    = getWidth();
        canvasHeight   = getHeight();
        // set the color to background color
        g.setColor(attractions.display.getColor(Display.COLOR_BACKGROUND));

        // fill the entire screen with the background color
        g.fillRect(0, 0, canvasWidth, canvasHeight);

        // set the color to foreground color for drawing text
        g.setColor(attractions.display.getColor(Display.COLOR_FOREGROUND));

        // fontSize maps 1, 2 and 3 to small, medium and large system fonts, and any other value
        // falls back to small; a bold variant is made for headings and the footer.
        Font normalFont = null;
        Font boldFont = null;
        switch(fontSize)
        {
            case 1:
                normalFont = Font.getFont(
                        Font.FACE_SYSTEM,
                        Font.STYLE_PLAIN,
                        Font.SIZE_SMALL);

                boldFont = Font.getFont(
                        Font.FACE_SYSTEM,
                        Font.STYLE_BOLD,
                        Font.SIZE_SMALL);
                break;

            case 2:
                normalFont = Font.getFont(
                        Font.FACE_SYSTEM,
                        Font.STYLE_PLAIN,
                        Font.SIZE_MEDIUM);

                boldFont = Font.getFont(
                        Font.FACE_SYSTEM,
                        Font.STYLE_BOLD,
                        Font.SIZE_MEDIUM);
                break;

            case 3:
                normalFont = Font.getFont(
                        Font.FACE_SYSTEM,
                        Font.STYLE_PLAIN,
                        Font.SIZE_LARGE);

                boldFont = Font.getFont(
                        Font.FACE_SYSTEM,
                        Font.STYLE_BOLD,
                        Font.SIZE_LARGE);
                break;
            default:
                normalFont = Font.getFont(
                        Font.FACE_SYSTEM,
                        Font.STYLE_PLAIN,
                        Font.SIZE_SMALL);
                boldFont = Font.getFont(
                        Font.FACE_SYSTEM,
                        Font.STYLE_BOLD,
                        Font.SIZE_SMALL);
        }

        // only place 4 (the Great Wall) draws the guide text; other places draw nothing
        if (attractions.categoryScreen.selectedPlace == 4)
        {
            // currentLine counts screen rows from 0, so row y is currentLine * lineHeight whatever
            // topLine is.
            int currentLine = 0;
            int lastLine;

            lineHeight = normalFont.getHeight();

            // Text is wrapped again on every paint with the current font, so after a font change
            // lineCount changes at once; a line may end after a space, comma, full stop, question
            // mark or exclamation mark.
            Vector wrappedTextVector = wrapText(guideText,
                                   normalFont,
                                   canvasWidth,
                                   " ,.?!");

            // set the max line count of the text
            lineCount = wrappedTextVector.size();
            // Example: height 200 and line height 20 give 10 rows, and one is kept for the footer,
            // so 9.
            linesPerPage = (canvasHeight / lineHeight) - 1;

            // set the font so the calculation is correct
            g.setFont(normalFont);

            // determines the number of lines should be shown
            lastLine = topLine + linesPerPage;
            
            // Stops the loop at the end of the text; with lineCount 25, topLine 18 and 9 rows per
            // page, lastLine 27 is cut to 25.
            if (lastLine > lineCount) 
            {
                lastLine = lineCount;
            }

            for (int startingLine = topLine; startingLine < lastLine; startingLine++)
            {
                String textLine = (String)wrappedTextVector.elementAt(startingLine);
     
                // The dash literal is cut to as many of its 130 dashes as fit the width; for
                // example width 176 and a 4-pixel dash give 44 dashes.
                if (textLine.startsWith("-----"))
                {
                    g.drawString(
                            "----------------------------------------------------------------------------------------------------------------------------------"
                            .substring(0,
                                    Math.min(130, canvasWidth / g.getFont().stringWidth("-")) ),
                            0,
                            currentLine * lineHeight,
                            Graphics.TOP | Graphics.LEFT);
                }
                else if (textLine.startsWith("@"))
                {
                    // Drops the leading "@" and, if there is one, a trailing "$" as well.
                    String heading = textLine.substring(1);

                    // remove formatting character if necessary
                    if (heading.endsWith("$"))
                    {
                        heading = heading.substring(0, heading.length() - 1);
                    }

                    g.setFont(boldFont);
                    // The heading's y uses the normal font height for its row, like the rows
                    // around it.
                    lineHeight = boldFont.getHeight();

                    // draw the heading
                    g.drawString(
                            heading,
                            0,
                            currentLine * normalFont.getHeight(),
                            Graphics.TOP | Graphics.LEFT);

                    // reset the font
                    g.setFont(normalFont);
                    lineHeight = normalFont.getHeight();
                }
                else if (textLine.endsWith("$"))
                {
                    // A trailing "$" marks a bold body line and is dropped before drawing.
                    String boldText = textLine.substring(0, textLine.length() - 1);

                    g.setFont(boldFont);
                    lineHeight = boldFont.getHeight();

                    // draw the bold line
                    g.drawString(
                            boldText,
                            0,
                            currentLine * normalFont.getHeight(),
                            Graphics.TOP | Graphics.LEFT);

                    // reset the font
                    g.setFont(normalFont);
                    lineHeight = normalFont.getHeight();
                }
                else
                {
                    g.drawString(
                                 textLine,
                            0,
                            currentLine * lineHeight,
                            Graphics.TOP | Graphics.LEFT);
                }
                currentLine++;
            }
            Font.getFont(
                    Font.FACE_SYSTEM, Font.STYLE_BOLD,
                    Font.SIZE_SMALL);

            // calculate the first present line of the text in the screen
            int currentLineStart = topLine + 1;

            // calculate the last present line of the text in the screen
            int currentLineEnd  = topLine + linesPerPage;
            if (currentLineEnd > lineCount)
            {
                currentLineEnd = lineCount;
            }

            // generate the line text and draw it
            String labelText = "Line " + currentLineStart
                             + "-"     + currentLineEnd
                             + " of "  + lineCount;

            g.setFont(boldFont);
            // Centred horizontally, with its top one bold line height above the bottom edge, in
            // the row kept free by linesPerPage.
            g.drawString(
                    labelText,
                    canvasWidth / 2,
                    canvasHeight - boldFont.getHeight(),
                    Graphics.TOP | Graphics.HCENTER);

            // if the top line is 0, the UP command should be removed if at the beginning
            if (topLine == 0
             && canScrollUp)
            {
                // These four checks run after every state-4 paint so the menu shows only page
                // moves that are possible; with 25 lines and 9 per page, topLine 0 removes page
                // up, and topLine 18 reaches 27 >= 25, which removes page down.
                removeCommand(pageUpCommand);
                canScrollUp = false;
            }

            // if the end of the text is reached, the DOWN command should be removed
            if (topLine + linesPerPage >= lineCount
                             && canScrollDown)
                {
                    removeCommand(pageDownCommand);
                    canScrollDown = false;
               }

            // when activated after top line equal to 0, the UP command should be added
            if (topLine > 0
             && !canScrollUp)
            {
                addCommand(pageUpCommand);
                canScrollUp = true;
            }

            // when activated after the end of the text has been reached, the DOWN
            // command should be added
            if (topLine + linesPerPage < lineCount
                                && !canScrollDown)
                {
                    addCommand(pageDownCommand);
                    canScrollDown = true;
                }
            }
    }

   /**
    * Game actions UP and DOWN move one line and GAME_A and GAME_B move one page; FIRE and every
    * other key do nothing.
    */
   public final void keyPressed(int code)
    {
        switch (getGameAction(code))
        {
            case Canvas.UP:
                if (topLine > 0)
                {
                    topLine --;

                    // repaint the canvas
                    repaint();
                    System.gc();
                }
                break;
            case Canvas.DOWN:
                if (lineCount - topLine > linesPerPage)
                {
                    topLine ++;

                    // repaint the canvas
                    repaint();
                    System.gc();
                }
                break;
            case Canvas.FIRE:
                break;
            case Canvas.GAME_A:
                scrollUp();
                break;
            case Canvas.GAME_B:
                scrollDown();
                break;
            default:
        }
    }

    /**
     * Moves up a full page but never below 0; for example topLine 18 goes to 9 and topLine 5 goes
     * to 0.
     */
    private void scrollUp()
    {
        if (topLine > 0)
        {
                if (topLine - linesPerPage < 0)
                {
                    topLine = 0;
                }
                else
                {
                    topLine = topLine - linesPerPage;
                }

            // repaint the canvas and garbage collection
            repaint();
            System.gc();
        }
    }

    /**
     * Moves down a full page with no clamp, so the last page may be partly empty; with 25 lines
     * and 9 per page, topLine 9 goes to 18, and from 18 it stops because 27 is not below 25.
     */
    private void scrollDown()
    {
        if (topLine + linesPerPage < lineCount)
        {
            topLine = topLine + linesPerPage;

            // repaint the canvas and garbage collection
            repaint();
            System.gc();
        }
    }

    /**
     * This method is used to capture the Command actions that
     * occur in this screen
     */
    public final void commandAction(
            Command command,
            Displayable displayable)
    {
        if (command == backCommand)
        {
            // Hands the display back to the sight list held by the parent MIDlet; this canvas
            // keeps its state.
            attractions.display.setCurrent(attractions.sightsList.sightList);
        }
        else if (command == largeFontCommand)
        {
            // Each font change resets topLine to 0 because wrapping with a new font changes
            // lineCount; the next paint sets up the page commands again.
            fontSize = 3;
            topLine = 0;
            repaint();
            System.gc();
        }
        else if (command == mediumFontCommand)
        {
            fontSize = 2;
            topLine = 0;
            repaint();
        }
        else if (command == smallFontCommand)
        {
            topLine = 0;
            fontSize = 1;
            repaint();
            System.gc();
        }
        else if (command == pageDownCommand)
        {
            // Does the same as GAME_B; page up below does the same as GAME_A.
            this.scrollDown();
        }
        else if (command == pageUpCommand)
        {
            this.scrollUp();
        }
    }

    /**
     * This method is used to wrap the text passed to it
     * rather than exceed the maximum display width
     */
    private static Vector wrapText(
            String text,
            Font font,
            int maxWidth,
            String whiteSpace)
    {
        // this vector will contain the wrapped text lines
        Vector wrappedTextVector = new Vector();

        // numberOfCharacters carries over from one line to the next, so each width search starts
        // at the previous line's length and moves one character at a time;
        // searchStep holds the step, -1 or +1.
        int     numberOfCharacters = 1;
        int searchStep = 0;

        // Any exception while wrapping is caught, and the lines gathered so far are returned, so
        // paint then shows only part of the text.
        try
        {
            // continue until the remaining text is empty
            while (!text.equals(""))
            {
                // A newline ends the line only if the text before it fits maxWidth; otherwise
                // lineFeed becomes -1 and the line is split by width first.
                int lineFeed = text.indexOf("\n");
                // A newline at index 0 fails this test and keeps lineFeed 0, so the line-feed
                // branch adds an empty line and then consumes the newline; this is how "\n\n"
                // gives a blank row.
                if (lineFeed > 0)
                {
                    String initialString = text.substring(0, lineFeed);
                    if (font.stringWidth(initialString) > maxWidth)
                    {
                        lineFeed = -1;
                    }
                }

                // only if a lineFeed does not exist before the max characters
                if (lineFeed == -1)
                {
                    // check if the number of characters doesn't exceed the text
                    // snippet size
                    if (numberOfCharacters > text.length() && font.stringWidth(text) <= maxWidth)
                    {
                        // If the carried count is longer than what is left and the rest of the
                        // text fits, it is taken as it is.
                        numberOfCharacters = text.length();
                    }
                    else
                    {
                        numberOfCharacters = Math.min(numberOfCharacters, text.length() - 1);
                        // if the substring of the current amount of characters
                        // goes beyond maxWidth, shrink it; otherwise grow it
                        if (font.stringWidth(
                                text.substring(0, numberOfCharacters))
                               > maxWidth)
                        {
                            // Direction of the search: shrink while the current prefix is too
                            // wide, grow while it fits.
                            searchStep = -1;
                        }
                        else
                        {
                            searchStep = 1;
                        }
                        // if the amount of text characters requested is
                        // less than the size of the text
                        if (numberOfCharacters < text.length())
                        {
                            // loop indefinitely
                            while (true)
                            {
                                // if the text snippet of the desired size
                                // exceeds maxWidth or one more character still fits
                                if (font.stringWidth(
                                    text.substring(0, numberOfCharacters))
                                        > maxWidth
                                        ||
                                        font.stringWidth(
                                    text.substring(0, numberOfCharacters + 1))
                                        <= maxWidth)
                                 {
                                    // increase or decrease the desired size
                                    // according to state and break if entire text
                                    // snippet has been searched
                                    numberOfCharacters += searchStep;

                                    // if the size is equal to the size of the search
                                    // string then break from loop
                                    if (numberOfCharacters == text.length())
                                    {
                                        // The loop stops once a prefix fits and one more character
                                        // would not; for example, with 6-pixel characters and
                                        // maxWidth 100, 16 characters (96) fit and 17 (102) do
                                        // not, so it settles at 16 from either side; reaching the
                                        // end of the text also stops it.
                                        break;
                                    }
                                }
                                else
                                {
                                    // break if the size meets the maxWidth criteria
                                    break;
                                }
                            }
                        }
                    }


                    // check to wrap according to whitespace
                    if (!whiteSpace.equals(""))
                    {
                        // if the text snippet hasn't been searched entirely
                        // note this value
                        int index = numberOfCharacters;

                        // Walks back from the fitted end to just after the last separator, so the
                        // separator stays on this line and the next line starts after it; if none
                        // is found before reaching 0, the cut stays at the fitted width, mid-word.
                        if (numberOfCharacters < text.length())
                        {
                            // continue running indefinitely
                            while (true)
                            {
                                // if the char is a WhiteSpace character then
                                // break from loop
                                if (whiteSpace.indexOf(
                                   text.substring(numberOfCharacters - 1,
                                                  numberOfCharacters))
                                                 != -1)
                                {
                                    break;
                                }

                                // otherwise decrement the current portion of
                                // the text snippet being searched for a
                                // WhiteSpace
                                numberOfCharacters--;

                                // if the from index equals zero exit
                                if (numberOfCharacters == 0)
                                {
                                    // if the entire text snippet has been
                                    // checked and a whiteSpace has not been found
                                    // then revert to the unmodified non-whiteSpace
                                    // exception string index
                                    numberOfCharacters = index;
                                    break;
                                }
                            }
                        }
                    }
                }
                else
                {
                    // break the line at the line feed
                    numberOfCharacters = lineFeed;
                }

                // if at this point a white space has not been detected and a
                // maxWidth set the text snippet to the size set if WhiteSpace
                // characters exist then adjust to break on WhiteSpace
                wrappedTextVector.addElement(
                        text.substring(0,numberOfCharacters));

                // if the text was wrapped then discard text up to search index
                if (numberOfCharacters == text.length())
                {
                    // The whole remainder fit on this line, which ends the outer loop.
                    text = "";
                }
                else
                {
                    // Keeps the text after the cut; one leading "\n" is then dropped so the
                    // newline is never drawn, whether the line ended there or by width.
                    text = text.substring(numberOfCharacters);

                    // consume the \n character from the string if it breaks here
                    if (text.substring(0, 1).equals("\n"))
                    {
                        text = text.substring(1);
                    }
                }
            }
        }
        catch (Exception standardException)
        {
            // Prints the exception to standard output; the method still returns normally.
            System.out.println("getSubsection:" + standardException);
        }
        // Each element is one display line without the newline that ended it; trailing separators
        // are kept.
        return wrappedTextVector;
    }
}
