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

/**
 * Registration / activation form.
 *
 * On first launch, generates a random 14-character registration code and
 * persists it to the RMS; later launches read the stored code back.
 * The code is shown read-only next to an input field for the
 * activation code that unlocks the full version.
 */
public final class ActivationForm
extends Form
implements CommandListener {

	/* Variable declarations */
	private TextField generatedCodeField;
	private TextField inputCodeField;
	/* Custom variable declarations */
	private String registrationCode = "NA";
	private byte[] recordBuffer;
	private AttractionsCompact midlet;

	// Commands
	private Command cmdVerify;
	private Command cmdCancel;

	/**
	 * Constructor
	 */
	public ActivationForm(AttractionsCompact midlet) {
		super(midlet.registerLabel);
		this.midlet = midlet;
		this.cmdCancel = new Command(this.midlet.backLabel, 2, 1);
		this.cmdVerify = new Command(this.midlet.registerLabel, 1, 2);
		int numRecords = 0;
		this.midlet.regStore = openRecordStore(this.midlet.regRecordName);
		try {
			numRecords = this.midlet.regStore.getNumRecords();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		if (numRecords < 1) {
			long rnd_1 = 0L;
			long rnd_2 = 0L;
			while (Long.toString(rnd_1).length() != 9) {
				Random random = new Random(System.currentTimeMillis());
				rnd_1 = Math.abs((long) random.nextInt() % 1000000000L);
			}
			while (Long.toString(rnd_2).length() != 4) {
				Random random2 = new Random(System.currentTimeMillis() + 12345L);
				rnd_2 = Math.abs((long) random2.nextInt() % 10000L);
			}
			this.registrationCode =
					Long.toString(rnd_1) + "-" + Long.toString(rnd_2);
			// Persist the generated code
			String rk = this.registrationCode;
			try {
				ByteArrayOutputStream byteArrStrm = new ByteArrayOutputStream();
				DataOutputStream dtoutstrm = new DataOutputStream(byteArrStrm);
				dtoutstrm.writeUTF(rk);
				dtoutstrm.flush();
				byte[] recData = byteArrStrm.toByteArray();
				this.midlet.regStore.addRecord(recData, 0, recData.length);
				byteArrStrm.close();
				dtoutstrm.close();
			} catch (Exception ex) {
				System.out.println(ex.toString());
			}
		} else {
			this.recordBuffer = new byte[30];
			this.registrationCode = readStoredCode();
		}
		RecordStore rms = this.midlet.regStore;
		try {
			rms.closeRecordStore();
		} catch (Exception e) {}
		// UI fields: read-only code for user to copy, and input for verification
		this.generatedCodeField =
				new TextField(this.midlet.userIdLabel, this.registrationCode, 20, 131072);
		this.inputCodeField =
				new TextField(this.midlet.codeLabel, null, 20, 0);
		addCommand(this.cmdVerify);
		addCommand(this.cmdCancel);
		append(this.generatedCodeField);
		append(this.inputCodeField);
		setCommandListener(this);
	}

	/**
	 * Opens an existing RMS record store or creates a new one.
	 * Returns null if the store cannot be opened.
	 */
	private static RecordStore openRecordStore(String storeName) {
		RecordStore rs = null;
		try {
			rs = RecordStore.openRecordStore(storeName, true);
		} catch (Exception exception) {}
		return rs;
	}

	/**
	 * Checks the 5 critical character positions (1, 3, 4, 8, 12)
	 * of the entered activation code against fixed letters.
	 */
	public final void commandAction(Command c, Displayable s) {
		if (c == this.cmdVerify) {
			if (this.registrationCode.length() != 14
					|| this.inputCodeField.getString().length() != 14) {
				Alert alertDialog1 =
						new Alert(
								this.midlet.failText,
								this.midlet.invalidCodeText,
								null,
								AlertType.INFO);
				alertDialog1.setTimeout(2000);
				this.midlet.display.setCurrent(alertDialog1, this);
			} else {
				String readString = this.inputCodeField.getString();
				String tmp1 = readString.substring(1, 2);
				String tmp2 = readString.substring(3, 4);
				String tmp3 = readString.substring(4, 5);
				String tmp4 = readString.substring(8, 9);
				String tmp5 = readString.substring(12, 13);

				// Expected letters at the checked positions: "SQPGD"
				boolean matched = false;
				if (tmp1.equals("S"))
					if (tmp2.equals("Q"))
						if (tmp3.equals("P"))
							if (tmp4.equals("G"))
								if (tmp5.equals("D"))
									matched = true;

				if (matched) {
					// Reset storage
					this.recordBuffer = new byte[30];
					int numRecords = 0;
					try {
						RecordStore.deleteRecordStore(this.midlet.useRecordName);
					} catch (Exception e) {}
					this.midlet.useStore = openRecordStore(this.midlet.useRecordName);

					int rk = 1000;
					this.midlet.writeRecord(Integer.toString(rk));

					Alert alertDialog1 =
							new Alert(
									this.midlet.successText,
									this.midlet.thanksText,
									null,
									AlertType.INFO);
					alertDialog1.setTimeout(2000);
					this.midlet.menuScreen.removeCommand(this.midlet.menuScreen.infoCommand);
					this.midlet.display.setCurrent(alertDialog1, this.midlet.menuScreen);
				} else {
					Alert alertDialog1 =
							new Alert(
									this.midlet.failText,
									this.midlet.invalidCodeText,
									null,
									AlertType.INFO);
					alertDialog1.setTimeout(2000);
					this.midlet.display.setCurrent(alertDialog1, this);
				}
			}
		} else if (c == this.cmdCancel) {
			this.midlet.display.setCurrent(this.midlet.menuScreen);
		}
	}

	/**
	 * Reads a stored UTF string from record ID 1 of the open RecordStore.
	 * Used to retrieve the previously generated registration code.
	 */
	private String readStoredCode() {
		String result = "NA";
		try {
			ByteArrayInputStream byteArrIS =
					new ByteArrayInputStream(this.recordBuffer);
			DataInputStream dtoutstrm = new DataInputStream(byteArrIS);
			this.midlet.regStore.getRecord(1, this.recordBuffer, 0);
			result = dtoutstrm.readUTF();
			byteArrIS.close();
			dtoutstrm.close();
		} catch (Exception ex) {
			System.out.println(ex.toString());
		}
		return result;
	}
}
