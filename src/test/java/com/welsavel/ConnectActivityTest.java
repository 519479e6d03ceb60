/*
 * Runs the Stay Connected screen against MailingListServer on port 8003 and checks the toasts for
 * added, duplicate, refused and unreachable addresses, the promotion web view and the Facebook
 * path. Each test that needs the server starts it itself. tearDown stops the server, restores the
 * static ConnectActivity.website and signs out of Facebook, so no bound port or changed state
 * reaches the next test.
 */
package com.welsavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.example.mailinglist.MailingListServer;
import com.facebook.Session;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Stay Connected: the address goes to the mailing-list replacement in stubs/. */
public class ConnectActivityTest extends AppTestBase {

	/**
	 * Read when the class loads, so tearDown can put back the address that the promotion tests
	 * change.
	 */
	private static final String DEFAULT_WEBSITE = ConnectActivity.website;
	private MailingListServer server;

	private void startServer() throws Exception {
		server = new MailingListServer();
		server.start();
	}

	@After
	public void tearDown() {
		// Tests that never start the server leave it null.
		if (server != null)
			server.stop();
		ConnectActivity.website = DEFAULT_WEBSITE;
		Session.signIn(null, null);
	}

	private void openConnect() {
		launch();
		// A forward move from the form, so screen 0 goes onto the back history.
		activity.changeActivity(3, true);
		idle();
	}

	private String send(String email) throws Exception {
		// Without this, the toast of the previous send would be returned at once.
		ShadowToast.reset();
		type(R.id.connect_email_field, email);
		click(R.id.connect_send_button);
		return awaitToast();
	}

	@Test
	public void addressesGoToTheMailingList() throws Exception {
		startServer();
		openConnect();
		// MailingListServer keeps a set of addresses, so the same address a second time answers
		// result 1, which the test expects to show connect_error_duplicate. "mom@nowhere" has no
		// dot after the @, so it fails the server's pattern and answers 4.
		assertEquals(activity.getString(R.string.connect_success), send("mom@example.com"));
		// A success clears the field. Compare serverDownGivesTheConnectionError, where the text
		// stays.
		assertEquals("", text(R.id.connect_email_field));
		assertEquals(activity.getString(R.string.connect_error_duplicate), send("mom@example.com"));
		assertEquals(activity.getString(R.string.connect_error_invalid_email), send("mom@nowhere"));
	}

	@Test
	public void addressesWithoutAtAreRefusedBeforeSending() throws Exception {
		startServer();
		openConnect();
		// invalidEmail is a different message from the server's connect_error_invalid_email, so
		// these two sends show the device refused the address itself. An address holding an @
		// anywhere passes that check, and the server then accepts it.
		assertEquals(activity.getString(R.string.invalidEmail), send(""));
		assertEquals(activity.getString(R.string.invalidEmail), send("mom.example.com"));
		assertEquals(activity.getString(R.string.connect_success), send("mom.example.com@example.com"));
	}

	@Test
	public void serverDownGivesTheConnectionError() throws Exception {
		// No server is started, so the connection to port 8003 fails.
		openConnect();
		assertEquals(activity.getString(R.string.connect_error_connection), send("mom@example.com"));
		assertEquals("mom@example.com", text(R.id.connect_email_field));
	}

	/** Waits for the promotion check, which drops the web view or the promo image. */
	private void awaitPromotion() throws InterruptedException {
		// Stops as soon as either view has been removed, or after 500 rounds of 20 ms.
		for (int i = 0; i < 500 && view(R.id.webview) != null && view(R.id.connect_promo_image) != null; i++) {
			idle();
			Thread.sleep(20);
		}
	}

	@Test
	public void promotionShowsTheWebPageOnlyWhenItsServerAnswers() throws Exception {
		openConnect();
		awaitPromotion();
		// With the default website and no server, the check fails: the web view goes and the promo
		// image stays.
		assertNull(view(R.id.webview));
		assertNotNull(view(R.id.connect_promo_image));

		startServer();
		// Port 8003 belongs to MailingListServer, which answers 200 for paths ending in
		// /promotion.php under /mobileappads/StayConnectedPromotion/.
		ConnectActivity.website = "http://api.developer.example:8003/mobileappads";
		// Showing screen 3 again builds a new fragment, so the check runs once more.
		activity.changeActivity(3, true);
		idle();
		awaitPromotion();
		assertNotNull(view(R.id.webview));
		assertNull(view(R.id.connect_promo_image));
	}

	@Test
	public void aSlowPromotionServerDoesNotHoldTheScreen() throws Exception {
		launch();
		ConnectActivity.website = "http://api.developer.example:8003/mobileappads";
		// The socket is bound with a backlog of one but never accepts, so a connection opens yet
		// nothing ever answers. The screen change must still return within 10 seconds and show the
		// title.
		try (ServerSocket silent = new ServerSocket(MailingListServer.PORT, 1, InetAddress.getByName("127.0.0.1"))) {
			long start = System.currentTimeMillis();
			activity.changeActivity(3, true);
			idle();
			assertTrue(System.currentTimeMillis() - start < 10000);
			assertNotNull(view(R.id.connect_title));
		}
		// After the socket is closed, the check still ends as a failure: the web view goes and the
		// promo image stays.
		awaitPromotion();
		assertNull(view(R.id.webview));
		assertNotNull(view(R.id.connect_promo_image));
	}

	@Test
	public void facebookLoginFailsWithoutAnAccount() {
		openConnect();
		// No account is signed in, so the login alert's title is login_fail.
		click(R.id.connect_facebook_button);
		assertEquals(activity.getString(R.string.login_fail),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void facebookSendsTheAccountsEmail() throws Exception {
		startServer();
		// Signs in an account whose address the Facebook button should send to the mailing list.
		Session.signIn("1001", "fb.mom@example.com");
		openConnect();
		click(R.id.connect_facebook_button);
		assertEquals(activity.getString(R.string.connect_success), awaitToast());
		// InfoGrabber writes its whole record to the log on every change, so the last entry holds
		// every event so far, including one with the detail Facebook.
		List<ShadowLog.LogItem> trace = ShadowLog.getLogsForTag("InfoGrabber");
		assertTrue(trace.get(trace.size() - 1).msg.contains("\"detail\":\"Facebook\""));
		// The duplicate answer proves the Facebook path put that address on the list.
		assertEquals(activity.getString(R.string.connect_error_duplicate), send("fb.mom@example.com"));
	}
}
