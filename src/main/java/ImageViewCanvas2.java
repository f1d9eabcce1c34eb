import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shows the picture for the main-menu selection, first scaled to the screen. Two zoom-in steps
 * lead to the full-size image, the arrow keys pan, and FIRE or the reset command return to the
 * fitted view.
 */
public final class ImageViewCanvas2 extends Canvas implements CommandListener
{
    // Commands
    private Command backCommand, zoomInCommand, zoomOutCommand, resetCommand;
    private Command fullScreenOnCommand, fullScreenOffCommand;

    // Instance of application
    private AttractionsCompact app;

    // Dimentions
    private int screenWidth, screenHeight;  // Screen dimensions

    private int viewWidth, viewHeight;      // Screen dimensions of view (based on image and zoomwith)

    private int panX, panY;                 // Current centre coordinates of the image on screen

    private int imageWidth, imageHeight;    // Image dimensions
    private int savedViewWidth;            // Saved width and height of viewport at max digital zoom            
    private int savedViewHeight;           // user therefore can return from max digital zoom  

    private int panStepX = 30;             // Pan step horizontally
    private int panStepY = 30;             // Pan step vertically

    private int maxPanX, maxPanY;          // maximum X/Y positions
    private int minPanX, minPanY;          // minimum X/Y positions

    private int zoomStepX = 0;            // zoom in/out steps horizontally
    private int zoomStepY = 0;             // zoom in/out steps vertically

    /**
     * Zoom levels index zoomedImages: 0 is the fitted image, 1 the intermediate size and MAX_ZOOM
     * the original.
     */
    private final int MIN_ZOOM = 0;
    private final int MAX_ZOOM = 2;

    private int zoomLevel = 0;

    private Image currentImage = null;     // The currently displayed image
    private Image originalImage = null;
    private Image zoomedImages[] = null;


    public ImageViewCanvas2( AttractionsCompact app )
    {
        // Boilerplate stuff
        this.app = app;
        screenWidth = this.getWidth();
        screenHeight = this.getHeight();

        // Create Commands
        backCommand = new Command( this.app.backLabel, Command.BACK, 1 );
        zoomInCommand = new Command( this.app.zoomInLabel, Command.SCREEN, 2 );
        zoomOutCommand = new Command( this.app.zoomOutLabel, Command.SCREEN, 3 );
        resetCommand = new Command( this.app.bestFitLabel, Command.SCREEN, 4 );
        fullScreenOnCommand = new Command( this.app.fullScreenLabel, Command.SCREEN, 5 );
        fullScreenOffCommand = new Command( this.app.normalLabel, Command.SCREEN, 6 );

        // Load the original image based on the selection the user made
        try
        {
            switch ( this.app.categoryScreen.selectedPlace )
            {
                // Each selection maps to one image resource, and the leading "/" names it from the
                // root of the application's resources.
                case 1:
                this.originalImage = Image.createImage( "/ggnk01.jpg" );
                break;

                case 2:
                this.originalImage = Image.createImage( "/ttnk01.jpg" );
                break;

                case 3:
                this.originalImage = Image.createImage( "/yhynk01.jpg" );
                break;

                case 4:
                this.originalImage = Image.createImage( "/ccnk01.jpg" );
                break;

                case 5:
                this.originalImage = Image.createImage( "/bhnk01.jpg" );
                break;
            }
	
            currentImage = originalImage;
        }
        catch ( Exception e )
        {
            System.out.println( "Ouch.., ErrorForm Create Image Error..." + e.toString() );
        }

        // Initially show the complete Image
        viewWidth = screenWidth;
        viewHeight = screenHeight;

        imageWidth = currentImage.getWidth();    // Image dimensions
        imageHeight = currentImage.getHeight();

        // Work out the zoomsteps
        zoomStepX = zoomStep( screenWidth, imageWidth );
        // Example: a 176x208 screen and an 800x600 image give steps of (800 - 176) / 3 = 208 and
        // (600 - 208) / 3 = 130, so level 1 is 384x338.
        zoomStepY = zoomStep( screenHeight, imageHeight );

        // Initially show the complete image
        panX = screenWidth / 2;
        panY = screenHeight / 2;

        // Scale the image
        currentImage = scaleImage( originalImage, viewWidth, viewHeight );

        // Create a cache to store the fitted and full size image copies
        zoomedImages = new Image[ MAX_ZOOM + 1 ];
        zoomedImages[ 0 ] = currentImage;
        // Level MAX_ZOOM reuses the original, so the last zoom step shows the full-size image
        // rather than the 592x468 the steps would reach.
        zoomedImages[ MAX_ZOOM ] = originalImage; // Keep a record to pixel perfect

        // Those commands that should be enabled are added
        addCommand( backCommand );
        // Zoom out is added only after the first zoom in.
        addCommand( zoomInCommand );
        addCommand( resetCommand );
        addCommand( fullScreenOnCommand );
        addCommand( fullScreenOffCommand );

        this.setCommandListener( this );
    }

    // ----------------------------------------------------------------------
    //  Static method to scale images, one column and then one row at a time
    // ----------------------------------------------------------------------
    private static Image scaleImage( Image source, int targetWidth, int targetHeight )
    {
        // Nearest-neighbour scaling in two passes: columns into a targetWidth by source-height
        // image, then rows into the final size. The aspect ratio follows the target, not the
        // source.
        int xscaledImage = 0;
        int yscaledImage = 0;
        int sw  = source.getWidth();
        int sh = source.getHeight();

        Image temp = Image.createImage( targetWidth, sh );
        Graphics g = temp.getGraphics();

        for ( int x = 0; x < targetWidth; x++ )
        {
            // The 1-pixel clip lets only one source column through. The image is drawn shifted by
            // x - xscaledImage so that source column xscaledImage lands at x; for sw 800,
            // targetWidth 176 and x 88, column 400 is drawn at offset -312.
            g.setClip( x, 0, 1, sh );
            xscaledImage = ( x * sw ) / targetWidth;
            g.drawImage( source, x - xscaledImage, 0, Graphics.LEFT | Graphics.TOP );
        }

        Image target = Image.createImage( targetWidth, targetHeight );
        g = target.getGraphics();

        for ( int y = 0; y < targetHeight; y++ )
        {
            g.setClip( 0, y, targetWidth, 1 );

            yscaledImage = ( y * sh ) / targetHeight;
            g.drawImage( temp, 0, y - yscaledImage, Graphics.LEFT | Graphics.TOP );
        }

        return target;
    }

    // -------------------------------------------------------------
    // Clears the screen and draws the image centred on the pan position
    // -------------------------------------------------------------
    protected final void paint( Graphics g )
    {
        // Clear the display.
        int oldColor = g.getColor();
        // White fills whatever the image leaves uncovered.
        g.setColor( 0xFFFFFF );
        g.fillRect( 0, 0, screenWidth, screenHeight );
        g.setColor( oldColor );

        // Display the viewPort
        g.drawImage( currentImage, panX, panY, Graphics.HCENTER | Graphics.VCENTER );
    }

    public final void keyPressed( int keycode )
    {
        // Handle panning keys
        switch ( getGameAction( keycode ) )
        {
            // Pan limits keep the image edges at or beyond the screen edges, with panY ranging
            // from screenHeight - viewHeight / 2 up to viewHeight / 2. At level 0 both equal
            // screenHeight / 2, so the image cannot move; with viewHeight 338 on a 208-pixel
            // screen the range is 39 to 169.
            case UP:
            // View pane goes off the top or bottom edge of the screen
            if ( ( panY < ( viewHeight / 2 ) ) && ( ( ( viewHeight / 2 ) - panY ) > panStepY ) )
            {
                // movement is ok
                panY += panStepY;
            }
            else
            {
                // Snaps to the limit when a full step would pass it.
                panY = ( viewHeight / 2 );
            }
           
            this.repaint();
            break;

            case DOWN:
            // View pane goes off the top or bottom edge of the screen
            if ( ( panY - panStepY ) > ( screenHeight - ( viewHeight / 2 ) ) )
            {
                // movement is ok
                panY -= panStepY;
            }
            else
            {
                panY = ( screenHeight / 2 ) - ( ( viewHeight / 2 ) - ( screenHeight / 2 ) );
            }

            this.repaint();
            break;

            // RIGHT and LEFT mirror DOWN and UP on the x axis, using viewWidth.
            case RIGHT:
            // View pane goes off the left or right edge of the screen
            if ( ( panX - panStepX ) > ( screenWidth - ( viewWidth / 2 ) ) )
            {
                // movement is ok
                panX -= panStepX;
            }
            else
            {
                panX = ( screenWidth / 2 ) - ( ( viewWidth / 2 ) - ( screenWidth / 2 ) );
            }

            this.repaint();
            break;

            case LEFT:
            // View pane goes off the left or right edge of the screen
            if ( ( panX < ( viewWidth / 2 ) ) && ( ( ( viewWidth / 2 ) - panX ) > panStepX ) )
            {
                // movement is ok
                panX += panStepX;
            }
            else
            {
                panX = ( viewWidth / 2 );
            }

            this.repaint();
            break;

            case GAME_A:
            break;

            case FIRE:
            // Reset the zoom and reset X and Y
            resetZoom();
            break;

            case GAME_B:
            break;

            case GAME_C:
            break;

            case GAME_D:
            break;
        }
    }

    // Reset zoom 
    private void resetZoom()
    {
        // At MAX_ZOOM, zoom in had been removed, so it is put back. At any level above MIN_ZOOM,
        // zoom out goes away.
        if (( zoomLevel >= MIN_ZOOM )&&( zoomLevel <= MAX_ZOOM ))
        {
            if ( zoomLevel == MAX_ZOOM )
            {
                this.addCommand(zoomInCommand);
                this.removeCommand(zoomOutCommand);
            }
            else if (zoomLevel > MIN_ZOOM )
            {
                this.removeCommand(zoomOutCommand);
            }

            // Reset the view to screen centre
            panX = screenWidth / 2;
            // The fitted view uses the current screen size, which full-screen mode may have
            // changed.
            panY = screenHeight / 2;
            viewWidth = screenWidth;
            viewHeight = screenHeight;

            // Update zoomSystem
            zoomLevel = MIN_ZOOM;

            // Update image to orignal size
            currentImage = scaleImage( originalImage, viewWidth, viewHeight );
            this.repaint();
        }
    }

    public final void commandAction( Command command, Displayable displayable )
    {
        if ( command == backCommand )          // Return to home canvas
        {
            app.display.setCurrent( app.categoryScreen );
        }

        else if ( command == resetCommand )
        {
            resetZoom();
        }

        else if ( command == fullScreenOnCommand ) 
        {
            this.setFullScreenMode( true );

            // Re-read because full-screen mode can change the canvas size.
            screenWidth = this.getWidth();
            screenHeight = this.getHeight();

            // If the screen is bigger then scale the image to suit
            if ( screenHeight > viewHeight )
            {
               currentImage = scaleImage( originalImage, screenWidth, screenHeight );
               panX = ( screenWidth / 2 );
               panY = ( screenHeight / 2 );
            }

            this.repaint();
        }

        else if ( command == fullScreenOffCommand )
        {
            this.setFullScreenMode( false );
        }
        else if ( command == zoomInCommand )   // Zoom into the image
        {
            // Check if we can zoom in anymore
            if ( ( zoomLevel >= MIN_ZOOM ) && ( zoomLevel < MAX_ZOOM ))
            {
                // Command changes are decided from the level before the increment: leaving
                // MIN_ZOOM adds zoom out, and reaching MAX_ZOOM removes zoom in.
                if ( zoomLevel == MAX_ZOOM - 1 )
                {
                    this.removeCommand( zoomInCommand );
    
                }
                else if ( zoomLevel == MIN_ZOOM )
                {
                    this.addCommand( zoomOutCommand );
                }

                zoomLevel++;

                // Pan is not adjusted here, because a larger view only widens the allowed pan
                // range.
                viewWidth += zoomStepX;
                viewHeight += zoomStepY;

                if ( zoomedImages[ zoomLevel ] == null )
                {
                    // Calc an image of this size
                    zoomedImages[ zoomLevel ] = scaleImage( originalImage, viewWidth, viewHeight );
                    currentImage = zoomedImages[ zoomLevel ];
                }
                else
                {
                    // A cached image is available and so load that instead
                    currentImage = zoomedImages[ zoomLevel ];

                    // Set view to full size so boundaries will be treated
                    // at pixel-perfect
                    if ( zoomLevel == MAX_ZOOM )
                    {
                        // The stepped size is saved for zoom out, and the view takes the
                        // original's size so the pan limits match the full-size image. For
                        // example, 592x468 is saved and the view becomes 800x600.
                        savedViewWidth = viewWidth;
                        savedViewHeight = viewHeight;
                        viewWidth = imageWidth;
                        viewHeight = imageHeight;
                    }
                }

                this.repaint();
            }
        }
        else if ( command == zoomOutCommand )  // Zoom out (scale) the image
        {
            //Check that we're not too zoomed out
            if ( ( zoomLevel > MIN_ZOOM ) && ( zoomLevel <= MAX_ZOOM ))
            {
                if ( zoomLevel == MIN_ZOOM + 1 )
                {
                    // Back at the fitted size so remove the zoom out command
                    this.removeCommand( zoomOutCommand );
                }
                else if ( zoomLevel == MAX_ZOOM )
                {
                    this.addCommand( zoomInCommand );
                    // Restoring the stepped size first lets one step back reach level 1 exactly:
                    // 592 - 208 = 384.
                    viewWidth = savedViewWidth;
                    viewHeight = savedViewHeight;
                }

                zoomLevel--;

                // The view never drops below the screen size; 384 - 208 = 176 on a 176-pixel
                // screen is not larger, so it is set to 176.
                if ( ( viewWidth - zoomStepX ) > screenWidth )
                {
                    viewWidth -= zoomStepX;
                }
                else
                {
                    viewWidth = screenWidth;
                }

                if ( ( viewHeight - zoomStepY ) > screenHeight )
                {
                    viewHeight -= zoomStepY;
                }
                else
                {
                    viewHeight = screenHeight;
                }


                // Zoom has changed..check zoom pan position hasn't gone off canvas
                // and if it has then realign
                if ( ( panX != ( screenWidth / 2 )) || ( panY != ( screenHeight / 2 )) )
                {
                    // Re-clamps the pan to the smaller view's limits. Going from 384 to 176 wide
                    // on a 176-pixel screen makes both x limits 88.
                    maxPanX = ( viewWidth / 2 );
                    minPanX = ( screenWidth - viewWidth / 2 );

                    maxPanY = ( viewHeight / 2 );
                    minPanY = ( screenHeight - viewHeight / 2 );

                    // Check if X edge off canvas
                    if ( panX > maxPanX )
                    {
                        panX = maxPanX;
                    }
                    else if ( panX < minPanX )
                    {
                        panX = minPanX;
                    }
                
                    // Check if Y edge off canvas
                    if ( panY > maxPanY )
                    {
                        panY = maxPanY;
                    }
                    else if ( panY < minPanY )
                    {
                        panY = minPanY;
                    }
                }

                // If the image hasn't be cached at this level then
                // we need to do so
                if ( zoomedImages[ zoomLevel ] == null )
                {
                    zoomedImages[ zoomLevel ] = scaleImage( originalImage, viewWidth, viewHeight );
                }

                // Set the current image
                currentImage = zoomedImages[ zoomLevel ];

                // Repaint needed
                this.repaint();
           }
      }
   }

   // -------------------------------------------------
   // Private function to get the size of one zoom step
   // -------------------------------------------------
   private int zoomStep( int viewSize, int imageSize )
   {
      // Splits the gap between image and view into MAX_ZOOM + 1 parts; two are stepped through and
      // the last jump is to the cached original. Integer division drops the remainder, and an
      // image smaller than the view gives a negative step.
      return (( imageSize - viewSize ) / ( MAX_ZOOM + 1 ));
   }
}
