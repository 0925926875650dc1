/*
 * Compares each id field of the R class with the id the loaded resources give for the same type
 * and name. Styleables are skipped, style names are tried with dots as well, and names with no
 * resource are passed over. The test fails if nothing at all was compared.
 */
package com.selsalia.app;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import com.selsalia.app.custom.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Each resource that res/ defines keeps the id that its field in the committed R.java holds. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

	@Test
	public void definedResourcesKeepTheirRJavaIds() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getClasses()) {
			// Styleable fields are int arrays and attribute indexes, not resource ids.
			if (type.getSimpleName().equals("styleable")) {
				continue;
			}
			for (Field field : type.getFields()) {
				String name = field.getName();
				int id = res.getIdentifier(name, type.getSimpleName(), "com.selsalia.app.custom");
				// Style fields use underscores where style names may have dots, so the dotted name
				// is tried next.
				if (id == 0 && type.getSimpleName().equals("style")) {
					id = res.getIdentifier(name.replace('_', '.'), "style", "com.selsalia.app.custom");
				}
				// A field with no resource of that type and name is skipped.
				if (id != 0) {
					assertEquals(type.getSimpleName() + "/" + name, field.getInt(null), id);
					checked++;
				}
			}
		}
		// Requires at least one comparison, so a lookup that finds nothing for every field can't
		// pass.
		assertEquals(true, checked > 0);
	}
}
