import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Shows the text for the attraction chosen in the main menu, wrapped to the canvas width. UP and
 * DOWN scroll one line; GAME_A, GAME_B and the page commands scroll one page; the font commands
 * pick one of three sizes.
 */
public final class TextPageCanvas extends Canvas implements CommandListener
{
    // Commands
    private Command backCommand;
    private Command smallFontCommand, mediumFontCommand, largeFontCommand;
    private Command previousPageCommand, nextPageCommand;
    /**
     * Both flags start true because the constructor adds both page commands. paint checks them so
     * each command is added or removed only when its state changes.
     */
    private boolean previousCommandShown = true;
    private boolean nextCommandShown = true;

    // The AttractionsCompact App
    private AttractionsCompact app;

    // Canvas Width and Height
    private int canvasWidth, canvasHeight;

    // The text
    private String text = "";

    // Font size to use. 1 = small, 2 = medium, 3 = large
    private int fontSize = 1;

    // Font height ( depends on the fontSize )
    private int lineHeight;

    //Number of lines in the text
    private int lineCount = 0;

    //First (top) line to display
    private int topLine = 0;

    //Number of lines per page
    private int linesPerPage = 0;

    /**
    * Initialisation method for the page viewer. This will set up
    * the command handlers, variables and pick the text for the
    * user's selection
    *
    */
    public TextPageCanvas( AttractionsCompact app )
    {
        // Remember the app
        this.app = app;

        // Save the Canvas's width and height for future use
        canvasWidth = getWidth();
        // paint reads getWidth() and getHeight() again, so wrapping and paging follow size changes.
        canvasHeight = getHeight();

        // Create the commands
        backCommand = new Command( app.backLabel, Command.BACK, 1 );
        largeFontCommand = new Command( app.largeFontLabel, Command.SCREEN, 2 );
        mediumFontCommand = new Command( app.mediumFontLabel, Command.SCREEN, 3 );
        smallFontCommand = new Command( app.smallFontLabel, Command.SCREEN, 4 );
        previousPageCommand = new Command( app.pageUpLabel, Command.SCREEN, 5 );
        nextPageCommand = new Command( app.pageDownLabel, Command.SCREEN, 6 );

        // Pick the text for the attraction selected in the main menu
        switch ( app.categoryScreen.selectedPlace )
        {
            case 0:
            break;
            
            case 1:
            // Paragraphs are separated by "\n\n". wrapText ends a line at the first newline and
            // turns the second into an empty line.
            this.text = "The Imperial Palace, also known as the Forbidden City, was the imperial palace of emperors in the Ming and Qing Dynasties. It is located at the centre of Beijing. The construction began in the 4th year of the reign of Yongle Emperor (1406) in the Ming Dynasty, and completed 14 years later (1420). There were 14 emperors in the Ming Dynasty and 10 emperors in the Qing Dynasty had been enthroned and ruled here.\n\n" +
            "The Forbidden City, rectangular in shape and 720,000 square meters in size, owns 9,999 and a half rooms, the floor space of which is about 160,000 square meters. The palaces are surrounded by purplish-red walls 3,400 meters long and a moat 52 meters wide and 4.1 meters deep. At the middle of each four walls stands a gate tower; the Meridian Gate in the south, the Godly Prowess Gate in the north, the Donghua Gate in the east, the Xihua Gate in the west, and at each of the four comers stands a tower. The whole Forbidden City looks like a strongly fortified castle.\n\n"+
            "It is composed of two parts, the outer palace where the emperors held grand ceremonies, and discussed state affairs with high-ranking officials and the inner palace where emperors conducted routine government affairs and empresses, concubines, princes, princesses resided, amused themselves and worshipped gods. There are 920, 000 pieces of historical relics in the Imperial Palace. It is the largest and most complete existing ancient wooden architectural complex both in China and across the world."; 
            break;
            
            case 2:
            this.text = "The Temple of Heaven is a worthwhile visiting place in Beijing. It is much bigger than the Forbidden City and smaller than the Summer Palace with an area of about 2,700,000 square meters. The Temple was built in 1420 A.D. during the Ming Dynasty to offer sacrifice to Heaven. As Chinese emperors called themselves \"The Son of Heaven\", they dared not to build their own dwelling, \"Forbidden City\" bigger than a dwelling for Heaven.\n\n" +
            "The Temple of Heaven is enclosed with a long wall. The northern part within the wall is semicircular symbolizing the heavens and the southern part is square symbolizing the earth. The northern part is higher than the southern part. This design shows that the heaven is high and the earth is low and the design reflected an ancient Chinese thought of \"The heaven is round and the earth is square\".\n\n" +
            "The Temple is divided by two enclosed walls into inner part and outer part. The main buildings of the Temple lie at the south and north ends of the middle axis line of the inner part. The most magnificent buildings are The Circular Mound Altar (Yuanqiutan), Imperial Vault of Heaven (Huangqiongyu) and Hall of Prayer for Good Harvest (Qiniandian) from south to north. Also, there are some additional buildings like Three Echo Stones and Echo Wall.Almost all of the buildings are connected by a wide bridge called Vermilion Steps Bridge (Danbiqiao) or called Sacred Way.";
            break;
            
            case 3:
            this.text = "Situated in the western outskirts of Haidian District, the Summer Palace is 15 kilometers (9.3 miles) from central Beijing. Having the largest royal park and being well preserved, it was designated, in 1960 by the State Council, as a Key Cultural Relics Protection Site of China. Containing examples of the ancient arts, it also has graceful landscapes and magnificent constructions. The Summer Palace is the archetypal Chinese garden, and is ranked amongst the most noted and classical gardens of the world. In 1998, it was listed as one of the World Heritage Sites by UNESCO.\n\n" +
            "Constructed in the Jin Dynasty (1115-1234), during the succeeding reign of feudal emperors; it was extended continuously. By the time of the Qing Dynasty (1644-1911), it had become a luxurious royal garden providing royal families with rest and entertainment. Originally called 'Qingyi Garden' (Garden of Clear Ripples), it was known as one of the famous 'three hills and five gardens' (Longevity Hill, Jade Spring Mountain, and Fragrant Hill; Garden of Clear Ripples, Garden of Everlasting Spring, Garden of Perfection and Brightness, Garden of Tranquility and Brightness, and Garden of Tranquility and Pleasure). Like most of the gardens in Beijing, it could not elude the rampages of the Anglo-French allied force and was destroyed by fire. In 1888, Empress Dowager Cixi embezzled navy funds to reconstruct it for her own benefit, changing its name to Summer Palace (Yiheyuan). She spent most of her later years there, dealing with state affairs and entertaining. In 1900, it suffered again, being ransacked by the Eight-Power Allied Force. After the success of the 1911 Revolution, it was opened to the public.";
            break;
            
            case 4:
            this.text = "The Great Wall is well-known because of its magnificent majestic appearance. The Great Wall, like the Pyramids of Egypt, the Taj Mahal in India and the Hanging Garden of Babylon, is one of the great wonders of the world.\n\n" +
            "Starting out in the east on the banks of the Yalu River in Liaoning Province, the Wall stretches westwards for 12,700 kilometers to Jiayuguan in the Gobi desert, thus known as the Ten Thousand Li Wall in China. The Wall climbs up and down, twists and turns along the ridges of the Yanshan and Yinshan Mountain Chains through five provinces -- Liaoning, Hebei, Shanxi, Shaanxi, and Gansu and two autonomous regions -- Ningxia and Inner Mongolia, binding the northern China together.\n\n" +
            "Historical records trace the construction of the origin of the Wall to defensive fortification back to the year 656 B.C. during the reign of King Cheng of the States of Chu. Its construction continued throughout the Warring States period in the fifth Century B.C. when ducal states Yan, Zhao, Wei, and Qin were frequently plundered by the nomadic peoples living north of the Yinshan and Yanshan mountain ranges. Walls, then, were built separately by these ducal states to ward off such harassments. Later in 221 B.C., when Qin conquered the other states and unified China, Emperor Qinshihuang ordered the connection of these individual walls and further extensions to form the basis of the present great wall. As a matter of fact, a separate outer wall was constructed north of the Yinshan range in the Han Dynasty (206 BC-- 1644 BC.), which went to ruin through years of neglect. In the many intervening centuries, succeeding dynasties rebuilt parts of the Wall. The most extensive reinforcements and renovations were carried out in the Ming Dynasty (1368-- 1644) when altogether 18 lengthy stretches were reinforced with bricks and rocks. It is mostly the Ming Dynasty Wall that visitors see today.";
            break;
            
            case 5:
            this.text = "Beihai Park in Beijing is the oldest and best-preserved imperial garden in China. It was first built during the Liao Dynasty (916-1125), then rebuilt an renovated continually during the Jin (1115-1234), Yuan (1279-1368),Ming (1368-1644) and Qing (1644-1911) dynasties that followed, eventually becoming the beautifully landscaped garden we see today. In 1925, the park was first opened to the public, attracting hundreds of thousands of visitors from all over the world every year.\n\n" +
            "As a pleasure ground for the imperial family within the Imperial City, Beihai Park was built to be more magnificent than any imperial complex outside the capital, including the Summer Resort at Chengde in Hebei Province and the Diaoyutai Imperial Lodge on the outskirts of Beijing. Beihai Park is located in the center of Beijing and covers 71.4 hectares (176.5 acres), half of which are taken up by water. It borders on Zhongnanhai (Central and South Seas Lake) in the south, Shichahai (Ten Temples Lake) in the north and the wooded Jingshan (Coal Hill) in the east. The majestic former Imperial Palace lies to the southeast.\n\n" +
            "It was believed that different mountain-water combinations in ancient Chinese architecture led to totally different effects. So from then on, almost every emperor during the succeeding dynasties would build a royal garden with one-pool-with-three-hills' layout as a fairyland near his palace. Beihai Park was surely built after this traditional style: the water of Beihai (North Sea) with Zhongnanhai (Central and South Seas) is the Taiye Pool; the Jade Flowery (Qionghua) Islet, the island of the Circular City and the Xishantai Island represent the three magic mountains.";
            break;
        }

        // Add the commands and assign the command listener
        addCommand( backCommand );
        addCommand( largeFontCommand );
        addCommand( mediumFontCommand );
        addCommand( smallFontCommand );
        addCommand( previousPageCommand );
        addCommand( nextPageCommand );
        this.setCommandListener( this );
    }

    // -----------------------------------------------------------------
    // Handle painting the canvas
    // -----------------------------------------------------------------
    protected final void paint( Graphics g )
    {
        canvasWidth = getWidth();
        canvasHeight = getHeight();
        // Page text & background colours
        g.setColor( app.display.getColor( Display.COLOR_FOREGROUND ) );
        g.fillRect( 0, 0, canvasWidth, canvasHeight );
        g.setColor( app.display.getColor( Display.COLOR_BACKGROUND ) );

        Font normalFont; // Normal text font
        Font singleLineHeadFont; // Single line heading font
        // Fonts follow fontSize on every paint, and any value outside 1-3 falls back to small.
        switch ( fontSize )
        {
            case 1:
            normalFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN , Font.SIZE_SMALL );
            singleLineHeadFont= Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL );
            break;

            case 2:
            normalFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM );
            singleLineHeadFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM );
            break;

            case 3:
            normalFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE );
            singleLineHeadFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE  );
            break;

            default:
            normalFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );
            singleLineHeadFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL  );
            break;
        }

        // The text is wrapped again on every paint, so lineCount and linesPerPage match the
        // current font before the key handlers read them.
        // Get this fonts height
        lineHeight = normalFont.getHeight();

        // Wrap the text
        Vector parsedText = wrapText( text, normalFont, canvasWidth, " ,.?!" );

        // Save the new line count
        lineCount = parsedText.size();

        // Number of lines per page = canvas Height / font height
        linesPerPage = ( canvasHeight / lineHeight ) - 1;

        // Set the font size to normal_font, then begin to draw the text
        g.setFont( normalFont );

        // Rows are counted from 0 on screen, separately from i. A 160-pixel canvas with a 16-pixel
        // font gives 160 / 16 - 1 = 9 rows, and the spare row is left for the footer.
        int lineNumber = 0;
        //Initialise loop vars;
        String line;
        
        //Draw all the lines, correct font and formatting
        int la;
        
        // Last line to draw
        int topLinePtr = ( topLine + linesPerPage );

        // topLinePtr is one past the last line drawn. With 25 lines, 9 per page and topLine 18, it
        // is cut from 27 to 25 so elementAt stays inside the Vector.
        if ( topLinePtr > lineCount )
        {
            topLinePtr = lineCount;
        }

        for ( int i = topLine; i < topLinePtr; i++ )
        {
            //Load line
            line = ( String ) parsedText.elementAt( i );

            //Is it a divider?
            if ( line.startsWith( "-----" ) )
            {
                // Show a line
                String newline = "----------------------------------------------------------------------------------------------------------------------------------";
                
                // Keeps as many dashes as fit the width; a 128-pixel canvas with 4-pixel dashes
                // keeps 32.
                newline = newline.substring( 0, ( canvasWidth / g.getFont().stringWidth( "-" ) ) );
                g.drawString( newline, 0, ( lineNumber * lineHeight ), Graphics.LEFT | Graphics.TOP );
            }
            //Check if its formatting line
            else if ( line.startsWith( "@" ) )
            {
                //Load line minus marker
                String toDraw = line.substring( 1 );
                // la is the index of the last character. For "@Title$", toDraw is "Title$", la is
                // 5 and the heading drawn is "Title".
                la = toDraw.length() - 1;

                if ( toDraw.endsWith( "$" ) )
                {
                    // Drop the trailing marker
                    toDraw = toDraw.substring( 0, ( la ) );
                }

                //Draw bold
                g.setFont( singleLineHeadFont );
                // The row's y uses the normal font's height, as every other row does.
                lineHeight = singleLineHeadFont.getHeight(); // adjust lineheight
                g.drawString( toDraw, 0, ( lineNumber * normalFont.getHeight() ), Graphics.LEFT | Graphics.TOP );

                // set back to normal font
                g.setFont( normalFont );
                // Restoring the height keeps the following rows on normal-font spacing.
                lineHeight = normalFont.getHeight();
            }
            // If ends with a $ then draw as singleLineHeadFont
            else if( line.endsWith( "$" ) )
            {
               // A line ending in "$" is drawn bold without the marker, so "Intro$" shows as
               // "Intro".
               String heading = line.substring( 0, line.length() - 1 );
               g.setFont( singleLineHeadFont );
               lineHeight = singleLineHeadFont.getHeight(); // adjust lineheight
               g.drawString( heading, 0, ( lineNumber * normalFont.getHeight() ), Graphics.LEFT | Graphics.TOP );

               // set back to normal font
               g.setFont( normalFont );
               lineHeight = normalFont.getHeight();
            }
            //Or if its a normal line
            else
            {
                g.drawString( line, 0, ( lineNumber * lineHeight ), Graphics.LEFT | Graphics.TOP );
            }

            //Move output pixel position
            lineNumber++;
        }

        // All the text has been painted, now paint the line numbers
        int currentLineCount = ( topLine + 1 ); // Work out start line
        topLinePtr = ( topLine + linesPerPage ); // Work out end line

        // Make sure the last line ptr is the last line in the document
        if ( topLinePtr > lineCount )
        {
            topLinePtr = lineCount;
        }

        // Build the line position text
        String pageNoString = "Line " + currentLineCount + "-" + topLinePtr + " of " + lineCount;

        // Display the current line numbers, start line to end line and total line count
        g.setFont( singleLineHeadFont );
        // Drawn in the row left free by linesPerPage, with its top one bold-font height above the
        // bottom edge.
        g.drawString( pageNoString, ( canvasWidth / 2 ), ( canvasHeight - singleLineHeadFont.getHeight() ), Graphics.HCENTER | Graphics.TOP );

        // Make sure the commands are only displayed when they need to be
        if ( ( topLine == 0 ) && previousCommandShown )
        {
            // At start of document so remove the previous
            removeCommand( previousPageCommand );
            previousCommandShown = false;
        }

        // Next is removed once the last line is on screen, that is, once topLine + linesPerPage
        // reaches lineCount.
        if ( ( ( topLine + linesPerPage ) >= lineCount ) && nextCommandShown )
        {
            // At end of document so remove the next command
            removeCommand( nextPageCommand );
            nextCommandShown = false;
        }

        // These tests are the complements of the two above, so each command changes at most once
        // per paint.
        if ( ( ( topLine > 0 ) ) && ( previousCommandShown == false ) )
        {
            addCommand( previousPageCommand );
            previousCommandShown = true;
        }

        if ( ( ( topLine + linesPerPage ) < lineCount ) && ( nextCommandShown == false ) )
        {
            addCommand( nextPageCommand );
            nextCommandShown = true;
        }
    }

    // -----------------------------------------------------------------
    // Key Handling Methods
    // -----------------------------------------------------------------
    public final void keyPressed( int keyCode )
    {
        //Handle up down keys to scroll text
        int key = getGameAction( keyCode );

        // Game actions map device keys onto UP, DOWN, FIRE and GAME_A/B. FIRE and all other keys
        // do nothing here.
        switch ( key )
        {
            // Up key scrolls 1 line
            case Canvas.UP:
            if ( topLine > 0 )
            {
                topLine--;

                repaint();
                System.gc();
            }
            break;

            // Down key scrolls 1 line
            case Canvas.DOWN:
            if ( ( lineCount - topLine ) > linesPerPage )
            {
                topLine++;

                repaint();
                System.gc();
            }
            break;

            case Canvas.FIRE:
            break;

            // Game A key scrolls up 1 page
            case Canvas.GAME_A:
            scrollUp();
            break;

            // Game B key scrolls down 1 page
            case Canvas.GAME_B:
            scrollDown();
            break;

            default:
            break;
        }
    }

    // -----------------------------------------------------------------
    // Scroll Up By One Page
    // -----------------------------------------------------------------
    private void scrollUp()
    {
        // Check we are not at the begining of the document
        if ( topLine > 0 )
        {
            // Make sure we don't overlow the beging of the document
            if ( ( topLine - linesPerPage ) < 0 )
            {
                // Clamps at the start, so from topLine 5 with 9 lines per page the view goes to 0.
                topLine = 0;
            }
            else // If not then backup a page
            {
                topLine = topLine - linesPerPage;
            }
            
            // Get it repainted
            repaint();
            System.gc();
        }
    }

    // -----------------------------------------------------------------
    // Scroll Down By One Page
    // -----------------------------------------------------------------
    private void scrollDown()
    {
        // Check we are not at the end of the document
        if ( ( topLine + linesPerPage ) < lineCount )
        {
            topLine = topLine + linesPerPage;
            repaint();
            System.gc();
        }
    }

    // -----------------------------------------------------------------
    // Handle selections from the command menu
    // -----------------------------------------------------------------
    public final void commandAction( Command command, Displayable displayable )
    {
        // Change to main menu
        if ( command == backCommand )
        {
            app.display.setCurrent( app.categoryScreen );
        }

        // Make font Large
        else if ( command == largeFontCommand )
        {
            // Reset view so we don't end up mid-page
            fontSize = 3;
            // The wrapped line count changes with the font, so an old topLine could point past the
            // new end.
            topLine = 0;
            repaint();
            System.gc();
        }

        // Make font Medium
        else if ( command == mediumFontCommand )
        {
            fontSize = 2;
            topLine = 0;
            repaint();
            System.gc();
        }

        // Make font Small
        else if ( command == smallFontCommand )
        {
            topLine = 0;
            fontSize = 1;
            repaint();
            System.gc();
        }

        // Scroll down a page
        else if ( command == nextPageCommand )
        {
            scrollDown();
        }

         // Scroll up a page
        else if ( command == previousPageCommand )
        {
            scrollUp();
        }
    }

    // ---------------------------------------------------------------------
    // Splits the text into lines that fit the canvas width, breaking after
    // one of the wrap delimiters where possible
    // --------------------------------------------------------------------
    private static Vector wrapText( String theText, Font font, int canvasWidth, String firstPassWrapDelim )
    {
        //Declare local vars
        Vector lines = new Vector();
        int endPos;
        // lastPos holds the length of the previous line, so the width scan starts near where the
        // last one stopped instead of measuring from the first character.
        int lastPos = 1;

        // Any exception ends the wrapping, and the lines gathered up to that point are still
        // returned.
        try
        {
            String textToProcess = theText;

            // Each pass takes one line off the front of textToProcess, so the loop ends once all
            // text is consumed. Empty input returns an empty Vector.
            while ( !( textToProcess.equals( "" ) ) )
            {
                //Check for a newline
                endPos = textToProcess.indexOf( "\n" );

                // Ignore the newline if the text before it is too wide
                if ( endPos > 0 )
                {
                    String newLineStr = textToProcess.substring( 0, endPos );

                    // A newline is only used as the break when the text before it fits. A newline
                    // at position 0 is kept and gives an empty line, which is how a blank line
                    // between paragraphs appears.
                    if ( font.stringWidth( newLineStr ) > canvasWidth )
                    {
                        endPos = -1;
                    }
                }

                if ( endPos == -1 )
                {
                    // When the remainder is shorter than the previous line and fits, it is taken
                    // whole.
                    if ( lastPos > textToProcess.length() && font.stringWidth( textToProcess ) <= canvasWidth )
                    {
                        endPos = textToProcess.length();
                    }
                    else
                    {
                        // No usable newline character found so process by width
                        // Start scanning from the last known scanPosition
                        endPos = Math.min( lastPos, textToProcess.length() - 1 );

                        int scanDirection = 1; // +1 to process forward, -1 to process backwards

                        if ( ( font.stringWidth( textToProcess.substring( 0, endPos ) ) ) > canvasWidth )
                        {
                            scanDirection = -1; // If the currently last known position is too wide, scan backwards
                        }

                        // Check that we don't go beyond the length of the string
                        if ( endPos < textToProcess.length() )
                        {
                            // Stops at the largest endPos whose prefix fits while one more
                            // character does not. With 6-pixel characters and a 100-pixel canvas,
                            // a start of 20 is too wide (120 pixels), so the scan walks back to
                            // 16, where 96 fits and 102 does not.
                            while ( true )
                            {
                                // check for each to see if it is too long or still short
                                if ( ( ( font.stringWidth( textToProcess.substring( 0, endPos ) ) ) > canvasWidth )
                                || ( ( font.stringWidth( textToProcess.substring( 0, endPos + 1 ) ) ) <= canvasWidth ))
                                {
                                    endPos = endPos + scanDirection;
                                }
                                else
                                {
                                    break;
                                }

                                // Stopping at the end of the text keeps substring( 0, endPos + 1 )
                                // from running past it.
                                if ( endPos == textToProcess.length() )
                                {
                                    break;
                                }
                            }
                        // We now know at what position the string to be returned is fits in the width
                        }
                    }

                    // A first pass wrap delimiter ( when needed ) will of been supplied
                    // so use it to hopefully not mess words up char in the middle
                    if ( !( firstPassWrapDelim.equals( "" ) ) )
                    {
                        int oldScanPos = endPos;

                        // Only applied when text remains after endPos, so the final piece is never
                        // cut back.
                        if ( endPos < textToProcess.length() ) // Sanity double check
                        {
                            int currHolderPos;

                            // Example with the delimiters " ,.?!": for "Hello, world again" fitted
                            // at 10 ("Hello, wor"), the scan backs off to 7, so the line is
                            // "Hello, " and the delimiter stays on it.
                            do
                            {
                                // Work back until a delimiter is found or the start is reached
                                currHolderPos = firstPassWrapDelim.indexOf( textToProcess.substring( endPos - 1, endPos ) );

                                if ( currHolderPos == -1 )
                                {
                                    endPos--;
                                }
                            }
                            while ( ( currHolderPos == -1 ) && ( endPos != 0 ) );

                            // No delimiter found, so keep the width based position
                            if ( currHolderPos == -1 )
                            {
                                // A run with no delimiter within the width, such as one long word,
                                // is split mid-word at the width.
                                endPos = oldScanPos;
                            }
                        }
                    }
                }

                // Remember the position so the next scan starts from it
                lastPos = endPos;

                lines.addElement( textToProcess.substring( 0, endPos ) );

                if ( endPos == textToProcess.length() )
                {
                    textToProcess = "";
                // no more string left to process, so cleanly exit the loop
                }
                else
                {
                    // we have detected that a new line char was found
                    // so we can remove it to tidy up here
                    String textToCheck = textToProcess.substring( endPos );
                    String startChar = textToCheck.substring( 0, 1 );

                    if ( startChar.equals( "\n" ) )
                    {
                        // is a new line char so remove it
                        // otherwise the line will be doubled spaced
                        textToProcess = textToProcess.substring( ( endPos + 1 ) );
                    }
                    else
                    {
                        // not a new line char so process normally
                        textToProcess = textToProcess.substring( endPos );
                    }
                }
            }
        }
        catch ( Exception e )
        {
            // Only the message is printed; paint shows whatever lines were produced.
            System.out.println( "getSubsection:" + e );
        }

        return lines;
    }
}
