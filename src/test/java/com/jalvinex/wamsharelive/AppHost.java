package com.jalvinex.wamsharelive;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the part of the Android system for the app under Robolectric: grants the manifest's
 * permissions, binds the app's services when it asks, starts the activities it starts (new task,
 * reorder to front), resumes the one below when an activity finishes, and idles the main looper
 * while the app's network threads work.
 */
public class AppHost
{
	static final Class<?>[] SERVICES = { AnyShareLiveConnectivityService.class, AnyShareLiveClientDatagramService.class,
		AnyShareLiveDeviceDatagramService.class, AnyShareLiveDeviceLPreviewService.class, AnyShareLiveDeviceSPreviewService.class,
		AnyShareLiveFileCPlayService.class, AnyShareLiveFileCPreviewService.class, AnyShareLiveMediaPlayService.class,
		AnyShareLiveMediaRecordService.class };

	final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();

	/** Hosts the app names with a fixed https address, and the loopback port of the stand-in serving each. */
	static final HashMap<String, Integer> routes = new HashMap<>();

	static AnyShareLiveApplication app()
	{
		return (AnyShareLiveApplication) RuntimeEnvironment.getApplication();
	}

	/** Points the app at the stand-in back end on this machine, as the address dialog would. */
	AppHost()
	{
		Application app = app();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
			Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
			Manifest.permission.SEND_SMS, Manifest.permission.READ_CONTACTS);
		app.getSharedPreferences("AnyShareLive.DAT", Activity.MODE_PRIVATE).edit().putString("SAPADDR", "127.0.0.1").commit();
		// as on Android, unbinding does not call onServiceDisconnected
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		for (Class<?> c : SERVICES)
		{
			@SuppressWarnings("unchecked")
			Service s = Robolectric.setupService((Class<? extends Service>) c);
			Intent i = new Intent(app, c);
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(i, new ComponentName(app, c), s.onBind(i));
		}
	}

	/**
	 * Sends the app's https requests for the host to the stand-in's plain HTTP port on this machine, as the phone's
	 * network would reach the service; other https addresses keep the JDK's own handler.
	 */
	static synchronized void route(String host, int port) throws IOException
	{
		if (routes.isEmpty())
		{
			URL jdkHttps = new URL("https://localhost/");
			URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler()
			{
				@Override
				protected URLConnection openConnection(URL u) throws IOException
				{
					Integer to;
					synchronized (AppHost.class)
					{
						to = routes.get(u.getHost());
					}
					// a URL made with another URL of its protocol as context keeps that URL's handler
					return to == null ? new URL(jdkHttps, u.toExternalForm()).openConnection() : new URL("http", "127.0.0.1", to, u.getFile()).openConnection();
				}
			});
		}
		routes.put(host, port);
	}

	/** Starts the launcher activity. */
	AppHost start()
	{
		launch(new Intent(app(), AnyShareLiveWellcomActivity.class));
		return this;
	}

	Activity top()
	{
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	@SuppressWarnings("unchecked")
	<T extends Activity> T top(Class<T> c)
	{
		return c.isInstance(top()) ? (T) top() : null;
	}

	void launch(Intent intent)
	{
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		for (ActivityController<? extends Activity> c : stack)
		{
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0 && c.get().getClass().getName().equals(intent.getComponent().getClassName())
				&& !c.get().isFinishing())
			{
				if (c == below)
				{
					c.newIntent(intent);
					return;
				}
				below.pause();
				stack.remove(c);
				stack.add(c);
				c.newIntent(intent).restart().resume();
				below.stop();
				return;
			}
		}
		try
		{
			if (below != null)
			{
				below.pause();
			}
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.add(c);
			c.setup();
			if (below != null)
			{
				below.stop();
			}
		}
		catch (ClassNotFoundException e)
		{
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper once: started activities come up, finished ones go. */
	void step()
	{
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<Intent> started = new ArrayList<>();
		do
		{
			// Robolectric hands the started activities back newest first: launch them in the order they were started
			for (Intent next : started)
			{
				if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName()))
				{
					launch(next);
				}
				shadowOf(Looper.getMainLooper()).idle();
			}
			started.clear();
			Intent next;
			while ((next = shadowOf(app()).getNextStartedActivity()) != null)
			{
				started.add(0, next);
			}
		}
		while (!started.isEmpty());
		for (int i = stack.size() - 1; i >= 0; i--)
		{
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing())
			{
				boolean wasTop = i == stack.size() - 1;
				stack.remove(i);
				if (wasTop && !stack.isEmpty())
				{
					c.pause();
					stack.get(stack.size() - 1).restart().resume();
				}
				// as on a phone, notices already on their way reach the finishing activity before its onDestroy
				java.util.concurrent.locks.LockSupport.parkNanos(100000000L);
				shadowOf(Looper.getMainLooper()).idle();
				c.stop().destroy();
				shadowOf(Looper.getMainLooper()).idle();
			}
		}
	}

	/** Idles until the condition holds; fails after the given seconds. */
	void until(String what, double seconds, BooleanSupplier condition)
	{
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (true)
		{
			step();
			if (condition.getAsBoolean())
			{
				return;
			}
			if (System.currentTimeMillis() > end)
			{
				throw new AssertionError("timed out waiting for " + what + "; screen: " + screen());
			}
			try
			{
				Thread.sleep(20);
			}
			catch (InterruptedException e)
			{
				throw new RuntimeException(e);
			}
		}
	}

	/** Idles for the given seconds. */
	void idle(double seconds)
	{
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		until("time", seconds + 5, () -> System.currentTimeMillis() >= end);
	}

	/**
	 * Closes the app's UDP ports 50000 and 60000, so the next test of the same class can start the app again, and
	 * stops a phone camera still sharing, whose threads would otherwise share the native encoder with the next test.
	 */
	static void stopApp()
	{
		app().StopClientDatagramService();
		app().StopDeviceDatagramService();
		if (app().GetMediaRecordActivity() != null && app().GetMediaRecordActivity().GetMediaRecordService() != null)
		{
			app().GetMediaRecordActivity().GetMediaRecordService().StopService();
		}
	}

	/** Long-presses the list row showing the text and picks the item with the id from the menu that opens. */
	void contextMenu(android.widget.AbsListView list, String text, int id)
	{
		for (int i = 0; i < list.getChildCount(); i++)
		{
			StringBuilder b = new StringBuilder();
			texts(list.getChildAt(i), b);
			if (b.toString().contains("[" + text + "]") && list.showContextMenuForChild(list.getChildAt(i)))
			{
				android.widget.ListView menu = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
				for (int p = 0; p < menu.getCount(); p++)
				{
					if (((android.view.MenuItem) menu.getAdapter().getItem(p)).getItemId() == id)
					{
						menu.performItemClick(null, p, id);
						step();
						return;
					}
				}
				throw new AssertionError("no item " + id + " in the menu of " + text);
			}
		}
		throw new AssertionError("no menu for " + text + "; screen: " + screen());
	}

	static Dialog dialog()
	{
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The texts a person sees: the top activity's views and a dialog in front of it. */
	String screen()
	{
		StringBuilder b = new StringBuilder();
		Activity a = top();
		b.append(a == null ? "(none)" : a.getClass().getSimpleName()).append(':');
		if (a != null)
		{
			texts(a.getWindow().getDecorView(), b);
		}
		Dialog d = dialog();
		if (d != null)
		{
			b.append(" | dialog:");
			texts(d.getWindow().getDecorView(), b);
		}
		return b.toString();
	}

	static void texts(View v, StringBuilder b)
	{
		if (v.getVisibility() != View.VISIBLE)
		{
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
		{
			b.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup)
		{
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++)
			{
				texts(g.getChildAt(i), b);
			}
		}
	}
}
