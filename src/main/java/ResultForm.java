import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

/**
	Screen that shows an error message with an icon.
*/
public final class ResultForm
	extends Form
	implements CommandListener
{

	/**
		The reference to the main application.
	*/
	private AttractionsCompact app;

	/**
		The command for returning to the previous screen.
	*/
	private Command backCommand;
	
	/**
		The item that holds the text.
	*/
	private StringItem messageItem;

	/**
		The screen to return to: 0 = menu, 1 = about.
	*/
	public int state =0;

	/**
		Creates a new ResultForm.
		
		@param app The main application.
	*/
	public ResultForm(AttractionsCompact app)
	{
		super(app.errorInfoTitle);
		this.app = app;
		backCommand = new Command(app.backLabel,Command.BACK, 2);
		
		append(new ImageItem(null,app.stopImage, ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_NEWLINE_AFTER, null));
		messageItem = new StringItem(null, "");
		append(messageItem);

		addCommand(backCommand);

		setCommandListener(this);
	}

	/**
		Called when a command has been pressed.
		The back command returns to the previous screen.
		
		@param c The command triggered.
		@param d The displayable it has been triggered on.
	*/
	public final void commandAction(Command c, Displayable d)
	{
		if (c == backCommand)
		{
			if(state == 0)
				app.display.setCurrent(app.menuScreen);
			else if(state == 1)
				app.display.setCurrent(app.aboutScreen);
		}
	}
	
	public final void showMessage(String message)
	{
		messageItem.setText(message);
		app.display.setCurrent(this);
	}
}
