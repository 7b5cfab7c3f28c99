/*
 * Checks that each resource id in the hand-written R class matches the id the running resources
 * give for the same type and name. It walks every nested type of R and looks each int field up by
 * name. Fields whose name res/ does not define are skipped, and the rest must agree exactly.
 */
package com.my.city.app;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {
    /** Every resource that the app defines sits at the value of the hand-written R.java. */
    @Test
    public void definedResourcesHaveTheirRJavaValues() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Resources res = ctx.getResources();
        int checked = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            // styleable holds attribute arrays and indices into them rather than resource ids, so
            // it has no names to look up.
            if (type.getSimpleName().equals("styleable")) continue;
            for (Field f : type.getDeclaredFields()) {
                // Only plain int fields are compared; any int[] field is skipped.
                if (f.getType() != int.class) continue;
                int found = res.getIdentifier(f.getName(), type.getSimpleName(), ctx.getPackageName());
                if (found == 0) continue;   // R names that res/ does not define (yet)
                assertEquals(type.getSimpleName() + "/" + f.getName(), f.getInt(null), found);
                checked++;
            }
        }
        // Guards against a pass in which almost nothing matched: the matched count must be larger
        // than the number of id fields alone.
        assertEquals(true, checked > R.id.class.getDeclaredFields().length);
    }
}
