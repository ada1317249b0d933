/*
 * The start: this class plays the phone, under Robolectric. It puts the contacts of a CSV file
 * (name,number on each line) into the stand-in contacts provider, launches MainCallerActivity as
 * the launcher would, and prints what the main screen shows and the contacts that the launch
 * stored. Run it with: mvn -q test-compile exec:exec -Dcontacts=stubs/contacts.csv
 */
package device;

import android.app.Activity;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvodex.name.speak.MainCallerActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Start {

	static final String[] MAIN_VIEWS = { "ibAppLogo", "voiceNotify", "giftBtn", "call", "sms", "events", "battery", "settings" };

	public static void main(String[] args) {
		// Robolectric loads this class again in its own class loader: the path goes over as a
		// system property.
		System.setProperty("contacts", args[0]);
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures())
			System.err.println(failure.getTrace());
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** Registers the stand-in providers and puts contacts into them: name, number, name, number... */
	public static void contacts(String... namesAndNumbers) {
		Robolectric.setupContentProvider(DeviceProvider.class, "com.android.contacts");
		Robolectric.setupContentProvider(DeviceProvider.class, "com.android.calendar");
		for (int i = 0; i < namesAndNumbers.length; i += 2) {
			ContentValues contact = new ContentValues();
			contact.put(Phone.DISPLAY_NAME, namesAndNumbers[i]);
			contact.put(Phone.NUMBER, namesAndNumbers[i + 1]);
			RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, contact);
		}
	}

	@Test
	public void launch() throws Exception {
		List<String> namesAndNumbers = new ArrayList<String>();
		for (String line : Files.readAllLines(Paths.get(System.getProperty("contacts")))) {
			String[] cells = line.split(",", 2);
			if (cells.length < 2)
				continue;
			namesAndNumbers.add(cells[0].trim());
			namesAndNumbers.add(cells[1].trim());
		}
		contacts(namesAndNumbers.toArray(new String[0]));

		Activity main = Robolectric.buildActivity(MainCallerActivity.class).setup().get();
		System.out.println("Main screen:");
		for (String name : MAIN_VIEWS) {
			View view = main.findViewById(main.getResources().getIdentifier(name, "id", main.getPackageName()));
			String shows = view instanceof TextView ? "\"" + ((TextView) view).getText() + "\""
					: main.getResources().getResourceEntryName(shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId());
			System.out.println("  " + name + ": " + shows);
		}
		System.out.println("Stored contacts:");
		SharedPreferences prefs = main.getSharedPreferences("MyPref", 0);
		for (int i = 0; prefs.contains("ContactName" + i); i++)
			System.out.println("  ContactName" + i + " = " + prefs.getString("ContactName" + i, null)
					+ ", ContactNumber" + i + " = " + prefs.getString("ContactNumber" + i, null));
	}
}
