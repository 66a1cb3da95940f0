/*
 * Drives the running program through its setup screens to check that presets and IO configs can be
 * saved, loaded and deleted, that a preset can be bound to a protection group, and that preset
 * authorizations are created once and deleted only with their password. The tests press named
 * buttons, then poll for up to five seconds until the controller's lists and labels show the
 * result, because those update after the button handlers return. Two helpers do the repeated work:
 * clickRow waits for a list row before clicking it, and type fills the on-screen keyboard and
 * confirms it. Some steps reach outside the program, adding a group with an external tool and
 * reading a groups file on disk.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

/* presets, IO configs, preset authorizations */
public class StorageTest extends Fixture {
	/**
	 * Waits up to 5000 ms for a label whose text equals name, then clicks the first match; without
	 * the wait, findFirst().get() would throw NoSuchElementException if the row has not appeared
	 * yet.
	 */
	static void clickRow(Container list, String name) throws Exception {
		waitFor(() -> find(list, O11Label.class).stream().anyMatch(l -> name.equals(l.getText())), 5000);
		click(find(list, O11Label.class).stream().filter(l -> name.equals(l.getText())).findFirst().get());
	}

	static void type(Keyboard kb, String text) throws Exception {
		// The text is set on the event thread with invokeAndWait, so it is in place before OK is
		// clicked.
		SwingUtilities.invokeAndWait(() -> kb.txt.setText(text));
		click(kb.butOK);
	}

	@Test
	public void presetsAreSavedLoadedDeletedAndProtected() throws Exception {
		MainContr m = loggedIn("user", "admin");
		click(m.proc_clipper);
		press(m.mainApplet, "PRESET");
		// The list counts as ready once it is showing and holds Talk; the current index must then
		// point at Rock.
		waitFor(() -> m.preset_list.isShowing() && m.preset_name_list.contains("Talk"), 5000);
		assertEquals(m.preset_name_list.indexOf("Rock"), m.current_preset_idx);
		// With no user presets saved yet, the delete window lists nothing; the image button at
		// index 3 closes it, as the following wait confirms.
		press(m.mainApplet, "DELETE");
		DeleteWnd none = visible(DeleteWnd.class);
		assertTrue(find(none.user_list, O11Label.class).isEmpty());
		click(find(none, ImgButton.class).get(3));
		waitFor(() -> !none.isShowing(), 5000);

		press(m.mainApplet, "SAVE");
		Keyboard kb = visible(Keyboard.class);
		// The save keyboard opens prefilled with the current preset's name.
		assertEquals("Rock", kb.txt.getText());
		type(kb, "Evening");
		waitFor(() -> "Evening".equals(m.current_preset) && m.preset_name_list.contains("Evening") && m.preset_save.isEnabled(), 5000);
		// "u" marks a user preset; preset_type_list is read at the same index as preset_name_list.
		assertEquals("u", m.preset_type_list.get(m.preset_name_list.indexOf("Evening")));
		assertEquals("Evening", m.lb_current_preset.getText());

		clickRow(m.preset_list, "Talk");
		// Loading Talk must also reach the clipper drive control, whose cur_val has to become
		// -1.0.
		waitFor(() -> "Talk".equals(m.lb_current_preset.getText()) && (double) field(m.clipper_drive, "cur_val") == -1.0, 5000);

		// Creates the group Studio with the external tool and waits for it to exit, so that the
		// protect window can list it.
		new ProcessBuilder("/usr/local/bin/apgroup", "add", "Studio", "secret").start().waitFor();
		press(m.mainApplet, "PROTECT");
		ProtectWnd protect = visible(ProtectWnd.class);
		clickRow(protect.user_list, "Studio");
		press(protect, "Protect Preset");
		waitFor(() -> "Studio".equals(m.lb_prot_group.getText()), 5000);

		press(m.mainApplet, "DELETE");
		DeleteWnd del = visible(DeleteWnd.class);
		clickRow(del.user_list, "Evening");
		press(del, "Delete");
		// The delete must raise a message that names the preset.
		assertTrue(message("delete preset Evening").length() > 0);
		waitFor(() -> !m.preset_name_list.contains("Evening") && !del.isWaiting(), 5000);
		click(find(del, ImgButton.class).get(3));

		// Asking the controller directly to delete Rock must be refused with a message that names
		// it.
		m.sendDeleteStorage("Rock", 0);
		assertTrue(message("cannot be deleted").contains("Rock"));
	}

	@Test
	public void remotelyPresetsAreSavedInASaveAsWindowAndProtectedByName() throws Exception {
		// This remote start saves through a SaveAsWnd with an editable combo box instead of the
		// keyboard.
		MainContr m = AppletHost.start("user", "admin").mainCntr;
		press(m.mainApplet, "PRESET");
		press(m.mainApplet, "SAVE");
		SaveAsWnd w = visible(SaveAsWnd.class);
		JComboBox box = find(w, JComboBox.class).get(0);
		// The name is entered and Save's action is fired in one event-thread step, so the window
		// already holds the chosen name when it handles the event.
		SwingUtilities.invokeAndWait(() -> {
			box.getEditor().setItem("Late_Night");
			box.setSelectedItem("Late_Night");
			Button save = find(w, Button.class).get(0);
			save.dispatchEvent(new ActionEvent(save, ActionEvent.ACTION_PERFORMED, "Save"));
		});
		// Saving must update the label, clear the controller's reference to the window and dispose
		// of it.
		waitFor(() -> "Late_Night".equals(m.lb_current_preset.getText()) && m.preset_save_wnd == null && !w.isDisplayable(), 5000);

		press(m.mainApplet, "PROTECT");
		// In this remote case the protection group is typed in by name rather than picked from a
		// list.
		type(visible(Keyboard.class), "Night_Shift");
		waitFor(() -> "Night_Shift".equals(m.lb_prot_group.getText()), 5000);

		press(m.mainApplet, "SETUP");
		press(m.mainApplet, "SECURITY");
		press(m.setup_pane, "Create Authorization");
		Keyboard kb = visible(Keyboard.class);
		SwingUtilities.invokeAndWait(() -> kb.txt2.setText("secret"));
		type(kb, "Studio");
		message("created successfully");
		// The pause gives any further message window time to open; none may be showing afterwards.
		Thread.sleep(500);
		assertTrue(Arrays.stream(Window.getWindows()).noneMatch(x -> x instanceof MsgWnd && x.isShowing()));
	}

	@Test
	public void ioConfigsAreSavedLoadedAndDeleted() throws Exception {
		MainContr m = loggedIn("user", "admin");
		press(m.mainApplet, "SETUP");
		press(m.mainApplet, "IO CONFIG");
		waitFor(() -> m.io_list.isShowing() && m.io_name_list.contains("AES_In"), 5000);
		// Analog_In must be the current IO config when the list first appears.
		assertEquals(m.io_name_list.indexOf("Analog_In"), m.current_io_idx);

		press(m.setup_pane, "SAVE");
		type(visible(Keyboard.class), "Remote_Feed");
		waitFor(() -> "Remote_Feed".equals(m.lb_config.getText()) && m.io_name_list.contains("Remote_Feed") && m.io_save.isEnabled(), 5000);

		clickRow(m.io_list, "AES_In");
		// Loading AES_In must switch the shown input source to AES/EBU; loading Analog_In again
		// below must restore Analog.
		waitFor(() -> "AES_In".equals(m.lb_config.getText()) && "AES/EBU".equals(m.lb_current_input_src.getText()), 5000);

		press(m.setup_pane, "DELETE");
		DeleteWnd del = visible(DeleteWnd.class);
		clickRow(del.user_list, "Remote_Feed");
		press(del, "Delete");
		message("delete IO config Remote_Feed");
		waitFor(() -> !m.io_name_list.contains("Remote_Feed"), 5000);
		clickRow(m.io_list, "Analog_In");
		waitFor(() -> "Analog".equals(m.lb_current_input_src.getText()), 5000);
	}

	@Test
	public void authorizationsAreCreatedOnceAndDeletedWithTheirPassword() throws Exception {
		MainContr m = loggedIn("user", "admin");
		press(m.mainApplet, "SETUP");
		press(m.mainApplet, "SECURITY");
		// The same name is created twice: the first attempt succeeds and the second must be
		// refused because the authorization already exists.
		for (String expected : new String[]{"created successfully", "already exists"}) {
			press(m.setup_pane, "Create Authorization");
			Keyboard kb = visible(Keyboard.class);
			SwingUtilities.invokeAndWait(() -> kb.txt2.setText("secret"));
			type(kb, "Studio");
			message(expected);
		}
		// The wrong password must fail and leave Studio in place, so the second pass with the
		// right password can still select and delete it.
		for (String password : new String[]{"wrong", "secret"}) {
			press(m.setup_pane, "Delete Authorization");
			DeleteWnd del = visible(DeleteWnd.class);
			clickRow(del.user_list, "Studio");
			press(del, "Delete");
			Keyboard kb = visible(Keyboard.class);
			// The keyboard opens with the authorization name already filled in, so only the
			// password field is set.
			assertEquals("Studio", kb.txt.getText());
			SwingUtilities.invokeAndWait(() -> kb.txt2.setText(password));
			click(kb.butOK);
			message(password.equals("wrong") ? "incorrect password" : "deleted successfully");
			waitFor(() -> !del.isShowing(), 5000);
		}
		// Once Studio is gone, the groups file must be empty, and a further delete request must
		// show only a message and open no DeleteWnd.
		assertEquals("", read("/var/lib/o11-stubs/groups"));
		press(m.setup_pane, "Delete Authorization");
		message("no Preset Authorizations available");
		assertTrue(Arrays.stream(Window.getWindows()).noneMatch(w -> w instanceof DeleteWnd && w.isShowing()));
	}
}
