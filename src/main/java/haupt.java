/*
 * A one-screen note pad that keeps a single text note in a record store. The constructor opens the
 * store; startApp joins every stored record into an editable text box of up to 2048 characters;
 * pauseApp and destroyApp save the box's text through writeRecord. startApp must run before
 * pauseApp or destroyApp, since both read the text box it creates.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public class haupt extends MIDlet implements CommandListener {

    private RecordStore rs = null;
	static final String REC_STORE = "notiz";
	
	private Display display;      // Referenz auf Display-Objekt
	private TextBox text;
	private Command cmdEnde;

	public haupt() {
		/* RecordStore öffnen, bei Bedarf anlegen */
		try {
			// Passing true creates the store on first run.
			rs = RecordStore.openRecordStore(REC_STORE, true);
		} 
		catch (RecordStoreException e) { }
		
		display = Display.getDisplay(this);
		cmdEnde = new Command("Ende", Command.EXIT, 1);
	}

	public void destroyApp(boolean unconditional) {
    	
		/* Beenden */
		writeRecord(text.getString());
        try {
            rs.closeRecordStore();
        } 
        catch (RecordStoreNotOpenException e) { } 
        catch (RecordStoreException e) { } 
    }

	public void startApp() {
		String t;
		byte[] ba; // Byte array
		t = "";

		/* Alle Datensätze lesen und aneinanderhängen */
		try {
			// With no filter or comparator the order is undefined, but writeRecord leaves at most
			// one record, so the joined text is normally just that note.
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			while (re.hasNextElement()) {
				ba = re.nextRecord();
				t = t + new String(ba);
			}
		} 
		catch (RecordStoreNotOpenException e) { } 
		catch (InvalidRecordIDException e) { } 
		catch (RecordStoreException e) { }

		if (t.trim().length() < 1)
			t = "";
		
		// voll belegtes TextBox setzen und anzeigen
		text = new TextBox("SamsungStuff Notizblock", t.trim(), 2048, TextField.ANY);
		text.addCommand(cmdEnde);
		text.setCommandListener(this);
		display.setCurrent(text);
	}
	
	public void pauseApp() {
		writeRecord(text.getString());
	}

	public void writeRecord(String content) {
		// Datensätze schreiben
		byte[] ba = content.trim().getBytes();
		try {
			// The enumeration is taken before the add and is not kept updated, so the new record
			// is not among those deleted below.
			RecordEnumeration re = rs.enumerateRecords(null, null, false);
			// Empty or whitespace-only text adds nothing, so the loop below then empties the
			// store.
			if (content.trim().length() > 0) {
				rs.addRecord(ba, 0, ba.length);
			}
			// Only then are the records that were there before deleted, so the store holds at most
			// one record after each save, and a failed add keeps the old note.
			while (re.hasNextElement())
				rs.deleteRecord(re.nextRecordId());
		} 
		catch (RecordStoreNotOpenException e) { } 
		catch (RecordStoreFullException e) { }
		catch (RecordStoreException e) { }
	}

	public String getRecord() {
		// Datensätze lesen
		byte[] ba = new byte[0];
		try {
			// On an empty store nextRecord throws InvalidRecordIDException, which is caught, so an
			// empty string is returned.
			ba = rs.enumerateRecords(null, null, false).nextRecord();
		} 
		catch (RecordStoreNotOpenException e) { } 
		catch (InvalidRecordIDException e) { }
		catch (RecordStoreException e) { }
		return new String(ba).trim();
	}

    public void commandAction(Command c, Displayable d) {
    	/* Handle actions!*/
        if (c == cmdEnde) {
            // Saving and closing happen here because the platform does not call destroyApp after
            // notifyDestroyed.
            destroyApp(false);
            notifyDestroyed();
        }
    }
}
