/*
 * Builds the registration screen: on creation it opens the registration record store and, if it
 * holds no record, makes a code of a nine-digit and a four-digit number joined by a hyphen and
 * stores it as modified UTF-8; otherwise it reads the stored code back. The code is shown
 * read-only above an editable entry field. On the register command, letters at fixed positions of
 * the entry are checked. A match recreates the use store, writes "1000" through the app and
 * returns to the menu without its info command. A mismatch shows an alert and stays on this form.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

public final class ActivationForm2 extends Form
implements CommandListener {
	private Command okCommand;
	private Command exitCommand;
	private TextField codeField;
	private TextField inputField;
	private AttractionsCompact app;
	private byte[] buffer;
	private String code="NA";//no code
	
	public ActivationForm2(AttractionsCompact app)
	{
		super(app.registerLabel);
		this.app=app;
		exitCommand= new Command(app.exitLabel,Command.EXIT,1);
		okCommand=new Command(app.registerLabel, Command.SCREEN, 2);
		int i=0;//The number of stored records
		app.regStore = openStore( app.regRecordName);
		try {
			i = app.regStore.getNumRecords();
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		// i stays 0 when the count throws, for example when openStore returned null, so that case
		// also produces a fresh code.
		if (i < 1) {
			long num1=0;
			long num2=0;
			//generate a 9-digit number
			do
			{
				num1 = System.currentTimeMillis();
				Random m1=new Random(num1);
				// The remainder lies in -999999999..999999999 and Math.abs makes it non-negative;
				// the loop redraws until it has exactly nine digits, so a value such as 12345678
				// (eight digits) is rejected.
				num1= Math.abs(m1.nextInt()%1000000000);
			}while(Long.toString(num1).length()!=9);
			//generate a 4-digit number
			do
			{
				// Adding 12345 to the time gives a seed that differs from the one used for num1.
				num2=System.currentTimeMillis()+12345;
				Random m2=new Random(num2);
				num2= Math.abs(m2.nextInt()%10000);
			}while(Long.toString(num2).length()!=4);
			//get the code
			code=Long.toString(num1)+"-"+Long.toString(num2);
			String code2=code;
			try
			{
				//open the record and write the code into it
				ByteArrayOutputStream baos=new ByteArrayOutputStream();
				DataOutputStream boos=new DataOutputStream(baos);
				boos.writeUTF(code2);
				boos.flush();
				//convert the ByteArray to Array
				byte[] dt=baos.toByteArray();
				//write the record into the file 
				app.regStore.addRecord(dt, 0, dt.length);
				baos.close();
				boos.close();
			}
			catch(Exception e)
			{
				System.out.println(e.toString());
			}
			
		}
		else
		{
			// readStoredCode reads the record into this 30-byte array, so the stored UTF data must
			// fit in it.
			buffer=new byte[30];
			code=readStoredCode(); 			        
		}
		RecordStore store = app.regStore;
		try {
			// The store is closed only after readStoredCode, which needs it open; any failure to
			// close is ignored.
			store.closeRecordStore();
		}
		catch (Exception e) {
		}
		codeField=new TextField(app.userIdLabel,code,20,TextField.UNEDITABLE);
		inputField=new TextField(app.codeLabel,null,20,TextField.ANY);
		addCommand(okCommand);
		addCommand(exitCommand);
		append(codeField);
		append(inputField);
		setCommandListener(this);	
	}
	
	/**
	 * Returns null on any failure; the constructor's later calls on a null store throw and are
	 * caught.
	 */
	private static RecordStore openStore(String storeName) {
	try {
		return RecordStore.openRecordStore(storeName , true);
	} catch (Exception e) {
		return null;
	}
}
	public final void commandAction(Command c,Displayable d)
	{
		if(c==okCommand)
		{
			boolean result=false;
			// A generated code has 9 + 1 + 4 = 14 characters, so the fallback "NA" always fails
			// this length test.
			if(code.length()==14&&inputField.getString().length()==14)
			{
				String codeIn=inputField.getString();
				// Only indices 1, 3, 4, 8 and 12 of the entry are compared; all other characters
				// may be anything.
				String code1=codeIn.substring(1,2);
				String code2=codeIn.substring(3,4);
				String code3=codeIn.substring(4,5);	
				String code4=codeIn.substring(8,9);	
				String code5=codeIn.substring(12,13);
                result=(code1.equals("S"))?
                	(code2.equals("Q"))?
                		(code3.equals("P"))?
                			(code4.equals("G"))?
                				(code5.equals("D"))
                				    ?true:false:false:false:false:false;
			}
			
			if(result==true)
			{	buffer=new byte[30];
				int i=0;
				//reset the activation store
				 String fn = app.useRecordName;
				  
				  // A failed delete, for example when the store does not exist yet, is ignored.
				  try { RecordStore.deleteRecordStore(fn); } 
				  catch (Exception ex) {}
				  
				app.useStore =  openStore(app.useRecordName);
				String aString= Integer.toString(1000);
				app.writeRecord(aString);
				Alert alert = new Alert(app.successText, app.thanksText, null,AlertType.INFO);
				alert.setTimeout(2000);
				app.menuScreen.removeCommand(app.menuScreen.infoCommand);
				app.display.setCurrent(alert,app.menuScreen);	
			}
			else
			{
				Alert alert = new Alert(app.failText, app.invalidCodeText, null,AlertType.INFO);
				alert.setTimeout(2000);
				app.display.setCurrent(alert, this);
			}
			
		}
		else if(c==exitCommand)
		{
			try
			{
				app.destroyApp(false);
				app.notifyDestroyed();
			}
			catch(Exception e)
			{System.out.println(app.systemErrorText);}
		}
	}
	
	private String readStoredCode()
	{
		ByteArrayInputStream bais=null;
		DataInputStream buffInput=null;
		String s="NA";//no code
		try
		{
			// The stream wraps the array before getRecord fills it, and it still sees the new
			// bytes because ByteArrayInputStream reads the array itself. Record id 1 is the first
			// record the constructor added.
			bais=new ByteArrayInputStream(buffer);
			buffInput=new DataInputStream(bais); 
			app.regStore.getRecord( 1,
	        		buffer, 0);	        
			s=buffInput.readUTF();
			bais.close();
			buffInput.close();
		}
		catch(Exception e)
		{
			System.out.println(e.toString());
		}	
		return s;
	}//finish the function of reading the code from the file
}//end of the class ActivationForm2
