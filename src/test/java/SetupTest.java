import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Test;

/* network, Wi-Fi, LiveWire, front-panel passwords, faults */
public class SetupTest extends Fixture {
	/**
	 * Logs in as user, opens SETUP, then opens the named page. press waits for each button to
	 * show, so the page has been opened when this returns.
	 */
	static MainContr setupPage(String page) throws Exception {
		MainContr m = loggedIn("user", "admin");
		press(m.mainApplet, "SETUP");
		press(m.mainApplet, page);
		return m;
	}

	/**
	 * Sets the fields in list order on the event thread. Fields beyond the given texts keep their
	 * text.
	 */
	static void fill(List<ImgTextField> fields, String... texts) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < texts.length; i++) fields.get(i).setText(texts[i]);
		});
	}

	@Test
	public void networkSettingsAreCheckedStoredAndSummarized() throws Exception {
		MainContr m = setupPage("NETWORK");
		waitFor(() -> find(m.setup_pane, ImgTextField.class).size() == 3, 5000);
		List<ImgTextField> f = find(m.setup_pane, ImgTextField.class);
		assertEquals("192.0.2.10", f.get(0).getText());
		assertEquals("255.255.255.0", f.get(1).getText());
		assertEquals("192.0.2.1", f.get(2).getText());
		assertTrue(text(m.network_block).contains("IP Address: 192.0.2.10"));

		click(f.get(0));
		Keyboard kb = visible(Keyboard.class);
		// 192.0..10 has an empty part and is refused in the keyboard itself, before APPLY.
		SwingUtilities.invokeAndWait(() -> kb.txt.setText("192.0..10"));
		click(kb.butOK);
		message("Invalid Address!");
		click(kb.butCancel);
		waitFor(() -> f.get(0).isEnabled(), 5000);
		// A gateway with only three parts is refused at APPLY.
		fill(f, "192.0.2.20", "255.255.255.0", "192.0.2");
		press(m.setup_pane, "APPLY");
		message("Invalid Address!");

		// The next two APPLYs are each refused with their own message, and the network file still
		// holds the old address afterwards.
		fill(f, "192.0.2.254", "255.255.255.0", "192.0.2.1");
		press(m.setup_pane, "APPLY");
		message("second IP");
		fill(f, "192.0.2.20", "255.255.255.0", "10.1.1.1");
		press(m.setup_pane, "APPLY");
		message("gateway does not fall");
		assertTrue(read("/var/lib/o11-stubs/network").contains("ip=192.0.2.10"));

		// no gateway, then a reboot
		fill(f, "192.0.2.20", "255.255.255.0", "0.0.0.0");
		press(m.setup_pane, "APPLY");
		message("You must reboot");
		message("Are you sure you want to reboot");
		waitFor(() -> text(m.network_block).contains("IP Address: 192.0.2.20"), 5000);
		assertTrue(read("/var/lib/o11-stubs/network").contains("ip=192.0.2.20"));
		assertTrue(read("/var/lib/o11-stubs/network").contains("gw=0.0.0.0"));
		assertEquals(1, Files.readAllLines(new File("/var/lib/o11-stubs/reboot.log").toPath()).size());
	}

	@Test
	public void wifiSettingsAreReadAndApplied() throws Exception {
		MainContr m = setupPage("WI-FI");
		waitFor(() -> find(m.setup_pane, OnOff.class).size() == 2, 5000);
		OnOff wifi = find(m.setup_pane, OnOff.class).get(0);
		List<ImgTextField> f = find(m.setup_pane, ImgTextField.class);
		assertEquals(0, wifi.getValue());
		SwingUtilities.invokeAndWait(() -> wifi.setValue(1.0));
		fill(f, "Studio_Net");
		press(m.setup_pane, "APPLY");
		message("applied successfully");
		assertTrue(read("/var/lib/o11-stubs/wifi").contains("wifi=Enabled"));
		assertTrue(read("/var/lib/o11-stubs/wifi").contains("ssid=Studio_Net"));

		// With bad in the second field, the apply must fail and say so.
		fill(f, "Studio_Net", "bad");
		press(m.setup_pane, "APPLY");
		message("change failed");

		// a Wi-Fi module that reports no state
		Files.write(new File("/var/lib/o11-stubs/wifi").toPath(), "ssid=Other_Net\n".getBytes());
		// Pressing WI-FI again rebuilds the page from the file. With no wifi= line there, the SSID
		// is still read and the switch shows off.
		press(m.mainApplet, "WI-FI");
		waitFor(() -> find(m.setup_pane, ImgTextField.class).size() == 2 && "Other_Net".equals(find(m.setup_pane, ImgTextField.class).get(0).getText()), 5000);
		assertEquals(0, find(m.setup_pane, OnOff.class).get(0).getValue());
	}

	@Test
	public void liveWireChannelsAreReadAppliedAndSummarized() throws Exception {
		MainContr m = setupPage("LIVEWIRE");
		waitFor(() -> find(m.setup_pane, ImgTextField.class).size() == 4, 5000);
		List<ImgTextField> f = find(m.setup_pane, ImgTextField.class);
		List<CheckBox> enable = find(m.setup_pane, CheckBox.class);
		assertEquals("21", f.get(0).getText());
		assertEquals("22", f.get(1).getText());
		assertEquals("31", f.get(2).getText());
		assertEquals("0", f.get(3).getText());
		assertTrue(enable.get(0).isPressed());
		assertFalse(enable.get(1).isPressed());
		assertTrue(text(m.livewire_block).contains("Output #1: channel 21 (enabled)"));

		// The first APPLY writes the outputs. Enabling output 2 on channel 300 also sets
		// livewire_enable to 1 on the device.
		fill(f, "21", "300");
		SwingUtilities.invokeAndWait(() -> enable.get(1).setPressed(true));
		click(buttons(m.setup_pane, "APPLY").get(0));
		waitFor(() -> text(m.livewire_block).contains("Output #2: channel 300 (enabled)"), 5000);
		assertEquals("1", deviceValue("livewire_enable"));

		fill(f, "21", "300", "31", "45");
		// The second APPLY writes the inputs, after the second drop-down is moved to its second
		// entry.
		SwingUtilities.invokeAndWait(() -> find(m.setup_pane, DropDown.class).get(1).setIndex(1));
		click(buttons(m.setup_pane, "APPLY").get(1));
		waitFor(() -> text(m.livewire_block).contains("Input #2: channel 45"), 5000);
		// A fresh LWConfigAccess reads the channels back from the device. Index 1 is the second
		// output and the second input.
		LWConfigAccess device = new LWConfigAccess(m);
		assertEquals(300, device.srcConfig.getChannel(1));
		assertEquals(1, device.srcConfig.getEnable(1));
		assertEquals(45, device.dstConfig.getChannel(1));
	}

	static ChangePassWord securityPage() throws Exception {
		MainContr m = setupPage("SECURITY");
		// Waits for the single ChangePassWord panel the SECURITY page builds.
		waitFor(() -> find(m.setup_pane, ChangePassWord.class).size() == 1, 5000);
		return find(m.setup_pane, ChangePassWord.class).get(0);
	}

	/**
	 * Fills the three password fields on the event thread, presses apply and waits for a message
	 * containing told, closing it with its first button.
	 */
	static void change(ChangePassWord cp, String old, String new1, String new2, String told) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			cp.old.setText(old);
			cp.new1.setText(new1);
			cp.new2.setText(new2);
		});
		click(cp.btApply);
		message(told);
	}

	@Test
	public void aPasswordIsChangedAndLevelUserDisablesAndEnablesALevel() throws Exception {
		ChangePassWord cp = securityPage();
		SwingUtilities.invokeAndWait(() -> {
			// Index 2 is the readonly level. callBackLvl is called as the drop-down would call it,
			// so the panel shows that level's state.
			cp.user.setIndex(2);
			cp.callBackLvl(2);
		});
		// Two clicks on the same state button come before the confirmation message.
		click(cp.disabled);
		click(cp.disabled);
		message("state was changed");
		assertTrue(read("/var/lib/o11-stubs/accounts").contains("readonly\tGuest\tguest\tdisabled"));
		click(cp.enabled);
		click(cp.enabled);
		message("state was changed");
		assertTrue(read("/var/lib/o11-stubs/accounts").contains("readonly\tGuest\tguest\tenabled"));

		SwingUtilities.invokeAndWait(() -> cp.user.setIndex(0));
		change(cp, "admin", "fresh", "fresh", "changed successfully");
		// Account lines hold the level, name, password and state, separated by tabs.
		assertTrue(read("/var/lib/o11-stubs/accounts").contains("user\tAdministrator\tfresh\tenabled"));
	}

	@Test
	public void aMismatchOrAWrongOldPasswordChangesNothing() throws Exception {
		ChangePassWord cp = securityPage();
		change(cp, "admin", "one", "two", "do not match");
		// Neither failed change touches the accounts file, which still has admin for user.
		change(cp, "nope", "one", "one", "old password is incorrect");
		assertTrue(read("/var/lib/o11-stubs/accounts").contains("user\tAdministrator\tadmin\tenabled"));
	}

	@Test
	public void aFaultFileShowsTheIndicatorAndItsText() throws Exception {
		MainContr m = loggedIn("user", "admin");
		assertTrue(buttons(m.mainApplet, "FAULT").isEmpty());
		// The fault file's name ends the window title, and its lines are shown joined by <br>.
		Files.write(new File("/var/run/om_faults/PSU_2").toPath(), "Power supply 2 failed\nCheck its fuse".getBytes());
		press(m.mainApplet, "FAULT");
		FaultWindow w = visible(FaultWindow.class);
		assertTrue(w.lbl_title.getText().endsWith("PSU_2"));
		assertTrue(w.lbl_txt.getText().contains("Power supply 2 failed<br>Check its fuse"));
		// Deleting the file must hide the FAULT button again.
		new File("/var/run/om_faults/PSU_2").delete();
		waitFor(() -> buttons(m.mainApplet, "FAULT").isEmpty(), 5000);
	}
}
