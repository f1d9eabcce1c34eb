/*
 * Shows one of three fixed passages about a Great Wall section as word-wrapped, scrollable text.
 * The passage and title are chosen by the selected index of the parent's sight list. The
 * constructor picks the title and text and registers the commands. Each paint re-wraps the whole
 * text for the current font and canvas width, draws the rows starting at topLine and a "Line a-b
 * of n" footer, and adds or removes the page commands. Key presses and scroll or font commands
 * change topLine or fontMode and request a repaint, so their bounds checks use the lineCount and
 * linesPerPage stored by the last paint.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// Show textual information about a section of the Great Wall

public final class GreatWallView extends Canvas implements CommandListener {

					/**
					 * Commands are compared by identity in commandAction, so each field must keep
					 * the same object that was added to the canvas.
					 */
					private Command backCommand, 
						largeFontCommand, mediumFontCommand, smallFontCommand,
						pageUpCommand, pageDownCommand;
	/**
	 * Tracks whether each page command is currently on the canvas, so paint adds or removes it
	 * only when its state changes; both start true because the constructor adds both.
	 */
	private boolean upEnabled = true, downEnabled = true;
	private int canvasWidth, canvasHeight;
	private String text = "";
	// 1 = small, 2 = medium, 3 = large
	private int fontMode = 1;
	/**
	 * font1Height is the row height used for y positions, and lineCount is the number of wrapped
	 * lines; both are set by paint.
	 */
	private int font1Height, lineCount = 0;
	/**
	 * topLine is the index of the first wrapped line shown, and linesPerPage is the number of text
	 * rows on screen; linesPerPage stays 0 until the first paint.
	 */
	private int topLine = 0, linesPerPage = 0;
	private AttractionsCompact parent;

	/**
	 * Constructor
	 * 
	 */
	public GreatWallView(AttractionsCompact parentMIDlet) {
		//set the title
		switch(parentMIDlet.sightsList.sightList.getSelectedIndex()){
			case 0 : setTitle("Badaling Great Wall"); break;
			case 1 : setTitle("Huanghuacheng Great Wall"); break;
			case 2 : setTitle("Jiankou Great Wall"); break;
		}				
				
		// initialize the text section to show
		switch(parentMIDlet.sightsList.sightList.getSelectedIndex()){
			// Each "\n\n" becomes one empty wrapped line. The first newline ends the paragraph's
			// last line, and the second is met at position 0, which yields a zero-length line.
			case 0 : this.text = "Badaling Great Wall, the most representative part, was promoted as a key national cultural relic, protected under the approval of the State Council in 1961. In 1988, it was enlisted in the World Cultural Heritage Directory by UNESCO. July 7, 2007 has once again witnessed the worldwide reputation that the Great Wall gained: it was listed among the New Seven Wonders of the World.\n\n" +
"Badaling Great Wall is situated in Yanqing County, over 70 kilometres (43 miles) north of Beijing. It is the most well-preserved section of the Great Wall, built during the Ming Dynasty (1368-1644). This section with an average altitude of over 1,000 meters (3,282 feet) is the outpost of the Juyongguan Pass. The mountain slope is very steep and the roads are tortuous. These features made it a military stronghold. Badaling Great Wall is like a strong dragon winding its way along the mountain ranges.\n\n" +
"As a landmark erected at the top of a group of mountain ranges, Badaling Great Wall has also witnessed many significant historic events. The first emperor of the Qin Dynasty toured there, Yuan Taizu, the first emperor of Yuan Dynasty (1271-1368) passed the Badaling Great Wall and took control over the whole of China. Empress Cixi fled from there to the western part of China in 1900 when an alliance of eight western countries invaded Beijing. At present, Badaling Great Wall stands still there recording the hardship and bitterness that Chinese people have endured in the past 2000 years. It is a priceless cultural heritage of humanity.\n\n" +
"Badaling Great Wall was the earliest part of the great Wall opened to tourists. It has drawn tens of millions of tourists both from home and abroad. More than 370 foreign leaders and celebrities have visited there."; break;
			case 1 : this.text = "The Huanghuacheng Great Wall was built in the Ming Dynasty (1368-1644), located at Jiuduhe Town, Huairou District, 65 kilometers (40.39 miles) from Beijing City. This section of the Great Wall at 10,800 meters (about 6711 miles) long is a resort with mountains, lakes and the ancient Great Wall. When summer comes, the entire village under the Huanghuacheng Great Wall is immersed in a sea of yellow wild flowers ('Yellow flower' is 'huanghua' in Chinese). Consequently, this village got the name Hunghuacheng, and this section of the Great Wall is called Huanghuacheng Great Wall.\n\n" +
"On a cliff by the Great Wall are two big Chinese characters 'jin tang' which means being very firm and strong. In fact, there is a legend about the origin of these characters. In the Ming Dynasty, the Emperor ordered a general named Cai Kai to build the Great wall here. But it took many years to accomplish the construction. So the emperor became very angry while at the same time some traitorous ministers scolded that Cai Kai had spent too much money in building it. As a result, Cai Kai was beheaded. Later, the emperor asked ministers to check the construction. They found that the Great Wall was strongly fortified. The emperor realized that he had treated Cai Kai unjustly. Then he ordered craftsman to carve these two Chinese characters. So the Huanghuacheng Great Wall is also called the Jintang Great Wall; the lake under it is Jintang Lake."; break;
			case 2 : this.text = "If you look carefully at the recent published Great Wall photographic works, you will quickly find that most of the pictures are taken from Jiankou Great Wall. Due to its unique style, steep mountains and beautiful scenery, Jiankou Great Wall has become a photographic hotspot and also a hot travel destination these days. \"Jiankou\", is translated as \"Arrow Nock\" in English, because the shape of the mountain is like an arrow, with the collapsed ridge opening as its arrow nock.\n\n" +
"Located in the mountain ridge of Xizhazi Village, Huairou County in Beijing, Jiankou Great Wall was an important section of the wall in Ming Dynasty (1368 - 1644). Owing to the need for renovation, the wall is regarded as one of the most dangerous sections of the Ming's wall.\n\n" +
"There are many famous sections of Jiankou Great Wall, such as 'The Nine-Eye Tower', an important command post during the ancient wars. It has three layers, and there are nine holes which look like nine eyes on each side. \"The Beijing Knot\" is the meeting point for three walls coming from different directions. 'The Sky Stair', is a precipitous stair whose angle of elevation is 70 to 80 degrees. It leads to 'The Eagle Flies Facing Upward', a watch tower built on the lofty peaks. It is so dangerous that even eagles have to fly facing upward to reach the top. 'Zhengbei Tower' is the right place to appreciate the beauty of the sunrise and the sunset."; break;
		}
		
		
		// Save reference to the parent MIDlet
		this.parent = parentMIDlet;

		// initialize canvas size
		this.canvasWidth = getWidth();
		// paint reads the size again, so painting and wrapping follow size changes.
		this.canvasHeight = getHeight();

		// create canvas commands
		backCommand = new Command(parent.backLabel, 
						Command.BACK, 1);
		// Priorities 2 to 6 set the order of these screen commands in the menu.
		largeFontCommand = new Command(parent.largeFontLabel, 
						Command.SCREEN, 2);
		mediumFontCommand = new Command(parent.mediumFontLabel, 
						Command.SCREEN, 3);
		smallFontCommand = new Command(parent.smallFontLabel, 
						Command.SCREEN, 4);
		pageUpCommand = new Command(parent.pageUpLabel, 
						Command.SCREEN, 5);
		pageDownCommand = new Command(parent.pageDownLabel, 
						Command.SCREEN, 6);

		// add commands to the canvas
		addCommand(backCommand);
		// Both page commands start added; the first paint removes Page Up because topLine is 0,
		// and removes Page Down if the text fits on one page.
		addCommand(largeFontCommand);
		addCommand(mediumFontCommand);
		addCommand(smallFontCommand);
		addCommand(pageUpCommand);
		addCommand(pageDownCommand);

		// set this canvas to listen for commands
		setCommandListener(this);
	}

	//call this to redraw
	protected final void paint(Graphics g) {
		// The size is read again on each paint, so the wrapping width and page size follow size
		// changes.
		canvasWidth = getWidth();
		canvasHeight = getHeight();
		//clear the canvas
		g.setColor(parent.display.getColor(Display.COLOR_FOREGROUND));
		g.fillRect(0, 0, canvasWidth, canvasHeight);
		g.setColor(parent.display.getColor(Display.COLOR_BACKGROUND));

		//read data from text section and display it
		//lines marked with '@' or '$' are drawn in bold
		Font font1, font2;
		int j = 0;
		Vector subsections = null;
		String section = null;
		String s = null;
		// Any fontMode other than 2 or 3 uses the small fonts. font2 is the bold variant of the
		// same size.
		switch (fontMode) {
		case 1:
			font1 = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_PLAIN, Font.SIZE_SMALL);
			font2 = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_BOLD, Font.SIZE_SMALL);
			break;
		case 2:
			font1 = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			font2 = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			break;
		case 3:
			font1 = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_PLAIN, Font.SIZE_LARGE);
			font2 = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_BOLD, Font.SIZE_LARGE);
			break;
		default:
			font1 = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_PLAIN, Font.SIZE_SMALL);
			font2 = Font.getFont(Font.FACE_SYSTEM,
					Font.STYLE_BOLD, Font.SIZE_SMALL);
		}

		// Wrapping runs on every paint, so a font change takes effect without other state being
		// updated. Lines may break after a space, comma, period, question mark or exclamation
		// mark.
		subsections = wrapText(text, font1, canvasWidth, " ,.?!");
	
		// read data from subsections
		j = 0;
		// number of wrapped lines
		lineCount = subsections.size();
		// set line height
		font1Height = font1.getHeight();
		// One row is subtracted to leave room for the footer. For example, a height of 300 and a
		// font height of 15 give 20 - 1 = 19 text rows.
		linesPerPage = canvasHeight / font1Height;
		linesPerPage -= 1;
		g.setFont(font1);
		int bottomLine;
		if ((topLine + linesPerPage) > lineCount) {
			bottomLine = lineCount;
		} else {
			bottomLine = topLine + linesPerPage;
		}		
		for (int pos = topLine; pos < bottomLine; pos++) {
			section = (String) subsections.elementAt(pos);
			// A line starting with "-----" is drawn as a rule trimmed to as many dashes as fit the
			// width; for example, a width of 240 with a dash width of 4 gives 60 dashes.
			if (section.startsWith("-----")) {
				s = "----------------------------------------------------------------------------------------------------------------------------------";
				int displayWidth = canvasWidth;
				int charWidth = g.getFont().stringWidth("-");
				int maxChars = displayWidth / charWidth;
				s = s.substring(0, maxChars);
				g.drawString(s, 0, j * font1Height, Graphics.LEFT | Graphics.TOP);
				j++;
			} else if (section.startsWith("@")) {				
				s = section.substring(1);
				if (s.endsWith("$"))
					s = s.substring(0, s.length() - 1);
				g.setFont(font2);
				font1Height = font2.getHeight();
				g.drawString(s, 0, j * font1.getHeight(), Graphics.LEFT | Graphics.TOP);
				g.setFont(font1);
				font1Height = font1.getHeight();
				j++;
	
			} else if (section.endsWith("$")) {
				section = section.substring(0, section.length() - 1);
				g.setFont(font2);
				font1Height = font2.getHeight();
				g.drawString(section, 0, j * font1.getHeight(),Graphics.LEFT | Graphics.TOP);
				g.setFont(font1);
				font1Height = font1.getHeight();
				j++;
	
			} else {
				g.drawString(section, 0, j * font1Height, Graphics.LEFT | Graphics.TOP);
				j++;
			}
		}
		
		// line position indicator
					
		
		int topline = topLine + 1;		 
		int bottomline = topLine + linesPerPage;
		int totalline = lineCount;
		 
		// Do not display more lines than are available
		if (bottomline > totalline) {
		 	bottomline = totalline;
		} 	 
		StringBuffer footer = new StringBuffer();
	    footer.append("Line ");
	    footer.append(topline);
	    footer.append("-");
	    footer.append(bottomline);
		footer.append(" of ");
	    footer.append(totalline);
		String linestr = footer.toString();		 
		g.setFont(font2);
		// The footer is drawn centered in bold on the bottom row that was reserved when
		// linesPerPage was reduced.
		g.drawString(linestr, canvasWidth / 2, canvasHeight-font2.getHeight(), Graphics.HCENTER | Graphics.TOP);
		 
		
		
		// Page Up is removed at the top, and Page Down is removed once the last line is visible.
		// The last two checks add each command back when scrolling makes it useful again.
		if ((topLine == 0) && (upEnabled == true)) {
		 	removeCommand(pageUpCommand);
		 	upEnabled = false;
		}

		if (((topLine + linesPerPage) >= lineCount) && (downEnabled == true)) {
		 	removeCommand(pageDownCommand);
		 	downEnabled = false;
		}
		
		if ((topLine > 0) && (upEnabled == false)) {
		 	addCommand(pageUpCommand);
		 	upEnabled = true;
		}
		
		if (((topLine + linesPerPage) < lineCount) && (downEnabled == false)) {
		 	addCommand(pageDownCommand);
		 	downEnabled = true;
		}
	}

	public final void keyPressed(int keyCode) {

		// Up and Down scroll by one line, and game keys B and A page down and up.
		int gameAction = getGameAction(keyCode);

		switch (gameAction) {
		case Canvas.UP:
			if (topLine > 0) {
				topLine--;
				repaint();
				System.gc();
			}
			break;
		case Canvas.DOWN:
			// Scrolls down only while lines remain below the window. With 25 lines and 19 rows,
			// topLine can reach at most 6 this way.
			if ((lineCount - topLine) > linesPerPage) {
				topLine++;
				repaint();
				System.gc();
			}
			break;		
		case Canvas.GAME_B:
			pageDown();
			break;
		case Canvas.GAME_A:
			pageUp();
			break;
		}
	}

	private void pageUp() {
		if (topLine > 0) {
			// Pages up but never past the first line; for example, topLine 10 with 19 rows goes to
			// 0.
			if (topLine - linesPerPage < 0) {
				topLine = 0;
			} else {
				topLine = topLine - linesPerPage;
			}
			repaint();
			System.gc();
		}
	}

	private void pageDown() {
		if ((topLine + linesPerPage) < lineCount) {
			topLine += linesPerPage;
			repaint();
			System.gc();
		}
	}

	public final void commandAction(Command c, Displayable s) {

		// Returns to the parent's sight list; this canvas keeps its state while hidden.
		if (c == backCommand) {
			parent.display
					.setCurrent(parent.sightsList.sightList);
			return;
		}

		// Font changes reset topLine to 0 because the line count and page size change with the
		// font, so the old top line would point at different text.
		if (c == largeFontCommand) {
			fontMode = 3;
			topLine = 0;
			repaint();
			System.gc();
			return;
		}
		if (c == mediumFontCommand) {
			fontMode = 2;
			topLine = 0;
			repaint();
			System.gc();
			return;
		}
		if (c == smallFontCommand) {
			topLine = 0;
			fontMode = 1;
			repaint();
			System.gc();
			return;
		}
		if (c == pageDownCommand) {
			pageDown();
			return;
		}
		if (c == pageUpCommand) {
			pageUp();
			return;
		}
	}

	/**
	 * Splits str into lines that fit width in font f. A line breaks at a newline if the text
	 * before it fits. Otherwise the code finds the longest prefix that fits and then backs up to
	 * just after the last separator character. offset carries the previous line's length as the
	 * starting guess for the next line. Any exception ends wrapping, and the lines collected so
	 * far are returned.
	 */
	private static Vector wrapText(String str, Font f, int width, String sep) {
		Vector result = new Vector();
		int index1 = 0, index2 = 0, offset = 1;
		String temp1, temp2;
		try {
			while (!str.equals("")) {
				// break at a newline unless the text before it is too wide
				index1 = str.indexOf("\n");
				// A newline at position 0 gives index2 = 0, which adds an empty line; the newline
				// is then dropped below.
				if (index1 > 0) {
					temp1 = str.substring(0, index1);
					if (f.stringWidth(temp1) <= width)
						index2 = index1;
					else
						index2 = -1;
				} else
					index2 = index1;
				if (index2 == -1) {
					// When the rest is shorter in characters than the previous line and fits, it
					// is taken whole.
					if (offset > str.length() && f.stringWidth(str) <= width)
						index2 = str.length();
					else {
						// The search starts from the previous line's length, capped at length - 1.
						// It steps backward if that prefix is too wide and forward otherwise,
						// until a prefix fits and one more character would not, or the end of the
						// string is reached.
						index1 = Math.min(offset, str.length() - 1);
						temp1 = str.substring(0, index1);
						if (f.stringWidth(temp1) > width)
							offset = -1;
						else
							offset = 1;
						index2 = index1;
						if (index1 < str.length())
							while (true) {
								temp1 = str.substring(0, index1);
								temp2 = str.substring(0, index1 + 1);
								if (f.stringWidth(temp1) <= width
										&& f.stringWidth(temp2) > width) {
									index2 = index1;
									break;
								} else
									index1 += offset;
								if (index1 == str.length()) {
									index2 = index1;
									break;
								}
							}
					}
					// Backs up to just after a separator. In "the wall", a width break at 6 ("the
					// wa") moves back to 4, giving "the " with "wall" starting the next line. If
					// no separator is found, the width-based break is kept.
					if (!sep.equals("")) {
						index1 = index2;
						if (index1 < str.length()) {
							while (true) {
								temp1 = str.substring(index1 - 1, index1);
								if (sep.indexOf(temp1) == -1) {
									index1--;
									if (index1 == 0) {
										// no separator found: keep the width-based break
										break;
									}
								} else {
									index2 = index1;
									break;
								}
							}
						}
					}
				}
				// offset becomes this line's length, which seeds the width search for the next
				// line.
				offset = index2;
				temp1 = str.substring(0, offset);
				result.addElement(temp1);
				if (offset == str.length())
					str = "";
				else {
					str = str.substring(offset);
					// Drops one newline right after the break, so a newline-ended line does not
					// start the next line with it.
					temp1 = str.substring(0, 1);
					if (temp1.equals("\n"))
						str = str.substring(1);
				}
			}
		} catch (Exception e) {
			// Errors are only printed; paint then draws whatever lines were produced before the
			// error.
			System.out.println("getSubsection:" + e);
		}
		return result;
	}

}
