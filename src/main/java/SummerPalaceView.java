/*
 * Shows one of five Summer Palace sight descriptions as scrollable, word-wrapped text on a canvas.
 * The description is chosen by the index selected in app.sightsList.sightList when the view is
 * built. Every paint re-wraps the whole text with wrapText for the current font, recomputes
 * lineCount and linesPerPage, draws the page starting at topLine, and adds or removes the page
 * commands to match. keyPressed, pageUp, pageDown and commandAction only move topLine or change
 * fontMode and then ask for a repaint. So the line counts they test are always the ones left by
 * the last paint.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// SummerPalaceView
//
final public class SummerPalaceView extends Canvas implements CommandListener 
{
	// Command
	private Command backCommand;
    private Command fontSmallCommand;
    private Command fontMediumCommand;
    private Command fontLargeCommand;
    private Command scrollUpCommand;
    private Command scrollDownCommand;
    
    // Command states
    private boolean scrollUpEnabled = true;
    /**
     * Both page commands are added in the constructor, so these flags start true. paint keeps each
     * flag equal to whether its command is currently attached, so addCommand and removeCommand run
     * only when that state actually changes.
     */
    private boolean scrollDownEnabled = true;
    
    // Owning application
    private AttractionsCompact app;
    
    // Canvas size
    private int canvasWidth;
    /**
     * Read in the constructor and again at the start of each paint, which lays out rows, the page
     * size and the status label from these values.
     */
    private int canvasHeight;

    // Text to display
    private String text = "";
    
    // Font size mode: 1 small, 2 medium, 3 large
    private int fontMode = 1;
    
    // Cached line height.
    private int lineHeight;

    // Number of lines in the text area.
    private int lineCount = 0;
    
    // Top line of text to being displaying from.
    private int topLine = 0; 
    
    // Number of lines to display on a page.
    private int linesPerPage = 0;
    
    
    // Constructor
    public SummerPalaceView(AttractionsCompact a)
    {
    	switch(a.sightsList.sightList.getSelectedIndex())
    	{
    		case 0:
    			this.setTitle("East Palace Gate");
    			break;
    		case 1:
    			this.setTitle("Longevity Hill");
    			break;
    		case 2:
    			this.setTitle("Long Corridor");
    			break;
    		case 3:
    			this.setTitle("Seventeen-Arch Bridg & South Lake Island");
    			break;
    		case 4:
    			this.setTitle("Garden of Harmonious Pleasure");
    			break;
    		default:
    			break;
    	}
    	
    	// The blank lines inside the longer texts come from the \n\n pairs: wrapText ends the
    	// paragraph's last line at the first newline and turns the second into an empty line.
    	switch(a.sightsList.sightList.getSelectedIndex())
    	{
    		case 0:
    			text = "The East Palace Gate, oriented to the east, is the front gate of the " + 
    					"Summer Palace. For a time it was reserved exclusively for the use of " + 
    					"the Qing emperors and empresses. Hanging under the eaves of the gateway " + 
    					"is a gilded name board decorated with nine dragon patterns an inscribed " + 
    					"with the three Chinese characters \"Yi He Yuan\" in the calligraphy of Emperor Guangxu.";
    			break;
    		case 1:
    			text = "Longevity Hill, 58.59 meters high, is an offshoot of the Yan Mountain range. " + 
    					"Legend has it that an old man found a stone jar while chiseling at the hill " + 
    					"rocks. The hill was therefore named Jar Hill and the lake before it, " + 
    					"Jar Hill Lake.Also named West Lake, the lake in time came to be known as " + 
    					"Kunming Lake.  In the 7th year of the reign of Emperor Hongzhi (1494) of the " + 
    					"Ming Dynasty, the emperor's wet nurse, Madam Luo, built a temple at the foot " + 
    					"of the mountain, which she named the Temple of Serenity. In the 15th year of " + 
    					"Emperor Qianlong's reign (1750), the Temple of Immense Gratitude and Longevity " + 
    					"was built on the site of the ruined Temple of Serenity to celebrate the 60th " + 
    					"birthday of the Emperor's mother. The following year, the hill was renamed " + 
    					"Longevity Hill. As the development of the Summer Palace grounds continued, " + 
    					"soil quarried to enlarge Kunming Lake was piled up on the hill to put its " + 
    					"east and west slopes in balance in terms of shape and size. This restyled " + 
    					"hill became the mainstay of the garden. The majority of the structures built " + 
    					"on the hillside during Emperor Qianlong's reign (1736-1795) were burned " + 
    					"down by the Anglo-French Allied Forces in 1860. Most of the existing buildings " + 
    					"were rebuilt during Emperor Guangxu's reign (1875-1908).\n\n" +
    					
    					"The Tower of the Fragrance of the Buddha is a three-storey octahedral " + 
    					"building with four-layered eaves built in front of the hill. An axis running " + 
    					"uphill links all the structures together, starting from the archway at the " + 
    					"foot of the hill, and going up through the Gate that Dispels the Clouds, " + 
    					"the Second Palace Gate, the Hall that Dispels the Clouds, the Hall of Moral " + 
    					"Glory, and the Tower of the Fragrance of the Buddha, and ending on the hilltop " + 
    					"at the Sea of Wisdom Temple. Found on the east hillside are the Revolving " + 
    					"Archives and the Longevity Hill and Kunming Lake Monument. Standing on the " + 
    					"west hillside are the Pavilion of Five Locations and the Baoyun Bronze Pavilion. " + 
    					"The buildings behind the hill include the \"Four Great Regions\", a splendid Tibetan " + 
    					"Buddhist structure, and the colorful Glazed Tile Pagoda of Many Treasures " + 
    					"that stands in the greenery of the hill. Apart from that, there is a variety " + 
    					"of traditional structures such as the Hall of Utmost Blessing, the Pavilion " + 
    					"of Multi-layered Greenery, Painting the Autumn Pavilion, and the Strolling " + 
    					"in the Picture Scroll, etc., making Longevity Hill a concentrated illustration " + 
    					"of classical Chinese garden architecture.";
    			break;
    		case 2:
    			text = "The Long Corridor was originally built in the 15th year of Emperor Qianlong's " + 
    					"reign (1750) and then rebuilt in the 12th year of Emperor Guangxu's reign " + 
    					"(1886) because the Anglo-French Allied Forces burned it down in 1860. It " + 
    					"starts from Inviting the Moon Gate in the east and ends at Shizhang Pavilion " + 
    					"in the west, covering a distance of 728 meters with its 273 sections. Of all " + 
    					"the corridors in Chinese classical gardens, the Long Corridor is the longest. " + 
    					"On the beams are more than 8,000 colorful paintings depicting stories from " + 
    					"Chinese classical novels, folk tales, landscapes as well as flora and fauna. " + 
    					"Four pavilions, \"Mesmerizing Scenery\", \"Harmonizing with the Lake\", " + 
    					"\"Autumn Water\" and \"Clear and Carefree\", with octahedral structures and " + 
    					"double eaves, were built intermittently along the corridor. Taking the Hall " + 
    					"that Dispels the Clouds as the center, the Long Corridor stretches symmetrically " + 
    					"to the east and the west along the foot of the hill and the water bank, linking " + 
    					"all the structures scattered along the Longevity Hill side into a whole.";
    			break;
    		case 3:
    			text = "Built in the 15th year of Emperor Qianlong's reign (1750), this 150-meter bridge " + 
    					"links the east bank and the South Lake Island. It is the longest bridge in any " + 
    					"Chinese imperial garden and was named for its seventeen arches. Over 500 stone " +
    					"lions in different poses are carved on the posts of the bridge's railings. At " +
    					"both ends of the bridge are carved four strange animals. Strong and powerful, " +
    					"they are outstanding evidence of Qing stone carving.\n\n" +
    					
    					"Situated in the center of the lake, the island is connected to the Spacious " + 
    					"Pavilion on the east bank by the Seventeen-Arch Bridge. The island, the bridge " + 
    					"and the pavilion combine to form an integrated architecture that echoes the " + 
    					"Longevity Hill from a distance. The scenic spots, which stand on the island, " +
    					"include the Hall of Embracing the Universe, the Dragon King Temple, the Hall " +
    					"of Foresight, the Tower of Moonlit Ripples and the Chamber of Heartfelt Contentment.";
    			break;
    		case 4:
    			text = "The Garden of Harmonious Pleasures was first built in the 16th year of " + 
    					"Emperor Qianlong's reign (1751). Modeled on the famous Jichang Garden in " + 
    					"Huishan, Wuxi, Jiangsu Province, it was first known as Huishan Garden. " +
    					"It took on the name of Garden of Harmonious Pleasures following its refurbishment " + 
    					"in the 16th year of Emperor Jiaqing's reign (1811). Burned down by the " + 
    					"Anglo-French Allied Forces in 1860, the garden was rebuilt in the 18th year of " +
    					"Emperor Guangxu's reign (1892). The pond is small and peaceful; a winding " +
    					"corridor, composed of over one hundred sections, connects the towers, pavilions, " +
    					"halls, chambers, bridges and terraces along the waterside. These ingeniously " +
    					"interconnected structures form a diverse landscape, making this the best " +
    					"known \"garden within a garden\" in China.";
    			break;
    		default:
    			break;
    	}
    	
    	// Kept for the display, the sight list and the command labels used by paint and
    	// commandAction.
    	app = a;
    	
        // Read here and again at the start of every paint, which lays out from them.
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
        
        // Set up command
        backCommand = new Command(a.backLabel, Command.BACK, 1);
        // Back carries the lowest priority value, so it ranks first; the font and page commands
        // follow with priorities 2 to 6 in menu order.
        fontLargeCommand = new Command(a.largeFontLabel, Command.SCREEN, 2);
        fontMediumCommand = new Command(a.mediumFontLabel, Command.SCREEN, 3);
        fontSmallCommand = new Command(a.smallFontLabel, Command.SCREEN, 4);
        scrollUpCommand = new Command(a.pageUpLabel, Command.SCREEN, 5);
        scrollDownCommand = new Command(a.pageDownLabel, Command.SCREEN, 6);
        
        // All six commands start attached, matching the true initial flags; the first paint
        // removes whichever page command does not apply to the first page.
        addCommand(backCommand);
        addCommand(fontLargeCommand);
        addCommand(fontMediumCommand);
        addCommand(fontSmallCommand);
        addCommand(scrollUpCommand);
        addCommand(scrollDownCommand);
        setCommandListener(this);
  	}
    
    // Paint
    protected final void paint(Graphics g) 
    {
        canvasWidth = this.getWidth();
        canvasHeight = this.getHeight();
        // Clear the entire canvas area
        g.setColor( app.display.getColor(Display.COLOR_FOREGROUND));
        // The whole canvas is filled first so rows from an earlier page or a larger font never
        // show through; text is then drawn in the display's background colour.
        g.fillRect(0, 0, canvasWidth, canvasHeight);
        g.setColor(app.display.getColor(Display.COLOR_BACKGROUND));
        
        Font font = null;
        Font boldFont = null;
        // Any fontMode outside 1 to 3 falls back to small, and boldFont always has the same size
        // as font, for the marked lines and the status label.
        switch (fontMode)
        {
          case 1:
            font = Font.getFont(
              Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

            boldFont = Font.getFont(
              Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
            break;

          case 2:
            font = Font.getFont(
              Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

            boldFont = Font.getFont(
              Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
            break;

          case 3:
            font = Font.getFont(
              Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);

            boldFont = Font.getFont(
              Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
            break;

          default:
            font = Font.getFont(
              Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

            boldFont = Font.getFont(
              Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
            break;
        }

        // Row on the screen being drawn
        int i = 0;
        String visibleText = null;

        // Row positions and linesPerPage below are all based on the plain font's height.
        lineHeight = font.getHeight();
        // The text is re-wrapped on every paint, so a font change takes effect on the next repaint
        // with no separate layout step.
        // Get the wrapped text lines.
        Vector lines = wrapText(text, font, canvasWidth, " ,.?!");
        lineCount = lines.size();
        // One row is held back for the status label at the bottom; a height of 208 with a line
        // height of 16 gives 13 rows, so 12 lines per page.
        linesPerPage = (canvasHeight / lineHeight) - 1;
        
        g.setFont(font);

        String line = null;

        // Draw each line until the canvas height is met
        // or exceeded.
        int maxLine = topLine + linesPerPage;
        // Clamps the last page so lines.elementAt never runs past the end; with 30 lines, topLine
        // 24 and 12 per page, only indexes 24 to 29 are drawn.
        if (maxLine > lineCount)
        {
          maxLine = lineCount;
        }

        // i counts screen rows from 0 while lineIndex walks the wrapped lines, so the line at
        // topLine is always drawn at y 0.
        for (int lineIndex = topLine; lineIndex < maxLine; lineIndex++)
        {
          line = (String)lines.elementAt(lineIndex);

          // Three markers are recognised: a leading run of five dashes, a leading @ or a trailing
          // $. The texts set in the constructor contain none of them, so every one of their lines
          // takes the plain branch.
          if (line.startsWith("-----"))
          {
            // This draws a horizontal divider line. The appropriate
            // number of dashes to fit across the canvas is determined
            // by dividing the canvas width by the width of the "-"
            // character.
            String hRule =
              "----------------------------------------------------------------------------------------------------------------------------------";
            // The rule is cut to as many dashes as fit the canvas; a width of 176 and a dash 4
            // pixels wide give 44 characters.
            hRule = hRule.substring(0,
              canvasWidth / g.getFont().stringWidth("-"));
            g.drawString(hRule, 0, i * lineHeight, Graphics.TOP|Graphics.LEFT);
          }
          else if (line.startsWith("@"))
          {
            // A leading "@" marks a line drawn in bold.
            line = line.substring(1);

            if (line.endsWith("$"))
            {
              // Drop the trailing "$" marker.
              line = line.substring(0, line.length() - 1);
            }

            // A bold row is placed on the plain font's row; font and lineHeight are restored
            // straight after, so later rows keep the plain spacing.
            g.setFont(boldFont);
            lineHeight = boldFont.getHeight();
            g.drawString(line, 0, i * font.getHeight(), Graphics.TOP|Graphics.LEFT);
            g.setFont(font);
            lineHeight = font.getHeight();
          }
          else if (line.endsWith("$"))
          {
            // A trailing "$" marks a line drawn in bold; the marker
            // itself is not drawn.
            visibleText = line.substring(0, line.length() - 1);
            // Same temporary switch to bold as the @ branch, restored before the next row is
            // drawn.
            g.setFont(boldFont);
            lineHeight = boldFont.getHeight();
            g.drawString(visibleText, 0, i * font.getHeight(), Graphics.TOP|Graphics.LEFT);
            g.setFont(font);
            lineHeight = font.getHeight();
          }
          else
          {
            // Draw a regular line of text.
            g.drawString(line, 0, i * lineHeight, Graphics.TOP|Graphics.LEFT);
          }

          i++;
        }

        Font scrollBarFont = boldFont;
        int startLine = topLine + 1;
        int endLine = topLine + linesPerPage;

        if (endLine > lineCount)
        {
          endLine = lineCount;
        }

        // Create and draw the "Line x-xx of xx" label at the
        // bottom of the canvas.
        String scrollBar = "Line " + startLine;
        scrollBar += "-" + endLine;
        scrollBar += " of " + lineCount;

        g.setFont(scrollBarFont);          
        // Centred and placed one bold line height above the bottom edge, in the row that
        // linesPerPage left free.
        g.drawString(
          scrollBar, canvasWidth / 2,
          canvasHeight - scrollBarFont.getHeight(),
          Graphics.TOP|Graphics.HCENTER);

        // Enable or disable scrolling through the text.
        if (topLine == 0 && scrollUpEnabled)
        {
          // At the first line, so disable the Previous command.
          removeCommand(scrollUpCommand);
          scrollUpEnabled = false;
        }

        // Next is removed once the page reaches the end; with 30 lines and 12 per page that
        // happens from topLine 18 onward.
        if (topLine + linesPerPage >= lineCount && scrollDownEnabled)
        {
          // At the last line, so disable the Next command.
          removeCommand(scrollDownCommand);
          scrollDownEnabled = false;
        }

        // The enable checks test the opposite conditions of the disable checks above, so for a
        // given topLine each command changes state at most once per paint.
        if (topLine > 0 && scrollUpEnabled == false)
        {
          // Not at the first line, so enable the Previous command.
          addCommand(scrollUpCommand);
          scrollUpEnabled = true;
        }

        if (
          topLine + linesPerPage < lineCount &&
            scrollDownEnabled == false)
        {
          // Not at the last line, so enable the Next command.
          addCommand(scrollDownCommand);
          scrollDownEnabled = true;
        }
    }

    // Key Pressed
    public final void keyPressed(int keyCode) 
    {
    	// getGameAction maps the raw key to a game action; UP and DOWN move one line, GAME_A and
    	// GAME_B one page, and every other key is ignored.
    	switch (getGameAction(keyCode))
        {
	        case UP:
	          if (topLine > 0)
	          {
	            topLine--;
	            // repaint only queues the redraw; the new topLine is shown and the page commands
	            // are updated when paint runs.
	            repaint();
	            System.gc();
	          }
	
	          break;
	
	        case DOWN:
	          // True while lines remain below the current page. Before the first paint lineCount
	          // and linesPerPage are both 0, so DOWN does nothing.
	          if (lineCount - topLine > linesPerPage)
	          {
	            topLine++;
	            repaint();
	            System.gc();
	          }
	
	          break;
	
	        case GAME_A:
		        pageUp();
		        break;
		
		      case GAME_B:
		        pageDown();
		        break;
		
		      default:
		        break;
        }
    }

    // Handles Paging Up.
    private void pageUp()
    {
    	if (topLine > 0)
    	{
    		// Steps back one page but never below 0; from topLine 5 with 12 per page it lands on
    		// 0, from 20 on 8.
    		if (topLine - linesPerPage < 0)
    		{
    			topLine = 0;
    		}
    		else
    		{
    			topLine -= linesPerPage;
    		}
    
    		repaint();
    		System.gc();
    	}
    }

    // Handles Paging Down.
    private void pageDown()
    {
    	if (topLine + linesPerPage < lineCount)
    	{
    		topLine += linesPerPage;
    		repaint();
    		System.gc();
    	}
    }

    
    // Command Action
    public final void commandAction(Command command, Displayable displayable) 
    {
    	// Back shows the sight list again through app.display.
    	if (command == backCommand) 
    	{
    		app.display.setCurrent(app.sightsList.sightList);
    	}
    	
    	else if (command == fontLargeCommand)
	    {
	     	fontMode = 3;

	      	// A new font changes how many lines the text wraps into, so topLine is reset to 0 to
	      	// stay inside the new range before the repaint re-wraps.
	      	topLine = 0; 
	      	repaint();
	      	System.gc();
	    }
	    else if (command == fontMediumCommand)
	    {
	      	fontMode = 2;

	      	topLine = 0; 
	      	repaint();
	      	System.gc();
	    }
	    else if (command == fontSmallCommand)
	    {
	      	topLine = 0;

	      	fontMode = 1;
	      	repaint();
	      	System.gc();
	    }
	    else if (command == scrollDownCommand)
	    {
	      	// The menu page commands share pageUp and pageDown with the GAME_A and GAME_B keys.
	      	pageDown();
	    }    
	    else if (command == scrollUpCommand)
	    {
	      	pageUp();
	    }
   	}

    // Wrap text
    private static Vector wrapText(String text, Font font,
      int wrapWidth, String lineBreakString)
    {
      // Splits text into lines no wider than wrapWidth in the given font, breaking at newlines or
      // just after a character from lineBreakString. The lines are returned in order; an empty
      // text gives an empty vector.
      String lastText = text;
      Vector lines = new Vector();

      // lastIndex carries the previous line's length as the starting guess for the next line, so
      // the width search usually moves only a few characters; 1 is the guess for the first line.
      int lastIndex = 1;
      int index = 1; 

      try
      {
        // Create a vector where each element is a line of text up to
        // the value of wrapWidth. Lines will split on newline
        // characters or lineBreakChar.

        String nextChar = null;

        // Each pass cuts one line off the front of lastText until nothing is left.
        while (lastText.equals("") == false)
        {
          // Reset each pass; stays -1 when the remaining text holds no newline.
          index = -1;

          for (int i = 0; i < lastText.length(); i++)
          {
            if ((lastText.substring(i, i + 1)).equals("\n"))
            {
              // This is a forced line break wherever the returns
              // are in the document.
              index = i;
              break;
            }
          }

          // A newline is honoured only when the text before it fits. The check measures the text
          // up to, but not including, the newline. A newline at index 0 skips the check and yields
          // an empty line.
          if (index > 0 && font.stringWidth(
            lastText.substring(0, index)) > wrapWidth)
          {
            // The current substring is longer than wrapWidth, so
            // ignore the newline character and force a smart break.
            index = -1;
          }

          // With no usable newline, find the longest prefix that fits, then move back to a break
          // character.
          if (index == -1)
          {
            // When the guess is longer than what remains and the rest fits, the whole rest is
            // taken as the final line.
            if (lastIndex > lastText.length() && font.stringWidth(lastText) <= wrapWidth)
            {
              index = lastText.length();
            }
            else
            {
              index = Math.min(lastIndex, lastText.length() - 1);

              // Step direction for the search: -1 when the guessed prefix is too wide, +1 when it
              // fits.
              int fontWidth = 1;

              // Determine if the current substring is larger than the
              // wrap width. If yes, count down to zero. If no, count up.
              if (font.stringWidth(
                lastText.substring(0, index)) > wrapWidth)
              {
                fontWidth = -1;
              }

              if (index < lastText.length())
              {
                // Stops at the first index whose prefix fits while one more character would not.
                // If 20 characters fit and 21 do not, a guess of 18 steps up to 20 and a guess of
                // 23 steps down to 20.
                while (
                  font.stringWidth(
                    lastText.substring(0, index)) > wrapWidth ||
                      font.stringWidth(
                        lastText.substring(0, index + 1)) <= wrapWidth)
                {
                  index = index + fontWidth;

                  // Reaching the end of the remaining text ends the search, which also keeps index
                  // + 1 from passing the end in the next test.
                  if (index == lastText.length())
                  {
                    break;
                  }
                }
              }
            }

            // Skipped when the line already ends the text or when no break characters were given.
            if (lineBreakString.equals("") == false &&
              index != lastText.length())
            {
              int oldIndex = index;

              // Walks back until the character just before index is a break character, so that
              // character stays at the end of this line. If the fit ends inside Palace in The East
              // Palace Gate, the line becomes The East plus its following space.
              do
              {
                nextChar = lastText.substring(index - 1, index);

                if (lineBreakString.indexOf(nextChar) != -1)
                {
                  break;
                }

                index--;
              }
              while (index != 0);

              // No break character anywhere in the line, so fall back to the fitted index and
              // split mid-word.
              if (index == 0)
              {
                index = oldIndex;
              }
            }
          }

          // Remembered as the next line's starting guess.
          lastIndex = index;
          lines.addElement(lastText.substring(0, index));

          if (index == lastText.length())
          {
            lastText = "";
          }
          else
          {
            // Only one newline is dropped here; a second one left at the front produces the empty
            // line on the next pass.
            lastText = lastText.substring(index);

            if (lastText.substring(0, 1).equals("\n"))
            {
              lastText = lastText.substring(1);
            }
          }
        }
      }
      catch (Exception ex)
      {
        // Any exception ends wrapping, but the lines built so far are still returned, so paint
        // shows the text cut short rather than failing.
        System.out.println("getSubsection:" + ex);
      }

      return lines;
    }
}
