/*
 * Shows one attraction photo full-screen and lets the user zoom through three levels and pan with
 * the game keys. The constructor picks the photo from the place chosen on the category screen and
 * the row selected in the sight list. It then caches a fit-to-screen copy for level 0 and the
 * unscaled photo for the top level; the middle level is scaled on first use. The zoom commands
 * change scaledWidth/scaledHeight, which keyPressed uses as its pan limits, and add or remove
 * themselves so that only valid steps are offered. paint centres displayImage at offsetX/offsetY
 * on a white background.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen attraction photo viewer with pan and zoom support.
 *
 * Supports directional panning (via arrow keys or joystick), two-level
 * zoom-in/zoom-out with cached scaled bitmaps, and view reset.
 */
public final class ImageViewCanvas
extends Canvas
implements CommandListener {

	/* Variable declarations */
	private int viewWidth;
	private int viewHeight;
	private int scaledWidth;
	private int scaledHeight;

	/**
	 * Screen position of the displayed image's centre, because paint anchors the image with
	 * HCENTER|VCENTER; viewWidth/2, viewHeight/2 means centred.
	 */
	private int offsetX;
	private int offsetY;

	/**
	 * Size of the unscaled photo. At the top zoom level scaledWidth/scaledHeight are set to these,
	 * because that level shows the photo itself.
	 */
	private int imageWidth;
	private int imageHeight;
	/**
	 * Holds the stepped size computed for the top level while scaledWidth/scaledHeight carry the
	 * real photo size. Zoom-out restores it before stepping down, so the step arithmetic stays
	 * consistent.
	 */
	private int savedWidth;
	private int savedHeight;

	/** Pan speed in pixel-space */
	private int panStepX = 30;
	private int panStepY = 30;

	/**
	 * Pan limits for the image centre, recomputed only on zoom-out: the max puts the image's
	 * left/top edge at 0, and the min puts its right/bottom edge on the view's edge.
	 */
	private int maxOffsetX;
	private int maxOffsetY;
	private int minOffsetX;
	private int minOffsetY;

	/** Zoom increments per step */
	private int zoomStepX = 0;
	private int zoomStepY = 0;
	/**
	 * Highest zoom index; the cache has maxZoomLevel+1 columns, and computeZoomStep divides the
	 * size gap by maxZoomLevel+1.
	 */
	private int maxZoomLevel = 2;

	/** Current zoom level (0-based) */
	private int zoomLevel = 0;

	private Image displayImage = null;
	/**
	 * Only slot 0 is used. The photo is kept at full resolution so that the middle level can be
	 * scaled from it.
	 */
	private Image[] sourceImages = null;
	/** Cache of pre-scaled images indexed by [imageIndex][zoomLevel] */
	private Image[][] scaledCache = null;

	/** Rows of the scaled image cache */
	private int cacheRows = 1;

	// Commands
	private Command cmdBackToList;
	private Command cmdReset;
	private Command cmdZoomIn;
	private Command cmdZoomOut;

	/* Custom variable declarations */
	private AttractionsCompact midlet;

	/**
	 * Constructor
	 */
	public ImageViewCanvas(AttractionsCompact midlet) {
		this.midlet = midlet;
		this.viewWidth = getWidth();
		this.viewHeight = getHeight();
		this.cmdBackToList = new Command(this.midlet.backLabel, Command.BACK, 1);
		this.cmdZoomIn = new Command(this.midlet.zoomInLabel, Command.SCREEN, 2);
		this.cmdZoomOut = new Command(this.midlet.zoomOutLabel, Command.SCREEN, 3);
		this.cmdReset = new Command(this.midlet.bestFitLabel, Command.SCREEN, 4);
		this.sourceImages = new Image[1];
		// With cacheRows 1 and maxZoomLevel 2 this is a 2×3 array; only row 0 is used in this
		// class.
		this.scaledCache = new Image[this.cacheRows + 1][this.maxZoomLevel + 1];

		// ---------------------------------------------------------------------
		// Select attraction image based on current building and sub-item index.
		// ---------------------------------------------------------------------
		int idx = this.midlet.categoryScreen.selectedPlace;
		// The row index must follow the order in which SightListForm.fillList appends items for
		// the same place, since both switch on it independently.
		int sub = this.midlet.sightsList.sightList.getSelectedIndex();
		try {
			if (idx == 1) {
				// Imperial Palace (6 sub-attractions)
				switch (sub) {
					case 0:
						this.sourceImages[0] = Image.createImage("/ggwm01.jpg");
						setTitle("Meridian Gate");
						break;
					case 1:
						this.sourceImages[0] = Image.createImage("/ggthm01.jpg");
						setTitle("Hall of Supreme Harmony");
						break;
					case 2:
						this.sourceImages[0] = Image.createImage("/ggzhd01.jpg");
						setTitle("Hall of Central Harmony");
						break;
					case 3:
						this.sourceImages[0] = Image.createImage("/ggbhd01.jpg");
						setTitle("Hall of Preserved Harmony");
						break;
					case 4:
						this.sourceImages[0] = Image.createImage("/ggqqg02.jpg");
						setTitle("Palace of Celestial Purity");
						break;
					case 5:
						this.sourceImages[0] = Image.createImage("/ggjlb01.jpg");
						setTitle("Nine Dragons Screen");
						break;
				}
			} else if (idx == 2) {
				// Temple of Heaven (5 sub-attractions)
				switch (sub) {
					case 0:
						this.sourceImages[0] = Image.createImage("/ttqnd01.jpg");
						setTitle("Hall of Prayer for Good Harvest");
						break;
					case 1:
						this.sourceImages[0] = Image.createImage("/tthqt01.jpg");
						setTitle("Circular Mound Altar");
						break;
					case 2:
						this.sourceImages[0] = Image.createImage("/tthyb02.jpg");
						setTitle("Echo Wall");
						break;
					case 3:
						this.sourceImages[0] = Image.createImage("/ttdbq01.jpg");
						setTitle("Vermilion Steps Bridge");
						break;
					case 4:
						this.sourceImages[0] = Image.createImage("/ttshwst01.jpg");
						setTitle("Double Ring Longevity Pavilion");
						break;
				}
			} else if (idx == 3) {
				// Summer Palace (5 sub-attractions)
				switch (sub) {
					case 0:
						this.sourceImages[0] = Image.createImage("/yhydgm01.jpg");
						setTitle("East Palace Gate");
						break;
					case 1:
						this.sourceImages[0] = Image.createImage("/yhywss02.jpg");
						setTitle("Longevity Hill");
						break;
					case 2:
						this.sourceImages[0] = Image.createImage("/yhycl01.jpg");
						setTitle("Long Corridor");
						break;
					case 3:
						this.sourceImages[0] = Image.createImage("/yhynhd01.jpg");
						setTitle("Seventeen-Arch Bridg & South Lake Island");
						break;
					case 4:
						this.sourceImages[0] = Image.createImage("/yhyxqy01.jpg");
						setTitle("Garden of Harmonious Pleasure");
						break;
				}
			} else if (idx == 4) {
				// Great Wall (3 sub-attractions)
				switch (sub) {
					case 0:
						this.sourceImages[0] = Image.createImage("/ccbdl01.jpg");
						setTitle("Badaling Great Wall");
						break;
					case 1:
						this.sourceImages[0] = Image.createImage("/cchhc01.jpg");
						setTitle("Huanghuacheng Great Wall");
						break;
					case 2:
						this.sourceImages[0] = Image.createImage("/ccjk01.jpg");
						setTitle("Jiankou Great Wall");
						break;
				}
			} else if (idx == 5) {
				// Beihai Park (4 sub-attractions)
				switch (sub) {
					case 0:
						this.sourceImages[0] = Image.createImage("/bhtc02.jpg");
						setTitle("Circular City");
						break;
					case 1:
						this.sourceImages[0] = Image.createImage("/bhyl01.jpg");
						setTitle("Qiongdao Island");
						break;
					case 2:
						this.sourceImages[0] = Image.createImage("/bhjxz02.jpg");
						setTitle("Quiet Heart Studio");
						break;
					case 3:
						this.sourceImages[0] = Image.createImage("/bhwlt01.jpg");
						setTitle("Five-Dragon Pavilions");
						break;
				}
			}
			this.displayImage = this.sourceImages[0];
		} catch (Exception e) {
			System.out.println(
					"Ouch.., ErrorForm Create Image Error..." + e.toString());
		}
		// Level 0 is exactly the view size, so the photo is stretched to the screen's aspect
		// ratio.
		this.scaledWidth = this.viewWidth;
		this.scaledHeight = this.viewHeight;
		this.imageWidth = this.displayImage.getWidth();
		this.imageHeight = this.displayImage.getHeight();
		// Example: a 480×360 photo on a 240×240 view gives steps of 80 and 40. Level 1 is then
		// 320×280, and level 2 computes to 400×320 before that is swapped for the real 480×360.
		this.zoomStepX = computeZoomStep(this.viewWidth, this.imageWidth);
		this.zoomStepY = computeZoomStep(this.viewHeight, this.imageHeight);
		this.offsetX = this.viewWidth / 2;
		this.offsetY = this.viewHeight / 2;
		// Level 0 is built here and the top level is the source photo itself, so only the middle
		// level is scaled lazily later.
		this.scaledCache[0][this.zoomLevel] = scaleImage(
				this.sourceImages[0], this.scaledWidth, this.scaledHeight);
		this.displayImage = this.scaledCache[0][this.zoomLevel];
		this.scaledCache[0][this.maxZoomLevel] = this.sourceImages[0];
		// Zoom-out is not added yet because level 0 is the lowest; commandAction adds it on the
		// first zoom-in.
		addCommand(this.cmdBackToList);
		addCommand(this.cmdZoomIn);
		addCommand(this.cmdReset);
		setCommandListener(this);
	}

	/**
	 * Calculates the per-zoom-level pixel step between two dimension values.
	 */
	private int computeZoomStep(int screenSize, int imageSize) {
		// Integer division truncates toward zero. A photo no larger than the view gives a zero or
		// negative step, so zooming in then keeps or shrinks the size.
		return (imageSize - screenSize) / (this.maxZoomLevel + 1);
	}

	/**
	 * Scales an image to the given dimensions using separate horizontal and
	 * vertical passes.
	 *
	 * @param src      original full-size image
	 * @param targetW  desired pixel width
	 * @param targetH  desired pixel height
	 * @return scaled copy of the source image
	 */
	private static Image scaleImage(Image src, int targetW, int targetH) {
		int srcW = src.getWidth();
		int srcH = src.getHeight();

		// Pass 1: scale to targetW via clip-column blit
		Image temp = Image.createImage(targetW, srcH);
		Graphics g = temp.getGraphics();
		// Each destination column gets a one-pixel clip, and the whole source is drawn shifted so
		// that source column x*srcW/targetW lands on x. Example: srcW 480, targetW 240, x 10 draws
		// at offset -10, putting source column 20 at column 10. This is nearest-neighbour sampling
		// with no smoothing.
		for (int x = 0; x < targetW; x++) {
			g.setClip(x, 0, 1, srcH);
			// offset maps destination column x to the matching source column
			int offset = x - ((x * srcW) / targetW);
			g.drawImage(src, offset, 0, Graphics.LEFT | Graphics.TOP);
		}

		// Pass 2: scale from srcH to targetH via clip-row blit
		Image result = Image.createImage(targetW, targetH);
		g = result.getGraphics();
		// The same trick runs vertically on the width-scaled intermediate, so temp must already be
		// targetW wide before this pass.
		for (int y = 0; y < targetH; y++) {
			g.setClip(0, y, targetW, 1);
			int offset = y - ((y * srcH) / targetH);
			g.drawImage(temp, 0, offset, Graphics.LEFT | Graphics.TOP);
		}

		return result;
	}

	/**
	 * Draws the current scaled image at the computed offset.
	 */
	protected final void paint(Graphics g) {
		int prevColor = g.getColor();
		g.setColor(0xffffff); // white background
		// The fill covers whatever area the image does not reach after panning or when the image
		// is smaller than the view.
		g.fillRect(0, 0, this.viewWidth, this.viewHeight);
		g.setColor(prevColor);
		g.drawImage(this.displayImage, this.offsetX, this.offsetY,
				Graphics.HCENTER | Graphics.VCENTER);
	}

	/**
	 * Handles directional key events for panning the zoomed image.
	 * Pan stops when the image edge aligns with viewport boundary.
	 */
	public final void keyPressed(int keyCode) {
		// At level 0 scaledWidth/Height equal the view size, so every direction just snaps back to
		// centre and panning has no visible effect.
		switch (getGameAction(keyCode)) {
			case Canvas.UP:
				// UP moves the image down to reveal its top. The step is taken only if more than
				// panStepY remains before the top edge reaches 0; otherwise the centre snaps to
				// scaledHeight/2. Example: scaledHeight 320 and offsetY 150 leave 10, so it snaps
				// to 160.
				if (this.offsetY < this.scaledHeight / 2
						&& this.scaledHeight / 2 - this.offsetY
								> this.panStepY)
					this.offsetY += this.panStepY;
				else
					this.offsetY = this.scaledHeight / 2;
				repaint();
				break;
			case Canvas.LEFT:
				if (this.offsetX < this.scaledWidth / 2
						&& this.scaledWidth / 2 - this.offsetX
								> this.panStepX)
					this.offsetX += this.panStepX;
				else
					this.offsetX = this.scaledWidth / 2;
				repaint();
				break;
			case Canvas.DOWN:
				// DOWN moves the image up. The lower limit puts the bottom edge on the view's
				// bottom, and the else branch writes viewHeight - scaledHeight/2 through half
				// sizes.
				if (this.offsetY - this.panStepY
						> this.viewHeight - this.scaledHeight / 2)
					this.offsetY -= this.panStepY;
				else
					this.offsetY = this.viewHeight / 2
							- (this.scaledHeight / 2 - this.viewHeight / 2);
				repaint();
				break;
			case Canvas.RIGHT:
				if (this.offsetX - this.panStepX
						> this.viewWidth - this.scaledWidth / 2)
					this.offsetX -= this.panStepX;
				else
					this.offsetX = this.viewWidth / 2
							- (this.scaledWidth / 2 - this.viewWidth / 2);
				repaint();
				break;
			case Canvas.FIRE:
				resetView();
				break;
		}
	}

	/**
	 * Resets view to the initial full-screen fit (zoom level 0).
	 */
	private void resetView() {
		// The command set is returned to its level-0 state: zoom-in present and zoom-out absent.
		if (this.zoomLevel >= 0
				&& this.zoomLevel <= this.maxZoomLevel) {
			if (this.zoomLevel == this.maxZoomLevel) {
				addCommand(this.cmdZoomIn);
				removeCommand(this.cmdZoomOut);
			} else if (this.zoomLevel > 0) {
				removeCommand(this.cmdZoomOut);
			}
			this.offsetX = this.viewWidth / 2;
			this.offsetY = this.viewHeight / 2;
			this.scaledWidth = this.viewWidth;
			this.scaledHeight = this.viewHeight;
			this.zoomLevel = 0;
			// The constructor always fills level 0, so reset never rescales.
			this.displayImage = this.scaledCache[0][this.zoomLevel];
			repaint();
		}
	}

	/**
	 * Handles navigation and zoom commands.
	 */
	public final void commandAction(Command c, Displayable s) {
		if (c == this.cmdBackToList) {
			this.midlet.display.setCurrent(this.midlet.sightsList.sightList);
		} else if (c == this.cmdReset) {
			resetView();
		} else if (c == this.cmdZoomIn) {
			// Commands are adjusted for the level being left, before the increment: entering the
			// top level drops zoom-in, and leaving level 0 adds zoom-out.
			if (this.zoomLevel >= 0
					&& this.zoomLevel < this.maxZoomLevel) {
				if (this.zoomLevel == this.maxZoomLevel - 1)
					removeCommand(this.cmdZoomIn);
				else if (this.zoomLevel == 0)
					addCommand(this.cmdZoomOut);
				this.zoomLevel++;
				// The size grows by one step even on a cache hit; for the top level it is then
				// swapped for the real photo size below.
				this.scaledWidth += this.zoomStepX;
				this.scaledHeight += this.zoomStepY;
				if (this.scaledCache[0][this.zoomLevel] == null) {
					this.scaledCache[0][this.zoomLevel] =
							scaleImage(this.sourceImages[0],
									this.scaledWidth,
									this.scaledHeight);
					this.displayImage = this.scaledCache[0][this.zoomLevel];
				} else {
					this.displayImage = this.scaledCache[0][this.zoomLevel];
					// The top-level cache entry is the unscaled photo, so the pan limits must use
					// its true size; the stepped size is kept in savedWidth/savedHeight for
					// zoom-out.
					if (this.zoomLevel == this.maxZoomLevel) {
						this.savedWidth = this.scaledWidth;
						this.savedHeight = this.scaledHeight;
						this.scaledWidth = this.imageWidth;
						this.scaledHeight = this.imageHeight;
					}
				}
				repaint();
			}
		} else if (c == this.cmdZoomOut
				&& this.zoomLevel > 0
				&& this.zoomLevel <= this.maxZoomLevel) {
			// Leaving level 1 reaches level 0, so zoom-out is dropped. Leaving the top level
			// brings zoom-in back and undoes the swap to the real photo size.
			if (this.zoomLevel == 1) {
				removeCommand(this.cmdZoomOut);
			} else if (this.zoomLevel == this.maxZoomLevel) {
				addCommand(this.cmdZoomIn);
				this.scaledWidth = this.savedWidth;
				this.scaledHeight = this.savedHeight;
			}
			this.zoomLevel--;
			// Shrinks by one step but never below the view size, so level 0 always ends up exactly
			// fitting the screen. Example: 400 - 80 = 320 > 240 keeps 320; 320 - 80 = 240 is not
			// greater, so the width becomes 240.
			if (this.scaledWidth - this.zoomStepX > this.viewWidth)
				this.scaledWidth -= this.zoomStepX;
			else
				this.scaledWidth = this.viewWidth;
			if (this.scaledHeight - this.zoomStepY > this.viewHeight)
				this.scaledHeight -= this.zoomStepY;
			else
				this.scaledHeight = this.viewHeight;

			// After shrinking, an off-centre image could leave a gap past its edge, so its centre
			// is clamped into the new limits; a centred image needs no clamping.
			if (this.offsetX != this.viewWidth / 2
					|| this.offsetY != this.viewHeight / 2) {
				this.maxOffsetX = this.scaledWidth / 2;
				this.minOffsetX = this.viewWidth - this.scaledWidth / 2;
				this.maxOffsetY = this.scaledHeight / 2;
				this.minOffsetY = this.viewHeight - this.scaledHeight / 2;

				if (this.offsetX > this.maxOffsetX)
					this.offsetX = this.maxOffsetX;
				else if (this.offsetX < this.minOffsetX)
					this.offsetX = this.minOffsetX;
				if (this.offsetY > this.maxOffsetY)
					this.offsetY = this.maxOffsetY;
				else if (this.offsetY < this.minOffsetY)
					this.offsetY = this.minOffsetY;
			}
			if (this.scaledCache[0][this.zoomLevel] == null)
				this.scaledCache[0][this.zoomLevel] =
						scaleImage(this.sourceImages[0],
								this.scaledWidth,
								this.scaledHeight);
			this.displayImage = this.scaledCache[0][this.zoomLevel];
			repaint();
		}
	}
}
