/*
 * Shows one of five fixed text passages on a Canvas, chosen by the selected index of the app's
 * sight list, and lets the user scroll and resize the text. Every paint call re-wraps the text
 * with wrapText for the current font and canvas width. It then stores lineCount and linesPerPage
 * and draws the window of lines that starts at topLine, with a footer below it. keyPressed,
 * pageUp, pageDown and commandAction only change topLine or fontSize and then call repaint, so
 * they rely on the counts left by the last paint. paint also adds or removes the page commands to
 * match the position it draws.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TempleOfHeavenView extends Canvas implements CommandListener {
    private Command backCommand;
    private Command smallFontCommand;
    private Command mediumFontCommand;
    private Command largeFontCommand;
    private Command pageUpCommand;
    private Command pageDownCommand;
	/**
	 * Record whether the page-up and page-down commands are currently attached, so paint adds or
	 * removes each command only when its state changes.
	 */
	private boolean prevEnabled = true;
	private boolean nextEnabled = true;

    private AttractionsCompact app;
    private int canvasWidth;
    private int canvasHeight;

    private String text = "";
    /**
     * 1 is small, 2 medium and 3 large. Any other value is drawn in the small font.
     */
    private int fontSize = 1;
    private int lineHeight;
    private int lineCount = 0;
    /**
     * Index of the first wrapped line shown. It stays at or above 0, and downward moves stop once
     * the window reaches the last line.
     */
    private int topLine = 0;
    /**
     * Set by paint and 0 until the first paint, so paging before then does not move topLine.
     */
    private int linesPerPage = 0;

    public TempleOfHeavenView(AttractionsCompact app) {
		// An index outside 0 to 4 sets neither a title nor text, and leaves text as "", which
		// wraps to no lines at all.
		switch(app.sightsList.sightList.getSelectedIndex()) {
			case 0:
				this.setTitle("Hall of Prayer for Good Harvest");
				break;
			case 1:
				this.setTitle("Circular Mound Altar");
				break;
			case 2:
				this.setTitle("Echo Wall");
				break;
			case 3:
				this.setTitle("Vermilion Steps Bridge");
				break;
			case 4:
				this.setTitle("Double Ring Longevity Pavilion");
				break;
		}
		switch(app.sightsList.sightList.getSelectedIndex()) {
			case 0:
				this.text = "The highlight of the Temple of Heaven is the Hall of Prayer for Good Harvest. The hall was originally built in 1420 based on a model of the Temple of Heaven and Earth in Nanjing. At that time, it was called the Hall of Great Sacrifice. In 1530, the Temple of Earth was built in the northern part of Beijing, so only heaven was worshipped here. The hall was restored in 1751 and given its present name. In 1889, lightning caused extensive fire damage to the hall, but fortunately it was reconstructed.\n\nThe hall is a cone-shaped structure with triple eaves. Originally, the triple eaves were painted in different colors. The top was blue, which symbolized Heaven, the middle was yellow to symbolize the emperor and the bottom was green to represent commoners. During the Emperor Qianlong's reign (1736-1795), all the eaves were painted blue to follow the color of the sky.\n\nA six-meter high, triple-tiered circular stone terrace forms the base of the structure. The hall is 32 meters high and 30 meters in diameter. In the past, the hall was one of the highest buildings in Beijing. Despite its size, only 28 massive wooden pillars support the entire structure. A number of wooden bars, laths and brackets join the entire structure together. Steel and cement were not used. The four large pillars in the center are known as the Dragon Well Pillars with each pillar representing one of the four seasons. The other 24 pillars are arranged in two circles surrounding the four central ones. The 12 inner pillars represent the 12 months of the year and the 12 outer pillars represent the divisions of day and night.\n\nThe ceiling framework is extremely intricate. The first or the lowest roof rests on a circular framework that is supported by the 24 outer pillars. The second roof partially rests on the 12 inner pillars and partially in the circle itself which is supported by crossbeams that are connected to the four Dragon Well Pillars. The third and highest roof rests on the four central pillars and on eight shorter pillars that are built on the same circular framework. A dragon is carved into the center of the ceiling and it represents supreme power and royalty.";
				break;
			case 1:
				this.text = "The Circular Mound Altar, which was built in 1530 and enlarged in 1740. There are two walls encircle the altar. Both walls are painted red and surrounded by blue tiles; however, each wall represents something different. The round inner wall represents heaven while the square outer wall represents earth. After the Emperor signed the declaration that would be read to heaven outside the square wall, he proceeded to the terrace.\n\nIn the southeast corner, pine and cypress branches were burned in the green-tiled oven to welcome the gods from heaven. To bid farewell to the gods, human sacrifices were burned in the oven. Next to the oven is a special pit called the Pit of Hair and Blood because the hair and blood of the sacrificial victims were buried here. In the southwest corner, a platform to hold a lantern pole can be seen. The pole was built in 1530 but its length changed several times. Originally, a golden dragon was painted on the pole on a blue background. Later, the color of background was changed to red. The pole was finally furnished when Yuan Shikai, a warlord made the last sacrifice to Heaven.\n\nThe Circular Mound is comprised of three round white marble terraces and each one is edged with a marble balustrade. The bottom marble terrace represents Hell, the middle terrace represents the Mortal World and the top terrace represents Heaven.";
				break;
			case 2:
				this.text = "At the center of the north-south axis of the Temple of Heaven are the Imperial Vault of Heaven and the Echo Wall that surrounds it. The Imperial Vault of Heaven is better known for the wall that surrounds it. This wall is called \"Echo Wall\" or \"The Whispering Wall\". It is 3.72 meters high, 90 centimeters thick and 65.1 meters in diameter. It is named for its acoustical properties - a whisper spoken at one end can be heard clearly from the other. Further, the Triple Echo Stones in the courtyard return various numbers of echoes depending on which stone you stand while facing the Imperial Vault.\n\nThe eaves of the wall and the hermetically laid bricks make wireless communication possible between two people who speak in normal voices. To be the most effective, a couple of conditions must exist:\nFirst, the courtyard cannot be too noisy. \nSecond, both people must face north.\n\nSo it is better to stand by the wall at the back of the two side chambers. The entrance of the courtyard prevents the voices from being heard by others. This is because of the conductibility of sound waves; the wall itself has eaves and is hermetically laid. These factors are supposed to let human voice \"travel\" round the wall easily.";
				break;
			case 3:
				this.text = "The Red Stairway Bridge is a 360-meter passage that leads directly to the Gate of Prayer for Good Harvests. The bridge gradually increases in height from one end to the other. The southern end is about 1 meter high and the north end is about 4 meters high. It is 29.4 meters wide. The bridge represents the distance between the heaven and earth.\n\nYou can see three parallel paths on the bridge. Unlike other temples or the Forbidden City, the left path was reserved for the emperor. The central path was for the god of heaven while the right path was used by ministers.\n\nThe Red Stairway Bridge is called as such because there is a crossing under the bridge which was used by animals designated for sacrifice. Near the northern end of the bridge is a 150 square meter terrace which the emperor used to change his robes. A tent was set up to insure his privacy. Within the tent, a throne, incense burners and other necessities could be found.";
				break;
			case 4:
				this.text = "The pavilion was originally built in 1741 by Emperor Qian Long to celebrate his Mother's 50th birthday in the Imperial Palace. In 1977 it was relocated in a cypress grove on the western side of the hall of prayer for Good Harvest. It is a masterpiece of wooden structures from ancient times.";
				break;
		}
        
        this.app = app;
        // The canvas size is read here and again by every paint, which wraps and pages with it.
        this.canvasWidth = this.getWidth();
        this.canvasHeight = this.getHeight();
        
        backCommand = new Command(app.backLabel, Command.BACK, 1);
        largeFontCommand = new Command(app.largeFontLabel, Command.SCREEN, 2);
        mediumFontCommand = new Command(app.mediumFontLabel, Command.SCREEN, 3);
        smallFontCommand = new Command(app.smallFontLabel, Command.SCREEN, 4);
        pageUpCommand = new Command(app.pageUpLabel, Command.SCREEN, 5);
        pageDownCommand = new Command(app.pageDownLabel, Command.SCREEN, 6);

        this.addCommand(backCommand);
        this.addCommand(largeFontCommand);
        this.addCommand(mediumFontCommand);
        this.addCommand(smallFontCommand);
        this.addCommand(pageUpCommand);
        this.addCommand(pageDownCommand);
        this.setCommandListener(this);
    }

    /**
     * Draws the screen, then updates the page commands to match topLine. The counts it computes
     * drive every later scroll step.
     */
    protected final void paint(Graphics g) {

        this.canvasWidth = this.getWidth();
        this.canvasHeight = this.getHeight();

        // The fill uses the display's foreground colour and the text uses its background colour,
        // so the colours are the reverse of the display default.
        g.setColor(this.app.display.getColor(Display.COLOR_FOREGROUND));
        g.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
        g.setColor(this.app.display.getColor(Display.COLOR_BACKGROUND));

        Font f = null;
        Font f1 = null;

        switch (this.fontSize) {
            case 1:
                f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                f1 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
                break;
            case 2:
                f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
                f1 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
                break;
            case 3:
                f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
                f1 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
                break;
            default:
                f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
                f1 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
        }
        int idx = 0;
        Vector v = null;

        // The bold font f1 is used only for marked lines and the footer.
        this.lineHeight = f.getHeight();
        v = wrapText(this.text, f, this.canvasWidth, " ,.?!");

        int len = v.size();
        this.lineCount = len;
        // Remember how many lines we can fit into one "page"
        this.linesPerPage = (canvasHeight / lineHeight) - 1;

        g.setFont(f);

        int lastLine = this.topLine + linesPerPage;
        if (lastLine > len) {
            lastLine = len;
        }

        for (int i = this.topLine; i < lastLine; i++) {
            String s = (String) (v.elementAt(i));

            // A line that starts with five dashes is drawn as a rule cut to the canvas width.
            // Example: width 176 and a 4-pixel dash give 44 dashes.
            if (s.startsWith("-----")) {
                String hr = "----------------------------------------------------------------------------------------------------------------------------------";
                int wd = this.canvasWidth / g.getFont().stringWidth("-");
                hr = hr.substring(0, wd);
                g.drawString(hr, 0, idx * this.lineHeight, Graphics.LEFT | Graphics.TOP);

            } else if (s.startsWith("@")) {
                String ss = s.substring(1);
                if (ss.endsWith("$")) {
                    ss = ss.substring(0, ss.length() - 1);
                }
                g.setFont(f1);
                this.lineHeight = f1.getHeight();
                g.drawString(ss, 0, idx * f.getHeight(), Graphics.LEFT | Graphics.TOP);
                g.setFont(f);
                this.lineHeight = f.getHeight();

            } else if (s.endsWith("$")) {
                String s2 = s.substring(0, s.length() - 1);
                g.setFont(f1);
                this.lineHeight = f1.getHeight();
                g.drawString(s2, 0, idx * f.getHeight(), Graphics.LEFT | Graphics.TOP);
                g.setFont(f);
                this.lineHeight = f.getHeight();

            } else {
                g.drawString(s, 0, idx * this.lineHeight, Graphics.LEFT | Graphics.TOP);
            }
            idx++;
        }
        
        // Show footer with page information
        int fr = this.topLine + 1;
        int to = this.topLine + this.linesPerPage;
        if (to > this.lineCount ) to = this.lineCount;
        String s = "Line " + fr + "-" + to + " of " + this.lineCount;
        g.setFont(f1);
        // The footer is centred horizontally, and its top sits one bold-line height above the
        // bottom of the canvas.
        g.drawString(s, this.canvasWidth / 2, this.canvasHeight - f1.getHeight(), Graphics.HCENTER | Graphics.TOP);
		// On the first line page up is detached, and once the window reaches the last line page
		// down is detached. Each is attached again when moving away from that edge. With text that
		// fits on one page, both stay detached.
		if(this.topLine==0) {
			if(this.prevEnabled) {
				removeCommand(pageUpCommand);
				prevEnabled = false;
			}
		}
		if((this.topLine + this.linesPerPage) >= this.lineCount) {
			if(this.nextEnabled) {
				removeCommand(pageDownCommand);
				nextEnabled = false;
			}
		}
		if(this.topLine>0) {
			if(!this.prevEnabled) {
				addCommand(pageUpCommand);
				prevEnabled = true;
			}
		}
		if((this.topLine + this.linesPerPage)<this.lineCount) {
			if(!this.nextEnabled) {
				addCommand(pageDownCommand);
				nextEnabled = true;
			}
		}
    }

    // Handle key press event.
    public final void keyPressed (int keyCode) {
        // Game actions make the behaviour independent of each phone's key codes. UP and DOWN
        // scroll one line, and GAME_A and GAME_B scroll one page.
        int gameAction = getGameAction(keyCode);
        switch (gameAction) {
            case Canvas.UP:
                if (this.topLine > 0) {
                    this.topLine--;
                    this.repaint();
                    System.gc();        // Hints the garbage collector to free up some memory
                }
                break;

            case Canvas.DOWN:
                // Scrolls down only while some lines lie below the window, so the last page always
                // stays full when there are enough lines.
                if ((this.lineCount - this.topLine) > this.linesPerPage) {
                    this.topLine++;
                    this.repaint();
                    System.gc();        // Hints the garbage collector to free up some memory
                }
                break;

            case Canvas.FIRE:
                break;

            case Canvas.GAME_A:
                this.pageUp();
                break;

            case Canvas.GAME_B:
                this.pageDown();
                break;
        }
    }
    
    /**
     * Moves back one page and stops at 0. Example: topLine 5 with 12 lines per page goes to 0, not
     * -7.
     */
    private void pageUp() {
        if (this.topLine > 0) {
            if ((this.topLine - this.linesPerPage) < 0) {
                this.topLine = 0;
            } else {
                this.topLine -= this.linesPerPage;
            }
            this.repaint();
            System.gc();        // Hints the garbage collector to free up some memory
        }
    }

    /**
     * Moves forward one page only while lines remain past the window. Example: with 12 lines per
     * page and 30 lines, topLine 12 becomes 24, and from 24 it does not move because 36 is not
     * below 30.
     */
    private void pageDown() {
        if ((this.topLine + this.linesPerPage) < this.lineCount) {
            this.topLine += this.linesPerPage;
            this.repaint();
            System.gc();        // Hints the garbage collector to free up some memory
        }
    }

    public final void commandAction(Command c, Displayable d) {
        // Back command selected
        if (c == backCommand) {
            // Returns to the sight list this view was built from. Choosing another sight there
            // would need a new view to show different text.
            this.app.display.setCurrent(this.app.sightsList.sightList);

        // Large font selected
        } else if (c == largeFontCommand) {
            // Each font change resets topLine to 0, because wrapping at the new size changes
            // lineCount and the old position could lie past the end.
            this.fontSize = 3;
            this.topLine = 0;
            this.repaint();
            System.gc();        // Hints the garbage collector to free up some memory

        // Medium font selected
        } else if (c == mediumFontCommand) {
            this.fontSize = 2;
            this.topLine = 0;
            this.repaint();
            System.gc();        // Hints the garbage collector to free up some memory

        // Small font selected
        } else if (c == smallFontCommand) {
            this.topLine = 0;
            this.fontSize = 1;
            this.repaint();
            System.gc();        // Hints the garbage collector to free up some memory

        // Page down command
        } else if (c == pageDownCommand) {
            this.pageDown();

        // Page up command
        } else if (c == pageUpCommand) {
            this.pageUp();

        }
    }

    /**
     * Splits text into lines no wider than width, ending each line at a newline or just after a
     * break character. Each line's length is carried forward as the first guess for the next line,
     * which saves width measurements. On any exception the lines collected so far are returned.
     */
    private static Vector wrapText(String text, Font font, int width, String breakChars) {
        Vector itemsToPrint = new Vector();
        int minCharactersToPrint = 1;
        int maxCharacters = 0;

        try {
            String remainingText = text;
            while (!remainingText.equals("")) {
                int lineNewLineIndex = remainingText.indexOf("\n");
                // The line ends at the first newline only when that newline comes after position 0
                // and the text before it fits. Otherwise the value -1 selects width fitting,
                // either because there is no newline or because the prefix is too wide. A newline
                // at position 0 gives 0, which makes an empty line. This is how "\n\n" in the
                // passages becomes a blank line.
                maxCharacters = (lineNewLineIndex > 0 && font.stringWidth(remainingText.substring(0, lineNewLineIndex)) > width) ? -1 : lineNewLineIndex;
                if (maxCharacters == -1) {
                    if (minCharactersToPrint > remainingText.length() && font.stringWidth(remainingText) <= width) {
                        maxCharacters = remainingText.length();
                    } else {
                        maxCharacters = Math.min(minCharactersToPrint, remainingText.length() - 1);
                        // Steps one character at a time: up if the current guess fits, down if it
                        // does not. It stops when the prefix fits but one more character would
                        // not, or when the guess reaches the end of the text.
                        int charWidth = (font.stringWidth(remainingText.substring(0, maxCharacters)) > width) ? -1 : 1;
                        if (maxCharacters < remainingText.length()) {
                            while (font.stringWidth(remainingText.substring(0, maxCharacters)) > width || font.stringWidth(remainingText.substring(0, maxCharacters + 1)) <= width) {
                                if ((maxCharacters += charWidth) == remainingText.length()) {
                                    break;
                                }
                            }
                        }
                    }
                    if (!breakChars.equals("")) {
                        int tmpLen = maxCharacters;
                        if (maxCharacters < remainingText.length()) {
                            // Backs off to the last break character before the cut, so the space
                            // or punctuation stays at the end of the current line. If there is
                            // none, the width-based cut is kept and the word is split.
                            do {
                                if (breakChars.indexOf(remainingText.substring(maxCharacters - 1, maxCharacters)) != -1) {
                                    break;
                                }
                            } while (--maxCharacters != 0);
                            if (maxCharacters == 0) {
                                maxCharacters = tmpLen;
                            }
                        }
                    }
                }

                minCharactersToPrint = maxCharacters;
                itemsToPrint.addElement(remainingText.substring(0, maxCharacters));
                // When all the remaining text fits, wrapping ends. Otherwise a newline directly
                // after the cut is consumed so that it does not start the next line. Example:
                // "abc\n\ndef" wraps to "abc", "" and "def".
                if (maxCharacters == remainingText.length()) {
                    remainingText = "";
                } else {
                    remainingText = remainingText.substring(maxCharacters);
                    if (remainingText.substring(0, 1).equals("\n")) {
                        remainingText = remainingText.substring(1);
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("getSubsection:" + e);
        }

        return itemsToPrint;
    }
}
