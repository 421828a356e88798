/*
 * Tests the haupt MIDlet by running it in MicroEmulator's headless mode, typing text into its
 * TextBox, pressing its only command and restarting it to check which text comes back. start boots
 * the emulator on first use and reinitialises it after that, then waits for a new haupt instance.
 * save runs start, setString and ende in one call. Emulator state and the "notiz" record store
 * carry over between calls, so later assertions depend on what earlier saves left behind.
 */
import static org.junit.Assert.*;

import java.util.Vector;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/* Startet haupt im Headless-Emulator von MicroEmulator, wie es der Application Manager tut. */
public class hauptTest {

	static haupt start() throws Exception {
		MIDlet old = MIDletBridge.getCurrentMIDlet();
		if (MIDletBridge.getMicroEmulator() == null)
			Headless.main(new String[] {"--appclassloader", "system", "haupt"});
		else
			((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		// Polls up to 100 times at 50 ms, about five seconds, before failing.
		for (int i = 0; i < 100; i++, Thread.sleep(50)) {
			MIDlet m = MIDletBridge.getCurrentMIDlet();
			// Comparing with old rejects the instance that was just ended.
			if (m != old && m instanceof haupt && display().getCurrent() instanceof TextBox)
				return (haupt) m;
		}
		throw new AssertionError("haupt zeigt keine TextBox");
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet()).getDisplayAccess();
	}

	static TextBox box() {
		return (TextBox) display().getCurrent();
	}

	/* Drückt "Ende", den einzigen Befehl der TextBox. */
	static void ende() {
		MIDlet h = MIDletBridge.getCurrentMIDlet();
		Vector cmds = display().getCurrentUI().getCommandsUI();
		assertEquals(1, cmds.size());
		CommandUI ende = (CommandUI) cmds.get(0);
		assertEquals("Ende", ende.getCommand().getLabel());
		display().commandAction(ende.getCommand(), box());
		// If the current MIDlet is unchanged, Ende did not end haupt.
		assertNotSame(h, MIDletBridge.getCurrentMIDlet());
	}

	static void save(String note) throws Exception {
		start();
		box().setString(note);
		ende();
	}

	@Test
	public void openAndEnde() throws Exception {
		save("");
		start();
		assertEquals("", box().getString());
		assertTrue(box().getTitle().endsWith("Notizblock"));
		// The test expects outer whitespace to be trimmed and the inner newline kept.
		box().setString("  Milch\nBrot \n ");
		ende();
		start();
		assertEquals("Milch\nBrot", box().getString());
	}

	@Test
	public void blankNoteLeavesStoreEmpty() throws Exception {
		save("Milch");
		save(" \n  \n");
		RecordStore rs = RecordStore.openRecordStore("notiz", false);
		assertEquals(0, rs.getNumRecords());
		rs.closeRecordStore();
		// The concatenation passes only if the record and the box text are both empty.
		assertEquals("", start().getRecord() + box().getString());
	}

	@Test
	public void hostEndsMIDlet() throws Exception {
		start();
		box().setString("Eier");
		MIDletAccess host = MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
		// Drives the lifecycle without Ende, and the test expects the note to survive anyway.
		host.pauseApp();
		host.startApp();
		host.destroyApp(true);
		start();
		assertEquals("Eier", box().getString());
	}

	@Test
	public void getRecordReadsSavedNote() throws Exception {
		save("Milch");
		save(" Brot ");
		assertEquals("Brot", start().getRecord());
	}
}
