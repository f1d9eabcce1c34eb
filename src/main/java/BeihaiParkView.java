/*
 * Shows a scrollable text page about one of four park sights, chosen by the index selected in the
 * app's sights list, which sets both the title and the body text. Each paint rewraps the body with
 * wrapText for the current font size, draws the window of lines starting at topLine, and writes a
 * line-range footer. Keys and commands move topLine or change fontMode and then repaint. The
 * scroll limits rely on numOfLines and linesPerPage, which only a completed paint sets, so both
 * are zero before the first paint.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class BeihaiParkView extends Canvas implements CommandListener{

	private AttractionsCompact app;
	private int DisplayWidth,DisplayHeight;
	private Command backCommand;
	private Command smallFontCommand;
	private Command mediumFontCommand;
	private Command largeFontCommand;
	private Command pageUpCommand;
	private Command pageDownCommand;
	//
	private String content="";
	/**
	 * 1, 2 or 3 for the small, medium or large system font; paint treats any other value as small.
	 */
	private int fontMode=1;
	/**
	 * Pixel height of one text line, reset from the plain font on every paint and switched to the
	 * bold font's height only while a bold line is drawn.
	 */
	private int lineHeight;
	private int numOfLines=0;
	/**
	 * Index of the first wrapped line on screen; the scroll code never lets it go below zero.
	 */
	private int topLine=0;
	/**
	 * Text lines that fit on screen with one row held back for the footer.
	 */
	private int linesPerPage=0;
	/**
	 * Whether the page up and page down commands are on the canvas, so paint adds or removes each
	 * one only when its state must change.
	 */
	private boolean pageUpCheck=true;
	private boolean pageDownCheck=true;

	public BeihaiParkView(AttractionsCompact theApp){
		
		//Load the suitable text into the view
		int att=theApp.sightsList.sightList.getSelectedIndex();
		// Both switches read the same selected index, so title and text describe the same sight;
		// an index outside 0 to 3 leaves the title unset and the content empty, which paints as
		// zero lines.
		switch (att){
			case 0:
				this.setTitle("Circular City");
				break;
			case 1:
				this.setTitle("Qiongdao Island");
				break;
			case 2:
				this.setTitle("Quiet Heart Studio");
				break;
			case 3:
				this.setTitle("Five-Dragon Pavilions");
				break;
		}
		
		switch (theApp.sightsList.sightList.getSelectedIndex()){
		
			case 0:
				content="The Circular City stands about 4.6 meters "
					+"(about 15 feet) high and has a circumference of 276 "
					+"meters (about 906 feet). Among the various places to"
					+ " visit in the Circular City including halls, towers " 
					+ "and pavilions, the most important construction is the "
					+ "Chengguang Hall which holds the extremely precious "
					+ "white jade statue of Buddha introduced from Burma at the"
					+ " end of Qing Dynasty. In front of the hall is a grand "
					+ "urn made of variegated dark jade. With a diameter of 1.5"
					+ " meters (about 4.9 feet), a circumference of 5 meters "
					+ "(about 16.4 feet), a height of 0.7 meters (about 2.3 feet)"
					+ " and a 3.5 tons weight, the urn used to be the vessel of "
					+ "Kublai Khan for storing wine.\n"
					+ "\nChengguang Hall:\n"
					+ "The main structure in the Circular City has a square "
					+ "platform in front and a roof of several tiers of flying "
					+ "eaves. The roof is covered with yellow glazed tiles and edged "
					+ "with green glazed. During the Ming Dynasty the emperor liked to"
					+ " come here to watch fireworks. It was converted into a "
					+ "Buddha Hall during the Qing Dynasty. Now there is a Buddha"
					+ " statue of white jade in it.\n"
					+"\nWhite Jade Buddha:\n"
					+ "The statue in the rear part of Chengguang Hall is 1.5 meters"
					+ " high. It was carved out of a whole piece of jade. "
					+ "The crown and garment are of gold foil and inlaid with red and green crystals. "
					+ "Its left arm bears gashes made by swords, a result of the looting of "
					+ "soldiers of the Eight-Power Allied forces who invaded Beijing in 1900.\n"
					+"\nJade Jar of Dushan:\n"
					+ "Carved out of a whole piece of black jade, the jar is 70 centimeters high, "
					+ "weighs 3.5 tons and bears exquisite carvings of dragons, water animals and "
					+ "clouds. A story says Emperor Shizu (Kublai Khan) of the Yuan Dynasty used "
					+ "it to hold wine to celebrate a victory in war.\n"
					+"\nMarquis of Shade:\n"
					+ "The pine tree of 20 meters stands on the left of Chengguang Hall. "
					+ "The title was given to it by Emperor Qianlong.";
				break;
			case 1:
				content="The Qiongdao island is connected with the Circular "
					+"City by Yong'an Bridge. A giant white Dagoba rises "
					+"on top of it. In summer, lotus blossoms bloom in the lake"
					+" surrounding the island.\n"
					+ "\nThere are many beautiful scenic spots and historical sites "
					+ "which are White Dagoba, Yong'an Bridge, Yinsheng Pavilion, "
					+ "Kunlun Stone, Hall of the Wheel of Law, Zhengjue Hall, "
					+ "Pu'an Hall, Thunderbolt Bearer of Great Power and Virtue and "
					+ "Shanyin Hall. And the most famous one is White Dagoba.\n"
					+ "\nWhite Dagoba is a 16th century masterpiece of Buddhist art."
					+ " A dagoba differs from the more well-known pagoda in shape."
					+ " While a pagoda is a multi-storied pyramidic tower, a dagoba is "
					+ "a single rounded structure topped by a spire and crowned by a "
					+ "golden tip - a gilded ball shaped like a flame. Fourteen copper "
					+ "bells hang from its copper canopy.\n"
					+ "\nThe White Dagoba in Beihai Park is 35.9 meters high. It is built "
					+ "of brick and stone whitened with lime. There is no entrance but an "
					+ "intriguing possibility is that a red emblem on the body of the "
					+ "tower is an opening which was sealed when the tower was completed. "
					+ "It is believed that Tibetan Buddhist scriptures, Lama Robes and "
					+ "other sacred articles are stored inside. Sutras in the Tibetan "
					+ "language are carved inside the front gate.\n"
					+ "\nThe tower offers magnificent views over the city. "
					+ "Visitors can see from here the Five Dragon Pavilions standing "
					+ "on the opposite bank of the lake, with colourful ferry boats "
					+ "travelling back and forth between the shores. Directly south is "
					+ "the quiet (no public access) ZhongNanHai (Central and South Lakes) "
					+ "- two adjacent lakes which are now part of the grounds housing "
					+ "the headquarters of the Chinese Communist Party Gentral Committee "
					+ "and the State Council.";
				break;
			case 2:
				content="Jingxinzhai(Quiet Heart Studio)is one of the better known smaller "
					+"gardens in Beihai. Originally built during the Ming Dynasty, "
					+"it was enlarged in 1759, also known as Minor Garden of Emperor "
					+"Qianlong. The pavilions, rockeries and a stream present a "
					+"pleasant scene. Jingxinzhai is a classical works of combination "
					+"of the private garden in the south and the imperial garden in the "
					+"north. The main structure in Jingxinzhai Garden is sandwiched by "
					+"water in front and behind. Its name was deprived from a line of "
					+"poem: \"A house by a pond seems to stand before a mirror \". "
					+"Lotus and ponds, covered walkways, rock gardens, hills and tunnels, "
					+"stone bridges, galleries and pavilions fill this beautiful area. " 
					+"It is easy to miss the entrance to this area; it is flanked by two "
					+"shops opposite a small-boat harbour.\n"
					+ "\nStudy Embracing Books:\n"
					+ "Located in the compound in Jingxinzhai Garden, the courtyard "
					+ "is composed of the Study Embracing Books and Studio of Lute Rhythm."
					+ " A stream drops to form a tiny waterfall, giving off musical sound. "
					+ "The place was used by Emperor Qianlong and his crown son to read.\n" 
					+"\nYanhua Pavilion is the most beautiful spot in Jingxinzhai. "
					+ "A poem by Emperor Qianlong reads:\"By the window of Yanhua "
					+ "Pavilion, one sees a picture beyond.\"" ;
				break;
			case 3:
				content="To the southwest of the Nine-Dragon Screen "
					+"lies the Five-Dragon Pavilions - five connected "
					+"pavilions with spires and pointed upswept eaves. "
					+"From a distance, they appear together like a huge "
					+"dragon. Built first in 1602 and repaired several times "
					+"in Qing Dynasty, these five pavilions, half over the water, "
					+"stand on the north bank of the lake opposite the Jade "
					+"Flowery Islet. There are many exquisite carvings and "
					+"paintings on the girders and pillars of the pavilions "
					+"which make the Five-Dragon Pavilions a delightful place "
					+"for the royal members in ancient China to relax and "
					+"appreciate the natural beauty. The five pavilions are "
					+"Longze Pavilion,Chengxiang Pavilion,Zixiang Pavilion,"
					+"Yongrui Pavilion and Fucui Pavilion.\n"
					+ "\nCharming pavilions with pointed roof-tops and upswept "
					+ "eaves that extend out over the water are interconnected "
					+ "by zig-zagging stone bridges. The middle pavilion is the "
					+ "largest and, unlike the others, it has a circular upper "
					+ "roof. It is known as \"Longze Ting\" (Pavilion of Dragon Benevolence)."
					+ "In the past, the emperor and his consorts would come here to fish, "
					+ "watch fireworks, or admire the moon over Jade Island.\n"
					+ "\nThis is a popular spot for locals to play music and sing in many "
					+ "different styles, often with traditional instruments. Sometimes "
					+ "two or three of the pavilions are alive with music simultaneously! ";
				break;
		}
			
		
		app=theApp;
		// Screen size is read here and again by every paint, which lays out and wraps with it.
		DisplayWidth=this.getWidth();
		DisplayHeight=this.getHeight();

		// Lower priority numbers rank higher, so back comes first, then the three font sizes, then
		// paging.
		this.backCommand = new Command(theApp.backLabel, Command.BACK, 1);
		largeFontCommand = new Command(theApp.largeFontLabel, Command.SCREEN, 2);
		mediumFontCommand = new Command(theApp.mediumFontLabel, Command.SCREEN, 3);
		smallFontCommand = new Command(theApp.smallFontLabel, Command.SCREEN, 4);
		pageUpCommand = new Command(theApp.pageUpLabel, Command.SCREEN, 5);
		pageDownCommand = new Command(theApp.pageDownLabel, Command.SCREEN, 6);

		this.addCommand(backCommand);
		this.addCommand(largeFontCommand);
		this.addCommand(mediumFontCommand);
		this.addCommand(smallFontCommand);
		this.addCommand(pageUpCommand);
		this.addCommand(pageDownCommand);

		this.setCommandListener(this);

	}
	protected final void paint(Graphics g){
		DisplayWidth=this.getWidth();
		DisplayHeight=this.getHeight();
		//Set background
		g.setColor(app.display.getColor(Display.COLOR_FOREGROUND));
		g.fillRect(0, 0, DisplayWidth, DisplayHeight);
		g.setColor(app.display.getColor(Display.COLOR_BACKGROUND));
		
		Font font = null;
		Font boldfont = null;
		//Settle font
		switch(fontMode){
		// Any fontMode other than 2 or 3 falls through to the small font.
		default:
		case 1:
			font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
			boldfont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
			break;
		case 2:
			font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
			boldfont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			break;
		case 3:
			font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);	
			boldfont=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
			break;
		}
		int row = 0;
		//split the text
		String wordsBreaks = " ,.?!";
		String subText = null;
		//Line height
		lineHeight = font.getHeight();
		//Recalculate total lines
		Vector subTextV = wrapText(content, font,DisplayWidth,wordsBreaks);
		numOfLines = subTextV.size( );
		// One row is kept free for the footer: a 320-pixel canvas with a 16-pixel font gives
		// 320/16-1 = 19 text lines.
		linesPerPage=DisplayHeight/lineHeight-1;
		g.setFont(font);
		int maxY = topLine + linesPerPage;
		if (maxY > numOfLines) maxY = numOfLines;
		for (int i = topLine; i <  maxY; i++) {
			subText = (String) subTextV.elementAt(i);
			// A line starting with five dashes is replaced by a rule of as many dashes as fit
			// across the display width.
			if (subText.startsWith("-----")){ //----- in the text marks a rule
				g.drawString("----------------------------------------------------------------------------------------------------------------------------------".substring(0, 
								DisplayWidth/g.getFont().stringWidth("-")), 0, row*lineHeight, Graphics.LEFT | Graphics.TOP);
			}else if (subText.startsWith("@")){
				// A line starting with @ is drawn bold without the @ and without any trailing $,
				// on the plain font's row; then the plain font and its height are restored.
				subText=subText.substring(1);
				if (subText.endsWith("$"))
					subText=subText.substring(0, subText.length()-1);
				g.setFont(boldfont);lineHeight=boldfont.getHeight();
				g.drawString(subText, 0, row*font.getHeight(), Graphics.LEFT | Graphics.TOP);
				g.setFont(font);lineHeight=font.getHeight();
			}else if (subText.endsWith("$")){
				// A line that only ends in $ is likewise drawn bold without the $.
				subText=subText.substring(0, subText.length()-1);
				g.setFont(boldfont);lineHeight=boldfont.getHeight();
				g.drawString(subText, 0, row*font.getHeight(), Graphics.LEFT | Graphics.TOP);
				g.setFont(font);lineHeight=font.getHeight();
			}
			else{ //else just print it out as a content text
				g.drawString(subText, 0, row*lineHeight, Graphics.LEFT | Graphics.TOP);
			}
			// row counts rows on screen, not text lines, so the first visible line is always
			// drawn at y 0.
			row=row+1;
		}//end for
		
		//Set the text line message
		String pagemessage = "Line " + (topLine + 1) + "-"
				+ (topLine + linesPerPage > numOfLines ? numOfLines
				: topLine + linesPerPage) + " of " + numOfLines;
		g.setFont(boldfont);
		g.drawString(pagemessage, DisplayWidth / 2 ,
				DisplayHeight - boldfont.getHeight(), Graphics.TOP | Graphics.HCENTER);
	
		//Handle the additional commands PageUp/Down 
		if (topLine == 0 && pageUpCheck==true) {
			this.removeCommand(pageUpCommand);
			pageUpCheck = false;
		}
	
		if (topLine + linesPerPage >= numOfLines && pageDownCheck==true) {
			this.removeCommand(pageDownCommand);
			pageDownCheck = false;
		}
	
		if (topLine > 0 && pageUpCheck==false) {
			this.addCommand(pageUpCommand);
			pageUpCheck = true;
		}
	
		if (topLine + linesPerPage < numOfLines && pageDownCheck==false) {
			this.addCommand(pageDownCommand);
			pageDownCheck = true;
		}

		
	}//end paint
	//Key Handle
	public final void keyPressed(int keyCode){
		// Game actions are compared by their numeric values: 1 up, 6 down, 8 fire, 9 game A and 10
		// game B. Up and down move one line, A and B move a whole screen, and fire does nothing.
		int gameAction = getGameAction(keyCode);
		
		switch (gameAction){
			case 1: //UP
				if (topLine > 0) {
				topLine = topLine - 1;
				repaint();
				System.gc();
				}
				break;
			case 9: //GAME_A
				scrollUp();
				break;
			case 10: //GAME_B
				scrollDown();
				break;
			case 8://FIRE
				break;
			case 6://DOWN
				if ((numOfLines - topLine) > linesPerPage) {
				topLine = topLine + 1;
				repaint();
				System.gc();
				}
				break;
			default:
				break;
		}
	} //end keypressed
	/*
	 * Scroll up
	 */
	private void scrollUp(){
		// Goes back one screen and clamps at zero, so topLine 5 becomes 0 and 38 becomes 19. Only
		// the subtraction sits under the else, so the repaint runs in both cases.
		if (topLine > 0) {
			if (topLine - linesPerPage < 0)
				topLine = 0;
			else
				topLine = topLine - linesPerPage;
				repaint();
				System.gc();
			}
	}
	/*
	 * Scroll down
	 */
	private void scrollDown(){
		// Advances a full screen while the window ends before the last line, so the last page may
		// be short: 50 lines at 19 per screen give 0, 19, 38.
		if (topLine + linesPerPage < numOfLines) {
			topLine= topLine + linesPerPage;
			repaint();
			System.gc();
			}
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand){
			app.display.setCurrent(app.sightsList.sightList);
		}else if (c==largeFontCommand){
			// A font change returns to the first line, because rewrapping changes the line count
			// and the old offset could lie past the end.
			fontMode=3;
			topLine=0;
			repaint();
			System.gc();
		}else if (c==mediumFontCommand){
			fontMode=2;
			topLine=0;
			repaint();
			System.gc();
		}else if (c==smallFontCommand){
			topLine=0;
			fontMode=1;
			repaint();
			System.gc();
		}else if (c==pageDownCommand){
			scrollDown();
		}else if (c==pageUpCommand){
			scrollUp();
		}
	}
	/**
	 * Splits text into lines no wider than width pixels in fontd. It breaks at newlines and, when
	 * breaks is not empty, after the last break character that fits, which stays at the end of its
	 * line. Any exception stops the split and returns the lines found so far.
	 */
	private static Vector wrapText(String text, Font fontd, int width,
			String breaks) {

		Vector lines = new Vector();

		String line = text;
		String temp = "";
		// pos holds the previous line's length and seeds the search for the next one, so lines of
		// similar length take few steps.
		int pos = 1;
		int endOfLine = 0;

		try {

			while (!line.equals("")) {
				endOfLine = line.indexOf("\n");

				// A newline past index 0 ends the line only if the text before it fits the width;
				// otherwise that text is wrapped by width. A newline at index 0 yields an
				// empty line, which gives the blank line between paragraphs.
				if (line.indexOf("\n") > 0) {
					if (fontd.stringWidth(
							(String) line.substring(0, line.indexOf("\n"))) > width) {
						endOfLine = -1;
					} else {
						endOfLine = line.indexOf("\n");
					}
				} 
				if (endOfLine == -1) {
					// When the previous length exceeds what is left and the remaining text fits, it
					// is taken whole.
					if (pos > line.length() && fontd.stringWidth(line) <= width) {
						endOfLine = line.length();
					} else {
						endOfLine = Math.min(pos, line.length() - 1);

						//step direction while searching the line end
						if (fontd.stringWidth(
								(String) line.substring(0, endOfLine)) > width){
							temp = -1 +"";
						} else {
							temp = 1+"";
						}
						if (endOfLine < line.length()) {

							//The default is adding char by char
							while (true) {
								// Steps until the prefix fits but one more character would not, or
								// the text ends; if 30 characters measure 105 pixels against width
								// 100 and 29 fit, it stops at 29.
								if (fontd.stringWidth(
										(String) line.substring(0, endOfLine)) > width
										|| fontd.stringWidth(
												(String) line.substring(0, endOfLine + 1)) <= width) {
								} else {
									break;
							}
							//And perform in the next pos
						    endOfLine += (Integer.parseInt(temp));
							if (endOfLine == line.length())
								break;
						}
					}
					// Backs up from the width limit to just after the nearest break character so
					// words stay whole; if none is found before index 0, the width limit is
					// restored and the word is split there.
					if (!breaks.equals("")) {
								int breakChk = endOfLine;
								if (endOfLine < line.length()) {
								while (true) {							
									if (breaks.indexOf(
											(String) line.substring(endOfLine - 1, endOfLine)) != -1)
									break;
								
									endOfLine--;
									if (endOfLine ==0)	{
										endOfLine= breakChk;
										break;
									}
								}
							}
						}
					}
			    }

				// This line's length becomes the next search's starting guess.
				pos = endOfLine;
				lines.addElement((String) line.substring(0, endOfLine));
				if (endOfLine == line.length()) {
					line = "";
				} else {
					line = (String) line.substring(endOfLine);
					// The newline that ended this line is dropped so the next line starts after
					// it.
					if (line.substring(0, 1).equals("\n")) {
						line = line.substring(1);
					}
				}
			}

		} catch (Exception e) {
			System.out.println("getSubsection:" + e);
		}

		return lines;

	}//end Wrap
}
