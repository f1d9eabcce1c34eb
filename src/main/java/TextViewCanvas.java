import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
	Canvas based form that can display and scroll several lines of text.
	The text can be displayed using different font sizes as well.
*/
public final class TextViewCanvas
	extends Canvas
	implements CommandListener
{
	
	private Command backCommand;
	private Command smallFontCommand;
	private Command mediumFontCommand;
	private Command largeFontCommand;
	private Command prevCommand;
	private Command nextCommand;
	private boolean prevEnabled = true;
	private boolean nextEnabled = true;
	
	private AttractionsCompact app;
	
	/**
		The width/height available to the canvas.
	*/
	private int width, height;
	
	/**
		The text to display.
	*/
	private String text = "";

	/**
		Simple flag used to determine the current font size used to
		display the text.
	*/
	private int fontMode = 1;
	
	private int lineHeight;
	
	/**
		The total number of lines.
	*/
	private int lineCount = 0;
	
	/**
		The line used as the top line of the view.
	*/
	private int topLine = 0;
	
	/**
		The number of lines that can be displayed on a single "page"
		using the current font size.
	*/
	private int linesPerPage = 0;

	/**
		Creates a new text view showing the hours and routes of the place
		selected on the category screen.
		
		@param app The main application.
	*/
	public TextViewCanvas(AttractionsCompact app)
	{
		this.app = app;
		this.width = getWidth();
		this.height = getHeight();
		backCommand = new Command(app.backLabel,  Command.BACK, 1);
		largeFontCommand = new Command(app.largeFontLabel, Command.SCREEN, 2);
		mediumFontCommand = new Command(app.mediumFontLabel, Command.SCREEN, 3);
		smallFontCommand = new Command(app.smallFontLabel, Command.SCREEN, 4);
		prevCommand = new Command(app.pageUpLabel, Command.SCREEN, 5);
		nextCommand = new Command(app.pageDownLabel, Command.SCREEN, 6);
		
		switch (app.categoryScreen.selectedPlace)
		{
			case 1:
			{
				text = "@Opening hours:\n8:00 AM - 4:00 PM ( May - September )\n8:30 AM - 3:30 PM ( October - April )\n" +
				"------\n@Entry ticket:\n40~60 RMB/person\n\n"+"Some of the attractions have additional charges.\n"+
				"------\n@Route:\n--Subways:\nLine 1: Get off at Tian'anmen East stop\nLine 2: Get off at Qianmen stop\n\n"+
				"--Bus: \nNo.1, No.4, No.5, No.10, No.20, No.22, No.52, No.57, No.802\n\n"+
				"It is within walking distance between Wangfujing, Xidan, and Qianmen.";
				break;
			}
			case 2:
			{
				text = "@Opening hours:\n06:00 AM - 20:00 PM\n" +
				"------\n@Entry ticket:\nCNY 30 (Nov. 1 to Mar. 31)\nCNY 35 (Apr. 1 to Oct. 31)\n"+
				"------\n@Bus Route:\nFor your choice: No.2, No.6, No.17, No.20, No.39, No.34, No.35, No.54, No.106, No.110, No.116, No.120, No.122, No.610, No.707, No.721, No.739";
				break;
			}
			case 3:
			{
				text = "@Opening hours:\n07:00 - 17:00 ( Nov.1 - Mar. 31 )\n06:30 - 18:00 ( Apr.1 - Oct. 31 )\n" +
				"------\n@Admission Fee:\nCNY 25 ( Nov.1 - Mar. 31 )\nCNY 35 ( Apr.1 - Oct. 31 )\n"+
				"------\n@Bus Route:\nNo.907, No.375, No.801, No.808, No.732, No.394, No.718\n" +
				"------\n@Recommended Time for a Visit:$\nOne and a half hour";
				break;
			}
			case 4:
			{
				text = "Please see the Time & Route of each sight in details.";
				break;
			}	
			case 5:
			{
				text = "@Opening hours:\n06:30 - 20:00 (January, February, March, November, December)\n06:00 - 21:00" +
				" (April, May, September, October)\n06:00 AM - 22:00 PM (June, July, August)\n" +
				"------\n@Entry ticket:\nCNY 10 (Apr.1 to Oct. 31)\nCNY 5 (Nov. 1 to Mar. 31 the next year)\n" +
				"------\n@Bus Route:\nSouth Gate: No.101, No.103, No.109, No. 812, No.814, No.846, Kangen Special Bus Line\n" +
				"North Gate: No.107, No.111, No.118, No.701, No.823\nEast Gate: No.5 ";
				break;
			}
		}
		
		addCommand(backCommand);
		addCommand(largeFontCommand);
		addCommand(mediumFontCommand);
		addCommand(smallFontCommand);
		addCommand(prevCommand);
		addCommand(nextCommand);
		setCommandListener(this);
	}
	
	/**
		Painting starts by clearing the background, then paints the text
		a line at a time as it fits.
	*/
	protected final void paint(Graphics g)
	{
		width = getWidth();
		height = getHeight();
		// Fill the canvas with the foreground colour; the text uses the background colour
		g.setColor(app.display.getColor(Display.COLOR_FOREGROUND));
		g.fillRect(0, 0, width, height);
		
		g.setColor(app.display.getColor(Display.COLOR_BACKGROUND));
		Font f = null;
		Font b = null;
		switch (fontMode)
		{
			case 1:
			{
				// Set font as small
				f = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
				b = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
				break;
			}
			case 2:
			{
				// Se font as medium
				f = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
				b = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
				break;
			}
			case 3:
			{
				// Se font as large
				f = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
				b = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
				break;
			}
			default:
			{
				// Fallback to small.
				f = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
				b = Font.getFont (Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
				break;
			}
		}
		int lineCounter = 0;
		String line = null;
		lineHeight = f.getHeight();
		Vector lines = wrapText(text, f, width, " ,.?!");
		lineCount = lines.size();
		linesPerPage = (height/lineHeight)-1;
		g.setFont(f);
		
		int lastLine = topLine + linesPerPage;
		if(lastLine > lineCount) lastLine = lineCount;
		for(int i=topLine; i<lastLine; i++)
		{
			line = (String)lines.elementAt(i);
			if (line.startsWith("-----"))
			{
				String hr = "----------------------------------------------------------------------------------------------------------------------------------";
				hr = hr.substring(0, Math.min(hr.length(), width/g.getFont().stringWidth("-")));
				g.drawString(hr, 0, (lineCounter * lineHeight), Graphics.LEFT | Graphics.TOP);
			}
			else if (line.startsWith("@"))
			{
				String newLine = line.substring(1);
				if (newLine.endsWith("$"))
					newLine = newLine.substring(0, newLine.length()-1);
				g.setFont(b);
				lineHeight = b.getHeight();
				g.drawString(newLine, 0, (lineCounter * f.getHeight()), Graphics.LEFT | Graphics.TOP);
				g.setFont(f);
				lineHeight = f.getHeight();
			}
			else if (line.endsWith("$"))
			{
				String newLine = line.substring(0, line.length()-1);
				g.setFont(b);
				lineHeight = b.getHeight();
				g.drawString(newLine, 0, (lineCounter * f.getHeight()), Graphics.LEFT | Graphics.TOP);
				g.setFont(f);
				lineHeight = f.getHeight();
			}
			else
				g.drawString(line, 0, (lineCounter * lineHeight), Graphics.LEFT | Graphics.TOP);
			lineCounter++;
		}
		
		// Create status line-string
		int startLine = topLine + 1;
		int endLine = (topLine+linesPerPage);
		if(endLine > lineCount) endLine = lineCount;
		String statusLine = "Line "+startLine+"-"+endLine+" of "+lineCount;
		g.setFont(b);
		g.drawString(statusLine, width/2, height-b.getHeight(), Graphics.TOP | Graphics.HCENTER);
	
		if (topLine == 0 && prevEnabled)
		{
			removeCommand(prevCommand);
			prevEnabled = false;
		}
		if (topLine + linesPerPage >= lineCount && nextEnabled)
		{
			removeCommand(nextCommand);
			nextEnabled = false;
		}
		if (topLine > 0 && !prevEnabled)
		{
			addCommand(prevCommand);
			prevEnabled = true;
		}
		if (topLine + linesPerPage < lineCount && !nextEnabled)
		{
			addCommand(nextCommand);
			nextEnabled = true;
		}
		
		
	}
	
	/**
		Called when a key is pressed.
		UP and DOWN scroll the text by one line,
		GAME_A and GAME_B scroll it by one page.
	*/
	public final void keyPressed(int keyCode)
	{
		switch (getGameAction(keyCode))
		{
			case Canvas.UP:
			{
				if (topLine > 0)
				{
					topLine--;
					repaint();
					System.gc();
				}	
				break;
			}
			case Canvas.DOWN:
			{
				if (lineCount-topLine > linesPerPage)
				{
					topLine++;
					repaint();
					System.gc();
				}
				break;
			}
			case Canvas.FIRE:
				break;
			case Canvas.GAME_A:
				scrollUp();
				break;
			case Canvas.GAME_B:
				scrollDown();
		}
	}
	
	private void scrollUp()
	{
		if (topLine > 0)
		{
			if ((topLine-linesPerPage) < 0)
				topLine = 0;
			else
				topLine -= linesPerPage;
			repaint();
			System.gc();
		}
	}
	
	private void scrollDown()
	{
		if (topLine+linesPerPage < lineCount)
		{
			topLine += linesPerPage;
			repaint();
			System.gc();
		}
	}
	
	/**
		Catching all commands and processing accordingly.
	*/
	public final void commandAction(Command c, Displayable d)
	{
		if (c == backCommand)
		{
			app.display.setCurrent(app.categoryScreen);
		}
		else if (c == largeFontCommand)
		{
			fontMode = 3;
			topLine = 0;
			repaint();
			System.gc();
		}
		else if (c == mediumFontCommand)
		{
			fontMode = 2;
			topLine = 0;
			repaint();
			System.gc();
		}
		else if (c == smallFontCommand)
		{
			topLine = 0;
			fontMode = 1;
			repaint();
			System.gc();
		}
		else if (c == nextCommand)
		{
			scrollDown();
		}
		else if (c == prevCommand)
		{
			scrollUp();
		}
	}
	/**
 * 
 * Wraps the text passed in "text" to fit at the
 * "maxWidth".
 *
 * A line feed ends a line when the text before it fits.
 * Otherwise the line is cut where the text still fits, and then
 * moved back to the last of the "breakChars" if one is found.
 * 
 * @param text			Text that is needed to be wrapped.
 * @param font			Font, that is in use.
 * @param maxWidth		Maximum width for the line.
 * @param breakChars	Characters after which a line may be broken.
 * @return Vector 		Collection of String lines
 */
private static Vector wrapText(String text, Font font, int maxWidth, String breakChars){
	Vector strings = new Vector();
	String curr = text;
	int lineCutter = 1; /* Simple counter for cutting the line */
	int toSliceAt = 0;
	
	try{
		
		while ( !curr.equals("")){
			toSliceAt = curr.indexOf("\n");
			
			/* the line feed is not used if the text before it is too wide */
			if (toSliceAt > 0 && font.stringWidth(curr.substring(0, toSliceAt)) > maxWidth) {
				toSliceAt = -1;
			} 
				
			if (toSliceAt == -1) {
				if (lineCutter > curr.length() && font.stringWidth(curr) <= maxWidth) {
					toSliceAt = curr.length();
				} else {
					toSliceAt = Math.min(lineCutter, curr.length() - 1);
					int add = 1;
					/* if substring is too large - cut it by one.
					* if too small - increase one by one */ 
					if (font.stringWidth(curr.substring(0, toSliceAt)) > maxWidth) {
						add = add * -1;
					}
					
					if (toSliceAt < curr.length()) {
						while (true) {
							if (font.stringWidth(curr.substring(0, toSliceAt)) > maxWidth
							|| font.stringWidth(curr.substring(0, toSliceAt + 1)) <= maxWidth) {
								toSliceAt += add;
								if (toSliceAt == curr.length()) {
									break;
								}
							} else {
								break;
							}
						}
					}
				}
				
				if (!breakChars.equals("") && toSliceAt < curr.length()) {
					int lastToSliceAt = toSliceAt;
	
					while (true) {
						if (breakChars.indexOf(curr.substring(toSliceAt-1, toSliceAt)) != -1) { // We've found breakChar.
							break;
						}
		
						--toSliceAt;
						if (toSliceAt == 0) { // If we can't find any decent word separator, then just break it by letter.
							toSliceAt = lastToSliceAt;
							break;
						}
					}
				}
			}
			
			lineCutter = toSliceAt;
			
			strings.addElement(curr.substring(0, toSliceAt));
			/* if all characters have been sliced */
			if (toSliceAt == curr.length()) {
				curr = "";
			} else {
				/* else cut the Character array */
				curr = curr.substring(toSliceAt);
				if (curr.substring(0, 1).equals("\n")) {
					curr = curr.substring(1);
				}
			}
		}	
	} catch (Exception e) {
		System.out.println("getSubsection:"+e);
	}

	return strings;
}
	
}
