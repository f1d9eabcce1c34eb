/*
 * Shows the wrapped, scrollable description of the Forbidden City sight picked in the midlet's
 * sight list. The constructor chooses the title and text from that list's selected index and adds
 * the commands. Each paint rewraps the text with the current font through wrapText, recomputes
 * lineCount and linesPerPage, draws the rows from topLine onward plus a position line, and adds or
 * removes the scroll commands. Key presses and commands only change topLine or fontSize and ask
 * for a repaint. Paint must therefore run once before the scroll limits hold real values.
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
 * A full-screen Canvas that is also its own CommandListener, so soft-key commands and key presses
 * are both handled here and both end in a repaint.
 */
public final class ForbiddenCityView extends Canvas implements CommandListener
{
    /**
     * Supplies the Display used for colours and screen switching, the command labels, and the
     * sight list whose selection chose this text.
     */
    private AttractionsCompact midlet;

    private Command backCommand;
    private Command smallFontCommand;
    private Command mediumFontCommand;
    private Command largeFontCommand;
    private Command scrollUpCommand;
    private Command scrollDownCommand;
    /**
     * These flags mirror whether each scroll command is currently on the canvas. Both start true
     * because the constructor adds every command, and paint only calls addCommand or removeCommand
     * when the wanted state differs from the flag.
     */
    private boolean upCommandShown = true;
    private boolean downCommandShown = true;

    /**
     * The size is read at construction and again by every paint, which uses it for wrapping,
     * clearing and centring.
     */
    private int canvasWidth;
    private int canvasHeight;

    private String text = "";
    /**
     * 1 is small, 2 medium and 3 large; paint treats any other value as small.
     */
    private int fontSize = 1;
    /**
     * Only paint writes lineHeight, lineCount and linesPerPage, while the scroll code reads the
     * last two. Until the first paint they are zero, so scrolling has no real limits.
     */
    private int lineHeight;
    private int lineCount = 0;
    /**
     * Index into the wrapped lines of the first row on screen; it is reset to 0 whenever the font
     * changes.
     */
    private int topLine = 0;
    private int linesPerPage = 0;
    
    public ForbiddenCityView (AttractionsCompact midlet)
    {
        // initialise screen title
        switch (midlet.sightsList.sightList.getSelectedIndex ())
        {
            // The title is chosen by list position, so the cases must stay in the same order as
            // the entries of the sight list.
            case 0:
                setTitle ("Meridian Gate");
                break;
            case 1:
                setTitle ("Hall of Supreme Harmony");
                break;
            case 2:
                setTitle ("Hall of Central Harmony");
                break;
            case 3:
                setTitle ("Hall of Preserved Harmony");
                break;
            case 4:
                setTitle ("Palace of Celestial Purity");
                break;
            case 5:
                setTitle ("Nine Dragons Screen");
                break;
        }
        
        // initialise screen text
        switch (midlet.sightsList.sightList.getSelectedIndex ())
        {
            // The text switch uses the same index as the title switch. Each "\n\n" pair becomes a
            // paragraph break plus an empty wrapped line, which shows as a blank row.
            case 0:
                text = "The Meridian Gate, Wumen in Chinese, is the southern entrance of the Forbidden City. Chinese emperors believed that they were the Sons of Heaven and therefore should live at the center of the universe. They believed the Meridian Line went through the Forbidden City, so this gate was named accordingly. Wumen is the largest and most imposing of the entrances and is the main gate to the Forbidden City. It has five openings and is 35.6 meters high. The gate is surmounted by five pavilions named Wufenglou, which means \"The Tower of the Five Phoenix\". The tower housed drums which were beaten to announce the emperor's departure for the Temple of Heaven, while bells were rung to announce their departure to the Ancestral Temple. The bells and drums were sounded when the emperor was going to receive his ministers in Taihedian (Hall of Supreme Harmony).\n\nEveryone who entered the Forbidden City had to observe strict rules concerning the use of the Meridian Gate. The central arch was for the exclusive use of the emperor. However, an empress was granted the privilege of using this entrance once, and only once, on her wedding day.\n\nA number of special events would take place at the Meridian Gate. On the equivalent of the 1st October, the emperor would issue the solar calendar for the coming year. The calendar would indicate the days on which various ceremonies would be held. In ancient times, emperors would bestow food on ministers to mark important days in the solar year. After wars, Emperors would receive captives here. Also, to the left of the Imperial Way which passes through the central arch, those who had offended the emperor would receive a flogging as their punishment.";
                break;

            case 1:
                text = "Entering Taihemen, you will see Taihedian (Hall of Supreme Harmony) across the spacious square, which covers of 30,000 square meters. Standing on a three-tier marble terrace, this grandest timber framework ever in China is overwhelming.\n\nThe hall was erected in 1406 and has undergone many later repairs. As the heart of the Forbidden City, the so-called Golden Carriage Palace, used to be the place where emperors received high officials and exercised their rule over the nation. Grand ceremonies would be held here when a new emperor ascended the throne. Celebrations also marked emperors' birthdays, wedding ceremonies and other important occasions such as the Winter Solstice, the Chinese New Year and the dispatch of generals into fields of war.\n\nSince the Hall of Supreme Harmony was symbol of the imperial power, it was the highest structure in the empire during the Ming and Qin dynasties. No other building was permitted to be higher any where in the empire. The heavily glazed hall is 35.02 meters high (37.44 meters including the rooftop decoration). It is 63.96 meters in width and 37.2 meters in length respectively. There is a total of 72 pillars, in six rows, supporting the roof. The doors and windows are embossed with clouds and dragons.\n\nInside of the hall, the floor is paved with special bricks which were fired long and then polished by being soaked in tung oil. As a symbol of imperial power, the sandalwood throne, standing on a two-meter high platform, is located in the center of the hall and surrounded by six thick gold-lacquered pillars decorated with dragons. Dragons are carved all over the golden throne. Around the throne stand two bronze cranes, an elephant-shaped incense burner and tripods in the shape of mythical beasts. The hall is heavily decorated with dragons, giving an aura of solemnity and mystery. In the middle of the ceiling is the design of two dragons playing with pearls. They were made of glass and painted with mercury.";
                break;
                
            case 2:
                text = "Zhonghedian, the Hall of Central Harmony, was originally built in 1420, restored in 1627 and again 1765. It is square in shape rather than rectangular as the other two in the Outer Court and is the smallest of the three. It served as a private retreat or office-cum-study for emperors when on their way to conduct ceremonies in the Hall of Supreme Harmony. It was here that they consulted with their religious ministers. Each year prior to their departure for important sacrificial rites at the Temple of Heaven, the Temple of the Earth or elsewhere, they would read elegiac addresses. Before going to the Temple of the Ancestral Farmers, they would inspect the seeds and farming tools to be used during the ceremony. During the Qing dynasty the imperial genealogy was revised every ten years. A special ceremony was conducted in this hall so that the revision could be presented to His Majesty for approval.\n\nInside, visitors can see standing on either side of the centrally positioned throne a pair of golden unicorns. Called 'luduan' in Chinese, these were believed to be multilingual and capable of travelling 9,000 kilometers in just one day. Due to their extraordinary abilities, effigies of these mythical beasts, which served also as sandalwood burners, were put beside the throne as a symbol of the emperors' great wisdom and intelligence. Beside the throne, there are two sedan chairs that were used to shuttle emperors around the Forbidden City.";
                break;
                
            case 3:
                text = "Baohedian, the Hall of Preserved Harmony, stands at the northern end of the three-tier marble terrace. Similar in style but somewhat smaller than the Hall of Supreme Harmony it is larger than the Hall of Central Harmony. It was built in 1420, rebuilt in 1625 and renovated in 1765. The Ming Emperors would usually change into their ritual garments here prior to the ceremonial installation of an empress or crown prince. While during the Qing dynasty, it was usual for imperial banquets to be held here. Such banquets might be to celebrate a princess's marriage. The emperor would entertain high officials, the bridegroom and his father together with their relatives who served the imperial government. Each year, on the eve of the New Year's Eve, banquets would be held to feast and honor provincial governors, Mongol princes, civil and military officials.\n\nOn rainy days, visitors will have a chance to enjoy the spectacular sight of a thousand dragons disgorging water. There are 1,412 marble dragon heads below the columns of the three-tier terrace on which the three main halls stand. Chinese artisans cleverly combined the drainage system with these architectural features. Once you get a chance to actually visit the Forbidden City, please note the spouts in the dragons' mouths. However, you will see that those on the corners have no spouts.";
                break;
                
            case 4:
                text = "The Palace of Celestial Purity is a smaller version of the Hall of Supreme Harmony. As it was deemed inferior to the Hall of Supreme Harmony everything within it is smaller than similar items in the superior palace. However, it is the largest palace in the Inner Court and it is superior to any other structures there. It was built in 1420 and rebuilt in 1798 as a consequence of fire damage Ming emperors and the first two Qing emperors lived in this palace where they attended to daily affairs of state. Here they also read, and signed documents, interviewed ministers and envoys. Occasionally, banquets and other ceremonies would be held here too.\n\nMoreover, in the Qing dynasty, no matter where the emperor died, his coffin would be placed in this palace for a few days for memorial ceremonies. Later the coffin would be moved to Jinshan, and then buried in the mausoleum on a selected day. Nevertheless, the Palace of Celestial Purity continued to play a significant role in the imperial life.\n\nIn the centre of the palace, the throne is on a raised dais, surrounded by cloisonne incense burners, long red candles, and large mirrors, which were placed beside the throne to ward off evil spirits. On the surrounding columns, there are two pairs of couplets written by Qing emperors. Over the throne hangs a plaque engraved with four Chinese characters, written by Emperor Yongzheng and which mean \"Justice and Brightness\". From the time of Emperor Yongzheng, the name of each crown prince would be written on duplicate documents and a copy would be placed in a box behind this plaque. The other copy would be retained by the emperor. Only if the name on each document was the same would the designated prince take the crown upon the death of the emperor.";
                break;
                
            case 5:
                text = "The Nine Dragon Screen is one of three famous Nine Dragon Screens in China. This is the largest and the best of them. The glazed tile screen was built in 1771 during the reign of Emperor Qianlong, and is 3.5 meters high and about 30 meters long. Composed of 270 glazed tiles, it depicts nine writhing dragons playing with pearls against a background of the sea and clouds. The screen, figured in high relief, is colored in gorgeous shades of yellow, blue, white and purple.\n\nThe number of dragons is significant and symbolizes the supremacy of the Emperor. Nine is the highest single number, while five occupies the mid-position between one and nine. Hence, the screen is illustrated with nine dragons, with five further dragons in the border. The Chinese dragon, represented yang, the principle of heaven, activity and maleness in the yin-yang of Chinese cosmology and from ancient times was the emblem of the imperial family. The illustration therefore can be interpreted as representing the emperor as the Son of Heaven.\n\nThe belly of the third white dragon has a piece of wood inserted in it. It is said that it broke when fired in the kiln. This would have meant a punishment of death to those responsible. A carpenter repaired it with a piece of wood and so the damage remained undiscovered by the imperial inspector.";
                break;
        }

        // save midlet to local var
        this.midlet = midlet;
        
        // Get width and height from the Canvas object
        canvasWidth = getWidth ();
        canvasHeight = getHeight ();

        // In MIDP a lower priority number means a more important command, so back ranks first,
        // then the three font sizes, then the two page commands.
        backCommand = new Command (midlet.backLabel, Command.BACK, 1);
        largeFontCommand = new Command (midlet.largeFontLabel, Command.SCREEN, 2);
        mediumFontCommand = new Command (midlet.mediumFontLabel, Command.SCREEN, 3);
        smallFontCommand = new Command (midlet.smallFontLabel, Command.SCREEN, 4);
        scrollUpCommand = new Command (midlet.pageUpLabel, Command.SCREEN, 5);
        scrollDownCommand = new Command (midlet.pageDownLabel, Command.SCREEN, 6);

        addCommand (backCommand);
        addCommand (largeFontCommand);
        addCommand (mediumFontCommand);
        addCommand (smallFontCommand);
        addCommand (scrollUpCommand);
        addCommand (scrollDownCommand);

        setCommandListener (this);      // Let's get commandAction() called!
    }
    
    protected final void paint (Graphics g)
    {
        canvasWidth = getWidth ();
        canvasHeight = getHeight ();
        // Counts the rows drawn in this paint; a row's y position is lineLocation times the
        // current lineHeight.
        int lineLocation = 0;
        
        // Fill the screen with the foreground colour, text is drawn in the background colour
        g.setColor (midlet.display.getColor (Display.COLOR_FOREGROUND));
        g.fillRect (0, 0, canvasWidth, canvasHeight);
        
        g.setColor (midlet.display.getColor (Display.COLOR_BACKGROUND));

        // Initialise font objects
        Font font = null;
        Font heading_font = null;
        // Picks a plain body font and a bold heading font of the same size. The bold one is used
        // for marked lines and the position line.
        switch (fontSize)
        {
            case 1:
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                heading_font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                break;
                
            case 2:
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                heading_font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                break;
                
            case 3:
                font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
                heading_font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
                break;
                
            default:
                font =
                    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                heading_font =
                    Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                break;
        }
        
        Vector textLineVector = null;
        
        // monitor height of last item painted
        lineHeight = font.getHeight ();

        // wrap the text into lines that fit the screen width
        textLineVector = wrapText (text, font, canvasWidth, " ,.?!");

        // setup line count and lines per page
        lineCount          = textLineVector.size ();
        // One row is kept back for the position line. For example, a 200-pixel canvas with a
        // 15-pixel font gives 200/15 = 13 rows, and 12 of those carry text.
        linesPerPage 	   = (canvasHeight / lineHeight) - 1;
        
        // set default font
        g.setFont (font);

        // print the visible lines
        int endLine = topLine + linesPerPage;
        // Near the end fewer than a full page of lines remain. With 30 lines and topLine 24,
        // endLine 36 is cut to 30.
        if (endLine > lineCount)
            endLine = lineCount;

        for (int count = topLine; count < endLine; count++)
        {
            String textLine = (String) textLineVector.elementAt (count);

            // A wrapped line starting with five dashes is drawn as a rule across the screen
            // instead of as text.
            if (textLine.startsWith ("-----"))
            {
                // The dash count is the canvas width divided by one dash's width. For example, 176
                // pixels and a 4-pixel dash give 44 dashes cut from the long literal.
                g.drawString ("----------------------------------------------------------------------------------------------------------------------------------"
                             .substring(0, (canvasWidth/(g.getFont ().stringWidth ("-")))),
                             0, lineLocation * lineHeight,
                             Graphics.LEFT | Graphics.TOP);
            }
            else
            {
                // if line is heading
                if (textLine.startsWith ("@"))
                {
                    // A leading "@" marks a bold heading; it and an optional trailing "$" are
                    // stripped before drawing.
                    textLine = textLine.substring (1);

                    if (textLine.endsWith ("$"))
                    {
                        textLine = textLine.substring (0, textLine.length() - 1);
                    }

                    g.setFont (heading_font);
                    // lineHeight is switched to the heading font's height while this row is drawn
                    // and then set back. The row's y stays lineLocation times the plain height.
                    lineHeight = heading_font.getHeight ();
                    g.drawString (textLine, 0, lineLocation * font.getHeight (),    Graphics.LEFT | Graphics.TOP);

                    g.setFont (font);
                    lineHeight = font.getHeight ();
                }
                else if (textLine.endsWith("$"))
                {
                    // A trailing "$" without a leading "@" also makes the line bold, after the "$"
                    // is removed.
                    textLine = textLine.substring (0, textLine.length() - 1);

                    g.setFont (heading_font);
                    lineHeight = heading_font.getHeight ();
                    g.drawString (textLine, 0, lineLocation * font.getHeight (),
                                    Graphics.LEFT | Graphics.TOP);

                    g.setFont (font);
                    lineHeight = font.getHeight ();
                }
                else // normal line
                    g.drawString (textLine,
                          0, lineLocation * lineHeight,
                          Graphics.LEFT | Graphics.TOP);
            }

            lineLocation++;
        }

        // draw page information
        int displayFrom = topLine + 1;
        int displayTo = topLine + linesPerPage;
        int totalLines = lineCount;

        if (displayTo > lineCount)
            displayTo = lineCount;

        String pagePosition = "Line " + displayFrom + "-" + displayTo + " of " + totalLines;

        g.setFont (heading_font);
        // Drawn centred on the bottom row, in the space left free by the minus one in
        // linesPerPage.
        g.drawString (pagePosition, canvasWidth / 2,
                      canvasHeight - heading_font.getHeight (),
                      Graphics.TOP | Graphics.HCENTER);

        // sort out softkey scroll option visibility
        if (topLine == 0 && upCommandShown == true)
        {
            // At the top there is nothing to page up to, so the command is taken off the soft
            // keys.
            removeCommand (scrollUpCommand);
            upCommandShown = false;
        }
        
        // When the last wrapped line is already visible, page down is taken away. With 30 lines,
        // topLine 18 and 12 rows per page, 18 + 12 reaches 30.
        if ((topLine + linesPerPage) >= lineCount && downCommandShown == true)
        {
            removeCommand (scrollDownCommand);            
            downCommandShown = false;
        }
        
        // The two add checks undo the removals once the view moves away from the top or end, for
        // example after scrolling by keys.
        if (topLine > 0 && upCommandShown == false)
        {
            addCommand (scrollUpCommand);
            upCommandShown = true;
        }
        
        if (((topLine + linesPerPage) < lineCount) && downCommandShown == false)
        {
            addCommand (scrollDownCommand);
            downCommandShown = true;
        }
    }

    public final void keyPressed (int keyCode)
    {
        // getGameAction maps the device's key code to a portable action, so arrow keys and their
        // number-pad equivalents behave alike.
        int action = getGameAction (keyCode);

        switch (action)
        {
            case UP:
                if (topLine > 0)
                {
                    topLine--;
                    repaint ();
                    System.gc ();
                }
                break;
    
            case DOWN:
                if ((lineCount - topLine) > linesPerPage)
                {
                    topLine++;
                    repaint ();
                    System.gc ();
                }
                break;

            case GAME_A:
                // GAME_A and GAME_B give key shortcuts for the same paging as the soft-key
                // commands.
                pageUp ();
                break;

            case GAME_B:
                pageDown ();
                break;
            
            // FIRE and every other action are ignored.
            case FIRE:
            default:    
        }
    }

    private void pageUp ()
    {
        // Steps back a whole page but never below 0. From 24 with 12 per page it goes to 12; from
        // 5 it goes to 0.
        if (topLine > 0)
        {
            if ((topLine - linesPerPage) < 0)
                topLine = 0;
            else
                topLine -= linesPerPage;
                
            repaint ();
            System.gc ();
        }
    }

    private void pageDown ()
    {
        // topLine + linesPerPage < lineCount
        if ((topLine + linesPerPage) < lineCount)
        {
            // Jumps a whole page, so the last page may show fewer lines. With 30 lines and 12 per
            // page, topLine goes 0, 12, 24 and then stops because 24 + 12 is not below 30.
            topLine += linesPerPage;
            repaint ();
            System.gc ();
        }
    }

    public final void commandAction (Command c, Displayable s)
    {
        if (c == backCommand)
        {
            // Returns to the sight list; this canvas is not reused, as the list builds a new one
            // for each visit.
            midlet.display.setCurrent (midlet.sightsList.sightList);
        }
        else if (c == largeFontCommand)
        {
            // A new font changes how many lines the text wraps into, so topLine goes back to 0 to
            // stay inside the new range.
            fontSize = 3;
            topLine = 0;
            repaint ();
            System.gc ();
        }
        else if (c == mediumFontCommand)
        {
            fontSize = 2;
            topLine = 0;
            repaint ();
            System.gc ();
        }
        else if (c == smallFontCommand)
        {            
            topLine = 0;
            fontSize = 1;
            repaint ();
            System.gc ();
        }
        else if (c == scrollDownCommand)
        {
            // The page commands share the paging logic with the GAME_A and GAME_B keys.
            pageDown ();
        }
        else if (c == scrollUpCommand)
        {
            pageUp ();
        }
    }

    //	Return a Vector of text strings wrapped at width
    private static Vector wrapText (String fullText, Font textFont, int width, String wraps)
    {
        // Builds the wrapped lines for paint. Each line is the longest prefix that fits width,
        // pulled back to end just after a character from wraps, or ends at an LF when the text
        // before it fits.
        Vector wrappedLines = new Vector ();
        String remainingText = fullText;
        // length of the previous line, used as the starting guess for the next one
        int previousLineEnd = 1;
        
        // Any exception raised while wrapping is printed, and the lines collected so far are
        // returned, so paint always gets a Vector.
        try
        {
            // While there is more saved line to be wrapped and output
            while (!remainingText.equals (""))
            {
                // Get LF position
                int lineEnd = remainingText.indexOf ("\n");
                
                // Ignore the LF if the text before it is too wide
                if (lineEnd > 0 && textFont.stringWidth (remainingText.substring (0, lineEnd)) > width)
                    lineEnd = -1;

                // If no usable LF in this line
                if (lineEnd == -1)
                {
                    // If last line then finish
                    if (previousLineEnd > remainingText.length () && textFont.stringWidth (remainingText) <= width)
                    {
                        // When the remainder is shorter than the previous line's character count
                        // and fits, it is taken whole as the final line.
                        lineEnd = remainingText.length ();
                    }
                    else	// Not last line of text so check line length
                    {
                        // Start from the previous line length, at most one short of the remainder's length
                        lineEnd = Math.min (previousLineEnd, remainingText.length () - 1);
                        // The previous line's length is the first guess. If that prefix is too
                        // wide the search walks back one character at a time, otherwise it walks
                        // forward.
                        int lineIncrement = (textFont.stringWidth (remainingText.substring (0, lineEnd)) > width) ? -1 : 1;

                        // The search stops at the first lineEnd whose prefix fits while the prefix
                        // one character longer does not. Reaching the end of the remainder also
                        // stops it.
                        if (lineEnd < remainingText.length ())
                        {
                            // While we have not reached length or end of line
                            while ((textFont.stringWidth (remainingText.substring (0, lineEnd)) > width) ||
                                   (textFont.stringWidth (remainingText.substring (0, lineEnd + 1)) <= width))
                            {
                                lineEnd += lineIncrement;

                                if (lineEnd == remainingText.length ())
                                {
                                    break;
                                }
                            }
                        }
                    }

                    // If characters used to wrap lines
                    if (!wraps.equals (""))
                    {
                        // Save string length for if no wrap chars found
                        int savedLineEnd = lineEnd;

                        // If not at end of string
                        if (lineEnd < remainingText.length ())
                        {
                            // Find first wrap char going backwards
                            while (wraps.indexOf (remainingText.substring (lineEnd - 1, lineEnd)) == -1)
                            {
                                // Walks back to just after the nearest wrap character. For
                                // example, "big red gate" measured to fit 9 characters ("big red
                                // g") backs up to 8, so the line is "big red " with its space and
                                // "gate" goes to the next line.
                                lineEnd --;

                                // No wrap char found, keep the measured length
                                if (lineEnd == 0)
                                {
                                    // A run with no wrap character, such as one very long word, is
                                    // cut at the measured width.
                                    lineEnd = savedLineEnd;
                                    break;
                                }
                            }
                        }
                    }
                }

                // This is the next line's starting guess. When an LF was used, lineEnd is the LF's
                // index, so the line excludes it. A leading LF, as in the second of a "\n\n" pair,
                // gives lineEnd 0 and so an empty line.
                previousLineEnd = lineEnd;

                // Add line to vector and loop again
                wrappedLines.addElement (remainingText.substring (0, lineEnd));

                // If this isn't last line
                if (lineEnd != remainingText.length ())
                {
                    // The LF that ended this line is dropped from the remainder so it does not
                    // start the next line.
                    remainingText = remainingText.substring (lineEnd);

                    if (remainingText.substring (0,1).equals ("\n"))
                        remainingText = remainingText.substring (1);
                }
                else
                {
                    // An empty remainder ends the outer loop.
                    remainingText = "";
                }
            }
            
            return wrappedLines;
        }
        catch (Exception ex)
        {
            // The message goes to standard output only; nothing is shown on the canvas.
            System.out.println ("getSubsection:" + ex);
        }

        return wrappedLines;
    }
}
