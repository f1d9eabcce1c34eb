import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas to show a splash screen
 */
public final class SplashCanvas extends Canvas implements Runnable {

	// canvas dimensions
	private int canvasWidth;
	private int canvasHeight;

	// image components
	private Image splashImage;

	/**
	 * Off-screen image holding the splash; paint only copies it.
	 */
	private Image buffer;
	private Graphics bufferGraphics;

	// flag to indicate when canvas has finished
	public volatile boolean finished;

	/**
	 * Default constructor
	 * 
	 */
	public SplashCanvas() {

		splashImage = null;
		try {
			splashImage = Image.createImage("/start.jpg"); 
		} catch (IOException e) {
			// Do Nothing
		}

		// initialize flag
		finished = false;

		// initialize canvas dimensions
		canvasWidth = getWidth();
		canvasHeight = getHeight();

		// create off-screen image
		buffer = Image.createImage(canvasWidth, canvasHeight);
		bufferGraphics = buffer.getGraphics();
		// set backgound colour
		bufferGraphics.setColor(0xffffff);
		// Filled white at once so a paint before run draws shows a blank screen.
		bufferGraphics.fillRect(0, 0, getWidth(), getHeight());

	}

	/**
	 * Set flag to indicate that the canvas has finished in response to a key
	 * press
	 * 
	 * @param keyCode
	 *            key code
	 */
	protected final void keyPressed(int keyCode) {
		// Any key ends the repaint loop in run.
		finished = true;
	}

	/**
	 * Paint the splash image on the canvas
	 * 
	 * @param g
	 *            javax.microedition.lcdui.Graphics object
	 */
	public final void paint(Graphics g) {
		g.drawImage(buffer, 0, 0, Graphics.LEFT | Graphics.TOP);
	}

	/**
	 * Run method
	 */
	public final void run() {

		// set backgound colour
		bufferGraphics.setColor(0xffffff);
		// The image is drawn into the buffer once; the loop then repaints every 50 ms, about 20
		// times a second, until a key is pressed.
		bufferGraphics.fillRect(0, 0, canvasWidth, canvasHeight);

		bufferGraphics.drawImage(splashImage, canvasWidth / 2, canvasHeight / 2,
				Graphics.HCENTER | Graphics.VCENTER);

		while (!finished) {
			try {
				Thread.sleep(50);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			repaint();
		}

	}

}
