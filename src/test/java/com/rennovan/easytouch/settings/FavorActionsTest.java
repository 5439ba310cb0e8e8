/*
 * Writes a favourite through one restarted application and reads it through another, so only the
 * stored form is tested. The package named is not installed, so reading back must keep the entry
 * in its slot with a non-null icon.
 */
package com.rennovan.easytouch.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.rennovan.easytouch.datamodel.ToolItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FavorActionsTest {

    /** A saved app whose package is gone keeps its slot, with a stand-in icon. */
    @Test
    public void savedAppOfRemovedPackageReadsBackWithDefaultIcon() throws Exception {
        AppRestart.restart().setFavorApp(3, "Gone", "no.such.package");

        ArrayList<ToolItem> favors = AppRestart.restart().getFavorActions();
        // Nine favourite slots; writing slot 3 leaves the ids of the end slots 0 and 8 at 1013 and
        // 1014.
        assertEquals(9, favors.size());
        assertEquals(1013, favors.get(0).getId());
        assertEquals("Gone", favors.get(3).getName());
        assertEquals("no.such.package", favors.get(3).getPackageName());
        assertNotNull(favors.get(3).getIcon());
        assertEquals(1014, favors.get(8).getId());
    }
}
