/*
 * Covers sharing a camera against StandInBackEnd and SohuWeiboServer. The tests post to Sina and
 * Sohu microblogs and invite a contact by SMS, both from Porch's long-press menu in Main, and
 * reach the same two screens from Search's menu. Each test must call logIn() first: it starts the
 * back end with Ann owning Porch, stores her credentials in the preference file and waits until
 * Main lists Porch. cameras() then reads Main's camera list. stop() shuts the app before the back
 * end and the Sohu server.
 */
package com.jalvinex.wamsharelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.telephony.SmsManager;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import backend.SohuWeiboServer;
import backend.StandInBackEnd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Microblog announcement and SMS invitation, both reached from Main's and Search's context menus. */
@RunWith(RobolectricTestRunner.class)
public class SharingJobsTest
{
	StandInBackEnd backEnd;
	/**
	 * Set only by the microblog test, hence the null check in stop().
	 */
	SohuWeiboServer sohu;
	AppHost host;

	@After
	public void stop()
	{
		AppHost.stopApp();
		backEnd.stop();
		if (sohu != null)
		{
			sohu.stop();
		}
	}

	void logIn() throws Exception
	{
		// The fourth field of --camera makes Ann the owner, so StandInBackEnd lists Porch to her
		// after log-in; its device list skips cameras with no owner.
		backEnd = StandInBackEnd.start("--account", "ann@example.com:password1:Ann", "--camera", "CAM001:campw001:Porch:ann@example.com");
		AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).edit().putString("USERACCOUNT", "ann@example.com").putString("USERPASSWRD", "password1").commit();
		host = new AppHost().start();
		host.until("Main", 20, () -> host.top(AnyShareLiveMainActivity.class) != null && host.screen().contains("Porch"));
	}

	ExpandableListView cameras()
	{
		// Looked up on the current top activity, so it is only valid while Main is on top.
		return host.top().findViewById(R.id.asl_mainactivity_devicegroupitem_expandablelistview);
	}

	/** Sina through its library, Sohu by the app's own signed POST to the microblog's address (the stand-in). */
	@Test
	public void announcesACameraOnSinaAndSohuWeibo() throws Exception
	{
		sohu = SohuWeiboServer.start();
		// AppHost.route gets SohuWeiboServer's ephemeral loopback port for api.t.sohu.com, so the
		// app's post reaches it and shows in GetStatuses().
		AppHost.route("api.t.sohu.com", sohu.GetPort());
		logIn();
		// Item 14 of Porch's long-press menu opens the microblog screen.
		host.contextMenu(cameras(), "Porch", 14);
		host.until("WeiBo", 5, () -> host.top(AnyShareLiveWeiBoActivity.class) != null);
		host.top().findViewById(R.id.asl_weiboactivity_sina_checkbox).performClick();
		host.top().findViewById(R.id.asl_weiboactivity_sohu_checkbox).performClick();
		((TextView) host.top().findViewById(R.id.asl_weiboactivity_weibocontent_edittext)).setText("Porch is live: come & see");
		// With both boxes ticked, confirming leads to Sina's authorization screen first, then
		// Sohu's.
		host.top().findViewById(R.id.asl_weiboactivity_confirm_button).performClick();
		host.until("Sina auth", 5, () -> host.top(AnyShareLiveWeiBoAuthActivity.class) != null);
		WebView w = host.top().findViewById(R.id.asl_weiboauthactivity_webview);
		// Robolectric's WebView loads no pages, so the test calls the client's onPageStarted with
		// the URL last given to the view, and the app answers with Sina's authorization toast.
		shadowOf(w).getWebViewClient().onPageStarted(w, shadowOf(w).getLastLoadedUrl(), null);
		assertEquals(host.top().getString(R.string.Sina_Weibo_Auth_Ok), ShadowToast.getTextOfLatestToast());
		// Sohu's authorization screen is told apart from Sina's by a different WebView instance.
		host.until("Sohu auth", 5, () -> host.top(AnyShareLiveWeiBoAuthActivity.class) != null && host.top().findViewById(R.id.asl_weiboauthactivity_webview) != w);
		WebView s = host.top().findViewById(R.id.asl_weiboauthactivity_webview);
		shadowOf(s).getWebViewClient().onPageStarted(s, shadowOf(s).getLastLoadedUrl(), null);
		assertEquals(host.top().getString(R.string.Sohu_Weibo_Auth_Ok), ShadowToast.getTextOfLatestToast());
		host.until("posted", 10, () -> host.top(AnyShareLiveMainActivity.class) != null);
		// Sina's sending toast is only checked to have been shown, because Sohu's comes after it
		// and is the latest.
		assertTrue(ShadowToast.showedToast(host.top().getString(R.string.Sina_Weibo_Sending_Ok)));
		assertEquals(host.top().getString(R.string.Sohu_Weibo_Sending_Ok), ShadowToast.getTextOfLatestToast());
		assertNotNull(AppHost.app().getSharedPreferences("AnyShareLive.DAT", 0).getString("SINAACCESSTOKEN", null));
		// SohuWeiboServer splits the body on '&' before decoding, so the '&' in the text comes
		// back whole only if the app URL-encoded it. Sent raw, the status would end after "come ".
		assertEquals(List.of("Porch is live: come & see"), sohu.GetStatuses());
	}

	@Test
	public void invitesAContactBySms() throws Exception
	{
		// Answers every query with one row: a path containing "phones" gets number 5550101 in
		// column data1, and any other path gets contact _id 7 named Bob.
		ContentProvider contacts = new ContentProvider()
		{
			public boolean onCreate()
			{
				return true;
			}

			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order)
			{
				MatrixCursor c = new MatrixCursor(uri.getPath().contains("phones") ? new String[] {"data1"} : new String[] {"_id", "display_name"});
				c.addRow(uri.getPath().contains("phones") ? new Object[] {"5550101"} : new Object[] {"7", "Bob"});
				return c;
			}

			public String getType(Uri uri)
			{
				return null;
			}

			public Uri insert(Uri uri, ContentValues values)
			{
				return null;
			}

			public int delete(Uri uri, String selection, String[] args)
			{
				return 0;
			}

			public int update(Uri uri, ContentValues values, String selection, String[] args)
			{
				return 0;
			}
		};
		// Registered under the contacts authority, so the app's contact and phone queries reach
		// this provider.
		ShadowContentResolver.registerProviderInternal("com.android.contacts", contacts);
		// a phone with a SIM: the default SMS manager has subscription 1 (Robolectric has no SMS service to ask)
		ReflectionHelpers.setField(SmsManager.getDefault(), "mSubId", 1);
		logIn();
		// Item 15 of Porch's menu opens the SMS screen.
		host.contextMenu(cameras(), "Porch", 15);
		host.until("SMS", 5, () -> host.top(AnyShareLiveShortMessageActivity.class) != null);
		ListView list = host.top().findViewById(R.id.asl_shortmessageactivity_contactlist_listview);
		host.until("contact", 5, () -> host.screen().contains("Bob"));
		// the row's check box carries the row position as its id
		list.getChildAt(0).findViewById(0).performClick();
		host.top().findViewById(R.id.asl_shortmessageactivity_confirm_button).performClick();
		assertEquals(host.top().getString(R.string.Short_Message_Sending_Ok), ShadowToast.getTextOfLatestToast());
		// Robolectric's SmsManager shadow records the message rather than sending it, and the
		// destination and text are read back from it.
		assertEquals("5550101", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// The text is the camera's label, a space, then the invitation string.
		assertEquals("Porch " + host.top().getString(R.string.Is_live_Broadcasting_Video_Share_With_Me),
			shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getText());
		host.until("back", 5, () -> host.top(AnyShareLiveMainActivity.class) != null);
	}

	/** Search's items 50 and 60 open the same two screens; no platform chosen → Please_Select_Weibo_Platform. */
	@Test
	public void searchMenuOpensWeiboAndSmsAndWeiboWantsAPlatform() throws Exception
	{
		logIn();
		host.top().findViewById(R.id.asl_mainactivity_container_schdev_layout).performClick();
		host.until("Search", 5, () -> host.top(AnyShareLiveSearchActivity.class) != null);
		((TextView) host.top().findViewById(R.id.asl_searchactivity_searchkeyword_edittext)).setText("Porch");
		host.top().findViewById(R.id.asl_searchactivity_searchgo_imageview).performClick();
		ListView found = host.top().findViewById(R.id.asl_searchactivity_devicelist_listview);
		// Waits for result rows and no open dialog. StandInBackEnd's search matches "Porch" in the
		// label, and though Porch is private (type 0), Ann owns it, so it is returned.
		host.until("found", 10, () -> found.getChildCount() > 0 && AppHost.dialog() == null);
		host.contextMenu(found, "Porch", 50);
		host.until("WeiBo", 5, () -> host.top(AnyShareLiveWeiBoActivity.class) != null);
		// Confirming with neither platform ticked shows the Please_Select_Weibo_Platform toast;
		// the screen stays on top, so Cancel can still be clicked.
		host.top().findViewById(R.id.asl_weiboactivity_confirm_button).performClick();
		assertEquals(host.top().getString(R.string.Please_Select_Weibo_Platform), ShadowToast.getTextOfLatestToast());
		host.top().findViewById(R.id.asl_weiboactivity_cancel_button).performClick();
		host.until("Search again", 5, () -> host.top(AnyShareLiveSearchActivity.class) != null);
		// The list found earlier is used again after coming back from the microblog screen.
		host.contextMenu(found, "Porch", 60);
		host.until("SMS", 5, () -> host.top(AnyShareLiveShortMessageActivity.class) != null);
	}
}
