import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas for showing and zooming the images of places
 */
public final class ImageZoomCanvas extends Canvas implements CommandListener {

	// canvas dimensions
	private int canvasWidth, canvasHeight;

	// scaled image dimensions
	private int scaledWidth, scaledHeight;

	// image pan position
	private int panX, panY;

	// image dimensions
	private int imageWidth, imageHeight;
	
	/**
	 * Scaled size of the last stepped level, kept while the original is shown at its own size and
	 * restored when zooming out of it.
	 */
	private int savedScaledWidth, savedScaledHeight;

	// image pan step
	private int panStepX = 30, panStepY = 30;

	// pan limits
	private int maxPanX, maxPanY, minPanX, minPanY;

	// zoom info
	private int zoomStepX = 0, zoomStepY = 0, zoomLevels = 2,
			zoomLevel = 0;

	// current/original images
	private Image currentImage = null;
	/**
	 * Every zoom level is scaled from this image, and the top level shows it unscaled.
	 */
	private Image baseImage = null;

	// array of scaled images
	private Image[] zoomImages = null;

	// reference to parent MIDlet
	private AttractionsCompact parent;

	// canvas commands
	private Command backCommand, zoomInCommand, zoomOutCommand, resetCommand;

	/**
	 * Default constructor
	 * 
	 * @param parentMIDlet
	 *            reference to parent MIDlet
	 */
	public ImageZoomCanvas(AttractionsCompact parentMIDlet) {

		
		// Uses parentMIDlet because parent is not assigned yet.
		setPlaceTitle(parentMIDlet.categoryScreen.selectedPlace);
		
		parent = parentMIDlet;

		// initialize canvas dimensions
		canvasWidth = getWidth();
		canvasHeight = getHeight();

		// create canvas commands
		backCommand = new Command(parent.backLabel,
				Command.BACK, 1);
		zoomInCommand = new Command(parent.zoomInLabel,
				Command.SCREEN, 2);
		zoomOutCommand = new Command(parent.zoomOutLabel,
				Command.SCREEN, 3);
		resetCommand = new Command(parent.bestFitLabel,
				Command.SCREEN, 4);

		try {  
            final String IMAGE_PATH_GG = "/ggdl01.jpg";  
            final String IMAGE_PATH_TT = "/ttdl01.gif";  
            final String IMAGE_PATH_YH = "/yhydl01.gif";  
            final String IMAGE_PATH_CC = "/ccdl01.gif";  
            final String IMAGE_PATH_BH = "/bhdl01.gif";  
            switch(parent.categoryScreen.selectedPlace) {
	            case 1: baseImage = Image.createImage(IMAGE_PATH_GG); break;  
	            case 2: baseImage = Image.createImage(IMAGE_PATH_TT); break;  
	            case 3: baseImage = Image.createImage(IMAGE_PATH_YH); break;  
	            case 4: baseImage = Image.createImage(IMAGE_PATH_CC); break;
	            case 5: baseImage = Image.createImage(IMAGE_PATH_BH); break;            
            }
            currentImage = baseImage;
        } catch (Exception e) {  
    		System.out.println("Ouch.., ErrorForm Create Image Error..." + e.toString());  
        }

		// Level 0 fits the image to the whole canvas, ignoring its aspect ratio.
		scaledWidth = canvasWidth;
		scaledHeight = canvasHeight;
		imageWidth = currentImage.getWidth();
		imageHeight = currentImage.getHeight();

		// set scale step
		zoomStepX = zoomStep(canvasWidth, imageWidth);
		zoomStepY = zoomStep(canvasHeight, imageHeight);

		// set pan position
		panX = canvasWidth / 2;
		panY = canvasHeight / 2;

		// scale image
		currentImage = scaleImage(baseImage, scaledWidth, scaledHeight);

		// create array of scaled images
		zoomImages = new Image[zoomLevels + 1];
		zoomImages[0] = currentImage;
		zoomImages[zoomLevels] = baseImage;

		// add commands
		addCommand(backCommand);
		// Zoom out is added only after the first zoom in, since level 0 is the lowest.
		addCommand(zoomInCommand);
		addCommand(resetCommand);

		// set command listener
		setCommandListener(this);

	}

	/**
	 * Scale an image
	 * 
	 * @param src
	 *            source image
	 * @param dstWidth
	 *            new width
	 * @param dstHeight
	 *            new height
	 * @return scaled image
	 */
	private static Image scaleImage(Image src, int dstWidth, int dstHeight) {

		// Nearest-neighbour scaling in two passes: the whole source is drawn offset so only the
		// wanted column or row falls in a 1-pixel clip. Example: 480 to 240, x = 10 gives dx =
		// -10, so source column 20 lands at x = 10.
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		Image tmp = Image.createImage(dstWidth, srcHeight);
		Graphics g = tmp.getGraphics();
		for (int x = 0; x < dstWidth; x++) {
			g.setClip(x, 0, 1, srcHeight);
			int dx = x - x * srcWidth / dstWidth;
			g.drawImage(src, dx, 0, Graphics.LEFT | Graphics.TOP);
		}
		Image dst = Image.createImage(dstWidth, dstHeight);
		g = dst.getGraphics();
		for (int y = 0; y < dstHeight; y++) {
			g.setClip(0, y, dstWidth, 1);
			int dy = y - y * srcHeight / dstHeight;
			g.drawImage(tmp, 0, dy, Graphics.LEFT | Graphics.TOP);
		}
		return dst;
	}

	/**
	 * Paint the image on canvas
	 * 
	 * @param g
	 *            javax.microedition.lcdui.Graphics object
	 */
	protected final void paint(Graphics g) {

		int c = g.getColor();

		// set backgound colour
		g.setColor(0xffffff);
		g.fillRect(0, 0, canvasWidth, canvasHeight);

		// restore foreground colour
		g.setColor(c);

		// draw the current image
		g.drawImage(currentImage, panX, panY, Graphics.HCENTER
				| Graphics.VCENTER);

	}

	/**
	 * Pan the image, or reset the zoom on fire
	 * 
	 * @param keyCode
	 *            key code
	 */
	public final void keyPressed(int keyCode) {

		int gameAction = getGameAction(keyCode);

		switch (gameAction) {

		// LEFT stops at panX = scaledWidth / 2, where the left edge meets the canvas edge,
		// snapping there within one step. At level 0 that limit is the centre, so nothing pans.
		case Canvas.LEFT:
			if ((panX < scaledWidth / 2)
					&& ((scaledWidth / 2 - panX) > panStepX)) {
				panX += panStepX;
			} else {
				panX = scaledWidth / 2;
			}
			repaint();
			break;
		case Canvas.RIGHT:
			// RIGHT stops where the right edge meets the canvas edge. Example: canvas 240, image
			// 320: panX 80.
			if ((panX - panStepX) > canvasWidth - scaledWidth / 2) {
				panX -= panStepX;
			} else {
				panX = canvasWidth / 2 - (scaledWidth / 2 - canvasWidth / 2);
			}
			repaint();
			break;
		case Canvas.UP:
			if ((panY < scaledHeight / 2)
					&& ((scaledHeight / 2 - panY) > panStepY)) {
				panY += panStepY;
			} else {
				panY = scaledHeight / 2;
			}
			repaint();
			break;
		case Canvas.DOWN:
			if ((panY - panStepY) > canvasHeight - scaledHeight / 2) {
				panY -= panStepY;
			} else {
				panY = canvasHeight / 2 - (scaledHeight / 2 - canvasHeight / 2);
			}
			repaint();
			break;			
		case Canvas.FIRE:
			resetZoom();
			break;
		}

	}

	/**
	 * Reset the zoom back to its original
	 */
	private void resetZoom() {
		if ((zoomLevel >= 0) && (zoomLevel <= zoomLevels)) {
			if (zoomLevel == zoomLevels) // back from the original image
			{
				addCommand(zoomInCommand);
				removeCommand(zoomOutCommand);
			} else if (zoomLevel > 0) {
				removeCommand(zoomOutCommand);
			}

			
			panX = canvasWidth / 2;
			panY = canvasHeight / 2;
			scaledWidth = canvasWidth;
			scaledHeight = canvasHeight;
			zoomLevel = 0;
			currentImage = scaleImage(baseImage, scaledWidth, scaledHeight);
			repaint();
		}
	}

	/**
	 * Show zoomed image for the zoom in and zoom out commands
	 */
	public final void commandAction(Command c, Displayable s) {

		// back command
		if (c == backCommand) {
			parent.display.setCurrent(parent.categoryScreen);
			return;
		}

		if (c == resetCommand) {
			resetZoom();
			return;
		}

		// zoom in
		if (c == zoomInCommand) {

			// Each zoom in grows the size by one step; the top level shows baseImage and takes its
			// real size so the pan limits match it.
			if (zoomLevel >= 0 && zoomLevel < zoomLevels) {
				if (zoomLevel == zoomLevels - 1) {
					removeCommand(zoomInCommand);
				} else if (zoomLevel == 0)// if at canvas width/height level
				{
					addCommand(zoomOutCommand);
				}
				zoomLevel++;
				scaledWidth += zoomStepX;
				scaledHeight += zoomStepY;

				if (zoomImages[zoomLevel] == null) {
					zoomImages[zoomLevel] = scaleImage(baseImage, scaledWidth,
							scaledHeight);
					currentImage = zoomImages[zoomLevel];
				} else {
					currentImage = zoomImages[zoomLevel];
					if (zoomLevel == zoomLevels) {
						// original image: remember the scaled size
						{
							savedScaledWidth = scaledWidth;
							savedScaledHeight = scaledHeight;
							scaledWidth = imageWidth;
							scaledHeight = imageHeight;
							
						}
					}
				}
				repaint();
			}
		
		} else {
			// zoom out
			if (c == zoomOutCommand) {
				// Leaving the top level restores the saved size first; the size then shrinks by a
				// step but never below the canvas. Example: 400 to 320, then 240.
				if (zoomLevel > 0 && zoomLevel <= zoomLevels) {
					if (zoomLevel == 1) {
						removeCommand(zoomOutCommand);
					} else
					{
						if (zoomLevel == zoomLevels) {
							// leaving the original image: restore the scaled size
							addCommand(zoomInCommand);
							scaledWidth = savedScaledWidth;
							scaledHeight = savedScaledHeight;
							
						}

					}
					zoomLevel--;
					if (scaledWidth - zoomStepX > canvasWidth) {
						scaledWidth -= zoomStepX;
					} else {
						scaledWidth = canvasWidth;
					}

					if (scaledHeight - zoomStepY > canvasHeight) {
						scaledHeight -= zoomStepY;
					} else {
						scaledHeight = canvasHeight;
					}

					// A panned image is pulled back inside the new limits so its edges still cover
					// the canvas; a centred one stays centred.
					if (!((panX == canvasWidth / 2) && panY == (canvasHeight / 2))) {
						maxPanX = (scaledWidth / 2);
						minPanX = (canvasWidth - scaledWidth / 2);
						maxPanY = (scaledHeight / 2);
						minPanY = (canvasHeight - scaledHeight / 2);
						if (panX > maxPanX) {
							panX = maxPanX;
						} else if (panX < minPanX) {
							panX = minPanX;
						}
						if (panY > maxPanY) {
							panY = maxPanY;
						} else if (panY < minPanY) {
							panY = minPanY;
						}
					}
					if (zoomImages[zoomLevel] == null) {
						zoomImages[zoomLevel] = scaleImage(baseImage,
								scaledWidth, scaledHeight);
					}
					currentImage = zoomImages[zoomLevel];
					repaint();
				}
		
			}
		}

	}

	/**
	 * 
	 * @param canvasWidth
	 *            canvas dimension
	 * @param imageWidth
	 *            image dimension
	 * @return zoom scale step
	 */
	private int zoomStep(int canvasWidth, int imageWidth) {

		// Splits the gap between canvas and image into zoomLevels + 1 equal steps; negative when
		// the image is smaller than the canvas.
		return (imageWidth - canvasWidth) / (zoomLevels + 1);
	}

	public final void setPlaceTitle(int placeId) {

		// set canvas title
		switch (placeId) {
		case 1:
			setTitle("Imperial Palace");
			break;
		case 2:
			setTitle("Temple of Heaven");
			break;
		case 3:
			setTitle("Summer Palace");
			break;
		case 4:
			setTitle("Great Wall");
			break;
		case 5:
			setTitle("Beihai Park");
			break;
		}
	}

}
