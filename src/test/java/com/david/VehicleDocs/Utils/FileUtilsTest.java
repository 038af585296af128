/*
 * Checks FileUtils' language switching on the Robolectric application. changelanguage maps a list
 * position to a locale and stores that position as text under VehicleDocsLan in the
 * LanguagePrefsnew preferences. fetchpreference reapplies the stored position, or English when
 * nothing is stored.
 */
package com.david.VehicleDocs.Utils;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.res.Configuration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {
	Application app = RuntimeEnvironment.getApplication();

	@After
	public void restoreLocale() {
		// Restores the JVM-wide default locale, so a language picked here does not carry into
		// later tests.
		Locale.setDefault(Locale.US);
	}

	String language() {
		return app.getResources().getConfiguration().locale.getLanguage();
	}

	String stored() {
		return app.getSharedPreferences("LanguagePrefsnew", 0).getString("VehicleDocsLan", null);
	}

	@Test
	public void eachPositionSetsItsLanguageAndIsStored() {
		// The Hebrew code goes through Locale so the expected value matches whichever form this
		// JVM normalises it to. Position 6 gives English again.
		String[] languages = {"en", "de", "fr", "es", "ro", new Locale("iw").getLanguage(), "en"};
		for (int position = 0; position < languages.length; position++) {
			new FileUtils().changelanguage(position, app);
			assertEquals(languages[position], language());
			assertEquals(String.valueOf(position), stored());
		}
	}

	@Test
	public void fetchReplaysTheStoredLanguageOrEnglish() {
		// With nothing stored, fetch applies English and writes "0".
		new FileUtils().fetchpreference(app);
		assertEquals("en", language());
		assertEquals("0", stored());
		new FileUtils().savelanpreference(2, app);
		new FileUtils().fetchpreference(app);
		assertEquals("fr", language());
	}
}
